/*
 * Runs one Nelder–Mead maximisation of an FgFunctionToOptimize built for an oak stand and writes a
 * text report of the run. main sets the optimizer limits and an FgSimpleScalarValueChecker, picks
 * a random or hand-set starting simplex, calls optimize, and then reads the state left on the
 * checker and the function (convergence flag, thresholds, evaluation histories). The final section
 * reports the optimum when the checker reports convergence and a result exists, and otherwise the
 * last and best points in the function's history. No scenario is rerun or saved; the report string
 * is written to a file after the elapsed time is added.
 */
package brirovo.fagacees.optimisation;

import java.io.BufferedWriter;
import java.io.FileWriter;

import jeeb.lib.util.Log;
import jeeb.lib.util.StatusDispatcher;

import brirovo.fagacees.model.FgTree;

import org.apache.commons.math.optimization.GoalType;
import org.apache.commons.math.optimization.RealPointValuePair;
import org.apache.commons.math.optimization.direct.NelderMead;

/**
 * Script for FagacEES optimisation tests
 *
 */

public class ScriptOptimisation01 {

	/* Max number of evaluated scenario */
	static final int MAX_EVALUATIONS = 50;
	/**
	 * Each iteration evaluates at least one point, so the 50-evaluation cap is reached long before
	 * this one. Going past the cap makes optimize throw and leaves result null.
	 */
	static final int MAX_ITERATIONS = 10000;
	/**
	 * Thresholds given to the convergence checker and read back into the report through its
	 * getters.
	 */
	static final double ABSOLUTE_CONVERGENCE = 1e-3;
	static final double RELATIVE_CONVERGENCE = 1e-5;
	
	/**
	 * Empty constructor
	 */
	public ScriptOptimisation01() {}

	/**
	 * Constructor using arguments
	 */
	public ScriptOptimisation01(String[] args) {
		// Joins the arguments with a leading space each, e.g. {"a","b"} gives " a b".
		String s = "";
		for(int i=0;i<args.length;i++) {
			s += " " + args[i];
		}
		StatusDispatcher.print ("Script Optimisation 01 - args="+s);
	}
	
	/**
	 * Main Method
	 */
	static public void main(String[] args) throws Exception {
		
		StatusDispatcher.print ("Script Optimisation 01 - running...");
		
		ScriptOptimisation01 script = new ScriptOptimisation01 ();
		
		// Start time in milliseconds, turned into the elapsed duration once the run and reporting
		// are done.
		long jobLength = System.currentTimeMillis();
		
		String report = new String();
		
		NelderMead nm = new NelderMead();
		GoalType goal = GoalType.MAXIMIZE; /* MAXIMIZE / MINIMIZE */
		report += "Type of optimisation : "+goal+"\n";
		
		nm.setMaxEvaluations(MAX_EVALUATIONS);
		nm.setMaxIterations (MAX_ITERATIONS);
		// The optimizer uses this instance during the run, and the report queries it afterwards,
		// so it must be the same object.
		FgSimpleScalarValueChecker convergenceCriteria = new FgSimpleScalarValueChecker(ABSOLUTE_CONVERGENCE, RELATIVE_CONVERGENCE);
		nm.setConvergenceChecker(convergenceCriteria);
		
		report += "\nStop criteria :\n";
		report += "Max function evaluations : "+nm.getMaxEvaluations()+"\n";
		report += "Max number of iterations : "+nm.getMaxIterations()+"\n";
		report += "including convergence criteria :\n";
		report += "Absolute convergence criterion : "+convergenceCriteria.getAbsoluteThreshold()+"\n";
		report += "Relative convergence criterion : "+convergenceCriteria.getRelativeThreshold()+"\n";
		
		// The function records every evaluated point in a history that the report and the fallback
		// branch read later.
		FgFunctionToOptimize fn = new FgFunctionToOptimize(FgTree.FgSpecies.OAK, 100, 25);
		fn.setRepetitions(20);
		
		report += "\nStand Characteristics :\n";
		report += (fn.getStandCharacteristics());
		report += "\nNumber of repetitions used : "+fn.getRepetitions()+"\n";
		System.out.println("nStand Characteristics:");
		System.out.println(fn.getStandCharacteristics());
		System.out.println("Number of repetitions used : "+fn.getRepetitions());
		
		double[] startParam;
		
		/* random starting simplex */
		
		boolean randomStart = true;
		
		if (randomStart) {
			// The random simplex gives the shape. NelderMead moves it so its first vertex
			// coincides with this random starting point.
			startParam = fn.pointToArray ( fn.randomPoint() );
			double[][] simplex = fn.randomSimplex();
			nm.setStartConfiguration (simplex);
			
			report += "\nRandom start\n";
			
		} else {
			/* starting and last points of 1st simplex can be specified by hand
			
				- the starting point is provided by startParam
				- the last point of the first simplex is provided by the point described by (startParam+deltaParam)
			*/
			
			// set by hand for oak last scenario
			double ageInit = 16.65134977679546;
			double ageFinal = 213.38639162029125;
			double rdiInit = 0.904105566780295;
			double rdiFinal = 0.07886989918196506;
			double rdiThinningBand=0.20592510692190874;
			double ddomFinal = 77.34406518668415;
			
			// The six values go in the order ageInit, ageFinal, rdiInit, rdiFinal,
			// rdiThinningBand, ddomFinal.
			startParam = fn.paramToArray (ageInit, ageFinal, rdiInit, rdiFinal, rdiThinningBand, 
																					ddomFinal);
			
			/* Last point of the first simplex */
			double[] deltaParam = fn.paramToArray (ageInit+5, ageFinal+10, rdiInit-0.1, rdiFinal+0.2, 
																						 rdiThinningBand-0.1, ddomFinal+10);
			
			report += "\nStarting point:\n"+fn.pointToString (fn.arrayToPoint (startParam), true);
			report += "Last point of the first simplex:\n"+fn.pointToString (fn.arrayToPoint (deltaParam), true);
			
			// Converts the hand-set last point into per-coordinate steps, e.g. +10 for ageFinal
			// and -0.1 for rdiInit. The reference simplex's last vertex carries every step, so it
			// lands back on that point. A zero step is rejected by the library.
			for(int i=0; i<deltaParam.length; i++) {
				deltaParam[i] = deltaParam[i] - startParam[i]; }
				// Despite its indentation this runs once, after the loop has turned every entry
				// into a step.
				nm.setStartConfiguration (deltaParam);
			}
		
		RealPointValuePair result = null;
		System.out.println("result = "+result);
		try {
			System.out.println("Optimisation...");
			// A throw here, for example on exceeding the evaluation cap, leaves result null.
			result = nm.optimize(fn, goal, startParam);
		} catch (Exception e) {
			Log.println(Log.ERROR, "ScriptOptimisation00.nm.optimize()", "Problem during optimization", e);
		}
		
		/* Results */
		System.out.println("Convergence : " + convergenceCriteria.getConvergence());
		
		report += "\nOptimisation results :\n";
		report += "Convergence : " + convergenceCriteria.getConvergence()+"\n";
		report += "Absolute convergence criterion : " + convergenceCriteria.getAbsoluteConvergence()+"\n";
		report += "Relative convergence criterion : " + convergenceCriteria.getRelativeConvergence()+"\n\n";

		report += "Historic of point evaluations:\n";
		report += fn.historicToString (true)+"\n";
		report += "Historic of convergence evaluations:\n";
		report += convergenceCriteria.historicToString ();
		report += "Function evaluations : " + nm.getEvaluations()+"\n";
		report += "Number of iterations : " + nm.getIterations()+"\n\n";
		
		report += "Finaly :\n";

		String[] listVar = FgFunctionToOptimize.getListVar();
		String[] listOutput = FgFunctionToOptimize.getListOutput();
		System.out.println("result = "+result);

		try {
			
			// result is also checked because it stays null whenever optimize threw, whatever the
			// checker recorded.
			if (convergenceCriteria.getConvergence() && result != null) {
				System.out.println("Convergence atteinte");
				for (int i = 0; i < listVar.length; i++) {
					System.out.println(listVar[i] + " = "+fn.arrayToPoint(result.getPoint())[i]);
				}
				// The optimizer's array goes through arrayToPoint before printing, matching the
				// pointToArray used for the start.
				report +=fn.pointToString (fn.arrayToPoint (result.getPoint()), true);
				report +=listOutput[0] + " = " + result.getValue()+"\n";
				System.out.println(listOutput[0] + " = " + result.getValue());

			} else {	System.out.println("Convergence non atteinte");
				report += "Algorithm has not converged. Last evaluated point:\n";
				// The last index of the history is the most recently evaluated point.
				int historySize = fn.getHistoric().size();
				report += fn.elementToString(historySize - 1, true);
				
				report += "Best evaluated point: \n";
				int rangBest;
				// The flag follows the goal: true when maximising, false otherwise.
				if (goal == GoalType.MAXIMIZE) {
					rangBest = fn.rankBest(true);
				} else {
					rangBest = fn.rankBest(false);
				}
				report += fn.elementToString(rangBest, true);
			}
			
		} catch(Exception e) { Log.println(Log.ERROR, "ScriptOptimisation01 :", "Problem during writing optimisation results", e); }

		// Stop timing
		jobLength = System.currentTimeMillis()-jobLength;

		// Display/Write execution time
		String duree = script.timeToString(jobLength);
		// The formatted duration is computed once and used for both the report and the console.
		report += "\n\nExecution time: "+duree;
		System.out.println("\nExecution time: "+duree);

		// Write optimisation data
		try {
			// The report reaches disk only here. Earlier failures were logged, and what had
			// already been appended is still written.
			FileWriter fileOut = new FileWriter("D:/alvivia4/bin/fagacees/optimisation/OptimOut.txt");
			BufferedWriter tampon = new BufferedWriter(fileOut);
	  	tampon.write(report);
	    tampon.flush();
	    tampon.close();
	    fileOut.close();

		} catch (Exception e) {	Log.println(Log.ERROR, "ScriptOptimisation01 :", "Problem during file writing", e); }

	}
	
	/**
	 * Splits milliseconds into h, min, s and a zero-padded millisecond part, e.g. 3723456 gives
	 * "1h 2min 3.456sec.".
	 */
	public String timeToString(long duree) {
    int dec = (int) duree % 1000;
    int sec = (int) duree / 1000;
    int min = sec / 60;
    sec = sec % 60;
    int h = min / 60;
    min = min % 60;
    return h+"h "+min+"min "+sec+"."+String.format("%03d", dec)+"sec.";
	}
}
