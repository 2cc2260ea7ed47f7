// Stand-in for the carbon accounting tool's viewer of the carbon compartments: a record per step of the
// fagacees growth model's stand.
package alvivia.extension.modeltool.carbonstorageinra;

import alvivia.kernel.GScene;
import alvivia.kernel.Step;
import brirovo.fagacees.model.FgStand;
import brirovo.fagacees.model.FgTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CarbonCompartmentViewer {

	/** Carbon share of the dry biomass. */
	private static final double CARBON_RATIO = 0.5;

	String[] getFieldNames () {
		return new String[] {"RUN", "DATE", "C_TREES", "C_THIN", "C_STORM", "C_FINAL"};
	}

	/**
	 * A record per step: the run (the root scene's source name), the date, the carbon (Mg/ha) in the
	 * living trees and the carbon removed since the root by thinnings, storms and the final cut (the
	 * trees dying of density are left out).
	 */
	List<Object[]> getRecords (List<Step> steps) {
		String run = ((FgStand) steps.get (0).getScene ()).getSourceName ();
		List<Object[]> records = new ArrayList<Object[]> ();
		double[] removed = new double[3];
		for (Step step : steps) {
			FgStand s = (FgStand) step.getScene ();
			removed[s.isFinalCut () ? 2 : 0] += carbon (s, s.getCutTrees ());
			removed[1] += carbon (s, s.getStormTrees ());
			records.add (new Object[] {run, s.getDate (), carbon (s, s.getTrees ()), removed[0], removed[1], removed[2]});
		}
		return records;
	}

	/** Carbon (Mg/ha) in the given trees of the scene. */
	private static double carbon (GScene scene, Collection<FgTree> trees) {
		double c = 0;
		for (FgTree t : trees) {
			for (double b : t.getBiomass ()) {c += t.getNumber () * b;}
		}
		return c * CARBON_RATIO / 1000 * 10000 / scene.getArea ();
	}
}
