// Stand-in for the simulation platform's initial parameters: what builds a project's first scene.
package alvivia.kernel;

public interface InitialParameters {

	GScene getInitScene ();

	void buildInitScene (GModel model) throws Exception;
}
