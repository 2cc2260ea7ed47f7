// Stand-in for the simulation platform's data extractor base: the step it reads, its settings
// and its configuration properties.
package alvivia.extension;

import alvivia.kernel.GScene;
import alvivia.kernel.Step;
import alvivia.kernel.extensiontype.GenericExtensionStarter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class PaleoDataExtractor {

	/** The settings that the platform's configuration panel edits. */
	public static class Settings {
		public boolean perHa;
		public Set<String> configProperties = new HashSet<String> ();
		public Map<String, Boolean> booleanProperties = new HashMap<String, Boolean> ();
	}

	public Settings settings = new Settings ();
	protected boolean upToDate;
	protected Step step;

	public PaleoDataExtractor () {
	}

	public PaleoDataExtractor (GenericExtensionStarter s) {
		step = s.getStep ();
		setConfigProperties ();
	}

	public abstract boolean matchWith (Object referent);

	public abstract void setConfigProperties ();

	public abstract boolean doExtraction ();

	public abstract String getName ();

	public abstract String getVersion ();

	public abstract String getAuthor ();

	public abstract String getDescription ();

	protected void addConfigProperty (String property) {
		settings.configProperties.add (property);
	}

	protected void addBooleanProperty (String property, boolean value) {
		settings.booleanProperties.put (property, value);
	}

	public boolean isSet (String property) {
		Boolean b = settings.booleanProperties.get (property);
		return b != null && b;
	}

	/** The scene's trees; no group is selected here, so none is filtered out. */
	protected Collection doFilter (GScene scene) {
		return scene.getTrees ();
	}

	protected Collection doFilter (GScene scene, String type) {
		return doFilter (scene);
	}

	protected String getNamePrefix () {
		return "";
	}
}
