package alvivia.extension.treelogger;

import alvivia.extension.modeltool.carbonstorageinra.CarbonStorageSettings;
import alvivia.extension.treelogger.EndProductUseClass.UseClass;
import alvivia.kernel.Step;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An EndProduct is a product manufactured from a log. It is characterized by a
 * useClass (Residual, Furniture, ...), and by a volume function that is given
 * by a decay function.
 * 
 */
public class EndProduct implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Exponential decay: the share of volume left after xValue time units when the mean lifetime
	 * is 1 / invLambdaValue. With 5 elapsed and a lifetime of 30, this gives exp(-5/30), about
	 * 0.846.
	 */
	static public class DecayFunction {
		public static final double SCALE = 1.0;

		public static double getValue(double xValue, double invLambdaValue) {
			return SCALE * Math.exp(-xValue * invLambdaValue);
		}
	}

	private static double VERY_SMALL = 1E-4;
	private LoggableTree loggableTree;
	private Map<Step, Double> currentVolumes;
	private Map<Step, Double> lostVolumes;
	private Step creationStep;
	private Collection<EndProduct> subProducts;
	private boolean isActualized;
	private boolean isFirstUse;
	private UseClass useClass;
	private UseClass formerUseClass;
	private Map<UseClass, Double> secondUses;
	private LifeCycleAnalysis lca;

	private EndProduct(LoggableTree loggableTree, double initialVolume,
			double yield, boolean isFirstUse, Step creationStep,
			UseClass useClass, UseClass formerUseClass, LifeCycleAnalysis lca) {
		// PRODUCT INITIALIZATION

		this.loggableTree = loggableTree;
		this.isFirstUse = isFirstUse;
		this.creationStep = creationStep;
		this.useClass = useClass;
		this.formerUseClass = formerUseClass;
		this.lca = lca;
		this.subProducts = new ArrayList<EndProduct>();

		// For current volumes:
		this.currentVolumes = new HashMap<Step, Double>();
		// The stored volume is the yielded part, e.g. 2.0 * 0.8 = 1.6. getVolumeAtCreationTime
		// returns this value, not the raw initial volume.
		this.currentVolumes.put(creationStep, initialVolume * yield);

		// For lost volumes:
		this.lostVolumes = new HashMap<Step, Double>();
		this.lostVolumes.put(creationStep, 0.0d);

		// The product has not been actualized yet.
		this.isActualized = false;
	}

	/**
	 * Constructor dedicated to first uses
	 * 
	 * @param loggableTree
	 * @param initialVolume
	 * @param yield
	 * @param useClass
	 * @param creationStep
	 * @param lca
	 */
	public EndProduct(LoggableTree loggableTree, double initialVolume,
			double yield, UseClass useClass, Step creationStep,
			LifeCycleAnalysis lca) {
		this(loggableTree, initialVolume, yield, true, creationStep, useClass,
				null, lca);

		// The unused part becomes a RESIDUAL sub-product created at the same step, e.g. 2.0 * (1 -
		// 0.8) = 0.4. From a yield of 0.95 up, the remainder is not tracked.
		if (yield < 0.95d) {
			this.subProducts.add(new EndProduct(loggableTree, initialVolume
					* (1.0d - yield), 1.0d, false, this.creationStep,
					UseClass.RESIDUAL, this.useClass, null));
		}

	}

	/**
	 * Drops the sub-products added during actualization and clears the lost volumes, so that a
	 * later actualizeProduct call does not add the same second uses again.
	 */
	public void reinitProduct() {
		// Useless to consider the sub-products created after
		// this product creation step in order to reinit the product
		Collection<EndProduct> subProductsToRemoved = new ArrayList<EndProduct>();
		if (!this.subProducts.isEmpty()) {
			for (EndProduct endProduct : this.subProducts) {
				// Steps are compared by reference. Residual sub-products share this product's
				// creation step, so they are kept.
				if (endProduct.creationStep != this.creationStep) {
					subProductsToRemoved.add(endProduct);
					endProduct.reinitProduct();
				}
			}
		}

		if (!subProductsToRemoved.isEmpty()) {
			this.subProducts.removeAll(subProductsToRemoved);
		}

		this.lostVolumes.clear();
		this.lostVolumes.put(this.creationStep, 0.0d);

		this.setActualized(false);
	}

	public void actualizeProduct(Step upToThisStep,
			CarbonStorageSettings settings) {
		boolean recycledProductEnabled = (this.secondUses != null && !this.secondUses
				.isEmpty());

		// A lifetime of zero, as for NONE, makes this infinite, so any positive elapsed time
		// decays the volume to zero.
		double invLambdaValue = 1.0d / this.useClass.getEndProductUseClass()
				.getAverageLifetime().getValue();

		Vector<Step> steps = upToThisStep.getProject().getStepsFromRoot(
				upToThisStep);
		// creationStep must lie on the path from the root to upToThisStep. Otherwise indexOf gives
		// -1 and index - 1 below falls out of range.
		int firstIndexAfterCreationStep = steps.indexOf(this.creationStep) + 1;

		// Decay the product step by step from its creation step
		for (int index = firstIndexAfterCreationStep; index < steps.size(); index++) {
			Step currentStep = steps.get(index);
			Step formerStep = steps.get(index - 1);

			// "Virtually" decaying the product
			double elapsedTime = currentStep.getScene().getDate()
					- formerStep.getScene().getDate();
			double factor = EndProduct.DecayFunction.getValue(elapsedTime,
					invLambdaValue);
			// The previous step is always stored, because the loop breaks before skipping one.
			double formerVolume = this.currentVolumes.get(formerStep);
			double currentVolume = formerVolume * factor;

			// With second uses, the lost volume goes to one new sub-product per use class, using
			// its proportion as yield. It is not added to lostVolumes.
			if (recycledProductEnabled) {
				// Register lost volumes as 2nd Uses sub-products:
				for (UseClass useClass2ndLife : this.secondUses.keySet()) {
					double proportion = this.secondUses.get(useClass2ndLife);
					EndProduct subProduct = new EndProduct(this.loggableTree,
							formerVolume - currentVolume, proportion, false,
							currentStep, useClass2ndLife, this.useClass, null);
					this.subProducts.add(subProduct);
				}
			} else {
				// Register the lost volumes without more developing
				this.lostVolumes
						.put(currentStep, formerVolume - currentVolume);
			}

			// Once the volume reaches 1E-4 or less, neither this step nor any later one gets a
			// current volume. This step's lost volume is still recorded.
			if (currentVolume > VERY_SMALL) {
				this.currentVolumes.put(currentStep, currentVolume);
			} else {
				break;
			}
		}

		// Actualization of sub-products.
		if (!this.subProducts.isEmpty()) {
			// This includes the sub-products created just above, so recycling can cascade through
			// the tree.
			for (EndProduct subProduct : this.subProducts) {
				subProduct.actualizeProduct(upToThisStep, settings);
			}
		}

		// Here current product is actualized. Sub-products may be also if it has
		// lost some volumes that could be recycled.
		this.setActualized(true);
	}

	/**
	 * Sums the values per step over this product and all its sub-products. Steps missing from one
	 * map simply add nothing.
	 */
	public Map<Step, Double> getCarbonOrSubstitutionContent(
			boolean substitutionRequested) {
		Map<Step, Double> outputMap = new HashMap<Step, Double>();

		double carbon;

		// Adding sub-products contribution:
		if (!this.subProducts.isEmpty()) {
			Map<Step, Double> carbonMap;
			for (EndProduct endProduct : this.subProducts) {
				carbonMap = endProduct
						.getCarbonOrSubstitutionContent(substitutionRequested);

				for (Step stp : carbonMap.keySet()) {
					carbon = carbonMap.get(stp);
					if (outputMap.containsKey(stp)) {
						carbon += outputMap.get(stp);
					}

					outputMap.put(stp, carbon);
				}
			}
		}

		// Adding current Product contribution:
		/**
		 * Current implementation selects which map will be taken.
		 */
		Map<Step, Double> refMap;
		// Substitution is computed on lost volumes and carbon on remaining volumes.
		if (substitutionRequested)
			refMap = this.lostVolumes;
		else
			refMap = this.currentVolumes;

		for (Step stp : refMap.keySet()) {
			if (substitutionRequested)
				carbon = this.calculateSubstitutionEffect(refMap.get(stp));
			else
				carbon = this.calculateCarbon(refMap.get(stp));

			if (outputMap.containsKey(stp)) {
				carbon += outputMap.get(stp);
			}

			outputMap.put(stp, carbon);
		}

		return outputMap;
	}

	public UseClass getUseClass() {
		return this.useClass;
	}

	public double getCarbonEmission() {
		double emission = 0.0d;
		if (this.lca != null) {
			// The sign is negated. Products without an LCA, which includes every sub-product built
			// here, report zero, and sub-products are not summed in.
			emission = -this.lca.getEmission(this.currentVolumes
					.get(this.creationStep));
		}

		return emission;
	}

	private double calculateCarbon(double volume) {
		// Getting carbon ratio:
		double carbonRatio = this.loggableTree.getCarbonContentRatio();

		// Getting dry biomass (dendrometry model method):
		double dryBiomass = this.loggableTree.getBasicWoodDensity() * volume;

		// For example, a density of 500, a ratio of 0.5 and a volume of 1.6 give 400.
		return carbonRatio * dryBiomass;
	}

	/**
	 * Carbon substituted by the given volume, using the substitution factor of
	 * the use class.
	 * 
	 * @param volume
	 * @return the substituted carbon
	 */
	private double calculateSubstitutionEffect(double volume) {
		double substitutionCtoCFactor = this.useClass.getEndProductUseClass()
				.getSubstitutionFactor().getValue();
		double dryBiomass = this.loggableTree.getBasicWoodDensity() * volume;
		double carbonRatio = this.loggableTree.getCarbonContentRatio();

		// This is zero for every use class whose substitution factor is zero.
		return dryBiomass * carbonRatio * substitutionCtoCFactor;
	}

	public boolean isActualized() {
		return isActualized;
	}

	private void setActualized(boolean isActualized) {
		this.isActualized = isActualized;
	}

	public double getVolumeAtCreationTime() {
		return this.currentVolumes.get(this.creationStep);
	}
}
