/*
 * Keeps the Modis stand variables as a map from name to text. The map is filled either by parsing
 * a file of name = value lines or from constructor arguments, and save writes it back. Values stay
 * strings until a getter parses them, so a bad or absent value fails only when its getter runs.
 * NAMES sets which variables save writes and in what order.
 */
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

	/**
	 * The order pairs each name with the argument at the same position in the second constructor's
	 * array, and it sets the line order of save. A new variable needs an entry here and at the
	 * same place there.
	 */
	private static final String[] NAMES = {"standName", "standAge", "dominantHeight",
			"numberOfTrees", "basalArea", "dominantDbh", "terrainDirection", "terrainSlope",
			"standNatureSelected", "standNatureHomogeneous", "numberOfDiameterClasses",
			"diameterStandardDeviation", "averageDiameter", "medianDiameter", "minimumDiameter",
			"maximumDiameter", "recentCut", "recentMortality"};

	/**
	 * An absent name gives null, so Integer.parseInt throws NumberFormatException,
	 * Double.parseDouble throws NullPointerException, and Boolean.parseBoolean returns false.
	 */
	private Map<String, String> values = new HashMap<String, String> ();

	// Read the given file, lines starting with # are comments
	//
	public ModisStandVariablesReader (String fileName) throws Exception {
		try (BufferedReader in = new BufferedReader (new FileReader (fileName))) {
			String line;
			while ((line = in.readLine ()) != null) {
				// Splits at the first '=', so a value may itself contain '='.
				int i = line.indexOf ('=');
				// Lines without '=', such as blank ones, are skipped, and a # counts even after
				// leading spaces.
				if (line.trim ().startsWith ("#") || i < 0) continue;
				// With a duplicate name, the later line wins; names outside NAMES are kept but
				// never saved.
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
		// String concatenation writes the text that the getters parse back: an int as 12, a double
		// as 12.0, a boolean as true. For example, a file with standAge = 12.0 would make
		// Integer.parseInt throw.
		for (int i = 0; i < NAMES.length; i++) values.put (NAMES[i], "" + v[i]);
	}

	public void save (String fileName) throws Exception {
		// PrintWriter creates the file or truncates an existing one.
		try (PrintWriter out = new PrintWriter (fileName)) {
			out.println ("# Modis stand variables (-1: optional value not given)");
			// A name missing from the map is written as name = null.
			for (String name : NAMES) out.println (name + " = " + values.get (name));
		}
	}

	private int intValue (String name) {return Integer.parseInt (values.get (name));}
	private double doubleValue (String name) {return Double.parseDouble (values.get (name));}
	/**
	 * Any text other than true, ignoring case, reads as false.
	 */
	private boolean booleanValue (String name) {return Boolean.parseBoolean (values.get (name));}

	public String getStandName () {return values.get ("standName");}
	public int getStandAge () {return intValue ("standAge");}
	public double getDominantHeight () {return doubleValue ("dominantHeight");}
	public int getNumberOfTrees () {return intValue ("numberOfTrees");}
	public double getBasalArea () {return doubleValue ("basalArea");}
	public double getDominantDbh () {return doubleValue ("dominantDbh");}
	public double getTerrainDirection () {return doubleValue ("terrainDirection");}
	public double getTerrainSlope () {return doubleValue ("terrainSlope");}
	public boolean getStandNatureSelected () {return booleanValue ("standNatureSelected");}
	public boolean getStandNatureHomogeneous () {return booleanValue ("standNatureHomogeneous");}
	public int getNumberOfDiameterClasses () {return intValue ("numberOfDiameterClasses");}
	public double getDiameterStandardDeviation () {return doubleValue ("diameterStandardDeviation");}
	public double getAverageDiameter () {return doubleValue ("averageDiameter");}
	public double getMedianDiameter () {return doubleValue ("medianDiameter");}
	public double getMinimumDiameter () {return doubleValue ("minimumDiameter");}
	public double getMaximumDiameter () {return doubleValue ("maximumDiameter");}
	public int getRecentCut () {return intValue ("recentCut");}
	public boolean getRecentMortality () {return booleanValue ("recentMortality");}

}
