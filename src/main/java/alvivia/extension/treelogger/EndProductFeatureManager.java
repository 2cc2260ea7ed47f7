package alvivia.extension.treelogger;

import alvivia.extension.modeltool.carbonstorageinra.CarbonUtility;
import alvivia.extension.modeltool.carbonstorageinra.MonteCarloRandomVariable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class gathers the collection of random variables for all use classes and
 * all LifeCycleAnalysis (LCA) and allows us to access and modify them according
 * to a provided distribution.
 * 
 */
public class EndProductFeatureManager {
	/**
	 * The random variables are stored in the map "randomVariables", so we can
	 * vary them. The key of map is the source of variation (i.e. the lifetime
	 * of an end product).
	 */
	public enum VariabilitySource {
		averageLifetime, lifeCycleEmission, substitutionFactor;
	}

	/**
	 * Every source maps to a list that is never null, because instantiateMap fills all of them
	 * before use.
	 */
	private Map<VariabilitySource, Collection<MonteCarloRandomVariable>> randomVariables;

	public EndProductFeatureManager(
			Collection<TreeLogCategory> treeLogCategories) {
		// Here we have to initialize all possible random variables we have including use classes and LCAs.
		this.instantiateMap();

		// Then variables for each category and each EndProduct are added to the map.
		for (TreeLogCategory treeLogCategory : treeLogCategories) {
			Collection<EndProductFeature> endProductFeatures = treeLogCategory
					.getEndProductFeatures();

			if (!endProductFeatures.isEmpty()) {
				EndProductUseClass endProductUseClass;
				LifeCycleAnalysis lifeCycleAnalysis;
				for (EndProductFeature endProductFeature : endProductFeatures) {
					endProductUseClass = endProductFeature.getUseClass()
							.getEndProductUseClass();
					lifeCycleAnalysis = endProductFeature.getLCA();

					// Each random variable is added only once, even if it is
					// shared by several features.
					if (endProductUseClass != null) {
						// Each use class is an enum constant holding a single EndProductUseClass,
						// so features sharing a class share the same variables. The contains
						// checks keep each variable listed once.
						if (!this.randomVariables
								.get(VariabilitySource.averageLifetime)
								.contains(
										endProductUseClass.getAverageLifetime())) {
							this.randomVariables
									.get(VariabilitySource.averageLifetime)
									.add(endProductUseClass.getAverageLifetime());
						}
						if (!this.randomVariables
								.get(VariabilitySource.substitutionFactor)
								.contains(
										endProductUseClass
												.getSubstitutionFactor())) {
							this.randomVariables
									.get(VariabilitySource.substitutionFactor)
									.add(endProductUseClass
											.getSubstitutionFactor());
						}
					}

					// The LCA is optional. Without one, no emission variable is registered.
					if (lifeCycleAnalysis != null
							&& !this.randomVariables
									.get(VariabilitySource.lifeCycleEmission)
									.contains(
											lifeCycleAnalysis
													.getEmissionPerUnit())) {
						this.randomVariables
								.get(VariabilitySource.lifeCycleEmission).add(
										lifeCycleAnalysis.getEmissionPerUnit());
					}
				}
			}
		}
	}

	/**
	 * This must run before the loop, or get() would return null for the sources.
	 */
	private void instantiateMap() {
		this.randomVariables = new HashMap<VariabilitySource, Collection<MonteCarloRandomVariable>>();

		for (VariabilitySource source : VariabilitySource.values()) {
			this.randomVariables.put(source,
					new ArrayList<MonteCarloRandomVariable>());
		}
	}

	/**
	 * To reinitialize the random variables of all sources.
	 */
	public void resetMonteCarloVariables() {
		for (VariabilitySource source : VariabilitySource.values()) {
			this.resetMonteCarloVariable(source);
		}
	}

	/**
	 * To reinitialize the random variable associated with the given source.
	 * 
	 * @param source
	 */
	public void resetMonteCarloVariable(VariabilitySource source) {
		for (MonteCarloRandomVariable monteCarloRandomVariable : this
				.getMonteCarloVariablesFromAGivenSource(source)) {
			monteCarloRandomVariable.resetVariable();
		}
	}

	/**
	 * To randomize the random variable associated with the given source with a
	 * given distribution.
	 * 
	 * @param source
	 */
	public void randomizeMonteCarloVariables(VariabilitySource source,
			CarbonUtility.Distribution dist, double rangeMultiplicator) {
		// The variables belong to the enum-held use classes, so randomizing them changes lifetimes
		// and factors for every EndProduct in the JVM, not just those of these categories.
		for (MonteCarloRandomVariable monteCarloRandomVariable : this
				.getMonteCarloVariablesFromAGivenSource(source)) {
			monteCarloRandomVariable.randomizeVariable(dist, rangeMultiplicator);
		}
	}

	private Collection<MonteCarloRandomVariable> getMonteCarloVariablesFromAGivenSource(
			VariabilitySource source) {
		return this.randomVariables.get(source);
	}
}
