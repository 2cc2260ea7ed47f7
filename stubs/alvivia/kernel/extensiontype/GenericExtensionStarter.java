// Stand-in for the simulation platform's extension starter: the model and step an extension opens on.
package alvivia.kernel.extensiontype;

import alvivia.kernel.GModel;
import alvivia.kernel.Step;

public class GenericExtensionStarter {

	private final GModel model;
	private final Step step;

	public GenericExtensionStarter (GModel model, Step step) {
		this.model = model;
		this.step = step;
	}

	public GModel getModel () {
		return model;
	}

	public Step getStep () {
		return step;
	}
}
