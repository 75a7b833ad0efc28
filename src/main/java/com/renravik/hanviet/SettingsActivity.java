package com.renravik.hanviet;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the preferences the app reads: drawingPref, fontSizePref, hisDeletePref and languagePref.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
