// Stand-in for the simulation platform's engine: it creates, saves and opens projects (Java
// serialization) and remembers the project last opened or created.
package alvivia.kernel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Engine {

	private static final Engine instance = new Engine ();

	private Project currentProject;

	public static Engine getInstance () {
		return instance;
	}

	public Project getCurrentProject () {
		return currentProject;
	}

	public Project processNewProject (GModel model, InitialParameters ip) throws Exception {
		model.initializeModel (ip);
		ip.buildInitScene (model);
		currentProject = new Project (model, ip.getInitScene ());
		return currentProject;
	}

	public Project processOpenProject (String fileName) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream (new FileInputStream (fileName))) {
			currentProject = (Project) in.readObject ();
		}
		return currentProject;
	}

	public void processSaveAsProject (Project project, String fileName) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream (new FileOutputStream (fileName))) {
			out.writeObject (project);
		}
	}
}
