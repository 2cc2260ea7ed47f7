package symelio.model;

import alvivia.kernel.GScene;

/**	A Modis stand: global variables per hectare, its date is its age.
*/
public class ModisStand extends GScene {

	public int age;	// years
	public int N;	// trees per ha
	public double G;	// basal area, m2/ha
	public double Hdom;	// dominant height, m
	public double Ddom;	// dominant dbh, cm
	public double dg;	// quadratic mean diameter, cm
	public double dmed;	// median diameter, cm
	public double davg;	// average diameter, cm
	public double dmin;	// minimum diameter, cm
	public int Nt;	// trees of the recent cut per ha
	public int BMA;	// 1: recent mortality
	public int C;	// 1: recent cut
	public boolean homogeneous;
	public ModisSettings settings;

	public ModisStand (int age, int N, double G, double Hdom, double Ddom,
			double dg, double dmed, double davg, double dmin,
			int Nt, int BMA, int C, boolean homogeneous, ModisSettings settings) {
		this.date = age;
		this.age = age;
		this.N = N;
		this.G = G;
		this.Hdom = Hdom;
		this.Ddom = Ddom;
		this.dg = dg;
		this.dmed = dmed;
		this.davg = davg;
		this.dmin = dmin;
		this.Nt = Nt;
		this.BMA = BMA;
		this.C = C;
		this.homogeneous = homogeneous;
		this.settings = settings;
	}

}
