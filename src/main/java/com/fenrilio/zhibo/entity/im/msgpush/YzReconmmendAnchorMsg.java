package com.fenrilio.zhibo.entity.im.msgpush;

/** Push of cid 2035: an anchor recommended to the user. */
public class YzReconmmendAnchorMsg {
	private PushInfo pushInfo;

	public PushInfo getPushInfo() {
		return pushInfo;
	}
}
