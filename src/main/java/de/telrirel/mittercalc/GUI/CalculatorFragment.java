/*
 * Shows a quadratic-equation screen with three fields for the coefficients of a·x² + b·x + c,
 * edited through an on-screen keypad instead of the system keyboard. onStart looks up every view,
 * hides the result rows and the error text, and sends each key's click into keyBoardClick.
 * keyBoardClick edits whichever coefficient field has focus through KeyboardLogik and then puts
 * the cursor back. The calculate key parses the three fields, solves with QuadraticCalculator,
 * rounds both roots with roundSolution according to the decimals preference, and shows either the
 * roots or the error text of the returned Solution. Tapping a shown root copies it to the
 * clipboard. With the history preference on, createHistory appends the unrounded calculation to a
 * stored list and hands that list to a background service.
 */
package de.telrirel.mittercalc.GUI;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.telrirel.mittercalc.IO.IOBackgroundController;
import de.telrirel.mittercalc.IO.IOController;
import de.telrirel.mittercalc.Logic.CalculationList;
import de.telrirel.mittercalc.Logic.CalculationObject;
import de.telrirel.mittercalc.Logic.KeyboardLogik;
import de.telrirel.mittercalc.Logic.QuadraticCalculator;
import de.telrirel.mittercalc.Logic.Solution;
import de.telrirel.mittercalc.R;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CalculatorFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CalculatorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CalculatorFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes the two string arguments under and that onCreate reads
     * them back from; the two methods must use the same keys.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied out of the arguments Bundle in onCreate; both stay null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onButtonPressed checks it for null
     * so no call reaches a detached host.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Values that copyx1 and copyx2 put on the clipboard. Every calculation that gets past parsing
     * overwrites them with either the rounded or the raw roots, depending on copyRounded, and it
     * does so before the Solution's error flag is checked.
     */
    private double copiableSolution1=0.0;
    private double copiableSolution2=0.0;

    /**
     * Coefficient fields for a, b and c; a key press edits only the one that currently holds
     * focus.
     */
    private EditText aText;
    private EditText bText;
    private EditText cText;
    /**
     * Shows a Solution's info text, the invalid-number message or the empty-field message; a
     * successful calculation and both delete keys hide it.
     */
    private TextView errorTextView;

    /**
     * Digit keys; keyBoardClick tells them apart by comparing view ids, so each needs a distinct
     * id in the layout.
     */
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button button0;

    /**
     * Keys to delete one character, clear everything, compute the roots and insert a decimal
     * point.
     */
    private Button buttonDeleteLast;
    private Button buttonDeleteAll;
    private Button buttonCalculate;
    private Button buttonDot;

    /**
     * Inserts a minus sign through the same KeyboardLogik path as the digits, or becomes the whole
     * text of an empty field.
     */
    private Button buttonMinus;
    /**
     * Text views holding the two rounded roots; each sits inside a clickable row, x1Layout or
     * x2Layout.
     */
    private TextView solutionx1;
    private TextView solutionx2;
    /**
     * Label for the squared term; its text is built from HTML so the exponent renders as a
     * superscript.
     */
    private TextView xQuadratView;
    private LinearLayout x1Layout;
    private LinearLayout x2Layout;
    /**
     * Guard flags read by copyx1 and copyx2: a tap on a row copies only while its flag is true.
     */
    private boolean x1Visible;
    private boolean x2Visible;
    /**
     * History list that createHistory rebuilds, either new or read from disk, before each hand-off
     * to the background service.
     */
    private CalculationList calcList;
    /**
     * Path of the history file under the external storage root, set in onStart; createHistory
     * checks whether it exists to decide between starting a new list and extending the stored one.
     */
    private File calcListFile;
    private File calcListFolder;
    private SharedPreferences calcPrefs;
    private boolean calcListExists;
    private int startCounter;

    /**
     * Default shared preferences, read for rounding_Decimals, copyRounded and makeHistory;
     * onCreate sets it before onStart registers any key listener, so it is never null when a key
     * is pressed.
     */
    private SharedPreferences mainSettings;

    /**
     * The framework recreates fragments through this public no-argument constructor, so data must
     * travel through setArguments, as newInstance does.
     */
    public CalculatorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CalculatorFragment.
     */
    public static CalculatorFragment newInstance(String param1, String param2) {
        // The arguments Bundle is kept by the framework and handed back when the fragment is
        // recreated, which constructor parameters would not survive; onCreate reads it back.
        CalculatorFragment fragment = new CalculatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments returns null when the fragment was created with the plain constructor
        // instead of newInstance, hence the check.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // getContext is available here because onCreate runs after onAttach; the preferences must
        // exist before roundSolution or the calculate branch reads them.
        mainSettings = PreferenceManager.getDefaultSharedPreferences(getContext());


    }

    /**
     * Only inflates the layout; the views are looked up later in onStart through getView, which
     * returns this root. attachToRoot is false because the framework adds the view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    /**
     * Forwards the Uri to the host activity; does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, so the cast below cannot fail and later calls through
     * mListener reach a real listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    /**
     * Clearing the reference keeps onButtonPressed from calling into an activity that is no longer
     * attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Runs each time the fragment becomes visible, so every view lookup and listener registration
     * repeats and the result rows and error label are hidden again, even if a result was shown
     * before. getView returns the root inflated in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Both paths are built from the external storage root; calcListFile is the one that
        // checkIfCalcListFileExists tests and that createHistory reads.
        calcListFile = new File(Environment.getExternalStorageDirectory()+"/MitterCalc/History/calcList.mCalc");
        calcListFolder = new File(Environment.getExternalStorageDirectory()+"/MitterCalc/History/");
        button1 = getView().findViewById(R.id.buttonOne);
        button2 = getView().findViewById(R.id.buttonTwo);
        button3 = getView().findViewById(R.id.buttonThree);
        button4 = getView().findViewById(R.id.buttonFour);
        button5 = getView().findViewById(R.id.buttonFive);
        button6 = getView().findViewById(R.id.buttonSix);
        button7 = getView().findViewById(R.id.buttonSeven);
        button8 = getView().findViewById(R.id.buttonEight);
        button9 = getView().findViewById(R.id.buttonNine);
        button0 = getView().findViewById(R.id.buttonZero);

        buttonDot = getView().findViewById(R.id.buttonDot);

        buttonDeleteLast = getView().findViewById(R.id.buttonDeleteLast);
        buttonDeleteAll = getView().findViewById(R.id.buttonDeleteAll);
        buttonCalculate = getView().findViewById(R.id.buttonEingabe);

        buttonMinus = getView().findViewById(R.id.buttonMinus);

        //alle Tasten bekommen die Breite der Eingabetaste
        int width = buttonCalculate.getWidth();
        // Each of these keys takes the pixel width that getWidth reports for the calculate key at
        // this moment.
        button1.setWidth(width);
        button2.setWidth(width);
        button3.setWidth(width);
        button4.setWidth(width);
        button5.setWidth(width);
        button6.setWidth(width);
        button7.setWidth(width);
        button8.setWidth(width);
        button9.setWidth(width);
        button0.setWidth(width);
        buttonDeleteLast.setWidth(width);
        buttonDeleteAll.setWidth(width);
        buttonMinus.setWidth(width);

        buttonDot.setWidth(width);
        // The coefficient fields must be assigned here, before the listeners below are registered,
        // because every branch of keyBoardClick reads their focus and text.
        aText = getView().findViewById(R.id.aInput);
        bText = getView().findViewById(R.id.bInput);
        cText = getView().findViewById(R.id.cInput);


        // Long numbers scroll sideways on one line instead of wrapping.
        aText.setHorizontallyScrolling(true);
        bText.setHorizontallyScrolling(true);
        cText.setHorizontallyScrolling(true);

        solutionx1 = getView().findViewById(R.id.solutionx1View);
        solutionx2 = getView().findViewById(R.id.solutionx2View);

        // The error label starts hidden; keyBoardClick shows it only for empty fields, text that
        // does not parse, or a Solution that reports an error.
        errorTextView = getView().findViewById(R.id.errorText);
        errorTextView.setVisibility(View.INVISIBLE);


        xQuadratView = getView().findViewById(R.id.xQuadratView);
        // Html.fromHtml turns the sup tag into a superscript span, so the label reads as x squared
        // followed by a plus sign.
        xQuadratView.setText(Html.fromHtml("x<sup>2</sup> +"));


        x1Layout = getView().findViewById(R.id.x1);
        x2Layout = getView().findViewById(R.id.x2);
        // Both result rows start hidden with their copy flags false, so a tap before the first
        // calculation copies nothing.
        x1Layout.setVisibility(View.INVISIBLE);
        x1Visible=false;
        x2Layout.setVisibility(View.INVISIBLE);
        x2Visible=false;

        // Tapping a result row calls copyx1 or copyx2, which do nothing while that row's flag is
        // false.
        x1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyx1();
            }
        });

        x2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyx2();
            }
        });

        //Keyboard show/hide
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From API 21 (Lollipop) on, setShowSoftInputOnFocus(false) stops the system keyboard
            // from opening while focus and cursor stay in the field, so only the on-screen keys
            // type.
            aText.setShowSoftInputOnFocus(false);
            bText.setShowSoftInputOnFocus(false);
            cText.setShowSoftInputOnFocus(false);
        }else{
            // Below API 21, input type TYPE_NULL keeps the system keyboard away. The raw number
            // type and selectable text keep a cursor and a selection, which keyBoardClick reads
            // through getSelectionStart and getSelectionEnd.
            aText.setInputType(InputType.TYPE_NULL);
            aText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            aText.setTextIsSelectable(true);
            bText.setInputType(InputType.TYPE_NULL);
            bText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            bText.setTextIsSelectable(true);
            cText.setInputType(InputType.TYPE_NULL);
            cText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            cText.setTextIsSelectable(true);
        }

        // Each key's listener passes its own button to keyBoardClick, which picks the action by
        // comparing ids.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button1);
                // After keyBoardClick returns, the key's caption is set to its digit.
                button1.setText("1");
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button2);
                button2.setText("2");
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button3);
                button3.setText("3");
            }
        });

        // Keys 4 to 9, 0 and the remaining keys only delegate to keyBoardClick.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button4);
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button5);
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button6);
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button7);
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button8);
            }
        });

        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button9);
            }
        });

        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(button0);
            }
        });

        // DEL also hides both result rows and the error label before removing a character, because
        // the shown roots no longer match the fields.
        buttonDeleteLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(buttonDeleteLast);
            }
        });

        // DELA resets the whole screen, not only the focused field.
        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(buttonDeleteAll);
            }
        });

        // Parsing, solving, display and history all happen in the calculate branch of
        // keyBoardClick.
        buttonCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(buttonCalculate);
            }
        });

        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(buttonMinus);
            }
        });

        // The dot key has no empty-field case in keyBoardClick, unlike the digit and minus keys.
        buttonDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyBoardClick(buttonDot);
            }
        });

    }

    /**
     * Creates a fresh KeyboardLogik for each press and runs only the branch whose button id
     * matches. Inside a branch only the focused field is touched, so a press while no coefficient
     * field has focus changes no text. The digit, dot and minus branches share one pattern:
     * remember the cursor and the length, let keyboardType build the new text from the old text,
     * the selection range and the character, write that back with setText, then set the cursor
     * again, because the cursor has to be placed anew after setText replaces the text.
     */
    private void keyBoardClick(Button button) {
        KeyboardLogik logic = new KeyboardLogik();

        //BeiKlick auf button1
        if (button1.getId() == button.getId()) {
            Log.d("MitterCalc_Keyboard", "button1CLicked");

            //Wenn EditText a ausgewählt ist
            Log.d("selection", String.valueOf(aText.getSelectionStart()));
            if (aText.isFocused()) {
                // A non-empty field goes through keyboardType; an empty one is handled by the else
                // branch below without calling it.
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    // The cursor and the length are read before setText, because afterwards both
                    // can have changed and the repositioning rule below needs the old values.
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "1"));
                    // The cursor was inside the text: it moves one past its old spot, for example
                    // from 1 to 2 in a two-character field. The cursor was at the end: it goes to
                    // the new end, whatever length keyboardType returned.
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: the digit becomes the whole text and the cursor goes after it,
                    // at position 1.
                    aText.setText("1");
                    aText.setSelection(aText.length());
                }
            }

            // These are separate ifs rather than else-ifs, but at most one view in a window holds
            // focus, so at most one of the three field blocks runs per press.
            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "1"));

                    //setSelection
                    if (startPosition != startLength) {
                        // Same rule as for field a: with the cursor at 0 in a three-character
                        // text, it ends up at 1.
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("1");
                    bText.setSelection(bText.length());
                }
            }

            // Field c follows the same steps; keyboardType receives the selection start and end,
            // so a selected range is passed along rather than only the cursor.
            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "1"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    // An empty c field skips keyboardType and is set directly to the digit.
                    cText.setText("1");
                    cText.setSelection(cText.length());
                }
            }
        }

        //BeiKlick auf button2
        if (button2.getId() == button.getId()) {
            // Key 2 runs the same insert-and-reposition steps with the character '2'.
            Log.d("MitterCalc_Keyboard", "button2CLicked");

            if (aText.isFocused()) {
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "2"));

                    //setSelection
                    if (startPosition != startLength) {
                        // For example, with the cursor at 0 in a two-character text it moves to 1;
                        // with the cursor at 2 it would go to the new end instead.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: the text becomes '2' and the cursor sits after it.
                    aText.setText("2");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "2"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("2");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "2"));

                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("2");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 3
        if (button3.getId() == button.getId()) {
            // Key 3 uses the same steps with the character '3'.
            Log.d("MitterCalc_Keyboard", "button3CLicked");

            if (aText.isFocused()) {
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "3"));

                    //setSelection
                    if (startPosition != startLength) {
                        // The cursor lands at startPosition + 1, which is computed from the
                        // position saved before setText.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    aText.setText("3");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "3"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("3");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "3"));

                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("3");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 4
        if (button4.getId() == button.getId()) {
            // Key 4, same steps with '4'.
            Log.d("MitterCalc_Keyboard", "button4CLicked");

            if (aText.isFocused()) {
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "4"));

                    //setSelection
                    if (startPosition != startLength) {
                        // A cursor at 3 in a five-character text ends up at 4.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    aText.setText("4");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "4"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("4");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "4"));

                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("4");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 5
        if (button5.getId() == button.getId()) {
            // Key 5, same steps with '5'.
            Log.d("MitterCalc_Keyboard", "button5CLicked");

            if (aText.isFocused()) {
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "5"));

                    //setSelection
                    if (startPosition != startLength) {
                        // The cursor goes to startPosition + 1 only when it was not at the end; at
                        // the end it follows the new length.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    aText.setText("5");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "5"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("5");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "5"));

                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("5");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 6
        if (button6.getId() == button.getId()) {
            // Key 6, same steps with '6'.
            Log.d("MitterCalc_Keyboard", "button6CLicked");

            if (aText.isFocused()) {

                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "6"));

                    //setSelection
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: the text becomes '6' with the cursor at 1.
                    aText.setText("6");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "6"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("6");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "6"));

                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("6");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 7
        if (button7.getId() == button.getId()) {
            // Key 7, same steps with '7'.
            Log.d("MitterCalc_Keyboard", "button7CLicked");

            if (aText.isFocused()) {

                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "7"));

                    //setSelection
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: set directly to '7' without calling keyboardType.
                    aText.setText("7");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "7"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("7");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "7"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("7");
                    cText.setSelection(cText.length());
                }
            }

        }

        //Bei Klick auf 8
        if (button8.getId() == button.getId()) {
            // Key 8, same steps with '8'.
            Log.d("MitterCalc_Keyboard", "button8CLicked");

            if (aText.isFocused()) {

                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "8"));

                    //setSelection
                    if (startPosition != startLength) {
                        // The cursor moves from startPosition to startPosition + 1, for example 0
                        // to 1.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    aText.setText("8");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "8"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("8");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "8"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("8");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 9
        if (button9.getId() == button.getId()) {
            // Key 9, same steps with '9'.
            Log.d("MitterCalc_Keyboard", "button9CLicked");

            if (aText.isFocused()) {

                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "9"));

                    //setSelection
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: set directly to '9'.
                    aText.setText("9");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "9"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("9");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "9"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("9");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf 0
        if (button0.getId() == button.getId()) {
            // Key 0 is handled like the other digits; whatever keyboardType returns for a zero is
            // written back unchanged.
            Log.d("MitterCalc_Keyboard", "button0CLicked");
            if (aText.isFocused()) {

                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "0"));

                    //setSelection
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // An empty field becomes '0', so a number can start with zero through this
                    // key.
                    aText.setText("0");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "0"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("0");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "0"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("0");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf buttonDeleteLast/ DEL
        if (buttonDeleteLast.getId() == button.getId()) {
            Log.d("MitterCalc_Keyboard", "buttonDELCLicked");
            // Both result rows and the error label are hidden as soon as any character is deleted,
            // because the inputs behind the shown roots are changing.
            x1Layout.setVisibility(View.INVISIBLE);
            x1Visible=true;
            x2Layout.setVisibility(View.INVISIBLE);
            x2Visible=true;
            errorTextView.setText("");
            errorTextView.setVisibility(View.INVISIBLE);

            if (aText.isFocused()) {

                // A non-empty field gets deleteLastLetter, which receives the text and the
                // selection range and returns the text to show.
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.deleteLastLetter(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd()));

                    //setSelection
                    if (startPosition != startLength) {
                        // The cursor was inside the text: it moves back one place, for example
                        // from 3 to 2, or stays at 0 when it was already at the start. When the
                        // field is empty after the deletion, no cursor is set. The cursor was at
                        // the end: it goes to the new end.
                        if (aText.length()!=0){
                            if(startPosition-1>=0) {
                                aText.setSelection(startPosition - 1);
                            }else{
                                aText.setSelection(startPosition);
                            }

                        }
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // An empty field stays empty and the cursor goes to 0.
                    aText.setText("");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {

                // Field b uses the same deleteLastLetter and cursor rules as field a.
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.deleteLastLetter(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd()));

                    //setSelection
                    if (startPosition != startLength) {
                        if (bText.length()!=0){
                            // startPosition - 1 is checked against 0 so that setSelection never
                            // receives -1 when the cursor sat at the start.
                            if(startPosition-1>=0) {
                                bText.setSelection(startPosition - 1);
                            }else{
                                bText.setSelection(startPosition);
                            }
                        }
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {

                // Field c uses the same deletion steps.
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.deleteLastLetter(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd()));

                    //setSelection
                    if (startPosition != startLength) {
                        if (cText.length()!=0){
                            if(startPosition-1>=0) {
                                cText.setSelection(startPosition - 1);
                            }else{
                                cText.setSelection(startPosition);
                            }
                        }
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("");
                    cText.setSelection(cText.length());
                }
            }
        }

        //Bei Klick auf buttonDeleteAll/ DELA
        if (buttonDeleteAll.getId() == button.getId()) {
            // Brings the screen back to its onStart state: empty fields, empty and hidden result
            // rows with their copy flags false, and an empty, hidden error label.
            Log.d("MitterCalc_Keyboard", "button1DELALLCLicked");
            aText.setText("");
            bText.setText("");
            cText.setText("");
            solutionx1.setText("");
            solutionx2.setText("");
            x1Layout.setVisibility(View.INVISIBLE);
            x1Visible=false;
            x2Layout.setVisibility(View.INVISIBLE);
            x2Visible=false;
            errorTextView.setText("");
            errorTextView.setVisibility(View.INVISIBLE);
        }

        //Bei Klick auf buttonCalculate
        if (buttonCalculate.getId() == button.getId()) {

            Log.d("MitterCalc_Keyboard", "buttonCalculateCLicked");

            // Default Solution, replaced by the calculator's result once all three fields parse.
            Solution solution = new Solution();

            //Berechnung finden
            QuadraticCalculator calculator = new QuadraticCalculator();

            //Textfelder dürfen nicht leer sein
            if ((!aText.getText().toString().isEmpty()) && (!bText.getText().toString().isEmpty()) && (!cText.getText().toString().isEmpty())) {
                // Reached only when all three fields hold text. Double.parseDouble throws
                // NumberFormatException for text such as '-', '.' or '1.2.3' but accepts '1.' as
                // 1.0; the catch below shows the nocorrectnumbers message for any field that
                // fails.
                try {
                    //Zahlen aus den Textfeldern als doubles interpretieren
                    double a = Double.parseDouble(aText.getText().toString());
                    double b = Double.parseDouble(bText.getText().toString());
                    double c = Double.parseDouble(cText.getText().toString());

                    // The calculator receives the context as well as the three coefficients; the
                    // returned Solution carries both roots and an error object.
                    solution = calculator.calculate(a, b, c,getContext());

                    // solution1 und solution2 aus dem Solution Objekt lesen
                    double solution1 = solution.getSolution1();
                    double solution2 = solution.getSolution2();
                    Log.d("x1", "x1bevor:" + String.valueOf(solution1));
                    Log.d("x2", "x2bevor:" + String.valueOf(solution2));
                    // The rows display these rounded values. The raw solution1 and solution2 go to
                    // history and, when copyRounded is off, to the clipboard.
                    double solution1Round=roundSolution(solution1);
                    double solution2Round=roundSolution(solution2);

                    //In Abhängigkeit der Einstellung wird festgehalten ob zum kopieren die gerundeten oder ungerundeten Solutions gespeichert werden
                    if(mainSettings.getBoolean("copyRounded", true)){
                        copiableSolution1=solution1Round;
                        copiableSolution2=solution2Round;
                    }else{
                        copiableSolution1=solution1;
                        copiableSolution2=solution2;
                    }

                    Log.d("x1", "x1bevor:" + String.valueOf(solution1Round));
                    Log.d("x2", "x2bevor:" + String.valueOf(solution2Round));



                    //nur wenn das Solution-Objekt keinen Fehler enthält werden die Lösungen angezeigt
                    if (!solution.getError().getThrownError()) {
                        solutionx1.setText(" " + String.valueOf(solution1Round));
                        x1Layout.setVisibility(View.VISIBLE);
                        x1Visible=true;
                        solutionx2.setText(" " + String.valueOf(solution2Round));
                        x2Layout.setVisibility(View.VISIBLE);
                        x2Visible=true;

                        //Verlauf schreiben, wenn es in den Einstellungen an ist
                        if (mainSettings.getBoolean("makeHistory", false)) {
                            Log.d("Calculate","STart writing file");
                            createHistory(a, b, c, solution1, solution2);
                        }

                        //Wenn die Berechnung fehlerfrei durchgeführt wurde wird in der Errorlabel auf Invisible gesetzt
                        errorTextView.setVisibility(View.INVISIBLE);
                    } else {
                        // The Solution's own info text becomes the visible message.
                        errorTextView.setText(solution.getError().getInfoText());
                        errorTextView.setVisibility(View.VISIBLE);
                    }

                } catch (NumberFormatException e) {
                    //Auf falsche Eingaben reagieren
                    errorTextView.setText(getResources().getString(R.string.nocorrectnumbers));
                    errorTextView.setVisibility(View.VISIBLE);
                }
            } else {
                //Auf leere Felder reagieren
                Log.d("Mittercalc", "Mindestens ein Feld ist leer");
                // If any field is empty, parsing is skipped and the emptyField message is shown;
                // results already on screen stay as they were.
                errorTextView.setText(getResources().getString(R.string.emptyField));
                errorTextView.setVisibility(View.VISIBLE);
            }
        }

        //Bei Klick auf buttonDot
        if (buttonDot.getId() == button.getId()) {
            Log.d("MitterCalc_Keyboard", "buttonDotCLicked");

            if (aText.isFocused()) {
                // The dot is applied only to a non-empty field; pressing it in an empty field
                // leaves that field empty.
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "."));

                    //setSelection
                    if (startPosition != startLength) {
                        // Same cursor rule as the digits: one past the old position, or the new
                        // end when the cursor was at the end.
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                }
            }

            if (bText.isFocused()) {
                // Field b gets the dot only when it already has text.
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "."));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                }
            }

            if (cText.isFocused()) {
                // Field c likewise gets the dot only when non-empty.
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "."));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                }
            }
        }

        //Bei Klick auf buttonMinus/ +/-
        if (buttonMinus.getId() == button.getId()) {
            Log.d("MitterCalc_Keyboard", "buttonMinusClicked");

            if (aText.isFocused()) {

                // A non-empty field passes '-' to keyboardType with the current selection, like
                // any other character; where it lands depends on keyboardType.
                if (!aText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = aText.getSelectionStart();
                    int startLength = aText.length();

                    //keyBoardType
                    aText.setText(logic.keyboardType(aText.getText().toString(), aText.getSelectionStart(), aText.getSelectionEnd(), "-"));
                    if (startPosition != startLength) {
                        aText.setSelection(startPosition + 1);
                    } else {
                        aText.setSelection(aText.length());
                    }
                } else {
                    // Empty field: the text becomes '-' alone. Calculating with only that text
                    // raises NumberFormatException and shows the invalid-number message.
                    aText.setText("-");
                    aText.setSelection(aText.length());
                }
            }

            if (bText.isFocused()) {
                if (!bText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = bText.getSelectionStart();
                    int startLength = bText.length();

                    //keyBoardType
                    bText.setText(logic.keyboardType(bText.getText().toString(), bText.getSelectionStart(), bText.getSelectionEnd(), "-"));

                    //setSelection
                    if (startPosition != startLength) {
                        bText.setSelection(startPosition + 1);
                    } else {
                        bText.setSelection(bText.length());
                    }
                } else {
                    bText.setText("-");
                    bText.setSelection(bText.length());
                }
            }

            if (cText.isFocused()) {
                if (!cText.getText().toString().isEmpty()) {
                    // aktuelle Cursorposition speichern
                    int startPosition = cText.getSelectionStart();
                    int startLength = cText.length();

                    //keyBoardType
                    cText.setText(logic.keyboardType(cText.getText().toString(), cText.getSelectionStart(), cText.getSelectionEnd(), "-"));

                    //setSelection
                    if (startPosition != startLength) {
                        cText.setSelection(startPosition + 1);
                    } else {
                        cText.setSelection(cText.length());
                    }
                } else {
                    cText.setText("-");
                    cText.setSelection(cText.length());
                }
            }
        }
    }



    /**
     * Rounds to the number of decimals set in rounding_Decimals (default '2'). It scales the
     * value, rounds to the nearest long with Math.round (ties go up, so 0.125 at two decimals
     * gives 0.13), casts to double and divides back. Example with '3': 2.71828 becomes 2718.28,
     * then 2718, then 2.718. Any setting other than '1' to '4' returns the input unchanged.
     * Math.round maps NaN to 0, and scaled values beyond the long range are clamped to
     * Long.MAX_VALUE or Long.MIN_VALUE before dividing.
     */
    private double roundSolution(double solution) {
        double temp=solution;

        // The preference is stored as a string, so the cases below compare text, not numbers.
        String setting = mainSettings.getString("rounding_Decimals","2");

        if (setting.equals("2")){
            // The cast to double comes before the division, so it is not integer division: 123 /
            // 100 gives 1.23, not 1.
            temp=(double) Math.round(solution*100)/100;
        }else if (setting.equals("3")){
            temp=(double) Math.round(solution*1000)/1000;
            Log.d("Zweig3","bin drin");
        }else if (setting.equals("1")){
            temp=(double) Math.round(solution*10)/10;
        }else if (setting.equals("4")){
            Log.d("Zweig3","bin drin");
            temp=(double) Math.round(solution*10000)/10000;
        }
        return temp;
    }

    /**
     * While x1Visible is true, copies copiableSolution1 to the system clipboard as plain text
     * labelled x1. The text comes from String.valueOf on a double, so 1.5 is copied as '1.5' and a
     * whole value such as 2 as '2.0'.
     */
    private void copyx1() {
        if (x1Visible){
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("x1",String.valueOf(copiableSolution1));
            clipboard.setPrimaryClip(clip);
        }


    }

    /**
     * Same as copyx1 for the second root, guarded by x2Visible and labelled x2.
     */
    private void copyx2() {
        if (x2Visible){
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("x2",String.valueOf(copiableSolution2));
            clipboard.setPrimaryClip(clip);

        }
    }

    /**
     * Checks the file on disk each time, so a file created by the background service after an
     * earlier calculation is found by the next createHistory.
     */
    private boolean checkIfCalcListFileExists() {
        return calcListFile.exists();
    }

    /**
     * Builds the list to store and passes it to IOBackgroundController through an Intent started
     * with startService. Without a history file, the list holds only this calculation. With one,
     * IOController.readFile loads the stored list on the calling thread and the new entry is
     * appended. The list goes into the Intent as an extra, so CalculationList must be Serializable
     * or Parcelable.
     */
    private void createHistory(double a, double b, double c, double x1, double x2) {
        if (!checkIfCalcListFileExists()) {
            Log.d("CreateHistory", "Start writing file");
            calcList = new CalculationList();
            calcList.addCalculation(new CalculationObject(a, b, c, x1, x2));
            Log.d("new Thread1","Start writing file else");
            Intent ioIntent = new Intent(getContext(), IOBackgroundController.class);
            // The whole list travels in the Intent each time, earlier entries included; the folder
            // and file paths are sent as strings without the external storage prefix that
            // calcListFile uses.
            ioIntent.putExtra("calcList",calcList);
            ioIntent.putExtra("folderPath","/MitterCalc/History");
            ioIntent.putExtra("filePath","/MitterCalc/History/calcList.mCalc");
            getContext().startService(ioIntent);
        } else {
            Log.d("CreateHistory", "Start writing file else");
            Log.d("new Thread2","Start writing file else");
            IOController controller = new IOController();
            // Replaces any list held from an earlier call, so the file's contents, not the
            // in-memory field, are the base for the new entry.
            calcList = controller.readFile(calcListFile);
            calcList.addCalculation(new CalculationObject(a, b, c, x1, x2));
            Intent ioIntent = new Intent(getContext(), IOBackgroundController.class);
            ioIntent.putExtra("calcList",calcList);
            ioIntent.putExtra("folderPath","/MitterCalc/History");
            ioIntent.putExtra("filePath","/MitterCalc/History/calcList.mCalc");
            getContext().startService(ioIntent);
        }
    }






    /**
     * Declares a callback that takes a calculation list and folder and file path strings, matching
     * the extras that createHistory puts into its Intent.
     */
    public interface calcFragmentListener{
        void onCreateHistory(CalculationList calcList, String folderPath, String filePath);
    }

    /**
     * The host activity must implement this, as onAttach enforces; onButtonPressed is the caller
     * that forwards a Uri through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
