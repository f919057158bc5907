/*
 * Stores a username and password in a preferences file named after the class, read on construction
 * and written by sync.
 */
package com.evdeto.app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeto.app.storage.session.BasePrefs;

public class AccountPrefs extends BasePrefs {
	
	public String username;
	public String password;
	
	public AccountPrefs(Context context) {
		super(context);
	}

	@Override
	public final void save(SharedPreferences prefs) {
		// commit writes before returning, so the reload in sync sees these values.
		prefs.edit()
			.putString("username", username)
			.putString("password", password)
			.commit();
	}

	@Override
	public final void load(SharedPreferences prefs) {
		// Missing keys load as empty strings, not null.
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
	}

	@Override
	public final void clearPrefs(SharedPreferences prefs) {
		prefs.edit()
			.remove("username")
			.remove("password")
			.commit();
	}

	@Override
	public final String getPrefsName() {
		return AccountPrefs.class.getName();
	}
}
