// Stand-in for the simulation platform's log: messages go to the standard error stream.
package jeeb.lib.util;

public class Log {

	public static final int ERROR = 1;

	public static void println (int level, String source, String message, Throwable t) {
		System.err.println ("ERROR " + source + ": " + message + (t == null ? "" : " " + t));
	}
}
