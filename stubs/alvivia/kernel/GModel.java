// Stand-in for the simulation platform's model base: it keeps the model's settings and makes
// the steps of an evolution.
package alvivia.kernel;

import java.io.Serializable;

public abstract class GModel implements Serializable {

	protected Object settings;

	public Object getSettings () {
		return settings;
	}

	public MethodProvider getMethodProvider () {
		return null;
	}

	/** Called when a project is created: the initial parameters become the settings. */
	public void initializeModel (InitialParameters ip) {
		settings = ip;
	}

	/** Evolves from the given step and returns the last step made; a model without growth makes none. */
	public Step processEvolution (Step step, EvolutionParameters ep) throws Exception {
		return step;
	}
}
