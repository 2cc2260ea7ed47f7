/*
 * Runs six Monte Carlo scenarios for a beech stand, each read from the same root project and
 * written to its own pair of DBF files. For each scenario, the root stand's dominant-height curve
 * gives three stage ages. Every iteration then evolves the stand from the root through a first
 * thinning, an acclimation stage and a regular thinning schedule, and gathers carbon compartment
 * and budget records. Iteration 0 runs with no extreme climatic events and later iterations use
 * the scenario's storm probability. The simulated branch is cut off the root after each iteration,
 * so every run restarts from the same initial stand.
 */
package alvivia.extension.modeltool.carbonstorageinra.script;

import alvivia.app.C4Script;
import alvivia.extension.modeltool.carbonstorageinra.CarbonAccountingTool;
import alvivia.extension.modeltool.carbonstorageinra.CarbonAccountingToolExport;
import alvivia.extension.modeltool.carbonstorageinra.CarbonBudgetViewer;
import alvivia.extension.modeltool.carbonstorageinra.CarbonCompartmentViewer;
import alvivia.extension.treelogger.geolog.GeoLog;
import alvivia.kernel.Engine;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.io.File;
import java.util.Vector;

import brirovo.commons.extension.intervener.RdiAutoThinner;
import brirovo.commons.rdi.RdiEvolutionParameters;
import brirovo.fagacees.model.FgEvolutionParameters;
import brirovo.fagacees.model.FgInitialParameters;
import brirovo.fagacees.model.FgStand;

/**
 * Monte-Carlo simulations for beech.
 * 
 */
public class BeechStochasticScript extends C4Script {
	/**
	 * Returns the first index whose height is strictly above the target, or -1 if there is none;
	 * e.g. heights 6.5, 7.0, 7.4 with target 7.0 give 2, since 7.0 itself does not count.
	 */
	private static int getIndexWhereItReachesThatHeight(Vector<Double> domHeights, double heightTarget) {
		for (int i = 0; i < domHeights.size(); i++) {
			if (domHeights.get(i) > heightTarget) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Each call pairs a storm probability of 0.02 or 0.05 with a target RDI of 0.35, 0.60 or 0.75,
	 * all with 101 iterations; each call sits in its own try block, so a failing scenario is
	 * reported and the next one still runs.
	 */
	public static void main(String[] args) {
		String rootPath = "C:/Users/jdoe/Publications/4-En pr\ufffdparation/2010 - CarbonStorageOak/ScenariosAlvivia";
		String inputFilename = rootPath + File.separator + "scenBeech_root";

		// The prefix is appended directly to this path, so each file name is the path, the prefix
		// and then EVO.dbf or BUD.dbf.
		String outputPath = new FgInitialParameters().getDefaultInventoryPath();
		try {
			runScenario(inputFilename, outputPath + "BEE35_02", 0.02, 0.35, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}

		try {
			runScenario(inputFilename, outputPath + "BEE35_05", 0.05, 0.35, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}

		try {
			runScenario(inputFilename, outputPath + "BEE60_02", 0.02, 0.60, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}

		try {
			runScenario(inputFilename, outputPath + "BEE60_05", 0.05, 0.60, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}

		try {
			runScenario(inputFilename, outputPath + "BEE75_02", 0.02, 0.75, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}

		try {
			runScenario(inputFilename, outputPath + "BEE75_05", 0.05, 0.75, 101);
		} catch (Exception e) {
			System.out.println("Error while running the scenario");
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the stack trace of any failure in loading, simulating or saving and passes the
	 * exception on; nothing is saved unless every iteration finishes.
	 */
	private static void runScenario(String inputProject, String outputPrefix,
			double stormProbability, double targetRDI, int numberIterationsMC) throws Exception {
		
		System.out.println("Script is starting...");
		new GeoLog();
		CarbonAccountingTool carbonCalculator =  new CarbonAccountingTool();
		String outputFilenameEvol = outputPrefix + "EVO.dbf";
		String outputFilenameBudget = outputPrefix + "BUD.dbf";
		
		try {
			Project prj = Engine.getInstance().processOpenProject(inputProject);
			
			// The Monte Carlo loop writes the storm probability into this settings object before
			// each iteration.
			FgInitialParameters fgInitParms = (FgInitialParameters) prj.getModel().getSettings();
			
			Step currentStep = prj.getRoot();
			FgStand stand = (FgStand)currentStep.getScene();
			
			// These two exports collect the records of every iteration and are saved once, after
			// the loop.
			CarbonAccountingToolExport summedCompartEvolExport = carbonCalculator.getExportTool();
			CarbonAccountingToolExport summedBudgetExport = carbonCalculator.getExportTool();
			
			////////
			// HEIGHT MEASUREMENTS
			////////
			// Same as with the oak: we have to compute the age at which these heights are reached
			Vector<Double> dominantHeights = new Vector<Double>();
			Vector<Integer> ages = new Vector<Integer>();
			// Samples the root stand's dominant height every 3 years, from its current age up to
			// age 299, which is the same 3-year step the between-stages branch advances by.
			for (int age = stand.getAge(); age < 300; age+=3) {
				ages.add(age);
				dominantHeights.add(stand.getHdomAtThatAge(age));
			}
			
			// Each stage age is the first sampled age whose height is above 7, 15 or 20 m; e.g. a
			// root age of 10 with heights first above those values at 16, 28 and 37 gives those
			// three ages. A height never exceeded before age 300 yields -1, which makes Vector.get
			// throw and ends the scenario.
			int firstThinning3000Age = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 7.0));
			int acclimationStageBegunAge = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 15.0));
			int regularThinningScheduleBegunAge = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 20.0));
			
			/////////////
			// MONTE CARLO
			////////////
			for (int iterMC = 0; iterMC < numberIterationsMC; iterMC++) {
				// Iteration 0 is a storm-free reference run; every later iteration uses the
				// scenario's probability.
				if (iterMC == 0) {
					fgInitParms.setAnnualExtremeClimaticEventProb(0.0);
				} else {
					fgInitParms.setAnnualExtremeClimaticEventProb(stormProbability);
				}
				stand.setSourceName(""+iterMC);
						
				boolean isOver = false;
				while (!isOver) {
					// The intervention-result check keeps a stand produced by an intervention,
					// such as the thinned stand, out of this branch, so the next pass falls
					// through to another branch instead of thinning again.
					if (stand.getAge() == firstThinning3000Age && !stand.isInterventionResult()) {
						///////////////////////
						///// FIRST THINNING
						///////////////////////
						// Auto thinner with Rdi = 0.30
						RdiAutoThinner.Data data = new RdiAutoThinner.Data();
						data.objectiveRdi = 0.30;
						RdiAutoThinner thinner = new RdiAutoThinner(data);
						thinner.init(prj.getModel(), currentStep, stand.getInterventionBase(), stand.getTrees());
						
						// apply returns the thinned stand; processPostIntervention completes it
						// before processNewStep attaches it after the current step.
						FgStand newStand = (FgStand)thinner.apply();
						newStand.processPostIntervention();
						
						currentStep = prj.processNewStep(currentStep, newStand, "First thinning");
					} else if (stand.getAge() == acclimationStageBegunAge) {
						////////////////////////
						// ACCLIMATION STAGE
						//////////////////////////
						// From 15m height
						RdiEvolutionParameters.Data rdiData = new RdiEvolutionParameters.Data();
						rdiData.initialRdi = stand.getRdi();
                        rdiData.defaultRdiBand = 0.05;
                        rdiData.defaultThinningInterval = 5;
                        rdiData.defaultThinningCoef = -0.5;
						
                        // One evolve call covers the whole acclimation stage, running from the
                        // current age to the regular-schedule age with the target RDI as its final
                        // RDI.
                        rdiData.finalAge = regularThinningScheduleBegunAge;
                        rdiData.finalRdi = targetRDI;
						
                        FgEvolutionParameters evolParams = new FgEvolutionParameters(stand.getAge(), rdiData);
                        currentStep = prj.evolve(currentStep, evolParams);
    					
					} else if (stand.getAge() == regularThinningScheduleBegunAge) {
						///////////////////////
						// REGULAR THINNING SCHEDULE
						//////////////////////
						// From 20m height up until dominant diameter is 65cm
						RdiEvolutionParameters.Data rdiData = new RdiEvolutionParameters.Data();
						// Unlike the other branches, this one starts from the target RDI rather
						// than the stand's own value, and its end is set by a dominant diameter of
						// 65 instead of an age.
						rdiData.initialRdi = targetRDI;
                        rdiData.defaultRdiBand = 0.05;
                        rdiData.defaultThinningInterval = 5;
                        rdiData.defaultThinningCoef = -0.5;
						
                        rdiData.finalDdom = 65;
						rdiData.finalRdi = targetRDI;
						
                        FgEvolutionParameters evolParams = new FgEvolutionParameters(stand.getAge(), rdiData);
                        currentStep = prj.evolve(currentStep, evolParams);
						// This is the last stage, so the loop ends after it.
						isOver = true;	
					} else {
						///////////////////////////
						// HERE: EVOLVING BETWEEN STAGES
						//////////////////////////
						RdiEvolutionParameters.Data rdiData = new RdiEvolutionParameters.Data();
						rdiData.initialRdi = stand.getRdi();
                        rdiData.defaultRdiBand = 0.05;
                        rdiData.defaultThinningInterval = 5;
                        rdiData.defaultThinningCoef = -0.5;
						
                        // Each pass advances 3 years; e.g. from a root age of 10, the loop visits
                        // 13 and then 16, where the first thinning applies if that is its age.
                        rdiData.finalAge = stand.getAge() + 3; // 3 years time-step
                        FgEvolutionParameters evolParams = new FgEvolutionParameters(stand.getAge(), rdiData);
                        currentStep = prj.evolve(currentStep, evolParams);
                        
                        // stand still holds the stand from before this evolve, so a step that
                        // starts at 253 is still taken and the loop stops after it.
                        if (stand.getAge() > 250) {
                        	isOver = true;
                        }
					}
					// State has changed after evolve
					stand = (FgStand)currentStep.getScene();
				}
				
				// Fresh exports are filled by the compartment and budget viewers and then merged
				// into the running totals.
				CarbonAccountingToolExport exportEvol = carbonCalculator.getExportTool();
				CarbonAccountingToolExport exportBud = carbonCalculator.getExportTool();
				
				exportEvol.createRecordSet(new CarbonCompartmentViewer());
				exportBud.createRecordSet(new CarbonBudgetViewer());
				
				summedCompartEvolExport.addAll(exportEvol);
				summedBudgetExport.addAll(exportBud);
				
				// Revert back to root
				currentStep = prj.getRoot();
				// Removing the root's child discards this iteration's steps, so the next iteration
				// starts again from the initial stand.
				currentStep.setLeftSon(null);
				stand = (FgStand)currentStep.getScene();
			}
			summedCompartEvolExport.save(outputFilenameEvol);
			summedBudgetExport.save(outputFilenameBudget);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing lets main print its own error message for this scenario before it moves
			// on to the next one.
			throw e;
		}
	}
}
