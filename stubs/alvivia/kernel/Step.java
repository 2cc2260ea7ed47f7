// Stand-in for the simulation platform's step: a node of a project's tree of scenes.
package alvivia.kernel;

import java.io.Serializable;

public class Step implements Serializable {

	private final Project project;
	private final Step father;
	private final GScene scene;
	private final String reason;
	private Step leftSon;
	private Step rightBrother;

	Step (Project project, Step father, GScene scene, String reason) {
		this.project = project;
		this.father = father;
		this.scene = scene;
		this.reason = reason;
	}

	public GScene getScene () {
		return scene;
	}

	public Project getProject () {
		return project;
	}

	public Step getFather () {
		return father;
	}

	public Step getLeftSon () {
		return leftSon;
	}

	/** Detaches the current sons and sets the first one. */
	public void setLeftSon (Step leftSon) {
		this.leftSon = leftSon;
	}

	void addSon (Step son) {
		if (leftSon == null) {
			leftSon = son;
		} else {
			Step s = leftSon;
			while (s.rightBrother != null) {s = s.rightBrother;}
			s.rightBrother = son;
		}
	}

	public String toString () {
		return "Step " + scene.getDate () + " " + reason;
	}
}
