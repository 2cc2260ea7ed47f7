// Stand-in for the fagacees growth model's method provider: carbon and nutrients from the trees' biomass.
package brirovo.fagacees.model;

import alvivia.kernel.GScene;
import alvivia.kernel.MethodProvider;
import alvivia.util.methodprovider.AgeTotalAccumulationQuantityCProvider;
import alvivia.util.methodprovider.AgeTotalAccumulationQuantityNProvider;
import alvivia.util.methodprovider.AgeTotalAccumulationQuantityNendoProvider;
import alvivia.util.methodprovider.AgeTotalAccumulationQuantityNexoProvider;
import alvivia.util.methodprovider.AgeTotalResidualQuantityNProvider;
import alvivia.util.methodprovider.StandPhosphorusProvider;
import alvivia.util.methodprovider.StandPotassiumProvider;
import alvivia.util.methodprovider.StandSulfurProvider;

import java.util.Collection;

/**
 * Quantities in kg for the scene. Accumulated: in the living trees (Nendo), in the stems and large
 * branches cut so far (Nexo, exported) and in the small branches of cut trees and the dead trees
 * (residual N).
 */
public class FgMethodProvider implements MethodProvider, AgeTotalAccumulationQuantityCProvider,
		AgeTotalAccumulationQuantityNProvider, AgeTotalAccumulationQuantityNexoProvider,
		AgeTotalAccumulationQuantityNendoProvider, AgeTotalResidualQuantityNProvider,
		StandPhosphorusProvider, StandPotassiumProvider, StandSulfurProvider {

	// Contents (g/kg) by compartment: stem >7 cm, branches >7, 4-7, 1-4, 0-1 cm.
	private static final double[] C = {500, 500, 500, 500, 500};
	private static final double[] N = {1.5, 2.5, 3.5, 5, 8};
	private static final double[] P = {0.1, 0.2, 0.3, 0.5, 1};
	private static final double[] K = {0.8, 1, 1.5, 2, 3.5};
	private static final double[] S = {0.1, 0.15, 0.2, 0.3, 0.5};

	private static double[] content (Collection trees, double[] g) {
		double[] r = new double[5];
		for (Object o : trees) {
			FgTree t = (FgTree) o;
			double[] b = t.getBiomass ();
			for (int i = 0; i < 5; i++) {r[i] += t.weight * b[i] * g[i] / 1000;}
		}
		return r;
	}

	/** Content of the removed biomass, compartments from..to-1 (0-4 cut trees, 5-9 dead trees). */
	private static double removed (GScene scene, double[] g, int from, int to) {
		double[] b = ((FgStand) scene).getRemovedBiomass ();
		double r = 0;
		for (int i = from; i < to; i++) {r += b[i] * g[i % 5] / 1000;}
		return r;
	}

	private static double living (GScene scene, double[] g) {
		double r = 0;
		for (double x : content (scene.getTrees (), g)) {r += x;}
		return r;
	}

	public double getTotalAccumulationQuantityC (GScene scene) {
		return living (scene, C) + removed (scene, C, 0, 10);
	}

	public double getTotalAccumulationQuantityN (GScene scene) {
		return living (scene, N) + removed (scene, N, 0, 10);
	}

	public double getTotalAccumulationQuantityNexo (GScene scene) {
		return removed (scene, N, 0, 2);
	}

	public double getTotalAccumulationQuantityNendo (GScene scene) {
		return living (scene, N);
	}

	public double getTotalResidualQuantityN (GScene scene) {
		return removed (scene, N, 2, 10);
	}

	public double[] getStandPhosphorus (GScene scene, Collection trees) {
		return content (trees, P);
	}

	public double[] getStandPotassium (GScene scene, Collection trees) {
		return content (trees, K);
	}

	public double[] getStandSulfur (GScene scene, Collection trees) {
		return content (trees, S);
	}
}
