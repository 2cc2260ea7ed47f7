// Stand-in for the simulation platform's script base: it creates the named model, the project
// from the initial parameters and its steps.
package alvivia.app;

import alvivia.kernel.Engine;
import alvivia.kernel.EvolutionParameters;
import alvivia.kernel.GModel;
import alvivia.kernel.InitialParameters;
import alvivia.kernel.Project;
import alvivia.kernel.Step;

import java.util.HashMap;
import java.util.Map;

public class C4Script {

	/** Model names and their classes, found by name when the script starts. */
	private static final Map<String, String> models = new HashMap<String, String> ();
	static {
		models.put ("fagacees", "brirovo.fagacees.model.FgModel");
	}

	private GModel model;
	private Project project;
	private Step lastStep;

	public C4Script () {
	}

	public C4Script (String modelName) {
		try {
			model = (GModel) Class.forName (models.get (modelName)).getDeclaredConstructor ().newInstance ();
		} catch (Exception e) {
			throw new IllegalArgumentException ("Unknown model: " + modelName, e);
		}
	}

	public GModel getModel () {
		return model;
	}

	public Project getProject () {
		return project;
	}

	public void init (InitialParameters ip) throws Exception {
		project = Engine.getInstance ().processNewProject (model, ip);
		lastStep = project.getRoot ();
	}

	/** Evolves from the last step and returns the new last step. */
	public Step evolve (EvolutionParameters ep) throws Exception {
		lastStep = project.evolve (lastStep, ep);
		return lastStep;
	}

	public void closeProject () {
		project = null;
		lastStep = null;
	}

	public void run () throws Exception {
	}
}
