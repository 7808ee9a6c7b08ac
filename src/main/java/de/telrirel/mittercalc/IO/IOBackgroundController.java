/*
 * Runs as a started service that takes a calculation list from the start intent and serializes it
 * into a file on external storage. The caller supplies the list and both the folder and file paths
 * as extras; the service creates the folder, writes the file, then stops itself.
 */
package de.telrirel.mittercalc.IO;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import de.telrirel.mittercalc.Logic.CalculationList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class IOBackgroundController extends Service {
    public IOBackgroundController() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Background","startingBackgroundService");
        CalculationList calculationList = (CalculationList) intent.getSerializableExtra("calcList");

        // The paths are plain string concatenation onto the storage root, so both extras need a
        // leading separator to land inside it.
        File path = new File(Environment.getExternalStorageDirectory() + intent.getStringExtra("folderPath"));
        File file = new File(Environment.getExternalStorageDirectory() + intent.getStringExtra("filePath"));

        writeFiles(calculationList, path, file);

        // The write finishes synchronously before this call, so each start performs one write and
        // then ends the service.
        stopSelf();

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //Serializes the calculation list into the given file on the external storage
    private void writeFiles(CalculationList calculationList, File path, File file){
        path.mkdirs();

        try {
            Log.d("StartWriting Files", "Starting...");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(calculationList);
                oos.close();
            } finally {
                fos.close();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
