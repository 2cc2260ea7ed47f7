package brirovo.fagacees.optimisation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.MultivariateRealFunction;

/**
 *	The Himmelblau's function  as a test function for optimization problems. 
 * 
 * f(x,y)= (x*x+y-11)^2+(x+y*y-7)^2
 */

public class FgHimmelblau implements MultivariateRealFunction {
	
	/**
	 * Each entry is {x, y, f(x,y)}, in the same order as header.
	 */
	private List<double[]> historic = new ArrayList<double[]>();

	private static String[] header= {"x","y","f(x,y)"};

	
	/**
	 * Evaluation of the function, stored in the historic
	 */
	public double value(double x, double y)
	throws FunctionEvaluationException, IllegalArgumentException {
		try {
			// Minimum 0 at, for example, (3,2): 9+2-11 = 0 and 3+4-7 = 0.
			double f=Math.pow(x*x+y-11,2)+Math.pow(x+y*y-7,2);
			double[] resume={x,y,f};
			historic.add(resume);
			return  f ;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Double.NaN;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.math.analysis.MultivariateRealFunction#value(double[])
	 */
	public double value(double[] parametres)
	throws FunctionEvaluationException, IllegalArgumentException {
		// Only the first two entries are used, and any further entries are ignored.
		return value(parametres[0],parametres[1]);
	}

	/**
	 * Names of the columns of the historic
	 */
	public static String[] getHeader () {
		return header;
	}
	
	
	public List<double[]> getHistoric() {
		return historic;
	}
	
	// RELATIONS System of variables - Numbers

	
	/**
	 * Writing of the header in a single String
	 */
	public static String headerToString() {
		String s=new String();
		for (int i=0; i<header.length-1; i++) {
			s+=header[i]+"\t";
		}
		s+=header[header.length-1];
		return s;
	}
	
	/**
	 * Writing of a selected result in a single String
	 * @param rank the number of the element to be written (starting at 0)
	 */
	public String elementToString(int rank) {
		String s=new String();
		if (rank >= 0 && rank < historic.size()) {
			double[] element = historic.get(rank);
			s+= element[0];
			for (int i=1; i<element.length; i++) {
				s+="\t"+element[i];
			}
		}
		return s;
	}

	/**
	 * Writing of a selected result in a single String
	 * @param rank the number of the element to be written (starting at 0)
	 */
	public String elementToString(int rank, boolean header) {
		String s=new String();
		if (header) {
			s+=headerToString()+"\n";
		}
		s+=elementToString(rank)+"\n";
		return s;
	}
	
	/**
	 * Writing of the historic evaluations in a single String
	 */
	public String historicToString() {
		// Unlike elementToString, the header line is always included.
		String s=headerToString()+"\n";
		for (double[] resume : historic) {
			s+= resume[0];
			for (int i=1; i<resume.length; i++) {
				s+="\t"+resume[i];
			}
			s+="\n";
		}
		return s;
	}
	
	/**
	 * Search the smallest (or Highest) historic evaluation
	 * @param max definition of an optimization to be :TRUE: a maximization or :FALSE: a minimization
	 * @return rank of the best evaluation
	 */
	public int rankBest (boolean max) {
		int rangBest = 0;
		// The historic must not be empty, because the value column is located from the first
		// entry. Ties keep the earlier rank.
		int posValue=historic.get(0).length-1;
		for (int i=1; i<historic.size(); i++) {
			if (max) {
				if (historic.get(i)[posValue]> historic.get(rangBest)[posValue]) {
					rangBest=i;
				}
			} else {			
				if (historic.get(i)[posValue]< historic.get(rangBest)[posValue]) {
					rangBest=i;
				}
			}
		}	
		return rangBest;
	}
}
