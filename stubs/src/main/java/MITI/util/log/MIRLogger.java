// Stand-in for the host program's MIRLogger: prints each line to standard output.
package MITI.util.log;

public class MIRLogger {
	public void log(String line) {
		System.out.println(line);
	}
}
