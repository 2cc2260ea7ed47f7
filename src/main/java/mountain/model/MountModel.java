package mountain.model;

import alvivia.kernel.GModel;
import jeeb.lib.util.Translator;

/**
 *	The mountain model. Its settings are the initial parameters that the initial-settings
 *	dialogs read and write.
 */
public class MountModel extends GModel {

	/**
	 *	Constructor.
	 */
	public MountModel () {
		settings = new MountInitialParameters ();
		Translator.addBundle ("mountain.model.MountModel");
	}

	public MountInitialParameters getMountSettings () {
		return (MountInitialParameters) settings;
	}
}
