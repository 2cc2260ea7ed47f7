package mountain.model;

import alvivia.kernel.GModel;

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
	}

	public MountInitialParameters getMountSettings () {
		return (MountInitialParameters) settings;
	}
}
