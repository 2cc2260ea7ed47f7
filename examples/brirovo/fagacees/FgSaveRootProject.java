// Does the platform's part for the carbon scripts: creates a fagacees project of the given species and
// fertility and saves it to the given file (the root projects they open as scenII_root and scenBeech_root).
package brirovo.fagacees;

import alvivia.app.C4Script;
import alvivia.kernel.Engine;
import brirovo.fagacees.model.FgInitialParameters;
import brirovo.fagacees.model.FgStand;
import brirovo.fagacees.model.FgTree;

public class FgSaveRootProject {

	/** Arguments: OAK or BEECH, reference age, dominant height at that age (m), file. */
	public static void main (String[] args) throws Exception {
		C4Script script = new C4Script ("fagacees");
		FgInitialParameters ip = new FgInitialParameters (script.getModel (), null);
		ip.setSpecies (FgTree.FgSpecies.valueOf (args[0]));
		ip.ageForFertility = Integer.parseInt (args[1]);
		ip.HdomForFertility = Double.parseDouble (args[2]);
		script.init (ip);
		Engine.getInstance ().processSaveAsProject (script.getProject (), args[3]);
		FgStand s = (FgStand) Engine.getInstance ().processOpenProject (args[3]).getRoot ().getScene ();
		System.out.println ("Saved " + args[3] + ": " + args[0] + " stand, age " + s.getAge () + ", Hdom "
				+ s.getHdom () + " m, " + s.getTrees ().size () + " trees, RDI " + s.getRdi ());
	}
}
