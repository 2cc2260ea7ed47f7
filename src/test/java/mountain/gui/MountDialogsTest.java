/*
 * Drives the five initial-settings dialogs of a MountModel through DialogDriver and compares the
 * model's settings with the expected ones. Each DIALOGS entry gives the dialog's class name and
 * then one entry per field, naming the text field and the public setting it edits. For the first
 * field only, it also names the key of the warning shown when that field does not parse. setting
 * and numbered use these names to read and write the settings by reflection, so a field added to a
 * dialog needs its entry here. Each test makes a new model, so settings start at their defaults.
 */
package mountain.gui;

import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jeeb.lib.util.Translator;

import mountain.model.MountInitialParameters;
import mountain.model.MountModel;

import org.junit.After;
import org.junit.Test;

/** The five initial-settings dialogs on a MountModel, worked as a user would. */
public class MountDialogsTest {

	/** Each dialog, then its fields with the setting each one shows and writes (and the first one's warning). */
	static final String[][] DIALOGS = {
		{"MountDInitPlot", "fldLatitude plotLatitude plotLatitudeIsNotFloat", "fldSlope plotSlope", "fldAspect plotAspect", "fldXMin plotXMin",
			"fldYMin plotYMin", "fldXMax plotXMax", "fldYMax plotYMax", "fldCellWidth plotCellWidth"},
		{"MountDInitGap", "fldGapFrequency disturbanceStep gapFrequencyIsNotFloat", "fldGapRadius gapRadius", "fldGapNumber gapNumber"},
		{"MountDInitDeath", "fldDeathPMax deathPMax pMaxIsNotFloat", "fldDeathPMin deathPMin", "fldDeathLimitdD deathLimitdD"},
		{"MountDInitRegeneration", "fldSeedlingStep seedlingStep seedlingStepIsNotInt", "fldSeedlingSurface seedlingSurface",
			"fldRecruitDensity recruitDensity", "fldLimitEnergyInf limitEnergyInf", "fldLimitEnergySup limitEnergySup",
			"fldSaplingPotHeightIncrement saplingPotHeightIncrement"},
		{"MountDInitCrown", "fldMinCrownRadius minCrownRadius fieldMinCrownRadiusIsNotFloat", "fldMaxCrownRadius maxCrownRadius",
			"fldCrownBaseHeightRatio crownBaseHeightRatio", "fldLeafAreaDensity treeLeafAreaDensity",
			"fldCrownBasedHMax crowndHBaseMax", "fldCrownBaseThreshold crownHBaseThreshold"}};

	/**
	 * A fresh parameter set stands for the defaults; the tests expect a new MountModel to start
	 * with these values.
	 */
	static final MountInitialParameters DEFAULTS = new MountInitialParameters ();

	static Object setting (MountInitialParameters s, String pair) throws Exception {
		// The second word of an entry is the public field of MountInitialParameters.
		return MountInitialParameters.class.getField (pair.split (" ")[1]).get (s);
	}

	static String field (String pair) {
		return pair.split (" ")[0];
	}

	static void assertSettings (String[] dialog, MountInitialParameters expected, MountInitialParameters s) throws Exception {
		// The entry is the assertion message, so a failure names the field.
		for (int k = 1; k < dialog.length; k++) {assertEquals (dialog[k], setting (expected, dialog[k]), setting (s, dialog[k]));}
	}

	/** Writes k + 1 into the setting of the k-th field. */
	static MountInitialParameters numbered (String[] dialog, MountInitialParameters s) throws Exception {
		for (int k = 1; k < dialog.length; k++) {
			java.lang.reflect.Field f = MountInitialParameters.class.getField (dialog[k].split (" ")[1]);
			// The casts keep the conditional from widening k + 1 to double, which would make
			// setting an int field fail.
			f.set (s, f.getType () == int.class ? (Object) (k + 1) : (Object) (k + 1.0));
		}
		return s;
	}

	@After
	public void closeWhatAFailureLeftOpen () throws Exception {
		// A failed test can leave a modal dialog open; disposing every window keeps the next
		// DialogDriver from finding it.
		for (Window w : Window.getWindows ()) {SwingUtilities.invokeAndWait (w::dispose);}
	}

	@Test
	public void okWritesEveryFieldOnlyOnceAllEntriesPass () throws Exception {
		for (String[] dialog : DIALOGS) {
			MountModel model = new MountModel ();
			// Forced plot limits make the plot dialog write its min and max fields too.
			model.getMountSettings ().plotLimitsForced = true;
			DialogDriver d = new DialogDriver (dialog[0], model);
			// Field k gets k + 1, matching what numbered writes into its setting.
			for (int k = 1; k < dialog.length; k++) {d.type (field (dialog[k]), "" + (k + 1));}
			// A comma is not accepted as a decimal point, so the first field raises its warning.
			d.type (field (dialog[1]), "1,5");
			assertEquals (Translator.swap (dialog[0] + "." + dialog[1].split (" ")[2]), d.click ("ok"));
			// A refused OK writes none of the fields, not even those typed correctly.
			assertSettings (dialog, DEFAULTS, model.getMountSettings ());
			// "2" is the value numbered gives the first field.
			d.type (field (dialog[1]), "2");
			assertNull (d.click ("ok"));
			assertTrue (dialog[0], d.closedValid ());
			assertSettings (dialog, numbered (dialog, new MountInitialParameters ()), model.getMountSettings ());
		}
	}

	@Test
	public void resetShowsDefaultsInFieldsOnlyAndCancelKeepsSettings () throws Exception {
		for (String[] dialog : DIALOGS) {
			MountModel model = new MountModel ();
			MountInitialParameters before = numbered (dialog, new MountInitialParameters ());
			// The model starts from the numbered values with forced plot limits, so the dialog
			// opens on settings that differ from the defaults.
			numbered (dialog, model.getMountSettings ()).plotLimitsForced = true;
			DialogDriver d = new DialogDriver (dialog[0], model);
			for (int k = 1; k < dialog.length; k++) {assertEquals ("" + setting (before, dialog[k]), d.text (field (dialog[k])));}
			assertNull (d.click ("help"));
			// Reset only changes what the fields show; the settings are checked after cancel and
			// found unchanged.
			assertNull (d.click ("reset"));
			// the death dialog has no defaults of its own: its Reset shows the settings again
			MountInitialParameters shown = dialog[0].equals ("MountDInitDeath") ? before : DEFAULTS;
			for (int k = 1; k < dialog.length; k++) {assertEquals ("" + setting (shown, dialog[k]), d.text (field (dialog[k])));}
			// In the plot dialog, Reset also unticks forced limits, which disables the limit
			// fields.
			if (dialog[0].equals ("MountDInitPlot")) {assertFalse (((JCheckBox) d.get ("plotLimitsForced")).isSelected () || ((JTextField) d.get ("fldXMin")).isEnabled ());}
			assertNull (d.click ("cancel"));
			// Cancel closes the dialog without marking it valid.
			assertFalse (d.dialog.isShowing () || d.dialog.isValidDialog ());
			assertSettings (dialog, before, model.getMountSettings ());
			// The box that Reset unticked is not written back either.
			assertTrue (model.getMountSettings ().plotLimitsForced);
		}
	}

	@Test
	public void forcedPlotLimitsNeedAllFourWithEachMinBelowItsMax () throws Exception {
		MountModel model = new MountModel ();
		MountInitialParameters s = model.getMountSettings ();
		DialogDriver d = new DialogDriver ("MountDInitPlot", model);
		// Limits are not forced by default, so their fields start disabled.
		assertFalse (((JTextField) d.get ("fldXMin")).isEnabled ());
		assertNull (d.click ("plotLimitsForced"));
		assertTrue (((JTextField) d.get ("fldXMin")).isEnabled ());
		d.type ("fldXMin", "");
		// An empty limit field is rejected once limits are forced.
		assertEquals (Translator.swap ("MountDInitPlot.plotXMinIsNotFloat"), d.click ("ok"));
		d.type ("fldXMin", "50");
		d.type ("fldXMax", "50");
		// Equal bounds are refused: each max must be strictly greater than its min.
		assertEquals (Translator.swap ("MountDInitPlot.xMaxMustBeGreaterThanXMin"), d.click ("ok"));
		d.type ("fldXMax", "80");
		d.type ("fldYMin", "30");
		d.type ("fldYMax", "20");
		assertEquals (Translator.swap ("MountDInitPlot.yMaxMustBeGreaterThanYMin"), d.click ("ok"));
		// After these refusals, neither the flag nor any limit has been written.
		assertFalse (s.plotLimitsForced);
		assertEquals (0, s.plotXMin, 0);
		d.type ("fldYMax", "60");
		assertNull (d.click ("ok"));
		assertTrue (d.closedValid () && s.plotLimitsForced);
		// The order here is xMin, yMin, xMax, yMax.
		assertArrayEquals (new double[] {50, 30, 80, 60}, new double[] {s.plotXMin, s.plotYMin, s.plotXMax, s.plotYMax}, 0);
	}

	@Test
	public void unforcedPlotLimitsAreNotWritten () throws Exception {
		MountModel model = new MountModel ();
		MountInitialParameters s = model.getMountSettings ();
		DialogDriver d = new DialogDriver ("MountDInitPlot", model);
		assertNull (d.click ("plotLimitsForced"));
		d.type ("fldXMin", "90");
		d.type ("fldXMax", "10");
		// Unticking again disables the fields, so 90 and 10 are neither checked nor written, and
		// the defaults 0 and 100 remain.
		assertNull (d.click ("plotLimitsForced"));
		assertNull (d.click ("ok"));
		assertTrue (d.closedValid () && !s.plotLimitsForced);
		assertArrayEquals (new double[] {0, 100}, new double[] {s.plotXMin, s.plotXMax}, 0);
	}

	@Test
	public void emptyFieldsKeepTheOldValueExceptInRegeneration () throws Exception {
		for (String[] dialog : DIALOGS) {
			MountModel model = new MountModel ();
			DialogDriver d = new DialogDriver (dialog[0], model);
			// A single space, not an empty string, goes into every field.
			for (int k = 1; k < dialog.length; k++) {d.type (field (dialog[k]), " ");}
			String warning = d.click ("ok");
			// The regeneration dialog rejects a blank seedling step; the other dialogs accept
			// blanks and keep the old values.
			if (dialog[0].equals ("MountDInitRegeneration")) {
				assertEquals (Translator.swap ("MountDInitRegeneration.seedlingStepIsNotInt"), warning);
				// Cancel here shows no warning, and the model still holds the defaults afterwards.
				d.click ("cancel");
			} else {
				assertNull (warning);
				assertTrue (d.closedValid ());
			}
			assertSettings (dialog, DEFAULTS, model.getMountSettings ());
		}
	}
}
