package alvivia.extension.modeltool.carbonstorageinra;

public class CarbonUtility {
	/**
	 * The distributions a MonteCarloRandomVariable is drawn from: UNIFORM between
	 * -1 and 1, GAUSSIAN with a standard deviation of 1, both scaled then.
	 */
	public enum Distribution {
		UNIFORM, GAUSSIAN;
	}
}
