package com.fenrilio.zhibo.entity.eventbus;

/** Posted when the account has changed. */
public class UpdateAccountEvent {
	public final int type;

	public UpdateAccountEvent(int type) {
		this.type = type;
	}
}
