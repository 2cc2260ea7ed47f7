// The platform's part for the mountain initial-settings dialogs: it opens the dialog named on the
// command line (plot, gap, death, regeneration or crown) on a new model and tells what came back.
package mountain;

import java.lang.reflect.Field;

import jeeb.lib.util.AmapDialog;
import mountain.gui.MountDInitCrown;
import mountain.gui.MountDInitDeath;
import mountain.gui.MountDInitGap;
import mountain.gui.MountDInitPlot;
import mountain.gui.MountDInitRegeneration;
import mountain.model.MountInitialParameters;
import mountain.model.MountModel;

public class OpenMountDialog {

	public static void main (String[] args) throws Exception {
		MountModel model = new MountModel ();
		String name = args.length > 0 ? args[0] : "plot";
		// Each dialog is modal: its constructor returns once the user has closed it.
		AmapDialog dialog = switch (name) {
			case "gap" -> new MountDInitGap (model);
			case "death" -> new MountDInitDeath (model);
			case "regeneration" -> new MountDInitRegeneration (model);
			case "crown" -> new MountDInitCrown (model);
			default -> new MountDInitPlot (model);
		};
		System.out.println (name + " dialog validated: " + dialog.isValidDialog ());
		MountInitialParameters settings = model.getMountSettings ();
		for (Field f : MountInitialParameters.class.getFields ()) {
			System.out.println (f.getName () + " = " + f.get (settings));
		}
	}
}
