package com.fenrilio.zhibo.entity.im.msgpush;

/** Message of cid 4000: a broadcast's text. */
public class BroadcastBean {
	public String content;
}
