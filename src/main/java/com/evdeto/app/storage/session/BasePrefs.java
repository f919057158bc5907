/*
 * Gives each subclass construction-time loading, plus sync and clear, over its own preferences
 * file.
 */
package com.evdeto.app.storage.session;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePrefs implements PrefsContract {

	protected Context context;

	public BasePrefs(Context context) {
		this.context = context;
		// load runs inside this constructor, before subclass field initializers, so persisted
		// fields must not have initializers or they would overwrite loaded values.
		if (getPrefsName() != null) {
			load(getPrefs());
		}
	}
	
	public final void sync() {
		if (getPrefsName() != null) {
			SharedPreferences prefs = getPrefs();
			save(prefs);
			load(prefs);
		}
	}

	public final void clear() {
		if (getPrefsName() != null) {
			SharedPreferences prefs = getPrefs();
			clearPrefs(prefs);
		}
	}
	
	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
	}
}
