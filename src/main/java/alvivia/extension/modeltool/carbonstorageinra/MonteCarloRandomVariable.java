package alvivia.extension.modeltool.carbonstorageinra;

import java.io.Serializable;
import java.util.Random;

/**
 * A value that a Monte-Carlo run may draw around its base value.
 * 
 */
public class MonteCarloRandomVariable implements Serializable {
	private static Random random = new Random();
	private double baseValue;
	private double value;

	public MonteCarloRandomVariable(double baseValue) {
		this.baseValue = baseValue;
		this.value = baseValue;
	}

	public double getValue() {
		return this.value;
	}

	public void resetVariable() {
		this.value = this.baseValue;
	}

	/**
	 * The value becomes base * (1 + rangeMultiplicator * deviate), the deviate
	 * drawn from the distribution: a multiplicator of 0.2 with UNIFORM gives a
	 * value within 20% of the base.
	 */
	public void randomizeVariable(CarbonUtility.Distribution dist,
			double rangeMultiplicator) {
		double deviate = dist == CarbonUtility.Distribution.UNIFORM ? 2.0d * random
				.nextDouble() - 1.0d : random.nextGaussian();
		this.value = this.baseValue * (1.0d + rangeMultiplicator * deviate);
	}
}
