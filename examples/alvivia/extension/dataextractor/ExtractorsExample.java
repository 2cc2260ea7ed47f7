// Does the platform's part for the 8 data extractors: a fagacees project evolved some decades
// with thinnings, each extractor opened on its last step, its curves printed.
package alvivia.extension.dataextractor;

import alvivia.app.C4Script;
import alvivia.extension.PaleoDataExtractor;
import alvivia.extension.dataextractor.format.DFCurves;
import alvivia.kernel.GModel;
import alvivia.kernel.Step;
import alvivia.kernel.extensiontype.GenericExtensionStarter;
import brirovo.fagacees.extension.dataextractor.DETimeStandPhosphorus;
import brirovo.fagacees.extension.dataextractor.DETimeStandPotassium;
import brirovo.fagacees.extension.dataextractor.DETimeStandSulfur;
import brirovo.fagacees.model.FgEvolutionParameters;
import brirovo.fagacees.model.FgInitialParameters;

/**
 * Runs each extractor through show in turn, and the order of the calls below sets the order of the
 * printed blocks.
 */
public class ExtractorsExample {

	public static void main (String[] args) throws Exception {
		C4Script script = new C4Script ("fagacees");
		script.init (new FgInitialParameters (script.getModel (), null));
		Step step = script.evolve (new FgEvolutionParameters (20, 60, 0.4, 0.6, "Standard", 0.05, 80));
		GModel model = script.getModel ();
		GenericExtensionStarter starter = new GenericExtensionStarter (model, step);

		show (model, new DETimeTotalAccumulationQuantityC (starter));
		show (model, new DETimeTotalAccumulationQuantityN (starter));
		show (model, new DETimeTotalAccumulationQuantityNexo (starter));
		show (model, new DETimeTotalAccumulationQuantityNendo (starter));
		show (model, new DETimeTotalResidualQuantityN (starter));
		// perHa is switched on in each extractor's settings before show runs it, so this pass
		// extracts per hectare.
		for (PaleoDataExtractor e : new PaleoDataExtractor[] {new DETimeStandPhosphorus (starter),
				new DETimeStandPotassium (starter), new DETimeStandSulfur (starter)}) {
			e.settings.perHa = true;
			show (model, e);
		}
		// New instances are built for this pass instead of reusing those above, and each gets
		// showStemSup7 set to false in its boolean properties before extraction.
		for (PaleoDataExtractor e : new PaleoDataExtractor[] {new DETimeStandPhosphorus (starter),
				new DETimeStandPotassium (starter), new DETimeStandSulfur (starter)}) {
			e.settings.booleanProperties.put ("showStemSup7", false);
			show (model, e);
		}
	}

	/**
	 * Prints one extractor's name, description, axes, number of Y curves, labels and each curve;
	 * the extractor must also be a DFCurves, or the cast throws ClassCastException.
	 */
	static void show (GModel model, PaleoDataExtractor e) {
		DFCurves f = (DFCurves) e;
		// With &&, doExtraction runs only when matchWith accepts the model; ok is false if either
		// returns false, and the curve lines below are printed in both cases.
		boolean ok = e.matchWith (model) && e.doExtraction ();
		System.out.println (e.getName () + " (" + e.getDescription () + "): " + (ok ? "" : "no extraction"));
		System.out.println ("  axes " + f.getAxesNames () + ", " + f.getNY () + " Y curve(s), labels " + f.getLabels ());
		// Each curve is printed through its toString.
		for (Object curve : f.getCurves ()) {System.out.println ("  " + curve);}
	}
}
