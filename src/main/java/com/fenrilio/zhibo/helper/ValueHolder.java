/*
 * Process-wide holder for one int, shared by every caller of getInstance; the value starts at 0.
 */
package com.fenrilio.zhibo.helper;

/**
 * 
 * 功能：传值器
 * 
 */
public class ValueHolder {

	public static ValueHolder instance;

	public static ValueHolder getInstance() {

		if (instance == null) {
			instance = new ValueHolder();
		}

		return instance;
	}

	private int value;

	public void setValue(int value) {

		this.value = value;
	}

	public int getValue() {

		return value;
	}

}
