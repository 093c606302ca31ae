package com.fenrilio.zhibo.entity;

/** Message of cid 2033. */
public class SystemNotificationMsgEntity {
	public String title;
	public String content;
}
