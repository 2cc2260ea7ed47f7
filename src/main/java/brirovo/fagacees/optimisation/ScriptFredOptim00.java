/*
 * Runs one Nelder–Mead maximisation of an FgFredFunction set up for an oak stand, then reruns the
 * chosen scenario and saves it as a project. main sets the optimizer limits and an
 * FgSimpleScalarValueChecker, builds the function, sets a starting simplex and calls optimize.
 * After that it reads the state left on both the checker and the function (convergence flag,
 * thresholds, evaluation histories) to fill a text report. The reported scenario is the optimum
 * when the checker reports convergence and a result exists; otherwise it is the best entry in the
 * function's history. The report builds up in one string and is written to a file only at the end,
 * after the elapsed time is added.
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

public class ScriptFredOptim00 {
				
	/**
	 * Upper bounds handed to NelderMead. Going past either one makes optimize throw instead of
	 * returning, which leaves result null and sends the report to the not-converged branch.
	 */
	static final int MAX_EVALUATIONS = 50000;
	static final int MAX_ITERATIONS = 5000;
	/**
	 * Thresholds passed to FgSimpleScalarValueChecker and read back into the report through its
	 * getters.
	 */
	static final double ABSOLUTE_CONVERGENCE = 1e-3;
	static final double RELATIVE_CONVERGENCE = 1e-5;
	
	/**
	 * Empty constructor
	 */
	public ScriptFredOptim00() {}

	/**
	 * Constructor using arguments
	 */
	public ScriptFredOptim00(String[] args) {
		// Joins the arguments, each with a leading space, so {"a","b"} gives " a b" and no
		// arguments give an empty string.
		String s = "";
		for(int i=0;i<args.length;i++) {
			s += " " + args[i];
		}
		StatusDispatcher.print ("Script Optimisation Fred's trajectories 00 - args="+s);
	}
	
	/**
	 * Main Method
	 */
	static public void main(String[] args) throws Exception {
		
		StatusDispatcher.print ("Script Optimisation 01 - running...");
		
		ScriptFredOptim00 script = new ScriptFredOptim00 ();
		
		// Start time in milliseconds. It is later replaced by the elapsed duration before
		// timeToString formats it.
		long jobLength = System.currentTimeMillis();
		
		String report = new String();
		
		NelderMead nm = new NelderMead();
		GoalType goal = GoalType.MAXIMIZE;
		report += "Type of optimisation : "+goal+"\n";
		
		nm.setMaxEvaluations(MAX_EVALUATIONS);
		nm.setMaxIterations (MAX_ITERATIONS);
		// NelderMead consults this checker during the run, and it is queried again afterwards for
		// its flag and history, so this same instance must be the one passed to the optimizer.
		FgSimpleScalarValueChecker convergenceCriteria = new FgSimpleScalarValueChecker(ABSOLUTE_CONVERGENCE, RELATIVE_CONVERGENCE);
		nm.setConvergenceChecker(convergenceCriteria);
		
		report += "\nStop criteria :\n";
		report += "Max function evaluations : "+nm.getMaxEvaluations()+"\n";
		report += "Max number of iterations : "+nm.getMaxIterations()+"\n";
		report += "including convergence criteria :\n";
		report += "Absolute convergence criterion : "+convergenceCriteria.getAbsoluteThreshold()+"\n";
		report += "Relative convergence criterion : "+convergenceCriteria.getRelativeThreshold()+"\n";
		
		// Besides computing the objective, the function keeps a history of evaluated points that
		// the report and the fallback branch read after the run.
		FgFredFunction fn = new FgFredFunction(FgTree.FgSpecies.OAK, "regeneration", 100, 25);
		fn.setRepetitions(10);
		
		report += "\nStand Characteristics :\n";
		report += (fn.getStandCharacteristics());
		report += "\nNumber of repetitions used : "+fn.getRepetitions()+"\n";
		System.out.println("nStand Characteristics:");
		System.out.println(fn.getStandCharacteristics());
		System.out.println("Number of repetitions used : "+fn.getRepetitions());
		
		double[] startParam;
		
		boolean randomStart = true;
		if (randomStart) { /* random starting simplex */
			
			// randomSimplex supplies only the shape. NelderMead moves that reference simplex so
			// its first vertex sits on startParam, so the random point sets where the search
			// begins.
			startParam = fn.pointToArray(fn.randomPoint());
			double[][] simplex = fn.randomSimplex();
			nm.setStartConfiguration(simplex);
			
			report += "\nRandom start\n";
			
		} else {
			
			/*
			starting and last points of 1st simplex can be specified by hand:
			- startParam = starting point
			- deltaParam = last point of the first simplex
			*/
			
			// set by hand for oak last scenario
			double ageInit = 20.0;
			double rdiInit = 0.3;
			double ageFinal = 50.0;
			double rdiFinal = 0.95;
			double rdiThinningBand=.05;
			double thinCoef = 0.7;
			double ddomFinal = 80.0;
			
			// The seven values go in the order ageInit, rdiInit, ageFinal, rdiFinal,
			// rdiThinningBand, thinCoef, ddomFinal.
			startParam = fn.paramToArray (ageInit, rdiInit, ageFinal, rdiFinal, rdiThinningBand, thinCoef, ddomFinal);
			
			/* Last point of the first simplex */
			double[] deltaParam = fn.paramToArray (ageInit + 5, rdiInit - 0.05, ageFinal + 10, rdiFinal - 0.1,
																					rdiThinningBand + 0.1, thinCoef - 0.1, ddomFinal + 10);
			
			report += "\nStarting point:\n"+(fn.pointToString (fn.arrayToPoint (startParam), true));
			report += "Last point of the first simplex:\n"+(fn.pointToString (fn.arrayToPoint (deltaParam), true));
			
			// Turns the hand-set last point into per-coordinate steps, e.g. ageInit 20 against 25
			// gives a step of 5. The reference simplex's last vertex carries every step, so after
			// moving to startParam it lands on that point. A zero step is rejected by the library.
			for (int i = 0; i < deltaParam.length; i++) {
				deltaParam[i] -= startParam[i]; }
			
			nm.setStartConfiguration (deltaParam);
		}
		
		RealPointValuePair result = null;
		System.out.println("result = "+result);
		try {
			System.out.println ("Optimisation...");
			// If this throws, for example when the evaluation or iteration limit is exceeded,
			// result keeps its null value.
			result = nm.optimize (fn, goal, startParam);
		} catch (Exception e) {
			Log.println (Log.ERROR, "ScriptFredOptim00.nm.optimize()", "Problem during optimization", e);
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

		String[] listVar = FgFredFunction.getListVar();
		String[] listOutput = FgFredFunction.getListOutput();
		System.out.println("result = "+result);

		// Sized to the variable list so runAndSave always gets an array, even if the block below
		// throws before assigning it.
		double[] point = new double[listVar.length];
		String projectFile = "Simulation";

		try {
			
			// Both conditions are tested because result stays null whenever optimize threw,
			// whatever the checker last recorded.
			if (convergenceCriteria.getConvergence() && result != null) {
				System.out.println("Convergence atteinte"); // 1st option: provide optimal scenario
				for (int i = 0; i < listVar.length; i++) {
					System.out.println(listVar[i] + " = " + fn.arrayToPoint(result.getPoint())[i]);
				}
				// The optimizer's array goes through arrayToPoint, as in the printout above; this
				// point is the scenario that runAndSave reruns.
				point = fn.arrayToPoint(result.getPoint());
				report +=fn.pointToString (point, true);
				report +=listOutput[0] + " = " + result.getValue()+"\n";
				System.out.println(listOutput[0] + " = " + result.getValue());
				projectFile = "OptimalScenario";
				
			} else {	System.out.println("Convergence non atteinte"); // 2nd option: provide best scenario
				report += "Algorithm has not converged. Last evaluated point:\n";
				// The last index of the function's history is the most recently evaluated point.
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
			
				point = fn.elementToPoint(rangBest);
				report += fn.elementToString(rangBest, true);
	
				projectFile = "BestScenario";
			}
			
		} catch(Exception e) { Log.println(Log.ERROR, "ScriptFredOptim00 :", "Problem during writing optimisation results", e); }

		// Run best scenario and save it to be looked at in Alvivia's graphical interface
		String directory = "D:/alvivia4/bin/brirovo/fagacees/optimisation"; // where computer will save the project

		try { // save and run the project
			// Reruns the chosen point and stores it as directory/projectFile.prj. The name tells
			// which branch chose the point: OptimalScenario, BestScenario, or Simulation if
			// neither branch assigned it.
			fn.runAndSave(point, directory, projectFile);
			report += "\nSimulation of best/optimal scenario saved to "+directory+"/"+projectFile+".prj"; // .prj file
			System.out.println("\nSimulation du meilleur sc\ufffdnario sauv\ufffde dans "+directory+"/"+projectFile+".prj");

		} catch (Exception e) { Log.println (Log.ERROR, "ScriptFredOptim00 :", "Problem during best scenario Run and Save", e); }

		// Stop timing
		jobLength = System.currentTimeMillis()-jobLength;

		// Display/Write execution time
		report += "\n\nExecution time: " + script.timeToString(jobLength);
		System.out.println("\nExecution time: " + script.timeToString(jobLength));

		// Write optimisation data
		try {
			// The report reaches disk only here. Earlier failures were logged, and whatever had
			// been appended before them is still written.
			FileWriter fileOut = new FileWriter(directory+"/OptimOut00.txt");
			BufferedWriter tampon = new BufferedWriter(fileOut);
	  	tampon.write(report);
	    tampon.flush();
	    tampon.close();
	    fileOut.close();

		} catch (Exception e) {	Log.println(Log.ERROR, "ScriptFredOptim00 :", "Problem during file writing", e); }

	}
	
	/**
	 * Splits milliseconds into hours, minutes, seconds and a zero-padded millisecond part, e.g.
	 * 3723456 gives "1h 2min 3.456sec." and 5 gives "0h 0min 0.005sec.".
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
