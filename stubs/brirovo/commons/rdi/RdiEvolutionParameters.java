// Stand-in for the growth models' RDI evolution parameters.
package brirovo.commons.rdi;

import java.io.Serializable;

public class RdiEvolutionParameters {

	/** An RDI trajectory; by default free growth (target 1), no final age nor final Ddom. */
	public static class Data implements Serializable {
		public double initialRdi = 1;
		public double finalRdi = 1;
		public double defaultRdiBand = 0.05;
		public int defaultThinningInterval = 5;
		public double defaultThinningCoef = -0.5;
		public int finalAge = Integer.MAX_VALUE;
		public double finalDdom = Double.MAX_VALUE;
	}
}
