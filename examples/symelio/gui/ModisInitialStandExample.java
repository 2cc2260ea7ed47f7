package symelio.gui;

import alvivia.kernel.InitialParameters;

import symelio.model.ModisModel;
import symelio.model.ModisStand;

/**	What the platform does when a Modis project is created: the relay of a new model opens the
*	initial dialog; once validated, the initial stand is printed.
*/
public class ModisInitialStandExample {

	public static void main (String[] args) {
		ModisModel model = new ModisModel ();
		InitialParameters ip = new ModisRelay (model).getInitialParameters ();
		if (ip == null) {
			System.out.println ("Cancelled: no initial stand");
			return;
		}
		ModisStand s = (ModisStand) ip.getInitScene ();
		System.out.printf ("Stand '%s', age %d: N %d /ha, G %.2f m2/ha, Hdom %.2f m, Ddom %.2f cm%n",
				s.settings.standName, s.age, s.N, s.G, s.Hdom, s.Ddom);
		System.out.printf ("dg %.2f, dmed %.2f, davg %.2f, dmin %.2f cm; Nt %d, BMA %d, C %d, homogeneous %b%n",
				s.dg, s.dmed, s.davg, s.dmin, s.Nt, s.BMA, s.C, s.homogeneous);
	}

}
