/*
 * Checks the optimisation helpers on Himmelblau's function, which reaches zero at four minima. It
 * covers the script run read through its printed output, a Nelder-Mead run cut short by an
 * evaluation limit, and the convergence checker's thresholds and record.
 */
package brirovo.fagacees.optimisation;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math.optimization.GoalType;
import org.apache.commons.math.optimization.RealPointValuePair;
import org.apache.commons.math.optimization.direct.NelderMead;
import org.junit.Test;

public class OptimisationTest {

	/** The script finds one of the four minima of Himmelblau's function and says it converged. */
	@Test
	public void himmelblauScriptConverges () throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
		// Script output is captured, and System.out is restored in finally so a failure leaves it
		// as it was.
		System.setOut (new PrintStream (buffer));
		try {
			ScriptOptimisation00.main (new String[0]);
		} finally {
			System.setOut (out);
		}
		String s = buffer.toString ();
		assertTrue (s, s.contains ("Convergence : true"));
		// The parenthesis is escaped because the label goes into a regular expression.
		double x = number (s, "x = "), y = number (s, "y = "), f = number (s, "f\\(x,y\\) = ");
		assertEquals (0, f, 1e-6);
		double[][] minima = {{3, 2}, {-2.805118, 3.131312}, {-3.779310, -3.283186}, {3.584428, -1.848127}};
		boolean found = false;
		for (double[] m : minima) {
			found |= Math.abs (x - m[0]) < 1e-4 && Math.abs (y - m[1]) < 1e-4;
		}
		assertTrue (x + " " + y, found);
	}

	/** The last value written after the label (the first x and y are the starting point). */
	private static double number (String s, String label) {
		// Multiline mode anchors each match to a whole line; with no match, value stays null and
		// parseDouble throws.
		Matcher m = Pattern.compile ("(?m)^" + label + "(\\S+)$").matcher (s);
		String value = null;
		while (m.find ()) {
			value = m.group (1);
		}
		return Double.parseDouble (value);
	}

	/** Stopped by the evaluation limit: no convergence, and the historic still gives the best point. */
	@Test
	public void evaluationLimitLeavesNoConvergence () throws Exception {
		NelderMead nm = new NelderMead ();
		nm.setMaxEvaluations (20);
		FgSimpleScalarValueChecker checker = new FgSimpleScalarValueChecker (1e-3, 1e-5);
		nm.setConvergenceChecker (checker);
		FgHimmelblau fn = new FgHimmelblau ();
		try {
			// NelderMead throws once the 20 evaluations are spent; the catch only absorbs it so
			// the checks below run.
			nm.optimize (fn, GoalType.MINIMIZE, new double[] {0, 0});
			fail ("the limit should stop the optimizer");
		} catch (Exception e) {
		}
		assertFalse (checker.getConvergence ());
		// Each historic row holds x, y and then the value at index 2.
		assertEquals (20, fn.getHistoric ().size ());
		int best = fn.rankBest (false);
		for (double[] e : fn.getHistoric ()) {
			assertTrue (fn.getHistoric ().get (best)[2] <= e[2]);
		}
	}

	/** Absolute and relative thresholds; convergence needs every check of the last iteration. */
	@Test
	public void checkerRules () {
		FgSimpleScalarValueChecker c = new FgSimpleScalarValueChecker (1e-3, 1e-2);
		// A gap of 0.0009 passes the 1e-3 threshold; 100 to 100.9 passes through its relative gap,
		// 0.9 / 100.9 ≈ 0.0089, within 1e-2.
		assertTrue (c.converged (1, pair (0), pair (0.0009)));
		assertTrue (c.converged (1, pair (100), pair (100.9)));
		assertEquals (0.9, c.getAbsoluteConvergence (), 1e-9);
		assertEquals (0.9 / 100.9, c.getRelativeConvergence (), 1e-12);
		assertTrue (c.getConvergence ());
		// 1 to 1.02 fails both tests: 0.02 absolute and about 0.0196 relative.
		assertFalse (c.converged (1, pair (1), pair (1.02)));
		assertFalse (c.getConvergence ());
		// The relative gap divides by the larger magnitude: 0.5 / 100 = 0.005.
		assertTrue (c.converged (2, pair (-100), pair (-99.5)));
		assertTrue (c.getConvergence ());
		// The four recorded calls give five lines of text.
		assertEquals (5, c.historicToString ().split ("\n").length);
	}

	private static RealPointValuePair pair (double value) {
		// Only the value matters to the checker, so the point is a fixed placeholder.
		return new RealPointValuePair (new double[] {0}, value);
	}
}
