/*
 * Keeps four int fee totals in the SharedPreferences handed in, which PrefManager builds over its
 * own file: saveSummary writes them, the getters read them back, and clear removes only these
 * four.
 */
package com.quaralia.app.data.local.pref;

import android.content.SharedPreferences;

public class FeePref {
	private static final String KEY_TOTAL_FEE = "fee_total";
	private static final String KEY_TOTAL_PAID = "fee_paid";
	private static final String KEY_TOTAL_DUE = "fee_due";
	private static final String KEY_OVERDUE = "fee_overdue";

	private final SharedPreferences prefs;

	public FeePref(SharedPreferences prefs) {
		this.prefs = prefs;
	}


	/**
	 * All four puts go through one editor and one apply, so they reach memory together while the
	 * disk write happens in the background.
	 */
	public void saveSummary(int totalFee, int totalPaid, int totalDue, int overdue) {
		prefs.edit()
				.putInt(KEY_TOTAL_FEE, totalFee)
				.putInt(KEY_TOTAL_PAID, totalPaid)
				.putInt(KEY_TOTAL_DUE, totalDue)
				.putInt(KEY_OVERDUE, overdue)
				.apply();
	}


	/**
	 * A missing key reads as 0, so after clear() every total reads 0, the same as a saved zero.
	 */
	public int getTotalFee() {
		return prefs.getInt(KEY_TOTAL_FEE, 0);
	}

	public int getTotalPaid() {
		return prefs.getInt(KEY_TOTAL_PAID, 0);
	}

	public int getTotalDue() {
		return prefs.getInt(KEY_TOTAL_DUE, 0);
	}

	public int getOverdueAmount() {
		return prefs.getInt(KEY_OVERDUE, 0);
	}

	public void clear() {
		prefs.edit()
				.remove(KEY_TOTAL_FEE)
				.remove(KEY_TOTAL_PAID)
				.remove(KEY_TOTAL_DUE)
				.remove(KEY_OVERDUE)
				.apply();
	}
}
