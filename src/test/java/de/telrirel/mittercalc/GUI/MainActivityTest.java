/*
 * Drives the calculator through its real views under Robolectric, pressing keypad buttons as a
 * user would. launch() sets the shared activity field, fragment() and view() look things up
 * through it, type() focuses a field and maps each character to a button, and solve() clears
 * everything before entering a, b and c and pressing enter. Settings are changed by writing the
 * same default shared preferences the app reads. Started services and activities are checked
 * through Robolectric shadows.
 */
package de.telrirel.mittercalc.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.telrirel.mittercalc.IO.IOBackgroundController;
import de.telrirel.mittercalc.IO.IOController;
import de.telrirel.mittercalc.Logic.CalculationList;
import de.telrirel.mittercalc.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * What the app does, tried on MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Indexed by digit value, so digits[7] is buttonSeven.
     */
    private static final int[] digits = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree,
            R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine};
    private Application app;
    private SharedPreferences settings;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = PreferenceManager.getDefaultSharedPreferences(app);
    }

    // Starts the activity that the manifest names as launcher, as Android starts it.
    private void launch() throws Exception {
        // Reading the class from the manifest checks that the launcher really is MainActivity or a
        // subclass of it; asSubclass throws otherwise.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> launcher =
                Class.forName(start.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup() runs create, start, resume and makes the activity visible, so views are laid out
        // and onCreate has already shown the rate dialog.
        activity = Robolectric.buildActivity(launcher, start).setup().get();
    }

    private CalculatorFragment fragment() {
        return (CalculatorFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends View> T view(int id) {
        return fragment().getView().findViewById(id);
    }

    private void press(int... keys) {
        for (int key : keys) {
            // performClick returns false when no click listener is attached, so an unwired button
            // fails the test here.
            assertTrue(view(key).performClick());
        }
    }

    // Focuses the field and keys in the text, one key a character.
    private void type(int field, String text) {
        view(field).requestFocus();
        for (char c : text.toCharArray()) {
            // Only digits, '-' and '.' may appear; any other character falls outside digits, since
            // c - '0' is the array index ('5' gives 5).
            press(c == '-' ? R.id.buttonMinus : c == '.' ? R.id.buttonDot : digits[c - '0']);
        }
    }

    private void solve(String a, String b, String c) {
        // Clearing first means each call starts from empty fields, whatever an earlier solve left
        // behind.
        press(R.id.buttonDeleteAll);
        type(R.id.aInput, a);
        type(R.id.bInput, b);
        type(R.id.cInput, c);
        press(R.id.buttonEingabe);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error() {
        // Null means no message is shown, so assertNull(error()) checks that the solve succeeded.
        return view(R.id.errorText).getVisibility() == View.VISIBLE ? text(R.id.errorText) : null;
    }

    @Test
    public void startShowsEquationFieldsAndKeypad() throws Exception {
        launch();
        assertNotNull(fragment());
        assertEquals("x2 +", text(R.id.xQuadratView));
        for (int id : new int[]{R.id.aInput, R.id.bInput, R.id.cInput, R.id.buttonOne, R.id.buttonDeleteAll, R.id.buttonEingabe}) {
            assertTrue(view(id).isShown());
            // A positive width proves the view was laid out, not just attached.
            assertTrue(view(id).getWidth() > 0);
        }
        // Result rows stay hidden until an equation has been solved.
        assertEquals(View.INVISIBLE, view(R.id.x1).getVisibility());
    }

    @Test
    public void keysTypeAtTheCursorOrReplaceTheSelection() throws Exception {
        launch();
        // A dot as the first character is refused, leaving the field empty.
        type(R.id.bInput, ".");
        assertEquals("", text(R.id.bInput));
        type(R.id.bInput, "-12.5");
        assertEquals("-12.5", text(R.id.bInput));
        EditText b = view(R.id.bInput);
        b.setSelection(1);
        // The digit goes in at cursor 1 of "-12.5", giving "-712.5", and the cursor moves past it
        // to 2.
        press(R.id.buttonSeven);
        assertEquals("-712.5", text(R.id.bInput));
        assertEquals(2, b.getSelectionStart());
        b.setSelection(2, 5);
        // Selection 2 to 5 covers "12." in "-712.5", so pressing nine replaces it, giving "-795".
        press(R.id.buttonNine);
        assertEquals("-795", text(R.id.bInput));
        assertEquals("", text(R.id.aInput));
    }

    @Test
    public void delRemovesBeforeTheCursorAndDelaClearsAll() throws Exception {
        launch();
        solve("1", "-3", "2");
        EditText c = view(R.id.cInput);
        // After solve, c already holds "2", and typing appends at the end, giving "2345".
        type(R.id.cInput, "345");
        c.setSelection(2);
        // With the cursor at 2, the character before it ('3') goes, leaving "245" with the cursor
        // at 1; editing also hides the old results.
        press(R.id.buttonDeleteLast);
        assertEquals("245", text(R.id.cInput));
        assertEquals(1, c.getSelectionStart());
        assertEquals(View.INVISIBLE, view(R.id.x1).getVisibility());
        c.setSelection(0);
        // At position 0 there is nothing before the cursor, so the text stays the same.
        press(R.id.buttonDeleteLast);
        assertEquals("245", text(R.id.cInput));
        c.setSelection(1, 3);
        // A selection is deleted as a whole: removing "45" from "245" leaves "2".
        press(R.id.buttonDeleteLast);
        assertEquals("2", text(R.id.cInput));
        press(R.id.buttonEingabe, R.id.buttonDeleteAll);
        // Concatenating the four texts checks in one assertion that all fields and the x1 result
        // were cleared.
        assertEquals("", text(R.id.aInput) + text(R.id.bInput) + text(R.id.cInput) + text(R.id.solutionx1View));
        assertNull(error());
    }

    @Test
    public void solvingShowsRootsOrTheMatchingMessage() throws Exception {
        launch();
        solve("1", "-3", "2");
        // x² − 3x + 2 has roots 2 and 1, shown with a leading space and one decimal; the larger
        // root is shown as x1.
        assertEquals(" 2.0", text(R.id.solutionx1View));
        assertEquals(" 1.0", text(R.id.solutionx2View));
        assertTrue(view(R.id.x1).isShown() && view(R.id.x2).isShown());
        assertNull(error());
        solve("0", "1", "1");
        // With a = 0 the equation is not quadratic.
        assertEquals(app.getString(R.string.aiszero), error());
        solve("1", "0", "1");
        // b² − 4ac = 0 − 4 = −4 is negative, so there are no real roots.
        assertEquals(app.getString(R.string.sqrtnegative), error());
        solve("1", "", "1");
        assertEquals(app.getString(R.string.emptyField), error());
        solve("1", "-", "1");
        // A lone minus sign is text that does not parse as a number, which gives a different
        // message from an empty field.
        assertEquals(app.getString(R.string.nocorrectnumbers), error());
    }

    @Test
    public void roundingSettingSetsTheShownDecimals() throws Exception {
        launch();
        solve("1", "0", "-2");
        // x² − 2 = 0 has roots ±√2 ≈ ±1.41421; with no stored setting two decimals are shown.
        assertEquals(" 1.41", text(R.id.solutionx1View));
        // The value is stored as a string, as a ListPreference stores it; the next solve already
        // uses it without a relaunch.
        settings.edit().putString("rounding_Decimals", "1").apply();
        solve("1", "0", "-2");
        assertEquals(" 1.4", text(R.id.solutionx1View));
        settings.edit().putString("rounding_Decimals", "4").apply();
        solve("1", "0", "-2");
        assertEquals(" -1.4142", text(R.id.solutionx2View));
    }

    @Test
    public void tappingAResultRowCopiesItRoundedOrNot() throws Exception {
        launch();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        solve("1", "0", "-2");
        press(R.id.x1);
        // copyRounded is on by default, so the clipboard gets the shown rounded text without its
        // leading space.
        assertEquals("1.41", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settings.edit().putBoolean("copyRounded", false).apply();
        solve("1", "0", "-2");
        press(R.id.x2);
        // With rounding off, the copy is Java's full string form of the double root.
        assertEquals(String.valueOf(-Math.sqrt(2)), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyServiceWritesEachSolvedEquation() throws Exception {
        launch();
        File history = new File(Environment.getExternalStorageDirectory(), "MitterCalc/History/calcList.mCalc");
        solve("1", "-3", "2");
        // makeHistory is off by default, so solving starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        settings.edit().putBoolean("makeHistory", true).apply();
        for (int i = 0; i < 2; i++) {
            solve("1", "-3", "2");
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(IOBackgroundController.class.getName(), started.getComponent().getClassName());
            // Robolectric does not run started services by itself, so the test runs each command,
            // which writes the list to the history file.
            Robolectric.buildService(IOBackgroundController.class, started).create().startCommand(0, i);
        }
        // Two solves produce two entries, so each solve adds to the list read back from the file
        // rather than replacing it.
        assertEquals(2, new IOController().readFile(history).getCalcList().size());
        // A history file that can't be read back starts a new list.
        try (FileOutputStream junk = new FileOutputStream(history)) {
            junk.write("no list".getBytes());
        }
        solve("1", "-3", "2");
        Intent started = shadowOf(app).getNextStartedService();
        // The extra carries the whole list for the service to write; after the unreadable file it
        // holds only the newest equation.
        assertEquals(1, ((CalculationList) started.getSerializableExtra("calcList")).getCalcList().size());
        // A new list can be emptied.
        CalculationList fresh = new CalculationList();
        fresh.clearCalculations();
        assertTrue(fresh.getCalcList().isEmpty());
    }

    @Test
    public void settingsOpenFromTheMenuAndChangeTheCalculator() throws Exception {
        launch();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(app.getString(R.string.settings), menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertNotNull(screen.findPreference("copyRounded"));
        assertNotNull(screen.findPreference("makeHistory"));
        ListPreference rounding = (ListPreference) screen.findPreference("rounding_Decimals");
        // With nothing stored, the list shows its default of two decimals.
        assertEquals("2", rounding.getValue());
        // setValue persists the choice to the default shared preferences that the calculator
        // reads.
        rounding.setValue("3");
        // A new activity stands in for returning from the settings screen.
        launch();
        solve("1", "0", "-2");
        assertEquals(" 1.414", text(R.id.solutionx1View));
    }

    private AlertDialog rateDialog() {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("rate");
        // Null when no dialog fragment is showing, which is how the tests check that no prompt was
        // asked.
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    // The dialog hands a button's click on through the main looper.
    private void clickRate(int button) {
        rateDialog().getButton(button).performClick();
        // Without draining the main looper, the listener callback would not have run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptAsksUntilRatedOrDeclined() throws Exception {
        launch();
        AlertDialog dialog = rateDialog();
        assertEquals(app.getString(R.string.ratemessage), shadowOf(dialog).getMessage().toString());
        // Neutral only dismisses the dialog, starts nothing and stores nothing, so the next launch
        // asks again.
        clickRate(AlertDialog.BUTTON_NEUTRAL);
        assertNull(rateDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        launch();
        // Works only because the relaunch showed the dialog again; if it had not, rateDialog()
        // would be null here.
        clickRate(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.telrirel.mittercalc", store.getDataString());
        launch();
        assertNull(rateDialog());
        // Clearing the preferences removes the stored flag, so the next launch asks again and the
        // negative button can be tested.
        settings.edit().clear().apply();
        launch();
        clickRate(AlertDialog.BUTTON_NEGATIVE);
        launch();
        assertNull(rateDialog());
    }

    @Test
    public void fragmentHandsItsUriToTheHost() throws Exception {
        launch();
        Uri uri = Uri.parse("https://example.org/help");
        // The fragment passes the URI to its host's onFragmentInteraction, which opens it with a
        // VIEW intent.
        fragment().onButtonPressed(uri);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
    }
}
