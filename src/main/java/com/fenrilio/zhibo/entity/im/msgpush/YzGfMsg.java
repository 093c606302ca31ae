package com.fenrilio.zhibo.entity.im.msgpush;

/** Push of cid 2031. */
public class YzGfMsg {
	public PushInfo pushInfo;
}
