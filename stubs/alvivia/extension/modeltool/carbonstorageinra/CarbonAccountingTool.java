// Stand-in for the platform's carbon accounting tool: it works on the platform's current project,
// from its root along the left sons to the last step, and gives exports of its carbon records.
package alvivia.extension.modeltool.carbonstorageinra;

import alvivia.kernel.Engine;
import alvivia.kernel.Step;

import java.util.ArrayList;
import java.util.List;

public class CarbonAccountingTool {

	public CarbonAccountingToolExport getExportTool () {
		return new CarbonAccountingToolExport (this);
	}

	/** The steps of the current project from its root along the left sons, root first. */
	List<Step> getSteps () {
		List<Step> steps = new ArrayList<Step> ();
		for (Step s = Engine.getInstance ().getCurrentProject ().getRoot (); s != null; s = s.getLeftSon ()) {
			steps.add (s);
		}
		return steps;
	}
}
