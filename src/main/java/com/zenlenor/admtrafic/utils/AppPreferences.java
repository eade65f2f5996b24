/*
 * Wraps one private SharedPreferences file behind a single process-wide instance, which
 * initializeInstance must create before getInstance is called. The put methods write
 * asynchronously through apply. The get methods fall back to "", 0 or false when a key is absent.
 */
package com.zenlenor.admtrafic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private final SharedPreferences prefs;
	private static AppPreferences instance;

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("com.zenlenor.admtrafic.PREF_NAME", Context.MODE_PRIVATE);
	}

	/**
	 * Once an instance exists, later calls do nothing, so only the first Context passed is used.
	 * synchronized stops two threads from both creating one.
	 */
	public static synchronized void initializeInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
	}

	/**
	 * Throws IllegalStateException until initializeInstance has run.
	 */
	public static synchronized AppPreferences getInstance() {
		if (instance == null) {
			throw new IllegalStateException(AppPreferences.class.getSimpleName() + "is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * Uses commit instead of apply, so it blocks until the file is written and returns whether
	 * that succeeded.
	 */
	public boolean clear() {
		return prefs.edit().clear().commit();
	}
}
