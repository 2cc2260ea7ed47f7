/*
 * Holds the manufacturing emission rate as a Monte-Carlo variable and multiplies its current value
 * by a volume.
 */
package alvivia.extension.treelogger;

import alvivia.extension.modeltool.carbonstorageinra.MonteCarloRandomVariable;

import java.io.Serializable;

/**
 * The emission of manufacturing an EndProduct, given per unit of volume.
 * 
 */
public class LifeCycleAnalysis implements Serializable {
	private MonteCarloRandomVariable emissionPerUnit;

	public LifeCycleAnalysis(double emissionPerUnit) {
		this.emissionPerUnit = new MonteCarloRandomVariable(emissionPerUnit);
	}

	public MonteCarloRandomVariable getEmissionPerUnit() {
		return this.emissionPerUnit;
	}

	/**
	 * Uses the current, possibly randomized rate: 0.1 over a volume of 2.0 gives 0.2.
	 */
	public double getEmission(double volume) {
		return this.emissionPerUnit.getValue() * volume;
	}
}
