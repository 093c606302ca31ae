package com.fenrilio.zhibo.entity.im.msgpush;

/** Push of cid 2034, kept once per msgid. */
public class YzNotifyMsg {
	public String msgid;
	public PushInfo pushInfo;
}
