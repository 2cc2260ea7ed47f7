// Stand-in for the simulation platform's entry checks; text that does not parse reads as 0.
package jeeb.lib.util;

public class Check {

	public static boolean isEmpty (String s) {
		return s == null || s.trim ().length () == 0;
	}

	public static boolean isInt (String s) {
		try {
			Integer.parseInt (s.trim ());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDouble (String s) {
		try {
			Double.parseDouble (s.trim ());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int intValue (String s) {
		return isInt (s) ? Integer.parseInt (s.trim ()) : 0;
	}

	public static double doubleValue (String s) {
		return isDouble (s) ? Double.parseDouble (s.trim ()) : 0;
	}
}
