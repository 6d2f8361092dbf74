/*
 * Base for preference wrappers that holds a context and opens a private shared-preferences file
 * through the application context. Each write helper takes an editor from getEditor, puts one key
 * and commits synchronously. Because getEditor calls getPrefs, a subclass that overrides getPrefs
 * redirects both reads and writes.
 */
package com.mirotra.model.mode;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePrefs {
	protected final Context context;

	protected BasePrefs(Context context) {
		this.context = context;
	}

	protected SharedPreferences.Editor getEditor() {
		return getPrefs().edit();
	}

	protected SharedPreferences getPrefs() {
		return context.getApplicationContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
	}

	protected String getString2(String key, String def) {
		return getPrefs().getString(key, def);
	}

	protected void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected void putLong(String key, long value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong(key, value);
		editor.commit();
	}

	protected void putString(String key, String str) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(key, str);
		editor.commit();
	}
}
