/*
 * Pairs an error flag with a localized message looked up from a type key. Only "sqrtNegative" and
 * "aiszero" set a message; any other key, such as "noError", leaves infoText null.
 */
package de.telrirel.mittercalc.Logic;

import android.content.Context;

import de.telrirel.mittercalc.R;

public class Error {
    private boolean thrownError;
    private String infoText;

    public Error(String errorType, boolean thrownError, Context actualContext){
        this.thrownError = thrownError;
        if(errorType.equals("sqrtNegative")) this.infoText = actualContext.getString(R.string.sqrtnegative);
        if(errorType.equals("aiszero")) this.infoText = actualContext.getString(R.string.aiszero);
    }

    public boolean getThrownError(){
        return this.thrownError;
    }

    public String getInfoText(){
        return this.infoText;
    }
}
