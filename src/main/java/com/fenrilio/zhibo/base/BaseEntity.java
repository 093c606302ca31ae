package com.fenrilio.zhibo.base;

public class BaseEntity {

	/** The server's answer to a request; code 1 means done. */
	public static class Result {
		private int code;

		public int getCode() {
			return code;
		}
	}
}
