/*
 * Goods reply: a raw ArrayList of GoodsItem plus an app image string.
 */
package com.lanbezo.yunfu.model;

import java.util.ArrayList;

public class GoodsList {

	public ArrayList goods;
	public String appImage;

	public GoodsList() {
		super();
		goods = new ArrayList();
	}

}
