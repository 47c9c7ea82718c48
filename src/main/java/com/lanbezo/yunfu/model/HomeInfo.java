/*
 * Index page data filled by JsonParser.parseHomeInfo, which always sets type "index".
 */
package com.lanbezo.yunfu.model;

public class HomeInfo {

	public String title;
	public String hasMore;
	public String pos;
	public String type;

}
