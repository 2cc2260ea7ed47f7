// Stand-in for the simulation platform's user settings, kept for the session.
package jeeb.lib.util;

import java.util.Properties;

public class Settings {

	private static final Properties properties = new Properties ();

	public static String getProperty (String key, String defaultValue) {
		return properties.getProperty (key, defaultValue);
	}

	public static void setProperty (String key, String value) {
		properties.setProperty (key, value);
	}
}
