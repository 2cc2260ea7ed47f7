/*
 * Tests the carbon accounting of a single wood end product and the manager that randomizes
 * use-class parameters. steps builds a linear chain of steps and returns it from the root.
 * actualized creates a product of volume 2.0 on the first step and actualizes it up to the last
 * one, after which the carbon and substitution maps are read per step. Expected values follow
 * exponential decay, exp(-t / lifetime) for each part of the product, and volumes under 1E-4 are
 * dropped. The manager test reads a private map by reflection and changes the use-class objects
 * reached through the enum constants.
 */
package alvivia.extension.treelogger;

import static org.junit.Assert.*;

import alvivia.extension.modeltool.carbonstorageinra.CarbonStorageSettings;
import alvivia.extension.modeltool.carbonstorageinra.CarbonUtility.Distribution;
import alvivia.extension.treelogger.EndProductFeatureManager.VariabilitySource;
import alvivia.extension.treelogger.EndProductUseClass.UseClass;
import alvivia.extension.treelogger.WoodProductsExample.Oak;
import alvivia.extension.treelogger.WoodProductsExample.Scene;
import alvivia.kernel.GModel;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EndProductTest {
	// 250 kg of carbon per m3: density 500 x ratio 0.5
	static final double C = 250;

	/** Steps of a project dated 0, every, 2 x every, ... up to count - 1 times every. */
	static List<Step> steps(int count, int every) {
		// An anonymous GModel is enough here; only the chain of dated steps matters.
		Project project = new Project(new GModel() {}, new Scene(0));
		Step step = project.getRoot();
		for (int i = 1; i < count; i++)
			step = project.processNewStep(step, new Scene(i * every), "");
		// The list runs from root to last in order, so index i has date i × every.
		return project.getStepsFromRoot(step);
	}

	static EndProduct actualized(double yield, UseClass useClass, LifeCycleAnalysis lca, List<Step> steps) {
		// 2.0 is the volume before yield: a yield of 0.8 leaves 1.6 as product and 0.4 as
		// residual, as the next test checks.
		EndProduct product = new EndProduct(new Oak(), 2.0, yield, useClass, steps.get(0), lca);
		// Actualizing to the last step fills the per-step maps for every step from creation up to
		// it.
		product.actualizeProduct(steps.get(steps.size() - 1), new CarbonStorageSettings());
		return product;
	}

	@Test
	public void furnitureWithResidualDecaysAndEmits() {
		List<Step> s = steps(3, 5);
		EndProduct product = actualized(0.8, UseClass.FURNITURE, new LifeCycleAnalysis(0.1), s);
		assertEquals(1.6, product.getVolumeAtCreationTime(), 1E-12);
		Map<Step, Double> carbon = product.getCarbonOrSubstitutionContent(false);
		Map<Step, Double> substitution = product.getCarbonOrSubstitutionContent(true);
		// at creation: 1.6 of furniture and a residual of 0.4
		assertEquals(C * 2.0, carbon.get(s.get(0)), 1E-9);
		// the residual (lifetime 1) is below 1E-4 at 10 and no longer counted
		assertEquals(C * (1.6 * Math.exp(-5 / 30.0) + 0.4 * Math.exp(-5)), carbon.get(s.get(1)), 1E-9);
		// At date 10 only the furniture remains: 1.6 × exp(-10/30) ≈ 1.15, times C.
		assertEquals(C * 1.6 * Math.exp(-10 / 30.0), carbon.get(s.get(2)), 1E-9);
		// only the residual has a substitution factor (0.6)
		assertEquals(C * 0.6 * 0.4 * (1 - Math.exp(-5)), substitution.get(s.get(1)), 1E-9);
		// At date 10 the residual left over, 0.4 exp(-5), loses another (1 - exp(-5)); that loss
		// is still substituted although the residual no longer counts as carbon.
		assertEquals(C * 0.6 * 0.4 * Math.exp(-5) * (1 - Math.exp(-5)), substitution.get(s.get(2)), 1E-9);
		// The emission is minus the LCA's 0.1 per unit times the 1.6 of product volume.
		assertEquals(-0.16, product.getCarbonEmission(), 1E-12);
		assertTrue(product.isActualized());
	}

	@Test
	public void decayStopsAtVerySmallVolume() {
		// energy, lifetime 2, every 2 years: 2 exp(-k) falls below 1E-4 at k = 10
		List<Step> s = steps(14, 2);
		EndProduct product = actualized(1.0, UseClass.ENERGY, null, s);
		Map<Step, Double> carbon = product.getCarbonOrSubstitutionContent(false);
		Map<Step, Double> substitution = product.getCarbonOrSubstitutionContent(true);
		// With lifetime 2 and a step every 2 years, each step multiplies the volume by exp(-1); 2
		// exp(-9) ≈ 2.5E-4 is still kept.
		for (int k = 0; k < 10; k++)
			assertEquals(C * 2.0 * Math.exp(-k), carbon.get(s.get(k)), 1E-9);
		assertFalse(carbon.containsKey(s.get(10)));
		// the lost volume of the last step is still substituted, none after it
		assertEquals(C * 0.4 * 2.0 * (Math.exp(-9) - Math.exp(-10)), substitution.get(s.get(10)), 1E-12);
		assertFalse(substitution.containsKey(s.get(11)));
		// no residual from a yield of 0.95, no emission without an LCA
		assertEquals(C * 2.0, carbon.get(s.get(0)), 1E-9);
		// The emission must be exactly zero, so the tolerance is zero.
		assertEquals(0.0, product.getCarbonEmission(), 0.0);
	}

	@Test
	public void noSubstitutionWithoutFactorAndReinitGivesSameResult() {
		List<Step> s = steps(4, 10);
		EndProduct product = actualized(1.0, UseClass.BUILDING, null, s);
		Map<Step, Double> carbon = product.getCarbonOrSubstitutionContent(false);
		Map<Step, Double> substitution = product.getCarbonOrSubstitutionContent(true);
		// Building has no substitution factor, so the substitution entries exist but each is
		// exactly zero.
		for (double value : substitution.values())
			assertEquals(0.0, value, 0.0);
		// After reinit the product must be actualized again before its maps are read.
		product.reinitProduct();
		assertFalse(product.isActualized());
		product.actualizeProduct(s.get(3), new CarbonStorageSettings());
		// Actualizing twice the same way must give equal maps, so reinit leaves no state behind.
		assertEquals(carbon, product.getCarbonOrSubstitutionContent(false));
		assertEquals(substitution, product.getCarbonOrSubstitutionContent(true));
	}

	@Test
	public void managerRandomizesAndResetsSharedVariables() throws Exception {
		LifeCycleAnalysis lca = new LifeCycleAnalysis(0.1);
		// Two categories with four features but only three distinct use classes, one LCA used
		// twice, and two features with a null LCA.
		EndProductFeatureManager manager = new EndProductFeatureManager(Arrays.asList(
				new TreeLogCategory(Arrays.asList(new EndProductFeature(UseClass.FURNITURE, lca, 0.7),
						new EndProductFeature(UseClass.ENERGY, null, 0.3))),
				new TreeLogCategory(Arrays.asList(new EndProductFeature(UseClass.BUILDING, lca, 0.8),
						new EndProductFeature(UseClass.FURNITURE, null, 0.2)))));
		Field field = EndProductFeatureManager.class.getDeclaredField("randomVariables");
		field.setAccessible(true);
		// The cast is unchecked; the map keys are the variability sources.
		Map<VariabilitySource, Collection<?>> variables = (Map<VariabilitySource, Collection<?>>) field.get(manager);
		// FURNITURE appears twice, yet only three lifetimes are held, one per distinct use class;
		// the same count holds for substitution factors.
		assertEquals(3, variables.get(VariabilitySource.averageLifetime).size());
		assertEquals(3, variables.get(VariabilitySource.substitutionFactor).size());
		// Null LCAs add nothing, and the LCA shared by two features appears once.
		assertEquals(Arrays.asList(lca.getEmissionPerUnit()), variables.get(VariabilitySource.lifeCycleEmission));

		EndProductUseClass furniture = UseClass.FURNITURE.getEndProductUseClass();
		try {
			manager.randomizeMonteCarloVariables(VariabilitySource.averageLifetime, Distribution.UNIFORM, 0.2);
			double lifetime = furniture.getAverageLifetime().getValue();
			// Uniform with 0.2 spreads 30 over 24 to 36, and the value must also have moved away
			// from 30.
			assertTrue(lifetime != 30 && lifetime >= 24 && lifetime <= 36);
			// Randomizing lifetimes leaves the emission variable alone.
			assertEquals(0.1, lca.getEmissionPerUnit().getValue(), 0.0);
			manager.randomizeMonteCarloVariables(VariabilitySource.lifeCycleEmission, Distribution.GAUSSIAN, 0.5);
			assertNotEquals(0.1, lca.getEmissionPerUnit().getValue(), 0.0);
			manager.resetMonteCarloVariables();
			// Reset brings back the lifetime of 30 and the emission of 0.1.
			assertEquals(30, furniture.getAverageLifetime().getValue(), 0.0);
			assertEquals(0.1, lca.getEmissionPerUnit().getValue(), 0.0);
		} finally {
			// Resetting again in finally keeps a failed assertion from leaving randomized values
			// in the use classes for later tests.
			manager.resetMonteCarloVariables();
		}
	}
}
