// Stand-in for the fagacees growth model: a tree, standing for a number of stems of the same size.
package brirovo.fagacees.model;

import java.io.Serializable;

public class FgTree implements Serializable {

	public enum FgSpecies {
		// Height curve shape (b, c), diameter growth, ln of the maximum density (stems/ha) at Dg 1 cm,
		// basic wood density (kg/m3).
		OAK (0.02, 1.5, 1.3, 12.27, 550), BEECH (0.015, 1.3, 1.6, 12.5, 560);

		final double b, c, growth, rdiA, density;

		FgSpecies (double b, double c, double growth, double rdiA, double density) {
			this.b = b;
			this.c = c;
			this.growth = growth;
			this.rdiA = rdiA;
			this.density = density;
		}
	}

	final FgSpecies species;
	final double dbh;
	double weight;
	double height;

	FgTree (FgSpecies species, double dbh, double weight) {
		this.species = species;
		this.dbh = dbh;
		this.weight = weight;
	}

	/** The same tree standing for a share of its stems. */
	FgTree part (double share) {
		FgTree t = new FgTree (species, dbh, weight * share);
		t.height = height;
		return t;
	}

	public FgSpecies getSpecies () {return species;}

	/** Number of stems this tree stands for. */
	public double getNumber () {return weight;}

	/** Stem volume of one stem (m3). */
	public double getVolume () {
		return 0.45 * Math.PI / 40000 * dbh * dbh * height;
	}

	/** Dry biomass of one stem (kg) in 5 compartments: stem >7 cm, branches >7, 4-7, 1-4, 0-1 cm. */
	public double[] getBiomass () {
		double b = getVolume () * species.density;
		return dbh > 7 ? new double[] {b, b * 0.15 * Math.min (1, dbh / 60), b * 0.07, b * 0.08, b * 0.05}
				: new double[] {0, 0, b * 0.6, b * 0.45, b * 0.1};
	}
}
