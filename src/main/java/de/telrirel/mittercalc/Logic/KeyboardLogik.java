package de.telrirel.mittercalc.Logic;

import android.util.Log;

public class KeyboardLogik {

    //Method to delete the last character of an Edittext and it returns it
    public String deleteLastLetter(String actualInput, int startSelection, int endSelection){
        StringBuilder strBuilLastLetterDeleted = new StringBuilder(actualInput);

        if (startSelection == endSelection) {
            Log.d("Keyboard","Keyboard is starting to insert");

            if (startSelection != 0)
                strBuilLastLetterDeleted.deleteCharAt(startSelection-1);

            Log.d("Keyboard","Keyboard is inserting");
            //Takes all Selected Letters and deletes them
        } else {
            Log.d("Keyboard","Keyboard is starting to replace");

            // End is exclusive: with "12345", selection 1..3 gives "145".
            strBuilLastLetterDeleted.delete(startSelection, endSelection);

            Log.d("Keyboard","Keyboard is replacing");
        }
        return strBuilLastLetterDeleted.toString();
    }

    public String keyboardType(String actualInput, int startSelection, int endSelection, String inEnglish){
        StringBuilder strBuilNewText = new StringBuilder(actualInput);

        //Inserts the first typed character on the right position in the Text
        if(startSelection == endSelection){
            Log.d("Keyboard","Keyboard is starting to insert");

            // Only the first character of inEnglish is inserted, e.g. "12" with the cursor at 1
            // and "+-" gives "1+2".
            strBuilNewText.insert(startSelection, inEnglish.toCharArray(), 0, 1);

            Log.d("Keyboard","Keyboard is inserting");
            //Replaces all Selected Letters by the typed one
        }else{
            Log.d("Keyboard","Keyboard is starting to replace");

            // Unlike an insert, a replace puts in the whole string.
            strBuilNewText.replace(startSelection, endSelection, inEnglish);

            Log.d("Keyboard","Keyboard is replacing");
        }
        return strBuilNewText.toString();
    }
}
