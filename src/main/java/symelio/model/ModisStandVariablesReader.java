package symelio.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**	Reads and writes the stand variables of the Modis initial dialog: a text file with a
*	line "name = value" per variable. An optional value not given is -1.
*/
public class ModisStandVariablesReader {

	private static final String[] NAMES = {"standName", "standAge", "dominantHeight",
			"numberOfTrees", "basalArea", "dominantDbh", "terrainDirection", "terrainSlope",
			"standNatureSelected", "standNatureHomogeneous", "numberOfDiameterClasses",
			"diameterStandardDeviation", "averageDiameter", "medianDiameter", "minimumDiameter",
			"maximumDiameter", "recentCut", "recentMortality"};

	private Map<String, String> values = new HashMap<String, String> ();

	// Read the given file, lines starting with # are comments
	//
	public ModisStandVariablesReader (String fileName) throws Exception {
		try (BufferedReader in = new BufferedReader (new FileReader (fileName))) {
			String line;
			while ((line = in.readLine ()) != null) {
				int i = line.indexOf ('=');
				if (line.trim ().startsWith ("#") || i < 0) continue;
				values.put (line.substring (0, i).trim (), line.substring (i + 1).trim ());
			}
		}
	}

	public ModisStandVariablesReader (String standName, int standAge, double dominantHeight,
			int numberOfTrees, double basalArea, double dominantDbh, double terrainDirection,
			double terrainSlope, boolean standNatureSelected, boolean standNatureHomogeneous,
			int numberOfDiameterClasses, double diameterStandardDeviation, double averageDiameter,
			double medianDiameter, double minimumDiameter, double maximumDiameter, int recentCut,
			boolean recentMortality) {
		Object[] v = {standName, standAge, dominantHeight, numberOfTrees, basalArea, dominantDbh,
				terrainDirection, terrainSlope, standNatureSelected, standNatureHomogeneous,
				numberOfDiameterClasses, diameterStandardDeviation, averageDiameter, medianDiameter,
				minimumDiameter, maximumDiameter, recentCut, recentMortality};
		for (int i = 0; i < NAMES.length; i++) values.put (NAMES[i], "" + v[i]);
	}

	public void save (String fileName) throws Exception {
		try (PrintWriter out = new PrintWriter (fileName)) {
			out.println ("# Modis stand variables (-1: optional value not given)");
			for (String name : NAMES) out.println (name + " = " + values.get (name));
		}
	}

	private int i (String name) {return Integer.parseInt (values.get (name));}
	private double d (String name) {return Double.parseDouble (values.get (name));}
	private boolean b (String name) {return Boolean.parseBoolean (values.get (name));}

	public String getStandName () {return values.get ("standName");}
	public int getStandAge () {return i ("standAge");}
	public double getDominantHeight () {return d ("dominantHeight");}
	public int getNumberOfTrees () {return i ("numberOfTrees");}
	public double getBasalArea () {return d ("basalArea");}
	public double getDominantDbh () {return d ("dominantDbh");}
	public double getTerrainDirection () {return d ("terrainDirection");}
	public double getTerrainSlope () {return d ("terrainSlope");}
	public boolean getStandNatureSelected () {return b ("standNatureSelected");}
	public boolean getStandNatureHomogeneous () {return b ("standNatureHomogeneous");}
	public int getNumberOfDiameterClasses () {return i ("numberOfDiameterClasses");}
	public double getDiameterStandardDeviation () {return d ("diameterStandardDeviation");}
	public double getAverageDiameter () {return d ("averageDiameter");}
	public double getMedianDiameter () {return d ("medianDiameter");}
	public double getMinimumDiameter () {return d ("minimumDiameter");}
	public double getMaximumDiameter () {return d ("maximumDiameter");}
	public int getRecentCut () {return i ("recentCut");}
	public boolean getRecentMortality () {return b ("recentMortality");}

}
