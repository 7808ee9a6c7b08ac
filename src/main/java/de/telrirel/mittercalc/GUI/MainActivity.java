/*
 * Builds the app's single main screen in code and answers the calls that come back from the
 * calculator fragment and the rating dialog. On a first creation it adds the fragment to the
 * content view and shows RateDialog unless the stored flag is set. The dialog's buttons return
 * through RateDialogListener: positive opens the store page, and positive and negative both set
 * the flag. The flag lives in the default shared preferences, so it survives restarts, and
 * clearing those preferences brings the prompt back.
 */
package de.telrirel.mittercalc.GUI;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.telrirel.mittercalc.GUI.Dialogs.RateDialog;
import de.telrirel.mittercalc.R;

/**
 * The start: shows the CalculatorFragment, opens the settings from the options menu and asks for
 * a rating on a fresh start until the user has rated or declined.
 */
public class MainActivity extends FragmentActivity
        implements CalculatorFragment.OnFragmentInteractionListener, RateDialog.RateDialogListener {

    // Set in the default shared preferences once the user has rated or chosen "don't ask again".
    private static final String DONT_ASK_RATING = "dontAskRating";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state and asks no rating.
        if (savedInstanceState == null) {
            // android.R.id.content makes the fragment fill the window without a layout file; the
            // tests look it up by this id.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CalculatorFragment.newInstance(null, null))
                    .commit();
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DONT_ASK_RATING, false)) {
                // RateDialog is an android.app.DialogFragment, so it needs the platform fragment
                // manager rather than the support one; the tag "rate" lets it be found again.
                new RateDialog().show(getFragmentManager(), "rate");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single entry has no item id.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item opens the settings, because the menu holds only that one entry.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onRateDialogPositiveClick(DialogFragment dialog) {
        // The market scheme with this app's own package name opens its store page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        stopAskingRating();
    }

    @Override
    public void onRateDialogNegativeClick(DialogFragment dialog) {
        stopAskingRating();
    }

    // The dialog closes by itself; nothing is kept, so the next start asks again.
    @Override
    public void onRateDialogNeutralClick(DialogFragment dialog) {
    }

    private void stopAskingRating() {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next onCreate in the same process already skips the dialog.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(DONT_ASK_RATING, true).apply();
    }
}
