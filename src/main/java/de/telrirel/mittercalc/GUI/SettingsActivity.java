/*
 * Builds its screen from R.xml.preferences; every change is stored straight into the default
 * shared preferences, so nothing is handed back to the caller.
 */
package de.telrirel.mittercalc.GUI;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.telrirel.mittercalc.R;

/**
 * Edits rounding_Decimals, copyRounded and makeHistory in the default shared preferences that
 * CalculatorFragment reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
