/*
 * Opens each project file found in a scenarios directory, follows the chain of left children from
 * its root to the last step, and then creates a GeoLog and a CarbonAccountingTool. A failure on
 * one file is printed and the loop moves on to the next file. If the directory cannot be listed,
 * main prints a message and stops.
 */
package alvivia.extension.modeltool.carbonstorageinra.script;

import alvivia.app.C4Script;
import alvivia.extension.modeltool.carbonstorageinra.CarbonAccountingTool;
import alvivia.extension.treelogger.geolog.GeoLog;
import alvivia.kernel.Engine;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.io.File;

/**	a Script to run simulations with the Carbon storage tool.
 */
public class OakScript extends C4Script {

	public static void main(String[] args) {
		System.out.println("Retrieving filenames...");
		String path = "c:/Users/jdoe/Publications/4-En pr\ufffdparation/2010 - CarbonStorageOak/ScenariosAlvivia/";
		String scenariosPath = path + "Scenarios/";
		String outputPath = path + "ImprovedLifetimes/";
		File directory = new File(scenariosPath);
		String[] fileList = directory.list();
		if (fileList == null) {
			System.out.println("Unable to list the files in " + scenariosPath);
			return;
		}
		for (String filename : fileList) {			
			System.out.println("Script " + filename + " is starting...");
			try {
				Project prj = Engine.getInstance().processOpenProject(scenariosPath + filename);
				
				retrieveLastStep(prj.getRoot());
				
				new GeoLog();
				new CarbonAccountingTool();
			} catch (Exception e) {
				System.out.println("Error while procesing " + filename);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks down left children until it reaches a step that has none and returns that step; a root
	 * with no child is returned as it is.
	 */
	private static Step retrieveLastStep(Step step) {
		Step last = step;
		while (last.getLeftSon() != null) {
			last = last.getLeftSon();
		}
		return last;
	}

	@Override
	public void run() throws Exception {
	}
	

}
