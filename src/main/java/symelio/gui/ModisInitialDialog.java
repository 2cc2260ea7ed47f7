/*
 * Collects the initial variables of a Modis stand in a modal Swing dialog and, on OK, builds the
 * ModisStand that serves as the initial scene. The constructor builds the widgets and then shows
 * the dialog. The buttons and the radio buttons for top measure and stand mode report to
 * actionPerformed, which routes each one to demo, load, save, OK, cancel, help or the enabling
 * logic. OK and Save both run checkUserEntry first, which parses the text fields through the
 * private getters at the end and enforces ranges. OK then fills unspecified diameters with
 * ModisFunctions estimates, copies initial parameters into the shared ModisSettings and builds the
 * stand, while Load and Save exchange values with a file through ModisStandVariablesReader,
 * mapping empty optional fields to -1 and back.
 */
package symelio.gui;

import alvivia.commongui.command.tmp.Helper;
import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.InitialParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.Check;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Settings;
import jeeb.lib.util.Translator;
import jeeb.lib.util.gui.NorthPanel;

import symelio.model.ModisFunctions;
import symelio.model.ModisModel;
import symelio.model.ModisSettings;
import symelio.model.ModisStand;
import symelio.model.ModisStandVariablesReader;

// -----------------------------------------------------------------
/**	Dialog to input Modis initial stand variable values.
*
*	<p>Some of not-mandatory parameters can be
*	guessed from others according to built-in rules.
*/
public class ModisInitialDialog extends AmapDialog implements InitialParameters, ActionListener {
	/**
	 * Settings object obtained from the model in the constructor; okAction writes the initial
	 * parameters into it and then passes this same object to the ModisStand constructor.
	 */
	private ModisSettings settings;
	
	/**
	 * Result of the dialog: stays null until okAction builds a stand, is reset to null by Cancel,
	 * and is what getInitScene returns.
	 */
	private ModisStand initStand;	// the initial stand created by this dialog
	

	/**
	 * Read only in the constructor, to reach the model and through it the settings.
	 */
	private ModisRelay relay;
	private ModisModel model;	// model associated to this relay
	

	// Fields of this dialog (in the order in which they are created in the UI)
	private JTextField standName;
	private JTextField standAge;
	private JTextField dominantHeight;
	private JTextField numberOfTrees;
	private JTextField basalArea;
	private JTextField dominantDbh;
	private JTextField terrainDirection;
	private JTextField terrainSlope;
	
	/**
	 * These two radio buttons share group3 and decide which of topDiameter or topHeight is enabled
	 * and validated; on OK the choice and both values are copied into settings.
	 */
	private JRadioButton useTopDiameterForMerchantVolume;
	private JRadioButton useTopHeightForMerchantVolume;
	private JTextField topDiameter;
	private JTextField topHeight;
	private ButtonGroup group3;
	
	/**
	 * standNatureSelected and standNatureEstimated share group1 and choose between picking
	 * homogeneity directly or having it computed from the diameter class count and standard
	 * deviation; the homogeneous and heterogeneous buttons share group2 and are enabled only in
	 * the selected mode.
	 */
	private JRadioButton standNatureSelected;
	private JRadioButton standNatureEstimated;
	private JRadioButton standNatureHomogeneous;
	private JRadioButton standNatureHeterogeneous;
	private ButtonGroup group1;
	private ButtonGroup group2;
	
	/**
	 * Enabled, validated and used for homogeneity only in estimated mode.
	 */
	private JTextField numberOfDiameterClasses;
	private JTextField diameterStandardDeviation;
	
	/**
	 * Optional diameters: an empty field means no value, okAction then estimates it, and files
	 * store it as -1.
	 */
	private JTextField averageDiameter;
	private JTextField medianDiameter;
	private JTextField minimumDiameter;
	private JTextField maximumDiameter;
	
	/**
	 * Optional integer; empty means no value, stored as -1 in files, and when filled it must lie
	 * between 0 and the number of trees.
	 */
	private JTextField recentCut;
	private JCheckBox recentMortality;
	
	
	private JButton demo;
	private JButton load;
	private JButton saveAs;
	
	private JButton ok;
	private JButton cancel;
	private JButton help;
	
	private boolean creation;

	
	// -----------------------------------------------------------------
	
	// Constructor
	//
	public ModisInitialDialog (ModisRelay relay) {
		
		this.relay = relay;
		// The cast assumes the relay's model is a ModisModel; any other model type makes the
		// constructor throw a ClassCastException before any widget exists.
		this.model = (ModisModel) relay.getModel ();
		this.settings = model.getSettings();
		initStand = null;
		
		// Widgets must exist before pack, which sizes the dialog from their preferred sizes.
		createUI ();
		pack ();

		// createUI made the dialog modal, so show blocks until the dialog is hidden; when the
		// constructor returns, initStand already holds the outcome read through getInitScene.
		show ();
	}
	
	
	// Fill the fields with demonstration values
	//
	private void demoAction () {
		// Demo values fall inside every mandatory range of checkUserEntry (age 20 in 12..70,
		// height 10.3 in 6..30, 2200 trees in 200..7500, basal area 23 in 6..60, dbh 17.7 in
		// 8..50, direction 180 in 0..360, slope 15 in 0..50), so OK can succeed as long as the
		// stand name and the active top field hold valid values.
		standAge.setText ("20");
		dominantHeight.setText ("10.3");
		numberOfTrees.setText ("2200");
		basalArea.setText ("23");
		dominantDbh.setText ("17.7");
		
		terrainDirection.setText ("180");	// South
		terrainSlope.setText ("15");	
		
		// In selected mode the diameter class fields are not validated, which lets them be cleared
		// just below without blocking OK.
		standNatureSelected.setSelected (true);	
		standNatureHomogeneous.setSelected (true);
		
		numberOfDiameterClasses.setText ("");		
		diameterStandardDeviation.setText ("");

		// Emptied optional fields are skipped by validation and make okAction compute davg, dmed
		// and dmin from ModisFunctions instead.
		averageDiameter.setText ("");
		medianDiameter.setText ("");
		minimumDiameter.setText ("");
		maximumDiameter.setText ("");
		
		recentCut.setText ("");
		recentMortality.setSelected (false);
		
		// setText and setSelected raise no ActionEvent, so the enabled state of dependent fields
		// would stay stale without this explicit call.
		synchronize ();
	}
	

	
	// Demand a file and read the file to initialize values for all 
	// the parameters within this dialog
	//
	private void loadAction () {
		// Choose a file containing the values for all parameters
		JFileChooser chooser = new JFileChooser (Settings.getProperty ("symelio.inventory.path", null));
		// Cancelling or closing the chooser leaves every field and the stored path untouched.
		int returnVal = chooser.showOpenDialog (this);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
		
			// The choosen file
			String fileName = chooser.getSelectedFile ().toString ();
			
			// Record the chosen file path for further uses
			Settings.setProperty ("symelio.inventory.path", fileName);
	
			// Any exception from building or querying the reader is logged and shown; fields
			// already filled before it keep their new text, and synchronize is then not reached.
			try {
				ModisStandVariablesReader reader = new ModisStandVariablesReader (fileName);
				
				// Concatenation with an empty string turns numbers and booleans into text; a null
				// name would show up as the text null.
				standName.setText ("" + reader.getStandName ());
				
				standAge.setText ("" + reader.getStandAge ());
				dominantHeight.setText ("" + reader.getDominantHeight ());
				numberOfTrees.setText ("" + reader.getNumberOfTrees ());
				basalArea.setText ("" + reader.getBasalArea ());
				dominantDbh.setText ("" + reader.getDominantDbh ());
				
				terrainDirection.setText ("" + reader.getTerrainDirection ());		
				terrainSlope.setText ("" + reader.getTerrainSlope ());			
				
				// Each radio pair is set to opposite states; within a ButtonGroup selecting one
				// button already deselects its partner, so both lines agree.
				standNatureSelected.setSelected (reader.getStandNatureSelected ());	
				standNatureEstimated.setSelected (!reader.getStandNatureSelected ());	
				standNatureHomogeneous.setSelected (reader.getStandNatureHomogeneous ());
				standNatureHeterogeneous.setSelected (!reader.getStandNatureHomogeneous ());
								
				numberOfDiameterClasses.setText ("" + reader.getNumberOfDiameterClasses ());			
				diameterStandardDeviation.setText ("" + reader.getDiameterStandardDeviation ());			
				
				// Careful with optional values... -1 -> ""
				double ad = reader.getAverageDiameter ();
				double md = reader.getMedianDiameter ();
				double mind = reader.getMinimumDiameter ();
				double maxd = reader.getMaximumDiameter ();
				int rc = reader.getRecentCut ();
				
				// -1 in the file marks an absent optional value: for example an average diameter
				// of -1 becomes an empty field, which okAction replaces by an estimate and
				// saveAsAction writes back as -1.
				averageDiameter.setText (ad == -1 ? "" : "" + ad);
				medianDiameter.setText (md == -1 ? "" : "" + md);
				minimumDiameter.setText (mind == -1 ? "" : "" + mind);
				maximumDiameter.setText (maxd == -1 ? "" : "" + maxd);
				
				recentCut.setText (rc == -1 ? "" : "" + rc);
				recentMortality.setSelected (reader.getRecentMortality ());
						
				// Brings the enabled state in line with the mode and top-measure choices just
				// loaded.
				synchronize ();
				
			} catch (Exception e) {
				Log.println (Log.ERROR, "ModisInitialDialog.loadAction ()", "Could not load the stand variable values", e);
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.couldNotLoadTheStandVariablesValuesDueToAnException"), e);
				return;
			}
		}
	}
	
	// Save the fields values to a file
	//
	private void saveAsAction () {
		
		// Only entries that pass validation can be saved, so each mandatory getter below parses
		// text that checkUserEntry has just accepted.
		if (!checkUserEntry ()) return;

		// Demand the file to save the values
		JFileChooser chooser = new JFileChooser (Settings.getProperty ("symelio.inventory.path", null));
		int returnVal = chooser.showOpenDialog (this);
		if (returnVal==JFileChooser.APPROVE_OPTION) {

			// The choosen file
			String fileName = chooser.getSelectedFile ().toString ();
			
			// Record the chosen file path for further uses
			Settings.setProperty ("symelio.inventory.path", fileName);

			// Optional values are parsed here even when their field is empty, but the ternaries
			// below use them only for non-empty text and write -1 otherwise, the sentinel that
			// loadAction maps back to an empty field.
			try {
				// Careful with optional values... "" -> -1
				double ad = getAverageDiameter ();
				double md = getMedianDiameter ();
				double mind = getMinimumDiameter ();
				double maxd = getMaximumDiameter ();
				int rc = getRecentCut ();
				
				// ModisStandVariablesReader is used here as a writer: this constructor takes the
				// values in memory and save then writes them to the chosen file.
				ModisStandVariablesReader writer = new ModisStandVariablesReader (
					standName.getText ().trim (),
					getStandAge (),
					getDominantHeight (),
					getNumberOfTrees (),
					getBasalArea (),
					getDominantDbh (),
					getTerrainDirection (),
					getTerrainSlope (),
			
					getStandNatureSelected (),
					getStandNatureHomogeneous (),
					
					getNumberOfDiameterClasses (),
					getDiameterStandardDeviation (),
					
					Check.isEmpty (averageDiameter.getText ().trim ()) 	?	-1 : ad,
					Check.isEmpty (medianDiameter.getText ().trim ()) 	?	-1 : md,
					Check.isEmpty (minimumDiameter.getText ().trim ()) 	?	-1 : mind,
					Check.isEmpty (maximumDiameter.getText ().trim ()) 	?	-1 : maxd,
					
					Check.isEmpty (recentCut.getText ().trim ()) 				?	-1 : rc,
					recentMortality.isSelected ()
				);
				
				writer.save (fileName);
			} catch (Exception e) {
				Log.println (Log.ERROR, "ModisInitialDialog.loadAction ()", "Could not save the stand variable values", e);
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.couldNotSaveTheStandVariablesValuesDueToAnException"), e);
				return;
			}
		}
	}
	
	// Checkings
	//
	private boolean checkUserEntry () {
		
		// Stand name ---------------------------------------------------------------------------
		
		if (Check.isEmpty (standName.getText ().trim ())) {
			// Checks run top to bottom and the first failure shows its message and returns false,
			// so at most one message appears per attempt.
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.standNameMustBeProvided"));
			return false;
		}
		
		// Stand age ---------------------------------------------------------------------------
		
		if (!Check.isInt (standAge.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.standAgeMustBeAnIntBetWeen12and70"));
			return false;
		}
		// Each numeric field is first checked for format and only then parsed and range-checked;
		// both failures show the same message.
		int age = getStandAge ();
		// Bounds are inclusive here and below: 12 and 70 are accepted, 11 and 71 are rejected.
		if (age < 12 || age > 70) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.standAgeMustBeAnIntBetWeen12and70"));
			return false;
		}
		
		// Dominant Height ---------------------------------------------------------------------------
		
		if (!Check.isDouble (dominantHeight.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.dominantHeightMustBeADoubleBetween6and30m"));
			return false;
		}
		double dh = getDominantHeight ();
		if (dh < 6 || dh > 30) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.dominantHeightMustBeADoubleBetween6and30m"));
			return false;
		}
		
		// NumberOfTrees ---------------------------------------------------------------------------
		
		if (!Check.isInt (numberOfTrees.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.numberOfTreesMustBeAnIntBetween200and7500"));
			return false;
		}
		// nt, together with ba and dd below, is kept in a local because the bounds of the optional
		// checks further down depend on it.
		int nt = getNumberOfTrees ();
		if (nt < 200 || nt > 7500) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.numberOfTreesMustBeAnIntBetween200and7500"));
			return false;
		}
		
		// BasalArea ---------------------------------------------------------------------------
		
		if (!Check.isDouble (basalArea.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.basalAreaMustBeADoubleBetween6and60m2"));
			return false;
		}
		double ba = getBasalArea ();
		if (ba < 6 || ba > 60) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.basalAreaMustBeADoubleBetween6and60m2"));
			return false;
		}
		
		// DominantDbh ---------------------------------------------------------------------------
		
		if (!Check.isDouble (dominantDbh.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.dominantDbhMustBeADoubleBetWeen8and50cm"));
			return false;
		}
		double dd = getDominantDbh ();
		if (dd < 8 || dd > 50) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.dominantDbhMustBeADoubleBetWeen8and50cm"));
			return false;
		}
		
		// Terrain ---------------------------------------------------------------------------
		
		if (!Check.isDouble (terrainDirection.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.terrainDirectionMustBeADoubleBetWeen0and360Degrees"));
			return false;
		}
		double td = getTerrainDirection ();
		// Both 0 and 360 are accepted, as the comparisons are strict.
		if (td < 0 || td > 360) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.terrainDirectionMustBeADoubleBetWeen0and360Degrees"));
			return false;
		}

		if (!Check.isDouble (terrainSlope.getText ().trim ())) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.terrainSlopeMustBeADoubleBetWeen0and50"));
			return false;
		}
		double ts = getTerrainSlope ();
		if (ts < 0 || ts > 50) {
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.terrainSlopeMustBeADoubleBetWeen0and50"));
			return false;
		}
		
		// TopDiameter (>= 0) or TopHeight (> 0) ---------------------------------------------------------------------------
		
		if (useTopDiameterForMerchantVolume.isSelected ()) {
			// Only the active choice is validated; a top diameter of exactly 0 passes.
			if (!Check.isDouble (topDiameter.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.topDiameterMustBeADouble>=0"));
				return false;
			}
			double topDiameterValue = getTopDiameter ();
			if (topDiameterValue < 0) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.topDiameterMustBeADouble>=0"));
				return false;
			}
		} else {
			// Unlike the top diameter, the top height must be strictly positive, so 0 is rejected.
			if (!Check.isDouble (topHeight.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.topHeightMustBeADouble>0"));
				return false;
			}
			double topHeightValue = getTopHeight ();
			if (topHeightValue <= 0) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.topHeightMustBeADouble>0"));
				return false;
			}
		}
						
		// Stand nature ---------------------------------------------------------------------------	
		
		if (standNatureEstimated.isSelected ()) {
			// Checked only in estimated mode, the one where okAction passes these two values to
			// calculate_homogeneous.
			if (!Check.isInt (numberOfDiameterClasses.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.numberOfDiameterClassesMustBeAnIntBetween1and9"));
				return false;
			}
			int dc = getNumberOfDiameterClasses ();
			if (dc < 1 || dc > 9) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.numberOfDiameterClassesMustBeAnIntBetween1and9"));
				return false;
			}
			
			if (!Check.isDouble (diameterStandardDeviation.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.diameterStandardDeviationMustBeADoubleBetWeen1and15"));
				return false;
			}
			double sd = getDiameterStandardDeviation ();
			if (sd < 1 || sd > 15) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.diameterStandardDeviationMustBeADoubleBetWeen1and15"));
				return false;
			}
		}	
			
		// Compute dg to check some optional values
		double dg = ModisFunctions.calculate_dg (ba, nt);
		
		// Optional values ---------------------------------------------------------------------------

		if (!Check.isEmpty (averageDiameter.getText ().trim ())) {
			// Optional fields are skipped when empty; when filled, their bounds depend on dg,
			// derived just above from basal area and tree count through calculate_dg, so these
			// checks must follow the mandatory ones that set ba and nt.
			if (!Check.isDouble (averageDiameter.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.averageDiameterMustBeADoubleBetWeen4and") + " " + dg);
				return false;
			}
			double ad = getAverageDiameter ();
			// The average must lie in 4..dg inclusive; if dg were below 4, no average could pass.
			if (ad < 4 || ad > dg) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.averageDiameterMustBeADoubleBetWeen4and") + " " + dg);
				return false;
			}
		}
		
		if (!Check.isEmpty (medianDiameter.getText ().trim ())) {
			if (!Check.isDouble (medianDiameter.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.medianDiameterMustBeADoubleInTheRange") + " [" + (dg - 3) + "," + (dg + 3) + "]");
				return false;
			}
			double md = getMedianDiameter ();
			// The median window is dg plus or minus 3: if calculate_dg returned 12, any median
			// from 9 to 15 inclusive would pass.
			if (md < dg - 3 || md > dg + 3) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.medianDiameterMustBeADoubleInTheRange") + " [" + (dg - 3) + "," + (dg + 3) + "]");
				return false;
			}
		}

		if (!Check.isEmpty (minimumDiameter.getText ().trim ())) {
			if (!Check.isDouble (minimumDiameter.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.minimumDiameterMustBeADoubleBetWeen1and") + " " + dg);
				return false;
			}
			double minValue = getMinimumDiameter ();
			// The minimum must lie in 1..dg inclusive.
			if (minValue < 1 || minValue > dg) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.minimumDiameterMustBeADoubleBetWeen1and") + " " + dg);
				return false;
			}
		}

		if (!Check.isEmpty (maximumDiameter.getText ().trim ())) {
			if (!Check.isDouble (maximumDiameter.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.maximumDiameterMustBeADoubleGreaterThan") + " " + dd);
				return false;
			}
			double maxValue = getMaximumDiameter ();
			// The maximum has no upper bound and is rejected only below the dominant dbh dd, so a
			// value equal to dd passes.
			if (maxValue < dd) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.maximumDiameterMustBeADoubleGreaterThan") + " " + dd);
				return false;
			}
		}
		
		if (!Check.isEmpty (recentCut.getText ().trim ())) {
			if (!Check.isInt (recentCut.getText ().trim ())) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.recentCutMustBeAnIntBetween0and") + " " + nt);
				return false;
			}
			int rc = getRecentCut ();
			// Recent cut is bounded by the entered tree count: with 2200 trees any integer from 0
			// to 2200 passes.
			if (rc < 0 || rc > nt) {
				MessageDialog.print (this, Translator.swap ("ModisInitialDialog.recentCutMustBeAnIntBetween0and") + " " + nt);
				return false;
			}
		}
		
		// Reached only when every mandatory field, the active top field, the mode-dependent fields
		// and every non-empty optional field are valid.
		return true;
	}
	
	// Check the user's entry, fill the gScene and close the dialog
	//
	private void okAction () {
		
		// Validation shows its own message on failure, so nothing else is needed before returning.
		if (!checkUserEntry ()) return;
		
		// User's entry is correct, create the GScene and close the dialog
	
		// Get the dg
		double dg = ModisFunctions.calculate_dg (getBasalArea (), getNumberOfTrees ());	
		
		// Fill the stand diameter variables
		double dmed;
		// Each diameter uses the entered value when its field is non-empty and otherwise a
		// ModisFunctions estimate based on dg and the homogeneous radio button; the minimum
		// estimate also takes the stand age and the median the tree count.
		if (!Check.isEmpty (medianDiameter.getText ().trim ()))
			dmed = getMedianDiameter ();
		else
			dmed = ModisFunctions.calculate_dmed (getNumberOfTrees (), dg, getStandNatureHomogeneous ());
			
		double davg;
		if (!Check.isEmpty (averageDiameter.getText ().trim ()))
			davg = getAverageDiameter ();
		else
			davg = ModisFunctions.calculate_davg (dg, getStandNatureHomogeneous ());
			
		double dmin;
		if (!Check.isEmpty (minimumDiameter.getText ().trim ()))
			dmin = getMinimumDiameter ();
		else
			dmin = ModisFunctions.calculate_dmin (getNumberOfTrees (), dg, getStandAge (), getStandNatureHomogeneous ());	
		
		// Fill the recent cut and recent mortality variables
		int Nt = getRecentCut ();
			
		// BMA and C are 0/1 flags: BMA mirrors the mortality check box and C is 1 whenever the
		// recent cut count differs from 0.
		int BMA = getRecentMortality () ? 1 : 0;
		int C = getRecentCut () != 0 ? 1 : 0;
			
		// Fill the stand homogeneous value (may be estimated or selected...)
		boolean homogeneous = false;
		// In selected mode homogeneity is the radio button state; in estimated mode
		// calculate_homogeneous derives it from the number of diameter classes and their standard
		// deviation.
		if (getStandNatureSelected ()) {
			if (getStandNatureHomogeneous ())
				homogeneous = true;
			else
				homogeneous = false;
		} else {
			homogeneous = ModisFunctions.calculate_homogeneous (getNumberOfDiameterClasses (), getDiameterStandardDeviation ());
		}
			
		// Fill the settings parameters (initial)
		settings.standName = getStandName ();
		// Settings are filled before the stand is built because the same object is passed to its
		// constructor; they keep these values even if construction fails.
		settings.terrainSlope = getTerrainSlope ();
		settings.terrainDirection = getTerrainDirection ();
		settings.standNatureSelected = getStandNatureSelected ();
		settings.standNatureHomogeneous = getStandNatureHomogeneous ();
		settings.numberOfDiameterClasses = getNumberOfDiameterClasses ();
		settings.diameterStandardDeviation = getDiameterStandardDeviation ();
		settings.useTopDiameterForMerchantVolume = useTopDiameterForMerchantVolume.isSelected ();
		settings.topDiameter = getTopDiameter ();
		settings.topHeight = getTopHeight ();

		// Fill the stand
		try {
			// dg, dmed, davg and dmin come from the steps above, so a value typed in a field takes
			// precedence over the estimate.
			initStand = new ModisStand (
				getStandAge (),
				getNumberOfTrees (),
				getBasalArea (),
				getDominantHeight (),
				getDominantDbh (),
			
				dg,
				dmed,
				davg,
				dmin,
	
				Nt,
				BMA,
				C,
				homogeneous,
			
				settings
			);
			
			initStand.setInitialScene (true);
			
		} catch (Exception e) {
			// On failure the error is shown and setValidDialog is not reached, so the user can
			// correct the entries and press OK again.
			MessageDialog.print (this, Translator.swap ("ModisInitialDialog.couldNotCreateTheInitialStandSeeLog"), e);
			return;
		}
		
		// Reached only after a stand was built and flagged as initial scene, so getInitScene now
		// returns it.
		setValidDialog (true);	// ok
	}
	
	// ActionListener interface
	//
	public void actionPerformed (ActionEvent evt) {
		// Radio button clicks only refresh enabled states; the homogeneous and heterogeneous
		// buttons have no listener because no other field depends on them.
		if (evt.getSource ().equals (useTopDiameterForMerchantVolume)) { synchronize ();}
		else if (evt.getSource ().equals (useTopHeightForMerchantVolume)) { synchronize ();}
		else if (evt.getSource ().equals (standNatureSelected)) { synchronize ();}
		else if (evt.getSource ().equals (standNatureEstimated)) { synchronize ();}
		
		else if (evt.getSource ().equals (demo)) {demoAction ();}
		else if (evt.getSource ().equals (load)) {loadAction ();}
		else if (evt.getSource ().equals (saveAs)) {saveAsAction ();}
		
		else if (evt.getSource ().equals (ok)) {okAction ();}
		else if (evt.getSource ().equals (cancel)) {
			// Cancel drops any stand built by an earlier OK so that getInitScene returns null.
			initStand = null;
			setValidDialog (false);
		}
		
		else if (evt.getSource ().equals (help)) {
			Helper.helpFor(this);
		}
	}
	
	// Disable or enable fields depending on the state of other components...
	//
	private void synchronize () {
		
		// Each dependent field is enabled only while its controlling button is on: choosing top
		// height disables topDiameter and enables topHeight. Disabled fields keep their text.
		topDiameter.setEnabled (useTopDiameterForMerchantVolume.isSelected ());
		topHeight.setEnabled (useTopHeightForMerchantVolume.isSelected ());

		standNatureHomogeneous.setEnabled (standNatureSelected.isSelected ());
		standNatureHeterogeneous.setEnabled (standNatureSelected.isSelected ());
		
		numberOfDiameterClasses.setEnabled (standNatureEstimated.isSelected ());
		diameterStandardDeviation.setEnabled (standNatureEstimated.isSelected ());

	}
	
	// UI
	//
	private void createUI () {
	
		
		// Stand characteristics ---------------------------------------------------------------------------
		
		ColumnPanel standCharacteristics = new ColumnPanel (Translator.swap ("ModisInitialDialog.standCharacteristics"));
		
		// The name
		LinePanel l1 = new LinePanel ();
		// Every label gets a fixed width of 160 so the fields of one column line up.
		l1.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.standName") + " :", 160));
		// The default name lets the name check pass without typing one.
		standName = new JTextField (5);	standName.setText ("No name");
		l1.add (standName);
		l1.addStrut0 ();
		standCharacteristics.add (l1);
		
		// The age
		LinePanel l2 = new LinePanel ();
		l2.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.standAge") + " :", 160));
		standAge = new JTextField (5);
		l2.add (standAge);
		l2.addStrut0 ();
		standCharacteristics.add (l2);
		
		// Dominant Height
		LinePanel l3 = new LinePanel ();
		l3.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.dominantHeight") + " :", 160));
		dominantHeight = new JTextField (5);
		l3.add (dominantHeight);
		l3.addStrut0 ();
		standCharacteristics.add (l3);
		
		// Number of Trees
		LinePanel l4 = new LinePanel ();
		l4.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.numberOfTrees") + " :", 160));
		numberOfTrees = new JTextField (5);
		l4.add (numberOfTrees);
		l4.addStrut0 ();
		standCharacteristics.add (l4);
		
		// Basal Area
		LinePanel l5 = new LinePanel ();
		l5.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.basalArea") + " :", 160));
		basalArea = new JTextField (5);
		l5.add (basalArea);
		l5.addStrut0 ();
		standCharacteristics.add (l5);
		
		// Dominant Dbh
		LinePanel l6 = new LinePanel ();
		l6.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.dominantDbh") + " :", 160));
		dominantDbh = new JTextField (5);
		l6.add (dominantDbh);
		l6.addStrut0 ();
		standCharacteristics.add (l6);
		
		// Terrain direction
		LinePanel l7 = new LinePanel ();
		l7.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.terrainDirection") + " :", 160));
		terrainDirection = new JTextField (5);
		l7.add (terrainDirection);
		l7.addStrut0 ();
		standCharacteristics.add (l7);
		
		// Terrain slope
		LinePanel l8 = new LinePanel ();
		l8.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.terrainSlope") + " :", 160));
		terrainSlope = new JTextField (5);
		l8.add (terrainSlope);
		l8.addStrut0 ();
		standCharacteristics.add (l8);
	
	
		// Merchant volume ---------------------------------------------------------------------------
		
		ColumnPanel merchantVolume = new ColumnPanel (Translator.swap ("ModisInitialDialog.merchantVolume"));
		
		LinePanel l60 = new LinePanel ();
		useTopDiameterForMerchantVolume = new JRadioButton (Translator.swap ("ModisInitialDialog.useTopDiameterForMerchantVolume"));
		useTopDiameterForMerchantVolume.addActionListener (this);
		l60.add (useTopDiameterForMerchantVolume);
		// Top diameter starts at 0, which passes its >= 0 check, and is the active option by
		// default (see group3 below).
		topDiameter = new JTextField (5);	topDiameter.setText ("0");
		l60.add (topDiameter);
		l60.addStrut0 ();
		merchantVolume.add (l60);
		
		LinePanel l61 = new LinePanel ();
		useTopHeightForMerchantVolume = new JRadioButton (Translator.swap ("ModisInitialDialog.useTopHeightForMerchantVolume"));
		useTopHeightForMerchantVolume.addActionListener (this);
		l61.add (useTopHeightForMerchantVolume);
		topHeight = new JTextField (5);
		l61.add (topHeight);
		l61.addStrut0 ();
		merchantVolume.add (l61);
		
		group3 = new ButtonGroup ();
		group3.add (useTopDiameterForMerchantVolume);
		group3.add (useTopHeightForMerchantVolume);
		useTopDiameterForMerchantVolume.setSelected (true);
		
		
		// Nature of the stand ---------------------------------------------------------------------------
		
		ColumnPanel natureOfTheStand = new ColumnPanel (Translator.swap ("ModisInitialDialog.natureOfTheStand"));

		// The stand nature (selected or estimated)
		LinePanel l20 = new LinePanel ();
		standNatureSelected = new JRadioButton (Translator.swap ("ModisInitialDialog.standNatureSelected"));
		l20.add (standNatureSelected);
		l20.addGlue ();
		natureOfTheStand.add (l20);
		
		// The stand nature Selected -> Homogeneous
		LinePanel l21 = new LinePanel ();
		// An empty 30-wide label indents the sub-options under their mode button; the same spacer
		// is used for every sub-option row.
		l21.add (new JWidthLabel ("", 30));
		standNatureHomogeneous = new JRadioButton (Translator.swap ("ModisInitialDialog.standNatureHomogeneous"));
		l21.add (standNatureHomogeneous);
		l21.addGlue ();
		natureOfTheStand.add (l21);
		
		// The stand nature Selected -> Heterogeneous
		LinePanel l22 = new LinePanel ();
		l22.add (new JWidthLabel ("", 30));
		standNatureHeterogeneous = new JRadioButton (Translator.swap ("ModisInitialDialog.standNatureHeterogeneous"));
		l22.add (standNatureHeterogeneous);
		l22.addGlue ();
		natureOfTheStand.add (l22);
		
		// The stand nature Estimated
		LinePanel l23 = new LinePanel ();
		standNatureEstimated = new JRadioButton (Translator.swap ("ModisInitialDialog.standNatureEstimated"));
		l23.add (standNatureEstimated);
		l23.addGlue ();
		natureOfTheStand.add (l23);
				
		// The stand nature Estimated -> Number of diameter classes
		LinePanel l24 = new LinePanel ();
		l24.add (new JWidthLabel ("", 30));
		l24.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.numberOfDiameterClasses") + " :", 160));
		numberOfDiameterClasses = new JTextField (5);
		l24.add (numberOfDiameterClasses);
		l24.addStrut0 ();
		natureOfTheStand.add (l24);
				
		// The stand nature Estimated -> DiameterStandardDeviation
		LinePanel l25 = new LinePanel ();
		l25.add (new JWidthLabel ("", 30));
		l25.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.diameterStandardDeviation") + " :", 160));
		diameterStandardDeviation = new JTextField (5);
		l25.add (diameterStandardDeviation);
		l25.addStrut0 ();
		natureOfTheStand.add (l25);
		
		group1 = new ButtonGroup ();
		group1.add (standNatureSelected);
		group1.add (standNatureEstimated);
		// Defaults are selected mode and a homogeneous stand; listeners go only on the two mode
		// buttons because only they drive synchronize.
		standNatureSelected.setSelected (true);
		standNatureSelected.addActionListener (this);
		standNatureEstimated.addActionListener (this);
		
		group2 = new ButtonGroup ();
		group2.add (standNatureHomogeneous);
		group2.add (standNatureHeterogeneous);
		standNatureHomogeneous.setSelected (true);
		
		
		// Optional data ---------------------------------------------------------------------------
		
		ColumnPanel optionalData = new ColumnPanel (Translator.swap ("ModisInitialDialog.optionalData"));
		
		LinePanel l30 = new LinePanel ();
		l30.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.averageDiameter") + " :", 160));
		averageDiameter = new JTextField (5);
		l30.add (averageDiameter);
		l30.addStrut0 ();
		optionalData.add (l30);
		
		LinePanel l31 = new LinePanel ();
		l31.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.medianDiameter") + " :", 160));
		medianDiameter = new JTextField (5);
		l31.add (medianDiameter);
		l31.addStrut0 ();
		optionalData.add (l31);
		
		LinePanel l32 = new LinePanel ();
		l32.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.minimumDiameter") + " :", 160));
		minimumDiameter = new JTextField (5);
		l32.add (minimumDiameter);
		l32.addStrut0 ();
		optionalData.add (l32);
		
		LinePanel l35 = new LinePanel ();
		l35.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.maximumDiameter") + " :", 160));
		maximumDiameter = new JTextField (5);
		l35.add (maximumDiameter);
		l35.addStrut0 ();
		optionalData.add (l35);


		LinePanel l33 = new LinePanel ();
		l33.add (new JWidthLabel (Translator.swap ("ModisInitialDialog.recentCut") + " :", 160));
		recentCut = new JTextField (5);
		l33.add (recentCut);
		l33.addStrut0 ();
		optionalData.add (l33);
		
		LinePanel l34 = new LinePanel ();
		recentMortality = new JCheckBox (Translator.swap ("ModisInitialDialog.recentMortality"));
		l34.add (recentMortality);
		l34.addGlue ();
		optionalData.add (l34);
		
		// Demo / load / save as buttons ---------------------------------------------------------------------------
		
		demo = new JButton (Translator.swap ("ModisInitialDialog.demo"));
		demo.addActionListener (this);
		
		load = new JButton (Translator.swap ("ModisInitialDialog.load"));
		load.addActionListener (this);
		
		saveAs = new JButton (Translator.swap ("ModisInitialDialog.saveAs"));
		saveAs.addActionListener (this);
		
		// Control panel ---------------------------------------------------------------------------
		
		JPanel controlPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		ok = new JButton (Translator.swap ("Shared.ok"));
		cancel = new JButton (Translator.swap ("Shared.cancel"));
		help = new JButton (Translator.swap ("Shared.help"));
		controlPanel.add (ok);
		controlPanel.add (cancel);
		controlPanel.add (help);
		ok.addActionListener (this);
		cancel.addActionListener (this);
		help.addActionListener(this);
		// OK is the default button, so pressing Enter runs the same validation as clicking it.
		this.setDefaultButton(ok);
		
		// Disable some of the fields depending on the settings...
		synchronize ();
		
		// The logo panel -----------------------------------
		LinePanel lin = new LinePanel ();
		// The logo is looked up through the class loader on each repaint and drawn at its natural
		// size from the top-left corner; the 140 by 80 preferred size reserves its space in the
		// layout.
		JPanel logoPanel = new JPanel(){
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				URL imgURL = getClass().getClassLoader().getResource("symelio/images/logoSymeLio.jpg");
				ImageIcon logo = new ImageIcon(imgURL);
				g.drawImage(logo.getImage(), 0, 0, this);
			}
		};
		logoPanel.setPreferredSize( new Dimension(140,80));
		
		// Panels gathering ---------------------------------------------------------------------------
		
		ColumnPanel c1 = new ColumnPanel ();
		// Left column holds stand characteristics, merchant volume and the logo with the demo,
		// load and save buttons; the right column holds stand nature and optional data.
		c1.add (standCharacteristics);
		c1.add (merchantVolume);
		LinePanel l50 = new LinePanel ();
		l50.add (logoPanel);
		l50.addGlue ();
		l50.add (demo);
		l50.add (load);
		l50.add (saveAs);
		l50.addGlue ();
		c1.add (l50);
		c1.addStrut0 ();
		lin.add (new NorthPanel (c1));
		
		ColumnPanel c2 = new ColumnPanel ();
		c2.add (natureOfTheStand);
		c2.add (optionalData);
		lin.add (new NorthPanel (c2));
		lin.addStrut0 ();
		
		getContentPane ().setLayout (new BorderLayout ());
		getContentPane ().add (lin, BorderLayout.NORTH);
		getContentPane ().add (controlPanel, BorderLayout.SOUTH);

		setTitle (Translator.swap ("ModisInitialDialog.initializeScenario"));
		// Modality makes the show call in the constructor wait until the user finishes with the
		// dialog.
		setModal (true);
	}
	
	
	// -----------------------------------------------------------------
	
	// Mandatory getInitScene () implementation (InitialParameters)
	//
	public GScene getInitScene () { return initStand; }
	
		
	// A fresh stand has been created in this dialog.  Normally, never use this method from a dialog.
	//
	public void buildInitScene (GModel mod) throws Exception {
		// not used in a dialog
	}

	// -----------------------------------------------------------------

	private String getStandName () { return standName.getText ().trim (); }
	/**
	 * Getters trim and parse the current text; callers rely on checkUserEntry having accepted it,
	 * or test the field for emptiness first as with the optional values.
	 */
	private int getStandAge () { return Check.intValue (standAge.getText ().trim ()); }
	private double getDominantHeight () { return Check.doubleValue (dominantHeight.getText ().trim ()); }
	private int getNumberOfTrees () { return Check.intValue (numberOfTrees.getText ().trim ()); }
	private double getBasalArea () { return Check.doubleValue (basalArea.getText ().trim ()); }
	private double getDominantDbh () { return Check.doubleValue (dominantDbh.getText ().trim ()); }
	private double getTerrainDirection () { return Check.doubleValue (terrainDirection.getText ().trim ()); }
	private double getTerrainSlope () { return Check.doubleValue (terrainSlope.getText ().trim ()); }
	/**
	 * Boolean getters read radio and check box states directly and need no parsing.
	 */
	private boolean getStandNatureSelected () { return standNatureSelected.isSelected (); }
	private boolean getStandNatureHomogeneous () { return standNatureHomogeneous.isSelected (); }
	
	private int getNumberOfDiameterClasses () { return Check.intValue (numberOfDiameterClasses.getText ().trim ()); }
	private double getDiameterStandardDeviation () { return Check.doubleValue (diameterStandardDeviation.getText ().trim ()); }

	private double getAverageDiameter () { return Check.doubleValue (averageDiameter.getText ().trim ()); }
	private double getMedianDiameter () { return Check.doubleValue (medianDiameter.getText ().trim ()); }
	private double getMinimumDiameter () { return Check.doubleValue (minimumDiameter.getText ().trim ()); }
	private double getMaximumDiameter () { return Check.doubleValue (maximumDiameter.getText ().trim ()); }
		
	private int getRecentCut () { return Check.intValue (recentCut.getText ().trim ()); }
	private boolean getRecentMortality () { return recentMortality.isSelected (); }
	
	/**
	 * Both top values are read into settings on OK, whichever option is active.
	 */
	private double getTopDiameter () {return Check.doubleValue (topDiameter.getText ().trim ()); }
	private double getTopHeight () {return Check.doubleValue (topHeight.getText ().trim ()); }
	
	// -----------------------------------------------------------------

}
