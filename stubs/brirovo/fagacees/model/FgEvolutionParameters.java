// Stand-in for the fagacees growth model's evolution parameters: an RDI trajectory with thinnings.
package brirovo.fagacees.model;

import alvivia.kernel.EvolutionParameters;
import brirovo.commons.rdi.RdiEvolutionParameters;

public class FgEvolutionParameters implements EvolutionParameters {

	/** Thinnings start at ageInit, where the RDI target is initialRdi; it moves to finalRdi at finalAge. */
	public int ageInit, finalAge;
	public double initialRdi, finalRdi, rdiBand;
	public int thinningInterval;
	/** -1 takes mostly the smallest trees, 1 the largest, 0 the same share of all. */
	public double thinningCoef;
	/** Final cut when Ddom (cm) reaches it. */
	public double finalDdom;
	/** True: a final cut at finalAge; false: the evolution only stops there. */
	public boolean finalCut;

	/** Evolves from the given age to data.finalAge (or until Ddom reaches data.finalDdom: final cut). */
	public FgEvolutionParameters (int age, RdiEvolutionParameters.Data data) {
		ageInit = age;
		finalAge = data.finalAge;
		initialRdi = data.initialRdi;
		finalRdi = data.finalRdi;
		rdiBand = data.defaultRdiBand;
		thinningInterval = data.defaultThinningInterval;
		thinningCoef = data.defaultThinningCoef;
		finalDdom = data.finalDdom;
	}

	/** A rotation: first thinning at ageInit, final cut at ageFinal or when Ddom reaches ddomFinal. */
	public FgEvolutionParameters (double ageInit, double ageFinal, double rdiInit, double rdiFinal,
			String typeOfThinning, double rdiThinningBand, double ddomFinal) {
		this ((int) Math.round (ageInit), new RdiEvolutionParameters.Data ());
		finalAge = (int) Math.round (ageFinal);
		initialRdi = rdiInit;
		finalRdi = rdiFinal;
		rdiBand = rdiThinningBand;
		finalDdom = ddomFinal;
		finalCut = true;
	}
}
