package brirovo.fagacees.optimisation;

import org.apache.commons.math.optimization.RealConvergenceChecker;
import org.apache.commons.math.optimization.RealPointValuePair;

/**
 * Convergence checker on the values of the function, which keeps the historic of its checks.
 * A pair of values has converged when it changed by no more than the absolute threshold,
 * or by no more than the relative threshold times the larger magnitude.
 */

public class FgSimpleScalarValueChecker implements RealConvergenceChecker {

	/**
	 * Default thresholds (the ones of commons-math SimpleScalarValueChecker)
	 */
	private static final double DEFAULT_ABSOLUTE_THRESHOLD = 100 * Double.MIN_NORMAL;
	private static final double DEFAULT_RELATIVE_THRESHOLD = 100 * 0x1.0p-53;

	private final double absoluteThreshold;
	private final double relativeThreshold;

	/**
	 * Differences found by the last check
	 */
	private double absoluteConvergence = Double.NaN;
	private double relativeConvergence = Double.NaN;

	/**
	 * Iteration of the last check, and whether every check of that iteration passed
	 * (the optimizer checks every vertex of the simplex at each iteration and stops only if all passed)
	 */
	private int iteration = -1;
	private boolean convergence = false;

	/**
	 * One line per check, after a header
	 */
	private StringBuilder historic = new StringBuilder("iteration\tprevious\tcurrent\tabsolute\trelative\tconverged\n");


	/**
	 * Constructor with the default thresholds
	 */
	public FgSimpleScalarValueChecker() {
		this(DEFAULT_ABSOLUTE_THRESHOLD, DEFAULT_RELATIVE_THRESHOLD);
	}

	/**
	 * Constructor
	 * @param absoluteThreshold largest change of a converged value
	 * @param relativeThreshold largest change of a converged value relatively to the larger magnitude
	 */
	public FgSimpleScalarValueChecker(double absoluteThreshold, double relativeThreshold) {
		this.absoluteThreshold = absoluteThreshold;
		this.relativeThreshold = relativeThreshold;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.math.optimization.RealConvergenceChecker#converged(int, RealPointValuePair, RealPointValuePair)
	 */
	public boolean converged(int iteration, RealPointValuePair previous, RealPointValuePair current) {
		double p = previous.getValue();
		double c = current.getValue();
		double size = Math.max(Math.abs(p), Math.abs(c));
		absoluteConvergence = Math.abs(p - c);
		// Two null values did not change at all
		relativeConvergence = size == 0 ? 0 : absoluteConvergence / size;
		boolean converged = absoluteConvergence <= absoluteThreshold || absoluteConvergence <= relativeThreshold * size;

		if (iteration != this.iteration) {
			this.iteration = iteration;
			convergence = true;
		}
		convergence &= converged;
		historic.append(iteration+"\t"+p+"\t"+c+"\t"+absoluteConvergence+"\t"+relativeConvergence+"\t"+converged+"\n");
		return converged;
	}

	public double getAbsoluteThreshold() {
		return absoluteThreshold;
	}

	public double getRelativeThreshold() {
		return relativeThreshold;
	}

	/**
	 * True when every check of the last checked iteration passed, i.e. the optimizer stopped on convergence
	 */
	public boolean getConvergence() {
		return convergence;
	}

	public double getAbsoluteConvergence() {
		return absoluteConvergence;
	}

	public double getRelativeConvergence() {
		return relativeConvergence;
	}

	/**
	 * Writing of the historic of the checks in a single String, header first
	 */
	public String historicToString() {
		return historic.toString();
	}
}
