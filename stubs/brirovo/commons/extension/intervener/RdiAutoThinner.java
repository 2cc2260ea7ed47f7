// Stand-in for the growth models' RDI auto-thinner: it thins mostly from below down to an objective RDI.
package brirovo.commons.extension.intervener;

import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.kernel.Step;
import brirovo.fagacees.model.FgStand;

import java.io.Serializable;
import java.util.Collection;

public class RdiAutoThinner {

	public static class Data implements Serializable {
		public double objectiveRdi;
	}

	private final Data data;
	private FgStand scene;
	private Collection trees;

	public RdiAutoThinner (Data data) {
		this.data = data;
	}

	/** The scene to thin (an intervention base) and the trees that may be cut. */
	public void init (GModel model, Step step, GScene scene, Collection trees) {
		this.scene = (FgStand) scene;
		this.trees = trees;
	}

	/** Cuts mostly the smallest trees until the RDI reaches the objective and returns the thinned scene. */
	public GScene apply () {
		scene.thin (data.objectiveRdi, -1, trees, true);
		return scene;
	}
}
