// Stand-in for the carbon accounting tool's viewer of the carbon budget: a record per run.
package alvivia.extension.modeltool.carbonstorageinra;

import alvivia.kernel.Step;

import java.util.ArrayList;
import java.util.List;

public class CarbonBudgetViewer extends CarbonCompartmentViewer {

	String[] getFieldNames () {
		return new String[] {"RUN", "DATE", "C_MEAN", "C_THIN", "C_STORM", "C_FINAL"};
	}

	/**
	 * One record: the run, its last date, the carbon (Mg/ha) in the living trees averaged over the
	 * years and the carbon removed in all by thinnings, storms and the final cut.
	 */
	List<Object[]> getRecords (List<Step> steps) {
		List<Object[]> records = super.getRecords (steps);
		double sum = 0;
		for (int i = 1; i < records.size (); i++) {
			sum += (double) records.get (i - 1)[2] * ((int) records.get (i)[1] - (int) records.get (i - 1)[1]);
		}
		Object[] budget = records.get (records.size () - 1).clone ();
		budget[2] = sum / ((int) budget[1] - (int) records.get (0)[1]);
		List<Object[]> result = new ArrayList<Object[]> ();
		result.add (budget);
		return result;
	}
}
