/*
 * Plain holder for one goods entry, filled by JsonParser.parseGoodsList.
 */
package com.lanbezo.yunfu.model;

public class GoodsItem {

	public String name;
	public String price;
	public String picUrl;
	public String buyUrl;
	public String source;
	public String sourcePicUrl;

}
