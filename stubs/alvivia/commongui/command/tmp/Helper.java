// Stand-in for the simulation platform's help system: it says which help topic was asked for.
package alvivia.commongui.command.tmp;

public class Helper {

	public static void helpFor (Object subject) {
		System.out.println ("Help asked for " + subject.getClass ().getName ());
	}
}
