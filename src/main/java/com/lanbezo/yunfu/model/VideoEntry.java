/*
 * One video in a VideoDetail list; downloadState is 2 unless parseVideoDetail finds the file and
 * sets 0.
 */
package com.lanbezo.yunfu.model;

public class VideoEntry {

	public String name;
	public String picUrl;
	public String plays;
	public String vid;
	public int downloadState = 2;// 0下载完成，1正在下载，2未下载
	
	public VideoEntry() {}

}
