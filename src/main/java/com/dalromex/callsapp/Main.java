/*
 * Launcher entry point that finishes itself after routing. It starts services and creates the
 * attachment and avatar folders on external storage. If the account is not registered, it opens
 * RegistrationActivity; otherwise it opens DialerTabsActivity with the launching intent's data
 * copied over.
 */
package com.dalromex.callsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalromex.callsapp.registration.RegistrationActivity;
import com.dalromex.callsapp.util.IntentHelper;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main extends Activity{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VippieApplication.startServices();

        createDirectory("/sdcard/Vippie/attachments/");
        createDirectory("/sdcard/Vippie/attachments/");
        createDirectory("/sdcard/Vippie/avatars/");
        createDirectory("/sdcard/Vippie/avatars/temp/");

        if (!VippieApplication.getSettings().isRegistered2()) {

            testFileWrite(this);

            Intent intent = new Intent(this, RegistrationActivity.class);
            startActivity(intent);

        }else{

            Intent dialerActivity = new Intent(Main.this,
                    DialerTabsActivity.class);

            // Copying the launch intent's data lets the tabs screen handle whatever action started
            // the app; CLEAR_TOP reuses an existing tabs instance and drops activities above it.
            IntentHelper.copyIntentData(getIntent(), dialerActivity);
            dialerActivity
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(dialerActivity);
        }

        // Finishing here keeps this router out of the back stack on both paths.
        finish();

    }



    private static boolean createDirectory(String directoryPath){
        // Returns true when the folder already exists or mkdirs creates it, and false (with a log
        // entry) when creation fails.
        boolean retValue = true;
        File file = new File(directoryPath);
        if (!file.exists()){
            if (!file.mkdirs()){
                retValue = false;
                Logger.error("Problem creating direcotry" + directoryPath);
            }
        }
        return retValue;
    }

    private static Boolean testFileWrite(Context context){

        try{
            // Writes a short marker into the private file vconlist and returns false on any I/O or
            // runtime failure, true otherwise.
            FileOutputStream out = context.openFileOutput("vconlist", Context.MODE_PRIVATE);
            if (out != null) {
                out.write(("error").getBytes());
                out.close();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }catch (RuntimeException rte) {
            rte.printStackTrace();
            return false;
        }
        return true;

    }


}
