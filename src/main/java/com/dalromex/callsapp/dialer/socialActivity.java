/*
 * Shows the social links screen: it wires the two icon buttons and the two text labels to their
 * click listeners. Both labels get the dialpad font, applied with the application context that is
 * stored in the context field. The layout must be set before the findViewById lookups, or they
 * return null.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;

public class socialActivity extends VippieActivity {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);
		
			ImageButton fbbutton = (ImageButton) findViewById(R.id.help_icon_fb);
			ImageButton twbutton = (ImageButton) findViewById(R.id.help_icon_twitter);
			TextView facebookText = (TextView) findViewById(R.id.help_facebook_text);
			TextView twitterText = (TextView) findViewById(R.id.help_twitter_text);
			context = getApplicationContext();
			
			fbbutton.setOnClickListener(new SocialFacebookClickListener(this));
			twbutton.setOnClickListener(new SocialTwitterClickListener(this));

			DialpadButton.applyFont(context, facebookText);
			facebookText.setOnClickListener(new SocialFacebookTextClickListener(this));

			DialpadButton.applyFont(context, twitterText);
			twitterText.setOnClickListener(new SocialTwitterTextClickListener(this));
	}
	
}
