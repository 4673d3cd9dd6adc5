/*
 * Shows the log-sending input screen: an email field prefilled from saved settings, a description
 * field, and a send button whose SendLogClickListener receives both fields. The soft keyboard
 * starts hidden, and on low-density screens the window pans instead of resizing when the keyboard
 * appears.
 */
package com.dalromex.callsapp.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

public class LogCollectorInputActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN 
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN 
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.log_input_dialog);
        final EditText emailEdit = (EditText) this.findViewById(R.id.email);
        final String userSaveEmail = VippieApplication.getSettings().getLogSenderEmail();
        Logger.debug("Saved sender: " + userSaveEmail);
        // Prefilling shows the sender address stored in settings, so a returning user need not
        // type it again.
        emailEdit.setText(userSaveEmail);
        final EditText descriptionEdit = (EditText) this.findViewById(R.id.description);
        Button buttonSend = (Button) this.findViewById(R.id.send_btn);
        // The listener gets the edit fields rather than their text, so it reads whatever the user
        // has typed by the time of the click.
        buttonSend.setOnClickListener(new SendLogClickListener(this, emailEdit, descriptionEdit));
    }
}
