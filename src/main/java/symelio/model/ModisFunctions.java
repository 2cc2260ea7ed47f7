package symelio.model;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**	Dendrometric relations of the Modis model. The diameters of a stand are taken as normally
*	distributed (the textbook model of an even-aged stand) with a coefficient of variation of
*	20 % in a homogeneous stand and 30 % in a heterogeneous one.
*/
public class ModisFunctions {

	private static double cv (boolean homogeneous) {return homogeneous ? 0.2 : 0.3;}

	// Quadratic mean diameter (cm) from the basal area (m2/ha) and the trees per ha:
	// G = N * PI * dg^2 / 40000
	//
	public static double calculate_dg (double basalArea, int numberOfTrees) {
		return Math.sqrt (40000 * basalArea / (Math.PI * numberOfTrees));
	}

	// Arithmetic mean diameter: dg^2 = davg^2 + sd^2, with sd = cv * davg
	//
	public static double calculate_davg (double dg, boolean homogeneous) {
		return dg / Math.sqrt (1 + cv (homogeneous) * cv (homogeneous));
	}

	// Median diameter: the expected diameter of the middle tree, rank (N + 1) / 2 of N
	//
	public static double calculate_dmed (int numberOfTrees, double dg, boolean homogeneous) {
		return ofRank ((numberOfTrees + 1) / 2, numberOfTrees, dg, homogeneous);
	}

	// Minimum diameter: the expected diameter of the smallest of the N trees, but at least
	// 1 mm a year of age (a living tree's least diameter growth) and at most dg
	//
	public static double calculate_dmin (int numberOfTrees, double dg, int age, boolean homogeneous) {
		return Math.min (dg, Math.max (0.1 * age, ofRank (1, numberOfTrees, dg, homogeneous)));
	}

	// Diameter of the tree of the given rank (1: the smallest) among N: the normal quantile at
	// Hazen's plotting position (rank - 0.5) / N
	//
	private static double ofRank (int rank, int numberOfTrees, double dg, boolean homogeneous) {
		double davg = calculate_davg (dg, homogeneous);
		try {
			return new NormalDistributionImpl (davg, cv (homogeneous) * davg).inverseCumulativeProbability ((rank - 0.5) / numberOfTrees);
		} catch (MathException e) {
			throw new IllegalArgumentException (e);
		}
	}

	// An even-aged (homogeneous) stand spreads over at most 3 diameter classes of 5 cm: its 95 %
	// range (4 standard deviations of a normal distribution) within 15 cm, sd at most 4 cm
	//
	public static boolean calculate_homogeneous (int numberOfDiameterClasses, double diameterStandardDeviation) {
		return numberOfDiameterClasses <= 3 && diameterStandardDeviation <= 4;
	}

}
