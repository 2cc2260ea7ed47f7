// Stand-in for the simulation platform's status bar: messages go to the standard output.
package jeeb.lib.util;

public class StatusDispatcher {

	public static void print (String message) {
		System.out.println (message);
	}
}
