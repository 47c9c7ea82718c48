package com.lanbezo.yunfu;

/**
 * ttjs安装回调接口
 *
 */
public interface InstallCallback {

  /**
   * 
   * @param resultCode 1(adb 静默安装成功), 2(已打开系统安装界面), 3(安装失败)
   */
  public void onResult(int resultCode);
}
