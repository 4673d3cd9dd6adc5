/*
 * Opens the in-call messaging screen, addressed to the other party of the screen's current call.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.messages.MessagesActivity;
import com.dalromex.callsapp.messages.MessagesActivityCalling;
import com.jalvatra.e.MessageTypes;
import com.jalvatra.util.Uri;

final class MessagesListener implements View.OnClickListener {
  final ActiveCallContentView callScreen;
  
  MessagesListener(ActiveCallContentView callScreen) {
      this.callScreen = callScreen;
  }
  
  @Override
  public final void onClick(View v) {
      Activity activity = callScreen.activity;
      // The call's URI is the only source of the three extras: the address takes its display name,
      // the login takes its user part, and the message type is derived from the whole URI.
      Uri uri = callScreen.getActiveCall().getUri();
      Intent intent = new Intent(activity, MessagesActivityCalling.class);
  
      MessagesActivity.putAddressExtra(intent, uri.getDisplayName());
      MessagesActivity.putTypeExtra(intent, MessageTypes.forUri(uri));
      MessagesActivity.putLoginExtra(intent, uri.getUser());
  
      callScreen.activity.startActivity(intent);
  }
}
