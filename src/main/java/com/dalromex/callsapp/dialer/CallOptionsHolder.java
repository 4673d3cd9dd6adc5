/*
 * Popup of in-call options anchored to a view and inflated through the call screen's activity.
 * init builds the option buttons and gives each a listener that holds this popup; updateButtons
 * then sets their enabled state, visibility, and the conference button's icon and action from the
 * call screen's current calls. updateButtons reads the buttons that init creates, so it needs init
 * to have run with callScreen already set.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.widget.AnchoredPopup;
import com.jalvatra.sip.Call;

final class CallOptionsHolder extends AnchoredPopup {
  final ActiveCallContentView callScreen;
  
  private ImageButton addCallButton;
  private ImageButton transferButton;
  private ImageButton dialpadButton;
  private ImageButton switchCameraButton;
  private ImageButton recordButton;
  private ImageButton conferenceButton;
  
  public CallOptionsHolder(ActiveCallContentView callScreen, View anchorView) {
      super(anchorView);
      
      this.callScreen = callScreen;
      // AnchoredPopup calls init() before callScreen is set; the views are built here instead.
      init();
  }
  
  @Override
  protected final void init() {
      // While the superclass constructor runs, this field is still null, so that first call
      // returns here and builds nothing.
      if (callScreen == null) {
          return;
      }
      ViewGroup contentWrapper = (ViewGroup) callScreen.activity.getLayoutInflater().inflate(R.layout.new_calling_active_call_options, null);
      setContentView(contentWrapper);
  
      useBottomRightAnimation();
      
      addCallButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_add_call);
      addCallButton.setOnClickListener(new AddCallListener(this));
      
      transferButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_transfer_call);
      transferButton.setOnClickListener(new TransferListener(this));
      
      dialpadButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_dialpad);
      dialpadButton.setOnClickListener(new DialpadToggleListener(this));
      
      switchCameraButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_switch_camera);
      switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
      
      recordButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_record);
      recordButton.setOnClickListener(new RecordListener(this));
      
      // The conference button gets no listener here; updateButtons chooses split or join according
      // to the current calls.
      conferenceButton = (ImageButton) contentWrapper.findViewById(R.id.active_call_conference);
      updateButtons();
  }
  
  public final void updateButtons() {
      Call activeCall = callScreen.getActiveCall();
      
      // Transfer is enabled only for an active, non-conference call; with no current call it is
      // disabled.
      boolean transferEnabled = activeCall != null
              ? !activeCall.isConference() && activeCall.isActive() : false;
      transferButton.setEnabled(transferEnabled);
      
      Call currentCall = callScreen.getActiveCall();
      
      // The camera switch appears only when the call carries video and the video view reports that
      // video is running.
      if (currentCall != null && currentCall.isVideoEnabled() && callScreen.videoContent.isVideoActive()) {
          switchCameraButton.setVisibility(View.VISIBLE);
      } else {
          switchCameraButton.setVisibility(View.GONE);
      }
      
      // Reset to visible and enabled on every update, because the join branch below may have
      // disabled it on an earlier pass.
      conferenceButton.setVisibility(View.VISIBLE);
      conferenceButton.setEnabled(true);
      
      currentCall = callScreen.getActiveCall();
      
      if (currentCall != null && currentCall.isConference()) {
          // show split button
          conferenceButton.setImageResource(R.drawable.ic_calling_split_conference);
          conferenceButton.setOnClickListener(new EndConferenceListener(this));
      } else {
          // Join is offered only when at least two calls are active and none has video or is
          // ringing. Example: two active audio calls give 2 and 0, so join is enabled; if one of
          // them had video, pausedCalls would be 1 and the button is greyed out and disabled.
          Call[] calls = callScreen.getCalls();
          
          int activeCalls = 0;
          int pausedCalls = 0;
          
          for (Call call : calls) {
              if (call.isActive()) {
                  activeCalls++;
              }
  
              if (call.isVideoEnabled() || call.isRinging()) {
                  pausedCalls++;
              }
          }
          
          if (activeCalls >= 2 && pausedCalls == 0) {
              conferenceButton.setImageResource(R.drawable.ic_calling_join_conference);
              conferenceButton.setOnClickListener(new JoinConferenceListener(this));
          } else {
              conferenceButton.setImageResource(R.drawable.ic_calling_join_conference_disabled);
              conferenceButton.setEnabled(false);
          }
      }
  }
}
