package alvivia.extension.treelogger;

import java.io.Serializable;

/**
 * A simple Bean Class to store and give access to EndProduct Features:
 * EndProductUseClass and LifeCycleAnalysis.
 * 
 */
public class EndProductFeature implements Serializable {
	private EndProductUseClass.UseClass useClass;
	private LifeCycleAnalysis lca;
	/**
	 * Stored as given, with no range check.
	 */
	private double proportionOfLog;

	/**
	 * The use class must not be null, because the feature manager dereferences it. The LCA may be
	 * null.
	 */
	public EndProductFeature(EndProductUseClass.UseClass useClass,
			LifeCycleAnalysis lca, double proportionOfLog) {
		this.useClass = useClass;
		this.lca = lca;
		this.proportionOfLog = proportionOfLog;
	}

	public EndProductUseClass.UseClass getUseClass() {
		return this.useClass;
	}

	public LifeCycleAnalysis getLCA() {
		return this.lca;
	}

	public double getProportionOfLog() {
		return this.proportionOfLog;
	}
}
