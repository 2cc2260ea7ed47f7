/*
 * Steps are each processed from the previous one, so the step kept at date 5 and the last step lie
 * on one path from the root. The product is made at the first of these steps and actualized to the
 * second. Its per-step maps are then read along that path. The lifetime part runs only after those
 * maps are printed, and it reaches the lifetimes through the UseClass constants.
 */
package alvivia.extension.treelogger;

import alvivia.extension.modeltool.carbonstorageinra.CarbonStorageSettings;
import alvivia.extension.modeltool.carbonstorageinra.CarbonUtility;
import alvivia.extension.treelogger.EndProductFeatureManager.VariabilitySource;
import alvivia.extension.treelogger.EndProductUseClass.UseClass;
import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.util.Arrays;
import java.util.Map;

/**
 * What the carbon tool does with the wood products: a project dated 0, 5, 10,
 * 20 and 40, 2.0 m3 of an oak logged at 5 into furniture (yield 0.8, with an
 * LCA), actualized to 40; then the feature manager of two log categories.
 */
public class WoodProductsExample {
	/**
	 * Sets the date field inherited from GScene; these dates are what the step loop prints.
	 */
	static class Scene extends GScene {
		Scene(int date) {
			this.date = date;
		}
	}

	static class Oak implements LoggableTree {
		public double getCarbonContentRatio() {
			return 0.5;
		}

		public double getBasicWoodDensity() {
			return 500;
		}
	}

	public static void main(String[] args) {
		// Scene(0) becomes the root step, and the empty anonymous GModel is all the project gets
		// as a model.
		Project project = new Project(new GModel() {}, new Scene(0));
		Step step = project.getRoot(), logging = null;
		for (int date : new int[] {5, 10, 20, 40}) {
			// Chains root, 5, 10, 20, 40; at the end step holds the date 40 step, and logging
			// holds the date 5 one.
			step = project.processNewStep(step, new Scene(date), "evolution");
			if (date == 5)
				logging = step;
		}

		EndProduct product = new EndProduct(new Oak(), 2.0, 0.8,
				UseClass.FURNITURE, logging, new LifeCycleAnalysis(0.1));
		product.actualizeProduct(step, new CarbonStorageSettings());
		System.out.println("Volume at creation: " + product.getVolumeAtCreationTime());
		Map<Step, Double> carbon = product.getCarbonOrSubstitutionContent(false);
		Map<Step, Double> substitution = product.getCarbonOrSubstitutionContent(true);
		// getOrDefault prints 0 for any step that has no entry in a map.
		for (Step s : project.getStepsFromRoot(step))
			System.out.printf("date %d carbon %.3f substitution %.3f%n", s.getScene().getDate(),
					carbon.getOrDefault(s, 0.0), substitution.getOrDefault(s, 0.0));
		System.out.printf("Emission: %.3f%n", product.getCarbonEmission());

		TreeLogCategory furnitureLogs = new TreeLogCategory(Arrays.asList(
				new EndProductFeature(UseClass.FURNITURE, new LifeCycleAnalysis(0.1), 0.7),
				new EndProductFeature(UseClass.ENERGY, null, 0.3)));
		TreeLogCategory buildingLogs = new TreeLogCategory(Arrays.asList(
				new EndProductFeature(UseClass.BUILDING, null, 0.8),
				new EndProductFeature(UseClass.FURNITURE, null, 0.2)));
		EndProductFeatureManager manager = new EndProductFeatureManager(Arrays.asList(furnitureLogs, buildingLogs));
		// With UNIFORM and 0.2, a MonteCarloRandomVariable takes base × (1 + 0.2 × deviate),
		// deviate in [-1, 1): a deviate of 0.5 turns a base of 10 into 11.
		manager.randomizeMonteCarloVariables(VariabilitySource.averageLifetime, CarbonUtility.Distribution.UNIFORM, 0.2);
		printLifetimes("Randomized lifetimes:");
		manager.resetMonteCarloVariables();
		printLifetimes("Reset lifetimes:     ");
	}

	/**
	 * Reads each lifetime's current value through the UseClass constants, so it needs neither the
	 * manager nor the categories.
	 */
	static void printLifetimes(String title) {
		System.out.printf("%s furniture %.2f energy %.2f building %.2f%n", title,
				UseClass.FURNITURE.getEndProductUseClass().getAverageLifetime().getValue(),
				UseClass.ENERGY.getEndProductUseClass().getAverageLifetime().getValue(),
				UseClass.BUILDING.getEndProductUseClass().getAverageLifetime().getValue());
	}
}
