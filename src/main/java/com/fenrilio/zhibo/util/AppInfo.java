package com.fenrilio.zhibo.util;

/**
 * The signed-in user's account, kept in the preferences.
 */
public class AppInfo {
	public static class Account {
		public int diamond;
	}

	private static Account account;

	/** Loaded from the preferences on first use; empty until an account is saved. */
	public static Account getAccount() {
		if (account == null) {
			account = new Account();
			account.diamond = PreferenceUtil.preferences().getInt("diamond", 0);
		}
		return account;
	}

	public static void saveAccount() {
		PreferenceUtil.preferences().edit().putInt("diamond", getAccount().diamond).apply();
	}
}
