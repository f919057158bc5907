/*
 * Methods a BasePrefs subclass supplies to name, write, read and clear its preferences file.
 */
package com.evdeto.app.storage.session;

import android.content.SharedPreferences;

public interface PrefsContract {

	void save(SharedPreferences prefs);

	void load(SharedPreferences prefs);

	String getPrefsName();

	void clearPrefs(SharedPreferences prefs);
}
