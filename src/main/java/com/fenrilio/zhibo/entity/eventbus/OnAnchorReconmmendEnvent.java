package com.fenrilio.zhibo.entity.eventbus;

/** Posted for cid 5000 with the message's json. */
public class OnAnchorReconmmendEnvent {
	public final String json;

	public OnAnchorReconmmendEnvent(String json) {
		this.json = json;
	}
}
