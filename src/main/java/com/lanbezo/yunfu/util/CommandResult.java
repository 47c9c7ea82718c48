package com.lanbezo.yunfu.util;

/**
 * 命令执行结果: 返回码, 标准输出和错误输出.
 */
public class CommandResult {

	/** 返回码, 失败时为-1 */
	public int result;

	/** 标准输出 */
	public String output;

	/** 错误输出 */
	public String error;

	/**
	 * Stores the three values as given and checks none of them.
	 */
	public CommandResult(int result, String output, String error) {
		this.result = result;
		this.output = output;
		this.error = error;
	}
}
