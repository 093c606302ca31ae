package com.fenrilio.zhibo.socket;

/**
 * A message from the socket: its cid says what it is, extend1 refines cid 2005, json carries the
 * body and timer is the server's time.
 */
public class YzMessage {
	private int cid;
	private int extend1;
	private String json;
	private long timer;

	public YzMessage(int cid, int extend1, String json, long timer) {
		this.cid = cid;
		this.extend1 = extend1;
		this.json = json;
		this.timer = timer;
	}

	public int getCid() {
		return cid;
	}

	public int getExtend1() {
		return extend1;
	}

	public String getJson() {
		return json;
	}

	public long getTimer() {
		return timer;
	}

	@Override
	public String toString() {
		return "YzMessage{cid=" + cid + ", extend1=" + extend1 + ", json=" + json + ", timer=" + timer + "}";
	}
}
