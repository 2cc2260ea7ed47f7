// Stand-in for the fagacees growth model's stand: a scene of one hectare whose trees each stand for a
// number of stems, kept by decreasing diameter. A scene keeps the trees cut or killed during the step
// that made it.
package brirovo.fagacees.model;

import alvivia.kernel.GScene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class FgStand extends GScene {

	private final FgInitialParameters ip;
	private final ArrayList<FgTree> trees;
	/** Removed during the step that made this scene; null: none. */
	private ArrayList<FgTree> cutTrees, deadTrees;
	/** Killed by the storm of the step that made this scene (also among the dead trees); null: none. */
	private ArrayList<FgTree> stormTrees;
	/** Biomass removed since the root (kg): cut trees then dead trees, 5 compartments each. */
	private final double[] removedBiomass;
	private final double hdom;
	int lastThinning = Integer.MIN_VALUE / 2;
	private boolean finalCut, interventionResult;
	private String sourceName;

	/** The generated young stand of the initial parameters. */
	FgStand (FgInitialParameters ip) {
		this.ip = ip;
		date = ip.initAge;
		area = 10000;
		hdom = getHdomAtThatAge (date);
		removedBiomass = new double[10];
		int n = ip.initTreeCount;
		trees = new ArrayList<FgTree> (n);
		double dg = Math.max (1, 1.2 * (hdom - 1.3));
		for (int i = 0; i < n; i++) {
			trees.add (new FgTree (ip.getSpecies (), dg * (1.5 - (i + 0.5) / n), ip.initNumber / n));
		}
		setHeights ();
	}

	/** An empty scene at the given age, following the given one. */
	private FgStand (FgStand s, int age) {
		ip = s.ip;
		date = age;
		area = s.area;
		hdom = age == s.date ? s.hdom : getHdomAtThatAge (age);
		removedBiomass = s.removedBiomass.clone ();
		trees = new ArrayList<FgTree> (s.trees.size ());
		lastThinning = s.lastThinning;
		sourceName = s.sourceName;
	}

	public int getAge () {return date;}

	/** Dominant height (m) at the given age: a curve through the fertility reference. */
	public double getHdomAtThatAge (int age) {
		FgTree.FgSpecies sp = ip.getSpecies ();
		return ip.HdomForFertility * Math.pow ((1 - Math.exp (-sp.b * age)) / (1 - Math.exp (-sp.b * ip.ageForFertility)), sp.c);
	}

	public double getHdom () {return hdom;}

	public ArrayList<FgTree> getTrees () {return trees;}

	public Collection<FgTree> getCutTrees () {return cutTrees == null ? new ArrayList<FgTree> () : cutTrees;}

	public Collection<FgTree> getDeadTrees () {return deadTrees == null ? new ArrayList<FgTree> () : deadTrees;}

	public Collection<FgTree> getStormTrees () {return stormTrees == null ? new ArrayList<FgTree> () : stormTrees;}

	public double[] getRemovedBiomass () {return removedBiomass;}

	public boolean isFinalCut () {return finalCut;}

	public boolean isInterventionResult () {return interventionResult;}

	public String getSourceName () {return sourceName;}

	public void setSourceName (String sourceName) {this.sourceName = sourceName;}

	/** Mean diameter of the 100 largest stems per ha (cm). */
	public double getDdom () {
		double n = area / 100, w = 0, s = 0;
		for (FgTree t : trees) {
			double x = Math.min (t.weight, n - w);
			s += x * t.dbh;
			w += x;
			if (w >= n) {break;}
		}
		return w > 0 ? s / w : 0;
	}

	public double getRdi () {
		double[] s = sums ();
		return rdi (s[0], s[1]);
	}

	/** Number of stems and sum of their squared diameters. */
	private double[] sums () {
		double n = 0, d2 = 0;
		for (FgTree t : trees) {n += t.weight; d2 += t.weight * t.dbh * t.dbh;}
		return new double[] {n, d2};
	}

	/** Stems over the maximum density at their quadratic mean diameter. */
	private double rdi (double n, double d2) {
		return n <= 1e-9 ? 0 : n * 10000 / area * Math.exp (0.85 * Math.log (d2 / n) - ip.getSpecies ().rdiA);
	}

	/** Volume (m3/ha) of the given trees. */
	public double getVolume (Collection<FgTree> trees) {
		double v = 0;
		for (FgTree t : trees) {v += t.weight * t.getVolume ();}
		return v * 10000 / area;
	}

	/** A copy holding the same trees, for an intervener to cut into. */
	public FgStand getInterventionBase () {
		FgStand s = new FgStand (this, date);
		s.trees.addAll (trees);
		return s;
	}

	public void processPostIntervention () {
		interventionResult = true;
		lastThinning = date;
	}

	/** The stand one year later: diameter growth slowing with density, storm, self-thinning. */
	FgStand grow (double stormProb, Random r) {
		FgStand s = new FgStand (this, date + 1);
		double[] m = sums ();
		double dg = Math.sqrt (m[1] / m[0]);
		double f = ip.getSpecies ().growth * Math.max (0.1, 1.4 - rdi (m[0], m[1])) * (0.2 + s.hdom - hdom) * Math.sqrt (dg) / (dg + 5);
		for (FgTree t : trees) {s.trees.add (new FgTree (t.species, t.dbh + f * Math.sqrt (t.dbh), t.weight));}
		s.setHeights ();
		if (r.nextDouble () < stormProb) {
			double share = 0.1 + 0.4 * r.nextDouble ();
			for (FgTree t : s.trees) {s.kill (t, share * 2 * r.nextDouble ());}
			s.stormTrees = new ArrayList<FgTree> (s.getDeadTrees ());
		}
		double rdi = s.getRdi ();
		if (rdi > 1) {
			for (FgTree t : s.trees) {s.kill (t, 1 - 1 / rdi);}
		}
		return s;
	}

	/** A share of the stems of a tree of this scene (not shared with another scene) dies. */
	private void kill (FgTree t, double share) {
		removed (t.part (share), false);
		t.weight *= 1 - share;
	}

	/** Cuts all trees. */
	void cutAll () {
		for (FgTree t : trees) {removed (t, true);}
		trees.clear ();
		finalCut = true;
	}

	/**
	 * Cuts (or kills) in each candidate the share min (1, x * exp (4 * coef * (dbh / Dg - 1))), with
	 * the smallest x that brings the RDI down to the target: coef -1 takes mostly the smallest trees,
	 * 1 the largest, 0 the same share of all.
	 */
	public void thin (double target, double coef, Collection<FgTree> candidates, boolean cut) {
		double[] m = sums ();
		if (rdi (m[0], m[1]) <= target) {return;}
		int n = trees.size ();
		Set<FgTree> c = candidates == trees ? null : new HashSet<FgTree> (candidates);
		double dg = Math.sqrt (m[1] / m[0]), lo = 0, hi = 0;
		double[] p = new double[n];
		for (int i = 0; i < n; i++) {
			FgTree t = trees.get (i);
			p[i] = c == null || c.contains (t) ? Math.exp (4 * coef * (t.dbh / dg - 1)) : 0;
			hi = p[i] > 0 ? Math.max (hi, 1 / p[i]) : hi;
		}
		for (int k = 0; k < 25; k++) {
			double x = (lo + hi) / 2, left = 0, d2 = 0;
			for (int i = 0; i < n; i++) {
				FgTree t = trees.get (i);
				double w = t.weight * (1 - Math.min (1, x * p[i]));
				left += w;
				d2 += w * t.dbh * t.dbh;
			}
			if (rdi (left, d2) > target) {lo = x;} else {hi = x;}
		}
		int j = 0;
		for (int i = 0; i < n; i++) {
			FgTree t = trees.get (i);
			double s = Math.min (1, hi * p[i]);
			if (s > 0) {removed (t.part (s), cut);}
			if (s < 1) {trees.set (j++, s > 0 ? t.part (1 - s) : t);}
		}
		trees.subList (j, n).clear ();
	}

	private void removed (FgTree t, boolean cut) {
		if (cut) {
			if (cutTrees == null) {cutTrees = new ArrayList<FgTree> ();}
			cutTrees.add (t);
		} else {
			if (deadTrees == null) {deadTrees = new ArrayList<FgTree> ();}
			deadTrees.add (t);
		}
		double[] b = t.getBiomass ();
		for (int i = 0; i < 5; i++) {removedBiomass[(cut ? 0 : 5) + i] += t.weight * b[i];}
	}

	private void setHeights () {
		double ddom = getDdom ();
		for (FgTree t : trees) {
			double x = t.dbh / ddom;
			t.height = 1.3 + (hdom - 1.3) * 2 * x / (1 + x);
		}
	}
}
