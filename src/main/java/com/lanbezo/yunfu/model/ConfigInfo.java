/*
 * Plain holder for configuration values; every field is a public string, null until assigned, with
 * no checks.
 */
package com.lanbezo.yunfu.model;

public class ConfigInfo {

	public String state;
	public String qrCode;
	public String qq;
	public String startImage;
	public String startImageType;
	public String closeImage;
	public String recommendSwitch;
	public String goodSwitch;
	public String appSwitch;
	public String tvjsSwitch;

}
