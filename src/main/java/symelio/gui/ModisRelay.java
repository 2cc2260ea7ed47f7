package symelio.gui;

import alvivia.kernel.GModel;
import alvivia.kernel.InitialParameters;

import symelio.model.ModisModel;

/**	Relay of the Modis model: what the platform asks of the model's user interface.
*/
public class ModisRelay {

	private ModisModel model;

	public ModisRelay (ModisModel model) {
		this.model = model;
	}

	public GModel getModel () {return model;}

	// Called by the platform when a project is created: the dialog is returned when validated,
	// null when cancelled
	//
	public InitialParameters getInitialParameters () {
		ModisInitialDialog dlg = new ModisInitialDialog (this);
		return dlg.isValidDialog () ? dlg : null;
	}

}
