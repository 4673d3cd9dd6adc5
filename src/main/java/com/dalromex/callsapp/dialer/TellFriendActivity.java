package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.features.resources.ResourceLoader;

import java.util.Locale;

/**
 * Invites friends: by SMS, to a picked contact's number, through any app that shares text
 * (e-mail included), on Facebook and on Twitter; shows the invitation link loaded from the server.
 */
public class TellFriendActivity extends VippieActivity {

	final Handler handler = new Handler();
	Context context;
	View inviteButton;
	View inviteIcon;
	ViewSwitcher linkSwitcher;
	TextView inviteLinkText;
	TextView invitedByText;
	private final ResourceLoader linkLoader = new ResourceLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tell_friend_activity);
		context = getApplicationContext();

		inviteButton = findViewById(R.id.tell_friend_sms);
		inviteIcon = findViewById(R.id.tell_friend_sms_icon);
		inviteButton.setOnClickListener(new InviteClickListener(this));
		findViewById(R.id.tell_friend_pick).setOnClickListener(new TellFriendPickContactClickListener(this));
		findViewById(R.id.tell_friend_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.tell_friend_facebook).setOnClickListener(new ShowShareListener(this));
		findViewById(R.id.tell_friend_twitter).setOnClickListener(new TellFriendShareClickListener(this));

		linkSwitcher = (ViewSwitcher) findViewById(R.id.tell_friend_link_switcher);
		linkSwitcher.setOnClickListener(new TellFriendNoOpClickListener(this));
		inviteLinkText = (TextView) findViewById(R.id.tell_friend_link);
		invitedByText = (TextView) findViewById(R.id.tell_friend_invited_by);

		linkLoader.setCallback(new InviteLinkListener(this));
		linkLoader.requestResource("invite_link", Locale.getDefault().getLanguage());
	}

	private String inviteText() {
		return getString(R.string.more_tell_text_facebook) + " " + inviteLinkText.getText();
	}

	private void sendInviteSms(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", inviteText());
		startActivity(intent);
	}

	final void onInviteClicked() {
		sendInviteSms("");
	}

	final void onShareClicked() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, inviteText());
		startActivity(Intent.createChooser(intent, getString(R.string.tell_friend_share_title)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the contact picked by TellFriendPickContactClickListener.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			com.jalvatra.util.Uri uri = data.getParcelableExtra("uri");
			if (uri != null) {
				sendInviteSms(uri.getAddressString());
			}
		}
	}

	/** Shows who invited the user, once that is known; callers may be on any thread. */
	final void onRecommenderChecked() {
		handler.post(new InvitedByTask(this));
	}

	/** The invitation was recorded, so it is not offered again. */
	final void onRecommenderSet() {
		handler.post(new HideInviteTask(this));
	}
}
