/*
 * A plain holder for one stored push message: its save time, place name, title and content.
 */
package com.obdazo.push;

public class PushMessage {
	public long time;	// 消息保存时间
	public String place;	// 保存消息时的地点
	public String title; // 消息标题
	public String content;	// 消息内容

	public PushMessage(long time, String place, String title, String content) {
		this.time = time;
		this.place = place;
		this.title = title;
		this.content = content;
	}
}
