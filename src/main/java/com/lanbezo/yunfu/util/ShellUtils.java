/*
 * Runs shell commands by starting sh, or su for root, and writing each command and then exit to
 * its stdin. It can then collect stdout and stderr before waiting for the exit code. runCommand
 * and runCommands both delegate to runCommandsWithResult, which wraps the code and both outputs in
 * a CommandResult.
 */
package com.lanbezo.yunfu.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Linux命令行辅助工具.
 */
public class ShellUtils {

	/**
	 * 运行单条命令
	 * 
	 * @param command
	 *            要执行的命令
	 * @param isRoot
	 *            是否是超级用户.
	 * @param needOut
	 *            是否需要返回结果信息.
	 */
	public static CommandResult runCommand(String command, boolean isRoot,
			boolean needOut) {
		// Wrapped in a one-element array; a null command is skipped there, so only exit runs.
		return runCommandsWithResult(new String[] { command }, isRoot, needOut);
	}

	/**
	 * 运行命令组
	 * 
	 * @param commands
	 *            存储着命令组的数组
	 * @param isRoot
	 *            是否是超级用户.
	 * @return 执行结果(返回码及输出信息), 失败时返回码为-1.
	 */
	public static CommandResult runCommands(String[] commands, boolean isRoot) {
		// Output is always collected on this path.
		return runCommandsWithResult(commands, isRoot, true);
	}

	/**
	 * 运行命令.
	 * 
	 * @param commands
	 *            要执行的命令集合
	 * @param isRoot
	 *            是否是超级用户.
	 * @param needResultMsg
	 *            是否需要返回执行结果
	 */
	public static CommandResult runCommandsWithResult(String[] commands,
                                                      boolean isRoot, boolean needResultMsg) {

		// Stays -1 for empty input or when an exception is thrown before waitFor returns.
		int result = -1;
		if (commands == null || commands.length == 0) {
			return new CommandResult(result, null, null);
		}

		Process process = null;
		BufferedReader successResult = null;
		BufferedReader failedResult = null;
		DataOutputStream dataOutputStream = null;
		StringBuilder successMsg = null;
		StringBuilder failedMsg = null;

		try {

			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			dataOutputStream = new DataOutputStream(process.getOutputStream());

			// 输入命令组
			for (String command : commands) {
				// Null entries are skipped, so one gap does not end the batch.
				if (command == null) {
					continue;
				}

				dataOutputStream.write(command.getBytes());
				dataOutputStream.writeBytes("\n");
				dataOutputStream.flush();
			}

			// exit ends the shell after the batch, so both output streams reach end of stream and
			// waitFor returns.
			dataOutputStream.writeBytes("exit\n");
			dataOutputStream.flush();

			// 是否需要返回结果消息
			if (needResultMsg) {
				successMsg = new StringBuilder();
				failedMsg = new StringBuilder();
				successResult = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				failedResult = new BufferedReader(new InputStreamReader(
						process.getErrorStream()));
				String s;
				// Lines are joined with their line breaks removed, e.g. two lines "a" and "b"
				// become "ab"; stdout is read to the end before stderr is read.
				while ((s = successResult.readLine()) != null) {
					successMsg.append(s);
				}
				while ((s = failedResult.readLine()) != null) {
					failedMsg.append(s);
				}
			}
			// Waited for after the output is read, so a full output pipe cannot block the shell.
			result = process.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed before the process is destroyed; an IOException while closing is
			// only printed.
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
				if (successResult != null) {
					successResult.close();
				}
				if (failedResult != null) {
					failedResult.close();
				}
			} catch (IOException e) {
				e.printStackTrace(); 
			}

			if (process != null) {
				process.destroy();
			}
		}

		// The messages are null when needResultMsg is false, and also when an exception was thrown
		// before the builders were created.
		return new CommandResult(result, successMsg == null ? null : successMsg
				.toString(), failedMsg == null ? null : failedMsg.toString());
	}

}
