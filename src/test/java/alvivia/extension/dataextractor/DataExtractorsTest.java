/*
 * Builds a small project whose model hands a stub provider to the extractors, then checks the
 * curves of five accumulation extractors and three stand-nutrient extractors. The @Before method
 * lays out the steps. The extract helper builds each extractor by reflection from a
 * GenericExtensionStarter on the last step and applies the per-hectare and compartment settings
 * before the match check. Each test then calls doExtraction and reads the result through DFCurves.
 * Every provider value is a multiple of the scene date times k, so each expected number is a small
 * product.
 */
package alvivia.extension.dataextractor;

import static org.junit.Assert.*;

import alvivia.extension.PaleoDataExtractor;
import alvivia.extension.dataextractor.format.DFCurves;
import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.MethodProvider;
import alvivia.kernel.Project;
import alvivia.kernel.Step;
import alvivia.kernel.extensiontype.GenericExtensionStarter;
import alvivia.util.methodprovider.*;
import brirovo.fagacees.extension.dataextractor.DETimeStandPhosphorus;
import brirovo.fagacees.extension.dataextractor.DETimeStandPotassium;
import brirovo.fagacees.extension.dataextractor.DETimeStandSulfur;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The 8 extractors on a project of quarter-hectare scenes dated 0, 5 and 10, with a side branch. */
public class DataExtractorsTest {

	static class Scene extends GScene {
		/**
		 * The 2500 area makes each scene a quarter hectare, so per-hectare values come out four
		 * times the plain ones.
		 */
		Scene (int date) {this.date = date; this.area = 2500;}
	}

	/** Each quantity is the date times a factor of its own. */
	static class Provider implements MethodProvider, AgeTotalAccumulationQuantityCProvider, AgeTotalAccumulationQuantityNProvider,
			AgeTotalAccumulationQuantityNexoProvider, AgeTotalAccumulationQuantityNendoProvider, AgeTotalResidualQuantityNProvider,
			StandPhosphorusProvider, StandPotassiumProvider, StandSulfurProvider {
		/**
		 * Scale shared by all quantities; errorPaths raises it after a first extraction to see
		 * whether the curves are computed again.
		 */
		double k = 1;
		public double getTotalAccumulationQuantityC (GScene s) {return k * s.getDate ();}
		public double getTotalAccumulationQuantityN (GScene s) {return k * 2 * s.getDate ();}
		public double getTotalAccumulationQuantityNexo (GScene s) {return k * 3 * s.getDate ();}
		public double getTotalAccumulationQuantityNendo (GScene s) {return k * 4 * s.getDate ();}
		public double getTotalResidualQuantityN (GScene s) {return k * 5 * s.getDate ();}
		public double[] getStandPhosphorus (GScene s, Collection t) {return stand (s);}
		public double[] getStandPotassium (GScene s, Collection t) {return stand (s);}
		public double[] getStandSulfur (GScene s, Collection t) {return stand (s);}
		/**
		 * Five compartments at 1 to 5 times k times the date; at date 10 with k = 1 this gives 10,
		 * 20, 30, 40 and 50.
		 */
		double[] stand (GScene s) {double d = k * s.getDate (); return new double[] {d, 2 * d, 3 * d, 4 * d, 5 * d};}
	}

	static class Model extends GModel {
		final MethodProvider mp;
		Model (MethodProvider mp) {this.mp = mp;}
		/**
		 * Returning the stub is what lets matchWith find the provider interfaces the extractors
		 * require.
		 */
		public MethodProvider getMethodProvider () {return mp;}
	}

	Provider provider = new Provider ();
	Model model = new Model (provider);
	Step last;

	@Before
	public void project () {
		Project p = new Project (model, new Scene (0));
		// Steps 5 and 7 both hang from the root and 10 follows 5, so the path to last holds dates
		// 0, 5 and 10 and leaves the date-7 branch out.
		Step s5 = p.processNewStep (p.getRoot (), new Scene (5), "evolution");
		p.processNewStep (p.getRoot (), new Scene (7), "other branch");
		last = p.processNewStep (s5, new Scene (10), "evolution");
	}

	PaleoDataExtractor extract (Class<? extends PaleoDataExtractor> c, Step step, boolean perHa, String off) throws Exception {
		// Each extractor class needs a public constructor taking a GenericExtensionStarter, which
		// fixes the model and the step to extract from.
		PaleoDataExtractor e = c.getConstructor (GenericExtensionStarter.class).newInstance (new GenericExtensionStarter (model, step));
		e.settings.perHa = perHa;
		// A named boolean property set to false switches that part of the output off before
		// extraction runs.
		if (off != null) {e.settings.booleanProperties.put (off, false);}
		assertTrue (e.matchWith (model));
		return e;
	}

	@Test
	public void accumulationCurvesGiveOneDatePerStepFromTheRoot () throws Exception {
		List<Class<? extends PaleoDataExtractor>> classes = Arrays.asList (DETimeTotalAccumulationQuantityC.class,
				DETimeTotalAccumulationQuantityN.class, DETimeTotalAccumulationQuantityNexo.class,
				DETimeTotalAccumulationQuantityNendo.class, DETimeTotalResidualQuantityN.class);
		for (int i = 0; i < classes.size (); i++) {
			PaleoDataExtractor e = extract (classes.get (i), last, false, null);
			assertTrue (e.doExtraction ());
			DFCurves f = (DFCurves) e;
			assertEquals (Arrays.asList (0, 5, 10), f.getCurves ().get (0));
			// The list order follows the provider factors 1 to 5, so class i gives i + 1 times the
			// date: for i = 2 that is 0, 15 and 30.
			assertEquals (Arrays.asList (0d, 5d * (i + 1), 10d * (i + 1)), f.getCurves ().get (1));
			assertEquals (1, f.getNY ());
			// A display name is expected rather than the bare class name.
			assertFalse (e.getName ().startsWith ("DETime"));
		}
	}

	@Test
	public void standNutrientsPerHaAndSwitchedOffCompartment () throws Exception {
		for (Class<? extends PaleoDataExtractor> c : Arrays.asList (DETimeStandPhosphorus.class, DETimeStandPotassium.class, DETimeStandSulfur.class)) {
			DFCurves plain = (DFCurves) extract (c, last, false, null);
			DFCurves perHa = (DFCurves) extract (c, last, true, null);
			assertTrue (((PaleoDataExtractor) plain).doExtraction () && ((PaleoDataExtractor) perHa).doExtraction ());
			assertEquals (5, perHa.getNY ());
			// Index 0 holds the dates, so index 2 is the second compartment, 2 × date: 0, 10, 20;
			// per hectare it is multiplied by 10000 / 2500 = 4, giving 0, 40, 80.
			assertEquals (Arrays.asList (0d, 10d, 20d), plain.getCurves ().get (2));
			assertEquals (Arrays.asList (0d, 40d, 80d), perHa.getCurves ().get (2));
			assertTrue (perHa.getAxesNames ().get (1).endsWith (" (ha)"));

			DFCurves off = (DFCurves) extract (c, last, false, "showBranchesSup7");
			assertTrue (((PaleoDataExtractor) off).doExtraction ());
			assertEquals (4, off.getNY ());
			// With the compartment switched off, four curves remain and index 2 now holds the
			// third compartment, 3 × date: 0, 15, 30, labelled as the 4-7 cm branches.
			assertEquals (Arrays.asList (0d, 15d, 30d), off.getCurves ().get (2));
			assertEquals (5, off.getLabels ().size ());
			assertEquals ("Branches 4-7 cm", off.getLabels ().get (2).get (0));
		}
	}

	@Test
	public void errorPaths () throws Exception {
		PaleoDataExtractor c = new DETimeTotalAccumulationQuantityC (new GenericExtensionStarter (model, last));
		PaleoDataExtractor p = new DETimeStandPhosphorus (new GenericExtensionStarter (model, last));
		Model other = new Model (new MethodProvider () {});
		// Both are refused: a model whose provider implements none of the required interfaces, and
		// an object that is not a model.
		assertFalse (c.matchWith (other));
		assertFalse (p.matchWith (other));
		assertFalse (c.matchWith ("not a model"));

		// With a null step there is nothing to extract, so doExtraction reports false instead of
		// producing curves.
		assertFalse (new DETimeTotalResidualQuantityN (new GenericExtensionStarter (model, null)).doExtraction ());
		assertFalse (new DETimeStandSulfur (new GenericExtensionStarter (model, null)).doExtraction ());

		assertTrue (c.doExtraction () && p.doExtraction ());
		provider.k = 100;
		assertTrue (c.doExtraction () && p.doExtraction ());
		// Even with k = 100 the value at date 10 stays 10 rather than 1000, because a second
		// doExtraction on the same step keeps the curves of the first.
		assertEquals (10d, ((DFCurves) c).getCurves ().get (1).get (2));
		assertEquals (10d, ((DFCurves) p).getCurves ().get (1).get (2));
	}
}
