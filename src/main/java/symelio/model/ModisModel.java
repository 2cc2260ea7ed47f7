package symelio.model;

import alvivia.kernel.GModel;

/**	The Modis model: a stand described by its global variables.
*/
public class ModisModel extends GModel {

	public ModisModel () {
		settings = new ModisSettings ();
	}

	public ModisSettings getSettings () {return (ModisSettings) settings;}

}
