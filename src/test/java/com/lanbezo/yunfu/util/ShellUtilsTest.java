/*
 * Checks under Robolectric that ShellUtils runs a batch of commands in one shell and returns the
 * exit code, the joined standard output and the standard error.
 */
package com.lanbezo.yunfu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell the companion app's adb install runs through. */
@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

	@Test
	public void commandsShareOneShellAndTheirOutputLinesAreJoined() {
		// X set by the first command is seen by the fourth, so all run in one shell. The null
		// entry does not stop the run, output lines are joined with no separator, and result 1
		// comes from the final false.
		CommandResult result = ShellUtils.runCommands(
				new String[] { "X=127.0.0.1", null, "echo already", "echo connected to $X", "echo fault >&2", "false" }, false);
		assertEquals(1, result.result);
		assertEquals("alreadyconnected to 127.0.0.1", result.output);
		assertEquals("fault", result.error);

		assertEquals(0, ShellUtils.runCommand("echo connected", false, true).result);
		// With the output flag false the exit code is still read but output stays null.
		CommandResult quiet = ShellUtils.runCommand("echo connected", false, false);
		assertEquals(0, quiet.result);
		assertNull(quiet.output);
		// An empty batch gives -1.
		assertEquals(-1, ShellUtils.runCommands(new String[0], false).result);
	}

	@Test(timeout = 20000)
	public void outputLargerThanThePipeIsReadWhileTheShellRuns() {
		// seq 100000 writes 588,895 bytes, far more than a pipe buffer holds, so the shell would
		// block and the timeout fail unless output is drained while it runs.
		CommandResult result = ShellUtils.runCommand("seq 100000", false, true);
		assertEquals(0, result.result);
		assertTrue(result.output.endsWith("99999100000"));
	}
}
