package com.fenrilio.zhibo.entity.eventbus;

/**
 * Posted by CommandMessageHandler and AnchorMessageHandler for the screens that show the message:
 * handler names the method that took it, e.g. "AnchorMessageHandler.onFull".
 */
public class SocketMessageEvent {
	public final String handler;
	public final String json;
	public final long timer;

	public SocketMessageEvent(String handler, String json, long timer) {
		this.handler = handler;
		this.json = json;
		this.timer = timer;
	}
}
