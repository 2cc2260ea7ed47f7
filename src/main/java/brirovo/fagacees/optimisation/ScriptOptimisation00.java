/*
 * Minimises the two-variable FgHimmelblau function with Nelder–Mead from a random start and prints
 * the run to the console. The optimizer gets evaluation and iteration limits and a
 * default-constructed FgSimpleScalarValueChecker, whose flag, thresholds and history are read
 * after optimize returns or fails. When the checker reports convergence, the optimum's coordinates
 * and value are printed under FgHimmelblau's header names. Otherwise the last and best entries of
 * the function's own evaluation history are printed.
 */
package brirovo.fagacees.optimisation;

import jeeb.lib.util.Log;
import jeeb.lib.util.StatusDispatcher;

import org.apache.commons.math.optimization.GoalType;
import org.apache.commons.math.optimization.RealPointValuePair;
import org.apache.commons.math.optimization.direct.NelderMead;

/**
 * Script for FagacEES optimisation tests
 *
 */

public class ScriptOptimisation00 {
	/**
	 * Constructor using arguments
	 */
	public ScriptOptimisation00(String[] args) {
		// Joins the arguments with a leading space each; an empty array gives an empty string.
		String s = "";
		for(int i=0;i<args.length;i++) {
			s += " " + args[i];
		}
		StatusDispatcher.print ("Script Optimisation 00 - args="+s);
	}
	
	/**
	 * Main Method
	 */
	static public void main(String[] args) throws Exception {
		
		StatusDispatcher.print ("Script Optimisation 00 - running...");
		
		NelderMead nm = new NelderMead();
		
		GoalType goal = GoalType.MINIMIZE;
		System.out.println("Type of optimisation : "+goal);
		
		// Going past either limit makes optimize throw, which is caught and logged below, and
		// result stays null.
		nm.setMaxEvaluations(5000);
		nm.setMaxIterations(1000);
		FgSimpleScalarValueChecker convergenceCriteria = new FgSimpleScalarValueChecker();
		nm.setConvergenceChecker(convergenceCriteria);
		
		System.out.println("Stop criteria :");
		System.out.println("Max function evaluations : "+nm.getMaxEvaluations());
		System.out.println("Max number of iterations : "+nm.getMaxIterations());
		System.out.println("including convergence criteria :");
		System.out.println("Absolute convergence criterion : "+convergenceCriteria.getAbsoluteThreshold());
		System.out.println("Relative convergence criterion : "+convergenceCriteria.getRelativeThreshold());
		
		FgHimmelblau fn = new FgHimmelblau();
		
		// Math.random is in [0,1), so each coordinate falls in [-5,5); a draw of 0.73 gives 2.3.
		double x = 10*Math.random() - 5;
		double y = 10*Math.random() - 5;
		double[] startParam = new double[]{x, y};
		
		System.out.println("Starting point :\nx = "+x+"\ny = "+y);
		
		// Step vector for the first simplex. In two dimensions its vertices are the start, the
		// start plus (d0, 0), and the start plus (d0, d1).
		double[] deltaParam = new double[2];
		deltaParam[0] = 10*Math.random() - 5;
		deltaParam[1] = 10*Math.random() - 5;
		
		nm.setStartConfiguration(deltaParam);
		
		RealPointValuePair result = null;
		try {
			System.out.println ("Optimisation...");
			result = nm.optimize (fn, goal, startParam);
		} catch (Exception e) {
			Log.println (Log.ERROR, "ScriptOptimisation00.nm.optimize()", "Problem during optimization", e);
		}
		
		/* Results */
		
		System.out.println("Convergence : " + convergenceCriteria.getConvergence());
		System.out.println("Absolute convergence criterion : " + convergenceCriteria.getAbsoluteConvergence());
		System.out.println("Relative convergence criterion : " + convergenceCriteria.getRelativeConvergence());
		System.out.println("Results :");
		System.out.println("Historic of point evaluations:");
		System.out.println(fn.historicToString());
		System.out.println("Historic of convergence evaluations:");
		System.out.println(convergenceCriteria.historicToString());
		System.out.println("Function evaluations : " + nm.getEvaluations());
		System.out.println("Number of iterations : " + nm.getIterations());
		System.out.println("Finaly : ");
		
		// Header entries 0 and 1 name the two coordinates and entry 2 names the function value.
		if(convergenceCriteria.getConvergence()) {
			System.out.println(FgHimmelblau.getHeader()[0] + " = "+result.getPoint()[0]);
			System.out.println(FgHimmelblau.getHeader()[1] + " = "+result.getPoint()[1]);
			System.out.println(FgHimmelblau.getHeader()[2] + " = "+result.getValue());
		} else {
			System.out.println("Algorithm has not converged. Last evaluated point :");
			// The last index of the function's history is the most recently evaluated point.
			int historySize = fn.getHistoric().size();
			System.out.println(fn.elementToString(historySize-1, true));
			
			System.out.println("Best evaluated point :");
			int rangBest;
			// goal is fixed to MINIMIZE above, so rankBest is called with false.
			if (goal == GoalType.MAXIMIZE) {
				rangBest = fn.rankBest(true);
			} else {
				rangBest = fn.rankBest(false);
			}
			System.out.println(fn.elementToString(rangBest, true));
		}
	}
}
