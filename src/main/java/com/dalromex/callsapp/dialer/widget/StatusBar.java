/*
 * Status strip showing registration text, an account line and a presence icon; the constructor
 * inflates its children into itself and onFinishInflate caches them for the setters.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;

public class StatusBar extends LinearLayout
{
    private TextView registerText;
    private TextView accountText;
    private ImageView presenceIcon;

    public StatusBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialer_status_bar, this);
    }

    /**
     * Runs when this bar is itself inflated from XML, which the setters rely on; the children
     * exist by then because the constructor already inflated them.
     */
    protected void onFinishInflate()
    {
        registerText = (TextView) findViewById(R.id.status_register);
        accountText = (TextView) findViewById(R.id.status_account);
        presenceIcon = (ImageView) findViewById(R.id.status_vippie_presence_icon);
    }

    /**
     * Shows the string resource as given and leaves the presence icon alone; callers update that
     * through updatePresenceIcon.
     */
    public final void setRegisterText(int resId)
    {
        registerText.setText(resId);
    }

    /**
     * Takes the registration string resource as its key. Unknown values make the icon INVISIBLE,
     * and known values make it visible again.
     */
    public final void updatePresenceIcon(int stringRes)
    {
        switch (stringRes)
        {
            default:
                presenceIcon.setVisibility(View.INVISIBLE);
                break;

            case R.string.account_registered:
                presenceIcon.setImageResource(R.drawable.ic_status_green);
                presenceIcon.setVisibility(View.VISIBLE);
                break;

            // Trying to register and not registered share the gray icon, so the two states look
            // alike.
            case R.string.account_trying_register:
            case R.string.account_not_registered:
                presenceIcon.setImageResource(R.drawable.ic_status_gray);
                presenceIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void clearAccountText()
    {
        // Null shows empty text.
        accountText.setText(null);
    }
}
