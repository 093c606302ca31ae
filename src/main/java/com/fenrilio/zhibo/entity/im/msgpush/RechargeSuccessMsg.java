package com.fenrilio.zhibo.entity.im.msgpush;

import com.fenrilio.zhibo.util.AppInfo;

/** Message of cid 3000: cv holds the account's values after the recharge. */
public class RechargeSuccessMsg {
	public AppInfo.Account cv;
}
