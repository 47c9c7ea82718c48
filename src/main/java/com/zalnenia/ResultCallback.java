package com.zalnenia;

/**
 * Receives the result text of an async request.
 */
public interface ResultCallback {
	/**
	 * 回调借口 异步访问获得结果后
	 * 执行此回调
	 */
	public void onResult(String result);
}
