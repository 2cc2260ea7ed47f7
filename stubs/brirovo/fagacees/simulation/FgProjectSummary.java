// Stand-in for the fagacees growth model's project summary: the volumes a rotation gave.
package brirovo.fagacees.simulation;

import alvivia.kernel.Project;
import alvivia.kernel.Step;
import brirovo.fagacees.model.FgStand;

public class FgProjectSummary {

	private double thinnedVolume, finalVolume;

	/** Volumes (m3/ha) from the root to the step, per year of the rotation; a stand not cut counts as cut at the step. */
	public FgProjectSummary (Project project, Step step) {
		FgStand stand = null;
		for (Step s : project.getStepsFromRoot (step)) {
			stand = (FgStand) s.getScene ();
			if (stand.isFinalCut ()) {
				finalVolume += stand.getVolume (stand.getCutTrees ());
			} else {
				thinnedVolume += stand.getVolume (stand.getCutTrees ());
			}
		}
		finalVolume += stand.getVolume (stand.getTrees ());
		thinnedVolume /= stand.getAge ();
		finalVolume /= stand.getAge ();
	}

	public double getAverageThinnedVolume () {
		return thinnedVolume;
	}

	public double getAveragedFinalVolume () {
		return finalVolume;
	}
}
