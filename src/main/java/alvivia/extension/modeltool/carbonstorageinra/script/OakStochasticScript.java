/*
 * Runs one Monte Carlo study for an oak stand read from a single root project, and writes the
 * carbon compartment and budget records of all iterations to two DBF files. The root stand's
 * dominant-height curve yields the ages of a first thinning, an acclimation stage and a regular
 * thinning schedule. Each iteration evolves the stand through those stages from the root. The
 * first iteration has no extreme climatic events and the others use the wind-storm probability
 * field. After each iteration the simulated branch is detached from the root and its records are
 * merged into totals, which are saved once at the end.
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
 * The Monte-Carlo simulations for FAGACEES.
 * 
 * This script iterates over the scenII_root project to
 * produce 2 final files: budget and evolution.
 * 
 * @see OakScript
 */
public class OakStochasticScript extends C4Script {
	////////////
	// User parameters
	//////////////
	private static int NB_ITERMC = 101;
	/**
	 * Final RDI for the acclimation stage, and both the initial and final RDI for the regular
	 * thinning schedule.
	 */
	private static double targetRDI = 0.75;
	/**
	 * Applied to every iteration after the first; with NB_ITERMC at 101, this gives 100 stochastic
	 * runs besides the storm-free one.
	 */
	private static double probabilityWindStorm = 0.02;
	
	///////////////
	// Private methods 
	///////////////
	private static int getIndexWhereItReachesThatHeight(Vector<Double> domHeights, double heightTarget) {
		// Scans in order and returns the first index whose height is strictly above the target,
		// else -1; e.g. heights 14.2, 15.0, 15.6 with target 15.0 give 2.
		for (int i = 0; i < domHeights.size(); i++) {
			if (domHeights.get(i) > heightTarget) {
				return i;
			}
		}
		return -1;
	}

	public static void main(String[] args) {
		System.out.println("Script is starting...");
		
		String rootPath = "C:/Users/jdoe/Publications/4-En pr\ufffdparation/2010 - CarbonStorageOak/ScenariosAlvivia";
		String inputFilename = rootPath + File.separator + "scenII_root";
		
		new GeoLog();
		CarbonAccountingTool carbonCalculator =  new CarbonAccountingTool();
		
		// Both file names are appended directly to the default inventory path.
		String outputFilenameEvol = new FgInitialParameters().getDefaultInventoryPath() + "evolMC.dbf";
		String outputFilenameBudget = new FgInitialParameters().getDefaultInventoryPath() + "budMC.dbf";
		
		try {
			Project prj = Engine.getInstance().processOpenProject(inputFilename);
			
			FgInitialParameters fgInitParms = (FgInitialParameters) prj.getModel().getSettings();
			
			Step currentStep = prj.getRoot();
			FgStand stand = (FgStand)currentStep.getScene();
			
			CarbonAccountingToolExport summedCompartEvolExport = carbonCalculator.getExportTool();
			CarbonAccountingToolExport summedBudgetExport = carbonCalculator.getExportTool();
			
			////////
			// HEIGHT MEASUREMENTS
			////////
			// We have to compute the age at which these heights are reached
			Vector<Double> dominantHeights = new Vector<Double>();
			Vector<Integer> ages = new Vector<Integer>();
			// Heights are sampled at 3-year steps from the root age, the same step the
			// between-stages branch advances by, so the stage ages fall on the grid of ages the
			// loop steps along.
			for (int age = stand.getAge(); age < 300; age+=3) {
				ages.add(age);
				dominantHeights.add(stand.getHdomAtThatAge(age));
			}
			
			// If no sampled height exceeds a threshold, the -1 index makes Vector.get throw, and
			// the catch below prints the exception without writing either file.
			int firstThinning3000Age = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 7.0));
			int acclimationStageBegunAge = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 15.0));
			int regularThinningScheduleBegunAge = ages.get(getIndexWhereItReachesThatHeight(dominantHeights, 20.0));
			
			/////////////
			// MONTE CARLO
			////////////
			for (int iterMC = 0; iterMC < NB_ITERMC; iterMC++) {
				// The probability is set at the start of each iteration because all runs share one
				// settings object; this keeps run 0 storm-free.
				if (iterMC == 0) {
					fgInitParms.setAnnualExtremeClimaticEventProb(0.0);
				} else {
					fgInitParms.setAnnualExtremeClimaticEventProb(probabilityWindStorm);
				}
				stand.setSourceName(""+iterMC);
						
				boolean isOver = false;
				while (!isOver) {
					// A stand produced by an intervention no longer matches this branch, so after
					// the first thinning the between-stages branch takes over at the same age.
					if (stand.getAge() == firstThinning3000Age && !stand.isInterventionResult()) {
						///////////////////////
						///// FIRST THINNING
						///////////////////////
						// From 7m dominant height to Rdi = 0.3					
						
						// First thinning with Rdi = 0.30
						RdiAutoThinner.Data data = new RdiAutoThinner.Data();
						data.objectiveRdi = 0.3;
						RdiAutoThinner thinner = new RdiAutoThinner(data);
						thinner.init(prj.getModel(), currentStep, stand.getInterventionBase(), stand.getTrees());
						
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
						
                        // A single evolve call covers the whole acclimation stage and ends at the
                        // regular-schedule age, with the target RDI as its final RDI.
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
						// The schedule starts directly from the target RDI and runs until the
						// dominant diameter reaches 65, after which the loop ends.
						rdiData.initialRdi = targetRDI;
                        rdiData.defaultRdiBand = 0.05;
                        rdiData.defaultThinningInterval = 5;
                        rdiData.defaultThinningCoef = -0.5;
						
                        rdiData.finalDdom = 65;
						rdiData.finalRdi = targetRDI;
						
                        FgEvolutionParameters evolParams = new FgEvolutionParameters(stand.getAge(), rdiData);
                        currentStep = prj.evolve(currentStep, evolParams);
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
						
                        rdiData.finalAge = stand.getAge() + 3; // 3 years time-step
                        FgEvolutionParameters evolParams = new FgEvolutionParameters(stand.getAge(), rdiData);
                        currentStep = prj.evolve(currentStep, evolParams);
                        
                        // The age tested is that of the stand before this evolve, because stand is
                        // refreshed only below.
                        if (stand.getAge() > 250) {
                        	isOver = true;
                        }
					}
					// State has changed after evolve
					stand = (FgStand)currentStep.getScene();
				}
				
				// New viewers build this iteration's records, which are then appended to the
				// running totals.
				CarbonAccountingToolExport exportEvol = carbonCalculator.getExportTool();
				CarbonAccountingToolExport exportBud = carbonCalculator.getExportTool();
				
				exportEvol.createRecordSet(new CarbonCompartmentViewer());
				exportBud.createRecordSet(new CarbonBudgetViewer());
				
				summedCompartEvolExport.addAll(exportEvol);
				summedBudgetExport.addAll(exportBud);
				
				// Revert back to root
				currentStep = prj.getRoot();
				// Removing the root's child drops this iteration's steps, so the next iteration
				// evolves from the same initial stand.
				currentStep.setLeftSon(null);
				stand = (FgStand)currentStep.getScene();
			}
			// Both files are written only after every iteration has completed; an exception in any
			// iteration skips both saves.
			summedCompartEvolExport.save(outputFilenameEvol);
			summedBudgetExport.save(outputFilenameBudget);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
