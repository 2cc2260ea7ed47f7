// Stand-in for the simulation platform's translator: label bundles are properties files
// found on the class path; a key that no bundle holds is returned as it is.
package jeeb.lib.util;

import java.io.InputStream;
import java.util.Properties;

public class Translator {

	private static final Properties labels = new Properties ();

	public static synchronized void addBundle (String name) {
		try (InputStream in = Translator.class.getClassLoader ().getResourceAsStream (name.replace ('.', '/') + ".properties")) {
			if (in != null) {labels.load (in);}
		} catch (Exception e) {
			Log.println (Log.ERROR, "Translator.addBundle ()", "Could not load bundle " + name, e);
		}
	}

	public static synchronized String swap (String key) {
		return labels.getProperty (key, key);
	}
}
