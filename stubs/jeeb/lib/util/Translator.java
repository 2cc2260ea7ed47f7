// Stand-in for the simulation platform's translator: label bundles are properties files
// found on the class path; the platform's shared labels are its own. A key that no bundle holds
// is returned as it is.
package jeeb.lib.util;

import java.io.InputStream;
import java.util.Properties;

public class Translator {

	private static final Properties labels = new Properties ();
	static {
		labels.setProperty ("Shared.ok", "Ok");
		labels.setProperty ("Shared.cancel", "Cancel");
		labels.setProperty ("Shared.help", "Help");
		labels.setProperty ("Shared.reset", "Reset");
		labels.setProperty ("Shared.warning", "Warning");
	}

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
