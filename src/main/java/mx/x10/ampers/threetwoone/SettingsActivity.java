package mx.x10.ampers.threetwoone;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user pick the language. The code is stored under pref_defaultLanguage in the
 * "preferences" SharedPreferences, where MainActivity reads it.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this name the choice would go to the default preferences file, which
		// MainActivity never reads.
		getPreferenceManager().setSharedPreferencesName("preferences");
		addPreferencesFromResource(R.xml.preferences);
	}
}
