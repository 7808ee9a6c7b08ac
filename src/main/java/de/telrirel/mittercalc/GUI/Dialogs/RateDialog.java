/*
 * Shows a rating prompt as an alert dialog with three buttons and hands each press to the host
 * activity. The host is captured as the listener in onAttach, which the fragment lifecycle runs
 * before onCreateDialog builds the dialog, so the button handlers can rely on it being set. What
 * happens for rate, "don't ask again" or "later" is left entirely to the host.
 */
package de.telrirel.mittercalc.GUI.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import de.telrirel.mittercalc.R;

public class RateDialog extends DialogFragment {

    /**
     * Callbacks the host activity must implement; each one receives this fragment so the host can
     * tell which dialog fired.
     */
    public interface RateDialogListener{
        void onRateDialogPositiveClick(DialogFragment dialog);
        void onRateDialogNegativeClick(DialogFragment dialog);
        void onRateDialogNeutralClick(DialogFragment dialog);
    }

    /**
     * Host activity cast to the callback interface; assigned in onAttach and read only by the
     * button handlers.
     */
    RateDialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getString(R.string.ratemessage))
        .setPositiveButton(getString(R.string.ratepositive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onRateDialogPositiveClick(RateDialog.this);
            }
        })
        .setNegativeButton(getString(R.string.dontaskagain), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onRateDialogNegativeClick(RateDialog.this);
            }
        })
        .setNeutralButton(getString(R.string.ratelater), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onRateDialogNeutralClick(RateDialog.this);
            }
        });

        return builder.create();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the RateDialogListener so we can send events to the host
            mListener = (RateDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + "must implement RateDialogListener");
        }
    }


}
