// Stand-in for the fagacees growth model: annual steps of an RDI-driven silviculture with storms.
package brirovo.fagacees.model;

import alvivia.kernel.EvolutionParameters;
import alvivia.kernel.GModel;
import alvivia.kernel.MethodProvider;
import alvivia.kernel.Step;

import java.util.Random;

public class FgModel extends GModel {

	/** Every evolution ends at this age at the latest. */
	public static final int MAX_AGE = 300;

	private static final FgMethodProvider methodProvider = new FgMethodProvider ();

	private final Random random = new Random ();

	public MethodProvider getMethodProvider () {
		return methodProvider;
	}

	/** A step a year, up to the final age, the age limit or a final cut; returns the last step. */
	public Step processEvolution (Step step, EvolutionParameters p) {
		FgEvolutionParameters ep = (FgEvolutionParameters) p;
		double stormProb = ((FgInitialParameters) settings).getAnnualExtremeClimaticEventProb ();
		int end = Math.min (ep.finalAge, MAX_AGE);
		FgStand stand = (FgStand) step.getScene ();
		while (stand.getAge () < end && !stand.isFinalCut ()) {
			stand = stand.grow (stormProb, random);
			int age = stand.getAge ();
			String reason = "Evolution";
			if (ep.finalCut && age >= end || stand.getDdom () >= ep.finalDdom) {
				stand.cutAll ();
				reason = "Final cut";
			} else if (age >= ep.ageInit && age - stand.lastThinning >= ep.thinningInterval) {
				double f = Math.min (1, (age - ep.ageInit) / (double) Math.max (1, ep.finalAge - ep.ageInit));
				double target = ep.initialRdi + f * (ep.finalRdi - ep.initialRdi);
				if (stand.getRdi () > target + ep.rdiBand) {
					stand.thin (target, ep.thinningCoef, stand.getTrees (), true);
					stand.lastThinning = age;
					reason = "Thinning";
				}
			}
			step = step.getProject ().processNewStep (step, stand, reason);
		}
		return step;
	}
}
