package com.fenrilio.zhibo.entity.im.msgpush;

/**
 * What a push message shows as a notification.
 */
public class PushInfo {
	public String pushid;
	public long topTime;
	public String title;
	public String content;
}
