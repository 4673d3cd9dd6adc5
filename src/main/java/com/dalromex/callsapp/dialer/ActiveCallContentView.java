/*
 * Drives the in-call screen: the first onShow inflates a view stub, and every later refresh
 * redraws the screen from the active call. Call state arrives through onCallsUpdated, which stores
 * it in the ContentView base. While the screen is visible, it then refreshes the buttons, name,
 * avatar and timer, and then decides which panels show. Click listeners are rebuilt around the
 * current call on each refresh. Fields such as callManager, audioManager, handler, moreMenu and
 * dialpad are package-visible so the separate listener classes can reach them. Hiding, destroying
 * or switching the active call finishes the child activities started with request codes 99998 and
 * 99999.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.contacts.AsyncImageLoader;
import com.dalromex.callsapp.dialer.widget.Dialpad;
import com.dalromex.callsapp.dialer.widget.IncomingCallOperations;
import com.dalromex.callsapp.dialer.widget.VideoContent;
import com.dalromex.callsapp.ui.HorizontalListView;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.dalromex.callsapp.sip.SipAudioManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Arrays;
import java.util.Calendar;

public final class ActiveCallContentView extends ContentView {

	/**
	 * Receives message 1, which ActiveCallVideoClickListener posts with a delay;
	 * updateVisibleViews cancels any pending message 1.
	 */
	ActiveCallHideHandler handler = new ActiveCallHideHandler(this);
	Activity activity;
	CallsManager callManager;
	SipAudioManager audioManager;
	private DialpadKeyListener dialpadListener = new DialpadKeyListener(this);

	private AdapterView.OnItemClickListener topCallsItemClickListener = new TopCallsItemClickListener(this);

	/**
	 * Becomes true once the view stub has been inflated; until then every view field below is
	 * null, so setViewsVisible and setBackgroundVisible check it.
	 */
	private boolean started;
	private boolean suppressed;
	private AsyncImageLoader avatarLoader;

	private View infoPanel;
	private View operationsPanel;
	private View bottomPanel;

	private HorizontalListView topCallsList;
	private CallsListAdapter2 callsAdapter;

	private RelativeLayout avatarContainer;
	private ImageView avatar;
	private TextView uriText;
	private Chronometer callTimer;

	private ImageButton speakerButton;
	private ImageButton micButton;
	private ImageButton holdButton;
	private ImageButton chatButton;
	private ImageButton attachmentButton;
	private ImageButton enableVideoButton;
	ImageButton moreButton;
	CallOptionsHolder moreMenu;

	VideoContent videoContent;
	private ImageView background;

	private ImageButton endButton;
	private ImageButton acceptButton;
	private ImageButton acceptVideoButton;

	private IncomingCallOperations incomingCallOperations;

	Dialpad dialpad;

	/**
	 * The active call from the previous onCallsUpdated, kept only to detect when the active call
	 * changes.
	 */
	Call activeCall2;

	/**
	 * Any exception from hangUp is logged as a warning and swallowed, so the end button's click
	 * never propagates an error.
	 */
	static void endCall(ActiveCallContentView view, Call call) {
		try {
			view.callManager.hangUp(call);
		}
		catch(Exception e) {
			Logger.warn("ContentViewActiveCall error ending active call: " + e);
		}
	}

	/**
	 * The video flag goes straight to answer; a failure is logged as an error and the call is left
	 * as it was.
	 */
	static void acceptCall(ActiveCallContentView view, Call call, boolean video) {
		try {
			view.callManager.answer(call, video);
		}
		catch(Exception e) {
			Logger.error(String.format("ContentViewActiveCall error accepting active call (video:%b) - e:%s", Boolean.valueOf(video), e));
		}
	}

	/* Shows the in-call dialpad if hidden, hides it otherwise. */
	static void toggleDialpad(ActiveCallContentView view, boolean animate) {
		// On closing, keytones and vibration are switched off before the pad is hidden.
		if(view.isDialpadVisible()) {
			if(view.isDialpadVisible()) {
				view.dialpad.setSoundEnabled(false);
				view.dialpad.setVibrationEnabled(false);
				if(animate) {
					Animation animation = AnimationUtils.loadAnimation(view.activity, R.anim.dialpad_animation);
					view.dialpad.startAnimation(animation);
				}
				view.dialpad.setVisibility(View.GONE);
			}
		}
		else if(!view.isDialpadVisible()) {
			// On opening, the pad is made visible before its enter animation starts.
			view.dialpad.setVisibility(View.VISIBLE);
			if(animate) {
				Animation animation = AnimationUtils.loadAnimation(view.activity, R.anim.dialpad_animation2);
				view.dialpad.startAnimation(animation);
			}
			// Sound and vibration are read from the account settings on every opening, so a
			// settings change takes effect the next time the pad opens.
			AccountInfo settings = VippieApplication.getSettings();
			view.dialpad.setSoundEnabled(settings.isKeytonesEnabled());
			view.dialpad.setVibrationEnabled(settings.isVibrationEnabled());
		}
	}

	static void refreshVideo(ActiveCallContentView view) {
		view.videoContent.requestLayout();
	}

	/**
	 * Only stores collaborators and builds the calls adapter; no view is looked up until onShow.
	 */
	public ActiveCallContentView(Activity activity, CallsManager callManager, SipAudioManager audioManager, AsyncImageLoader avatarLoader) {
		this.activity = activity;
		this.avatarLoader = avatarLoader;
		callsAdapter = new CallsListAdapter2(activity, callManager, audioManager, avatarLoader, this.activity, this.handler);
		this.callManager = callManager;
		this.audioManager = audioManager;
	}

	/**
	 * Does nothing while already visible. Otherwise it marks the base visible, inflates and wires
	 * the views on the first show only, and then refreshes.
	 */
	@Override
	public final void onShow() {
		if(!isVisible()) {

			Logger.debug("ContentViewActiveCall onShow");
			super.onShow();

			if(!started) {

				// The guard is needed because a ViewStub can be inflated only once; a second
				// inflate would fail because the stub has already been replaced.
				started = true;

				((ViewStub) activity.findViewById(R.id.active_call_stub)).inflate();

				topCallsList = (HorizontalListView) activity.findViewById(R.id.top_calls_list);
				topCallsList.setListAdapter(callsAdapter);
				topCallsList.setOnItemClickListener(topCallsItemClickListener);

				infoPanel = activity.findViewById(R.id.active_call_info_panel);

				avatar = (ImageView) activity.findViewById(R.id.active_call_avatar);
				avatarContainer = (RelativeLayout) activity.findViewById(R.id.active_call_avatar_container);

				uriText = (TextView) activity.findViewById(R.id.active_call_uri);
				callTimer = (Chronometer) activity.findViewById(R.id.active_call_time);

				operationsPanel = activity.findViewById(R.id.active_call_operations);

				speakerButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_speaker);
				micButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_mic);
				holdButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_hold);
				chatButton = (ImageButton) activity.findViewById(R.id.active_call_chat);
				attachmentButton = (ImageButton) activity.findViewById(R.id.active_call_attachment);
				enableVideoButton = (ImageButton) activity.findViewById(R.id.active_call_enable_video);
				moreButton = (ImageButton) activity.findViewById(R.id.active_call_more);

				bottomPanel = activity.findViewById(R.id.active_call_bottom_panel);

				videoContent = (VideoContent) activity.findViewById(R.id.active_call_video_content);
				videoContent.setTouchListener(new ActiveCallVideoClickListener(this));

				background = (ImageView) activity.findViewById(R.id.active_call_background);

				endButton = (ImageButton) activity.findViewById(R.id.active_call_end);
				acceptButton = (ImageButton) activity.findViewById(R.id.active_call_accept);

				// The accept buttons and incoming-call operations start hidden; updateVisibleViews
				// decides whether they appear.
				acceptButton.setVisibility(View.INVISIBLE);
				acceptVideoButton = (ImageButton) activity.findViewById(R.id.active_call_accept_video);
				acceptVideoButton.setVisibility(View.INVISIBLE);

				incomingCallOperations = (IncomingCallOperations) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
				incomingCallOperations.setVisibility(View.INVISIBLE);

				dialpad = (Dialpad) activity.findViewById(R.id.calling_dialpad);
				dialpad.unbindButtons();
				dialpad.setListener(dialpadListener);
				dialpad.collapse();
			}

			// updateCallViews runs first because it makes the end button visible, and
			// updateVisibleViews must then be able to hide it again for a ringing incoming call.
			updateCallViews();
			updateVisibleViews(true);
		}
	}

	/**
	 * Cancels any pending message 1 and shows every control, then hides them again while video is
	 * showing. For a ringing incoming call it swaps the bottom, operations and end controls for
	 * the incoming-call operations. The argument only decides whether the entry animations play:
	 * onShow passes true, and call updates pass false.
	 */
	private void updateVisibleViews(boolean visible) {
		Logger.verbose("ContentViewActiveCall updateVisibleViews onShow:" + visible);
		handler.removeMessages(1);
		setViewsVisible(true);
		setBackgroundVisible(true);

		boolean hasVideo = hasVideo();
		videoContent.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

		if(hasVideo) {
			setViewsVisible(false);
		}

		// Video forces the speakerphone on and updates its icon; nothing here switches it back off
		// when video stops.
		if(hasVideo && !audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
			updateSpeakerButton();
		}

		Call activeCall = getActiveCall();
		if(activeCall != null) {
			// Ringing means incoming, not yet connected and not ended; any other state hides both
			// accept buttons and the incoming operations.
			if(activeCall.isIncoming() && !activeCall.isConnected() && !activeCall.isEnded()) {
				bottomPanel.setVisibility(View.GONE);
				operationsPanel.setVisibility(View.GONE);
				endButton.setVisibility(View.GONE);
				incomingCallOperations.setVisibility(View.VISIBLE);
			}
			else {
				acceptButton.setVisibility(View.GONE);
				acceptVideoButton.setVisibility(View.GONE);
				incomingCallOperations.setVisibility(View.GONE);
			}
		}

		if(visible && !hasVideo) {

			Animation topCallsAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
			topCallsList.startAnimation(topCallsAnimation);

			Animation backgroundAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
			background.startAnimation(backgroundAnimation);
			if(videoContent.getVisibility() == View.VISIBLE) {
				videoContent.startAnimation(backgroundAnimation);
			}

			// The three views share one Animation instance, so they animate in step.
			Animation buttonAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
			avatarContainer.startAnimation(buttonAnimation);
			infoPanel.startAnimation(buttonAnimation);
			operationsPanel.startAnimation(buttonAnimation);
		}
	}

	/**
	 * False when there is no active call, or while it is not yet connected, even if video was
	 * requested.
	 */
	private boolean hasVideo() {
		Call activeCall = getActiveCall();
		return activeCall != null && activeCall.isConnected() && activeCall.isVideoEnabled();
	}

	final void updateSpeakerButton() {
		int imageId = audioManager.isSpeakerphoneOn() ? R.drawable.button_calling_toggle_speaker_off : R.drawable.button_calling_toggle_speaker;
		speakerButton.setImageResource(imageId);
	}

	final void updateMicButton() {
		boolean mute = audioManager.isMicrophoneMuted();
		int imageId = mute ? R.drawable.button_calling_toggle_mic_off : R.drawable.button_calling_toggle_mic;
		micButton.setImageResource(imageId);
	}

	@Override
	public final void onHide() {
		// Only acts while visible. The background goes INVISIBLE rather than GONE, so it keeps its
		// layout space.
		if(isVisible()) {
			Logger.debug("ContentViewActiveCall onHide");
			super.onHide();
			setViewsVisible(false);
			setBackgroundVisible(false);
			finishCallActivities();
		}
	}

	@Override
	public final void onDestroy() {
		// Runs without checking visibility, so child activities are finished even if onHide was
		// never called.
		avatarLoader.destroy();
		finishCallActivities();
		super.onDestroy();
	}

	private void finishCallActivities() {
		// finishActivity closes an activity this activity started for a result with that request
		// code; 99999 is the code whose result onActivityResult treats as a transfer target.
		activity.finishActivity(99998);
		activity.finishActivity(99999);
	}

	final void setViewsVisible(boolean visible) {

		if(started) {

			Logger.verbose("ContentViewActiveCall setViewsVisible: " + visible);
			int visibility = visible ? View.VISIBLE : View.GONE;
			topCallsList.setVisibility(visibility);

			avatar.setVisibility(visibility);
			avatarContainer.setVisibility(visibility);
			infoPanel.setVisibility(visibility);

			operationsPanel.setVisibility(visibility);

			endButton.setVisibility(visibility);

			bottomPanel.setVisibility(visibility);
		}
	}

	private void setBackgroundVisible(boolean visible) {

		if(started) {

			Logger.verbose("ContentViewActiveCall setBackgroundVisible: " + visible);
			background.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public final void onCallsUpdated(Call[] calls, Call currentCall) {

		// True when there was no previous call or it is not equal to the new one. For example,
		// previous A and new null gives !A.equals(null), which is true.
		boolean currentCallChanged = activeCall2 == null || !activeCall2.equals(currentCall);

		// Updated even while hidden, so a switch of calls that happens while hidden does not reach
		// the finish-and-dismiss branch on a later visible update.
		activeCall2 = currentCall;
		super.onCallsUpdated(calls, currentCall);

		if(isVisible()) {

			Logger.debug(String.format("ContentViewActiveCall onCallsUpdated \ncalls:%s \nactive:%s", Arrays.toString(calls), currentCall));

			updateCallViews();

			// An open options menu refreshes its buttons; if the call changed it is dismissed, and
			// the dismiss listener set by ActiveCallMoreClickListener clears moreMenu.
			if(moreMenu != null) {
				moreMenu.updateButtons();
			}

			if(currentCallChanged) {
				finishCallActivities();
				if(moreMenu != null) {
					moreMenu.dismiss();
				}
			}

			updateVisibleViews(false);
		}
	}

	/**
	 * Leaves every view as it was when there is no active call. It is reached only after onShow
	 * has inflated the views, so videoContent is already set.
	 */
	private void updateCallViews() {

		final Call activeCall = getActiveCall();
		if(activeCall != null) {

			callsAdapter.setCalls(getCalls());
			callsAdapter.notifyDataSetChanged();

			// Video is attached only when hasVideo holds; otherwise null is passed to detach any
			// earlier session.
			Call videoCall = hasVideo() ? activeCall : null;
			videoContent.setCallSession(videoCall);

			if(started) {

				// New listeners capture this refresh's call, so the end and accept buttons act on
				// the call that was active at the last update.
				endButton.setOnClickListener(new ActiveCallEndClickListener(this, activeCall));
				acceptButton.setOnClickListener(new ActiveCallAcceptClickListener(this, activeCall));
				acceptVideoButton.setOnClickListener(new ActiveCallAcceptVideoClickListener(this, activeCall));

				incomingCallOperations.setOperationListener(new CallOptionClickListener(this, activeCall));
				// Whether the remote side requested video decides if answering with video is
				// offered, and how the arrows animate.
				final boolean isVideoCall = activeCall.isVideoRequested();
				Logger.verbose("ContentViewActiveCall isVideoCall: " + isVideoCall);
				incomingCallOperations.setVideoAnswerEnabled(isVideoCall);
				incomingCallOperations.showOperations();
				incomingCallOperations.animateArrows(isVideoCall);

				speakerButton.setOnClickListener(new AudioToggleListener(this));
				micButton.setOnClickListener(new VideoToggleListener(this));
				holdButton.setOnClickListener(new CallHoldListener(this));
				chatButton.setOnClickListener(new MessagesListener(this));
				attachmentButton.setOnClickListener(new ActiveCallAttachmentClickListener(this));

				enableVideoButton.setOnClickListener(new ActiveCallEnableVideoClickListener(this));
				moreButton.setOnClickListener(new ActiveCallMoreClickListener(this));
			}


			if(activeCall.isConference()) {
				uriText.setText(R.string.call_state_conference);
			}
			else {
				// A non-null display name is mapped through the contact lookup; a null name is set
				// as is.
				String from = activeCall.getUri().getDisplayName();
				from = from != null ? VippieApplication.getContactName(from) : from;
				uriText.setText(from);
			}

			Logger.verbose("ContentViewActiveCall updating avatar for call: " + activeCall);

			if(activeCall != null) {
				if(activeCall.isConference()) {
					avatar.setImageResource(R.drawable.calling_conference_image);
				}
				else {
					try {
						String login = activeCall.getUri().getDisplayName();
						// The avatar is loaded asynchronously, keyed on the display name, with the
						// URI user passed to the filter. Any exception while starting the load is
						// logged and the previous image stays.
						avatarLoader.load(login, new ActiveCallFilter((NewCallingActivity) activity, activeCall.getUri().getUser()), avatar, activity, handler);
					}
					catch(Exception e) {
						Logger.warn("ContentViewActiveCall error loading avatar: " + e);
					}
				}
			}


			Chronometer timer = callTimer;
			if(activeCall.isConnected()) {
				timer.stop();
				// convert the wall-clock start time to the elapsed-realtime base used by Chronometer
				long drift = Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
				// For example, with a wall clock of 1,000,000 ms, elapsed realtime of 200,000 ms
				// and a start at 940,000 ms, the drift is 800,000. The base is then 140,000, so
				// the timer shows 60 seconds.
				timer.setBase(activeCall.getStartTime() - drift);
				timer.start();
				timer.setVisibility(View.VISIBLE);
			}
			else {
				timer.stop();
				timer.setVisibility(View.GONE);
			}


			updateSpeakerButton();
			updateMicButton();

			int resourceId = getActiveCall().isOnHold() ? R.drawable.button_calling_toggle_hold_off : R.drawable.button_calling_toggle_hold;
			holdButton.setImageResource(resourceId);

			// Chat and attachment appear only for a connected call that is not a conference;
			// INVISIBLE keeps their space in the row.
			int visibility = !activeCall.isConference() && activeCall.isConnected() ? View.VISIBLE : View.INVISIBLE;
			chatButton.setVisibility(visibility);

			visibility = !activeCall.isConference() && activeCall.isConnected() ? View.VISIBLE : View.INVISIBLE;
			attachmentButton.setVisibility(visibility);

			visibility = activeCall.isConnected() ? View.VISIBLE : View.INVISIBLE;
			// The video button is disabled for conferences and for URI users starting with "int";
			// for example, user "int42" stays visible once connected but cannot be pressed.
			boolean isEnabled = !activeCall.isConference() && (activeCall != null ? !activeCall.getUri().getUser().startsWith("int") : true);
			// The background shows stop or start depending on whether video is currently enabled.
			if(activeCall.isVideoEnabled()) {
				enableVideoButton.setBackgroundResource(R.drawable.button_calling_stop_video);
			}
			else {
				enableVideoButton.setBackgroundResource(R.drawable.button_calling_start_video);
			}
			enableVideoButton.setVisibility(visibility);
			enableVideoButton.setEnabled(isEnabled);

			visibility = activeCall.isConnected() ? View.VISIBLE : View.INVISIBLE;
			moreButton.setVisibility(visibility);

			// Always shown here; updateVisibleViews, which runs after this, hides it for a ringing
			// incoming call.
			endButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only on RESULT_OK for request code 99999. It reads the "uri" extra and transfers the
	 * active call to it, and skips a null uri. A null data intent fails inside the try, so it is
	 * logged like a transfer error.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("ContentViewActiveCall onActivityResult:" + data);
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				case 99999:

					try {
						SipUri uri = data.getParcelableExtra("uri");
						Logger.debug("ContentViewActiveCall transferring call to uri: " + uri);
						if(uri != null)
							callManager.transfer(getActiveCall(), uri);
					}
					catch(Exception e) {
						Logger.error("ContentViewActiveCall error transferring call" + e);
					}
					break;
			}
		}
	}

	/**
	 * Needs the dialpad that onShow looks up, so it must not be called before the first show.
	 */
	final boolean isDialpadVisible() {
		return dialpad.getVisibility() == View.VISIBLE;
	}

	public final void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}
}
