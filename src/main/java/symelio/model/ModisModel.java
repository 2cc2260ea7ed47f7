package symelio.model;

import alvivia.kernel.GModel;
import jeeb.lib.util.Translator;

/**	The Modis model: a stand described by its global variables.
*/
public class ModisModel extends GModel {

	public ModisModel () {
		settings = new ModisSettings ();
		Translator.addBundle ("symelio.model.ModisModel");
	}

	public ModisSettings getSettings () {return (ModisSettings) settings;}

}
