/*
 * Reads the history file back with Java object serialization and hands the caller a
 * CalculationList. A missing file, a file that is not a serialized object, or an unknown class is
 * logged at debug level and becomes a new empty list, so the caller can keep adding entries.
 */
package de.telrirel.mittercalc.IO;

import android.util.Log;

import de.telrirel.mittercalc.Logic.CalculationList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads back the history that IOBackgroundController serialized.
 */
public class IOController {

    //Returns the CalculationList in the file, or an empty one when the file can't be read
    public CalculationList readFile(File file){
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                CalculationList calculationList = (CalculationList) ois.readObject();
                ois.close();
                return calculationList;
            } finally {
                // Closes the file even when the ObjectInputStream constructor or readObject
                // throws; after ois.close() this second close has no effect.
                fis.close();
            }
        }catch (IOException | ClassNotFoundException e){
            Log.d("ReadFile", "History not readable: " + e);
            return new CalculationList();
        }
    }
}
