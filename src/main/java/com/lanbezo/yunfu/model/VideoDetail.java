/*
 * Video detail reply holding the image URL parts, intro text, player API and a raw ArrayList of
 * VideoEntry.
 */
package com.lanbezo.yunfu.model;

import java.util.ArrayList;

public class VideoDetail {

	public String imageUrl;
	public String imageDir;
	public String intro;
	public String playerApi;

	public ArrayList items;

	public VideoDetail() {
		super();
		items = new ArrayList();
	}

	/**
	 * Joins imageUrl, imageDir and the item's picUrl with slashes, e.g. "a", "b", "c.jpg" give
	 * "a/b/c.jpg"; an index past the end gives null.
	 */
	public String getItemUrl(int index) {
		if (items != null && items.size() > index) {
			return imageUrl + "/" + imageDir + "/" + ((VideoEntry) items.get(index)).picUrl;
		}
		return null;
	}

}
