/*
 * Holds a named configuration value plus a status set separately; the status starts at 0, which
 * matches STATE_OFF.
 */
package com.zalnenia;

public class ConfigItem {
	public static int STATE_ON = 1;
	public static int STATE_OFF = 0;
	
	private String name;
	private String value;
	private int status;

	public ConfigItem(String itemName,String itemValue) {
		name = itemName;
		value = itemValue;
	}
	
	public String getName(){
		return name;
	}
	
	public void setStatus(int itemStatus){
		status = itemStatus;
	}
	
	public String getValue() {
		return value;
	}
	
	public int getStatus(){
		return status;
	}
}
