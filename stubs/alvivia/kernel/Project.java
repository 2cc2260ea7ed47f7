// Stand-in for the simulation platform's project: a model and the tree of its steps.
package alvivia.kernel;

import java.io.Serializable;
import java.util.Vector;

public class Project implements Serializable {

	private final GModel model;
	private final Step root;

	public Project (GModel model, GScene initScene) {
		this.model = model;
		this.root = new Step (this, null, initScene, "Initial scene");
	}

	public GModel getModel () {
		return model;
	}

	public Step getRoot () {
		return root;
	}

	/** The steps from the root down to the given step, root first. */
	public Vector<Step> getStepsFromRoot (Step step) {
		Vector<Step> steps = new Vector<Step> ();
		for (Step s = step; s != null; s = s.getFather ()) {
			steps.add (0, s);
		}
		return steps;
	}

	/** Adds a step holding the given scene under the given step and returns it. */
	public Step processNewStep (Step father, GScene scene, String reason) {
		Step step = new Step (this, father, scene, reason);
		father.addSon (step);
		return step;
	}

	/** Evolves the model from the given step and returns the last step made. */
	public Step evolve (Step step, EvolutionParameters ep) throws Exception {
		return model.processEvolution (step, ep);
	}
}
