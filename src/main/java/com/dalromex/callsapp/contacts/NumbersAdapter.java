/*
 * Shows one row per phone number of the contact in ContactInfoActivity, with free call, video and
 * SMS controls, int call and SMS controls, and call and SMS rate checks. The constructor sorts the
 * numbers so service numbers come first and copies the activity's transfer, picking and panel
 * flags. getView inflates or reuses a row, and bindRow decides per number which controls show and
 * which handlers they get. Rate display depends on the rates map keyed by normalized number and on
 * two loaded flags set by the check-rate handlers and cleared by resetRateFlags.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.features.checkrate.RateResult;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class NumbersAdapter extends BaseAdapter {
    /**
     * Holds RateResult values keyed by normalized number. bindRow reads an entry only when the
     * matching loaded flag is also set.
     */
    public HashMap rates=new HashMap();
	/**
	 * Set to true by the call check-rate handler before the check is sent. While it is true, rows
	 * whose number is in rates show the rate text instead of the check control.
	 */
	boolean callRateLoaded=false;
	/**
	 * Works the same way for the SMS column and is set by the SMS check-rate handler.
	 */
	boolean smsRateLoaded=false;
	/**
	 * When true, the call and int-call handlers return the chosen URI to the caller instead of
	 * calling it.
	 */
	boolean transferMode = false;
	/**
	 * When true, getView hides the SMS, int SMS and add-to-favourites rows of every row it
	 * returns.
	 */
	private boolean hideExtras = false;
	/**
	 * Decides whether service-number rows show the free SMS button.
	 */
	private boolean smsButtonsEnabled = true;
	Context context;
	ContactInfoActivity activity;
	private LayoutInflater inflater;
	private List items;
	private RateChecker rateChecker;

	/**
	 * Sorts the caller's list in place and keeps a reference to that list rather than a copy. The
	 * context must be a ContactInfoActivity, or the cast below throws ClassCastException.
	 */
	public NumbersAdapter(Context context, List contact) {
		Collections.sort(contact, new ContactNumberComparator());
		items = contact;	
		inflater = LayoutInflater.from(context);
		rateChecker = VippieApplication.getFeatures().getRateChecker();
		this.context = context;
		activity = (ContactInfoActivity)this.context;
		transferMode = activity.isPickingForTransfer();
		hideExtras = activity.isPickingNumber();
		smsButtonsEnabled = activity.isPanelEnabled();
		
		}
	
	/**
	 * After this call, the next bind of each row shows the check controls again, even for numbers
	 * that already have entries in rates.
	 */
	public void resetRateFlags() {
		callRateLoaded=false;
		smsRateLoaded=false;
	}

	// SIP URI entries (type 1) are not shown as rows
	private List visibleItems() {
		// Filters a copy so the stored list keeps its type 1 entries. Stepping i back after each
		// removal stops the next element from being skipped. For example, types [2,1,1,3] become
		// [2,3].
		List items2 = new ArrayList();
		items2.addAll(items);
		for (int i=0; i<items2.size(); i++) {
			TypedUri uri = (TypedUri)items2.get(i);
			
			if(uri.getType() == 1) {
				items2.remove(i);
				i--;
			}
		}
		return items2;
	}
	
	@Override
	public int getCount() {
		// The filtered copy is rebuilt on every getCount and getItem call, so positions line up
		// only while items stays unchanged between calls.
		return visibleItems().size();
	}

	@Override
	public Object getItem(int i) {
		return visibleItems().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated without a parent, gets a fresh holder, and is bound and tagged. A
		// recycled row gets its holder back from the tag and is rebound for the current number.
		final TypedUri contact = (TypedUri)getItem(i);
		NumberRowHolder holder;
		
		if(view == null) {
			view = inflater.inflate(R.layout.contact_info_number_row_new, null);
			view.setFocusable(true);
			
			holder = new NumberRowHolder(this);
			
			holder.typeLabel = (TextView)view.findViewById(R.id.contacts_info_numbers_type);
			holder.numberText = (TextView)view.findViewById(R.id.contacts_info_numbers_number);
			holder.freeCallButton = (ImageButton)view.findViewById(R.id.vippie_freecall);
			holder.freeVideoButton = (ImageButton)view.findViewById(R.id.vippie_freevid);
			holder.freeSmsButton = (ImageButton)view.findViewById(R.id.vippie_freesms);
			holder.platformIcon = (ImageView)view.findViewById(R.id.contact_info_platform);
			
			holder.callRow = (LinearLayout)view.findViewById(R.id.vippie_freecall_row);
			holder.smsRow = (LinearLayout)view.findViewById(R.id.vippie_freesms_row);
			
			holder.callRateSwitcher = (ViewSwitcher)view.findViewById(R.id.call_checkrate_check);
			holder.smsRateSwitcher = (ViewSwitcher)view.findViewById(R.id.sms_checkrate_check);
			holder.callRateText = (TextView)view.findViewById(R.id.call_rate);
			holder.smsRateText = (TextView)view.findViewById(R.id.sms_rate);
			
			holder.intCallButton = (ImageButton)view.findViewById(R.id.contact_int_call);
			holder.intCallRow = (LinearLayout)view.findViewById(R.id.contact_int_call_row);
			holder.intSmsButton = (ImageButton)view.findViewById(R.id.contact_int_sms);
			holder.intSmsRow = (LinearLayout)view.findViewById(R.id.contact_int_sms_row);

			holder.addToFavButton = (ImageButton)view.findViewById(R.id.contact_add_to_fav);
			holder.addToFavRow = (LinearLayout)view.findViewById(R.id.contact_add_to_fav_row);
			
			bindRow(holder, contact, view);
			
			view.setTag(holder);
		} else {
			holder = (NumberRowHolder)view.getTag();
			bindRow(holder, contact, view);
		}
		
		// This runs after bindRow because setRowsVisible inside bindRow would make the SMS row
		// visible again.
		if (hideExtras) {
			setViewVisible(false, holder.smsRow);
			setViewVisible(false, holder.intSmsRow);
			setViewVisible(false, holder.addToFavRow);
		}
		
		return view;
	}

	/**
	 * A number counts as a service number when isVippieNumber accepts its normalized address.
	 * Service numbers get the type label, video enabled or disabled by the sync manager's platform
	 * check, the SMS button per smsButtonsEnabled, call, video and SMS handlers, the platform icon
	 * and visible call and SMS rows. Other numbers get the label with the icon and those rows
	 * hidden. Every row then gets int call and SMS handlers and a rate display in both columns.
	 */
	private void bindRow(final NumberRowHolder holder, final TypedUri contact, View view) {
		SipContactsSyncManager syncManager = VippieApplication.getSipManager().getUserManager();
		String stripped = SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());

		
		if(syncManager.isVippieNumber(stripped)) {
			holder.typeLabel.setText(phoneTypeLabel(contact.getType()));
			
			if(syncManager.isBlackBerryUser(stripped)) {
				holder.freeVideoButton.setEnabled(false);
			} else {
				holder.freeVideoButton.setEnabled(true);
			}
			
			holder.freeSmsButton.setVisibility(smsButtonsEnabled ? View.VISIBLE : View.GONE);
			
			CallClickListener callListener = new CallClickListener(this, contact); 
			holder.freeCallButton.setOnClickListener(callListener);
			holder.callRow.setOnClickListener(callListener);
			
			holder.freeVideoButton.setOnClickListener(new VideoCallClickListener(this, contact));
			
			SmsClickListener sms = new SmsClickListener(this, contact); 
			holder.freeSmsButton.setOnClickListener(sms);
			holder.smsRow.setOnClickListener(sms);
			
			logPresence(true, contact);
			setPlatformIcon(true, holder, contact);
			setRowsVisible(holder, true);

			view.setVisibility(View.VISIBLE);
		} else {
			holder.typeLabel.setText(phoneTypeLabel(contact.getType()));			
			
			logPresence(false, contact);
			setPlatformIcon(false, holder, contact);
			setRowsVisible(holder, false);

			view.setVisibility(View.VISIBLE);
		}
		
		IntCallClickListener iccl = new IntCallClickListener(this, contact);
		holder.intCallButton.setOnClickListener(iccl);
		holder.intCallRow.setOnClickListener(iccl);
		
		IntSmsClickListener isms = new IntSmsClickListener(this, contact);
		holder.intSmsButton.setOnClickListener(isms);
		holder.intSmsRow.setOnClickListener(isms);
		
		final String nr=SipContactsSyncManager.normalizeNumber(contact.getUri().getAddressString());
		
		// The cached call rate shows only when the flag is set and rates has this number. The
		// switcher goes back to its first child and is hidden, and the text is the rate, a space
		// and the dialpad_rate_suffix string.
		if(callRateLoaded==true && rates.containsKey(nr)) {
			holder.callRateSwitcher.setDisplayedChild(0);
			holder.callRateSwitcher.setVisibility(View.GONE);
			String suff=activity.getResources().getString(R.string.dialpad_rate_suffix);
			String ret= ((RateResult)(rates.get(nr))).rate + " " + suff;
			holder.callRateText.setText(ret);
			holder.callRateText.setVisibility(View.VISIBLE);
			holder.callRateText.invalidate();
		} else {
			// Otherwise the switcher is shown at its first child with a new handler for this
			// number. Resetting the child undoes the flip a handler made earlier on a recycled
			// row.
			holder.callRateSwitcher.setDisplayedChild(0);
			holder.callRateSwitcher.setVisibility(View.VISIBLE);
			holder.callRateText.setVisibility(View.GONE);

			CheckRateCallClickListener ic = new CheckRateCallClickListener(this, holder, nr);
			holder.callRateSwitcher.setOnClickListener(ic);
		}
		
		if(smsRateLoaded==true && rates.containsKey(nr)) {
			holder.smsRateSwitcher.setDisplayedChild(0);
			holder.smsRateSwitcher.setVisibility(View.GONE);

			// The SMS column shows resellerRate with a dollar sign in front, so a resellerRate of
			// 0.05 appears as $0.05.
			String ret= ((RateResult)(rates.get(nr))).resellerRate;
			holder.smsRateText.setText("$" + ret);
			holder.smsRateText.setVisibility(View.VISIBLE);
			holder.smsRateText.invalidate();
		} else {
			holder.smsRateSwitcher.setDisplayedChild(0);
			holder.smsRateSwitcher.setVisibility(View.VISIBLE);
			holder.smsRateText.setVisibility(View.GONE);
			holder.smsRateSwitcher.invalidate();
			CheckRateSmsClickListener is = new CheckRateSmsClickListener(this, holder, nr);
			holder.smsRateSwitcher.setOnClickListener(is);
		}
			    
		holder.numberText.setText(contact.getUri().getAddressString());
	}

	/**
	 * Null and empty numbers are ignored. Any exception from the settings or the rate checker is
	 * logged at debug level and goes no further, and the sent message is logged either way, so
	 * callers get no sign of failure.
	 */
	protected void sendRateCheck(String num) {
		if(num==null)return;
		if(num.length()==0)return;

		try {
			SettingsHost settingsHost = VippieApplication.getSettings();
			settingsHost.getCountryCode();
			settingsHost.getLanguage();
			rateChecker.checkRate(num);
		} catch (Exception e) {
			Logger.debug(e);
		}
		Logger.debug("Checkrae message sent");
	}
	
	/**
	 * Shows or hides the call and SMS rows together.
	 */
	private static void setRowsVisible(NumberRowHolder row, boolean visible) {
		if (visible) {
			setViewVisible(true, row.smsRow);
			setViewVisible(true, row.callRow);
		} else {
			setViewVisible(false, row.smsRow);
			setViewVisible(false, row.callRow);
		}
	}
	
	/**
	 * Null views are skipped, so a layout without one of these rows still binds.
	 */
	private static void setViewVisible(boolean visible, View view) {
		if(view != null) {
			if(visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Maps a number type to a label resource: 1 is SIP URI, 2 home, 3 mobile, 4 work and 5 XMPP.
	 * Any other value, including -1, maps to other.
	 */
	private static int phoneTypeLabel(int type) {
		switch (type) {
			case 1:
				return R.string.phone_type_sip_uri;
			case 2:
				return R.string.phone_type_home;
			case 3:
				return R.string.phone_type_mobile;
			case 4:
				return R.string.phone_type_work;
			case 5:
				return R.string.phone_type_xmpp;
			
			default:
				return R.string.phone_type_other;
		}
	}
	
	/**
	 * Does nothing for non-service numbers. Otherwise the normalized address is mapped through
	 * getVippieNumber and paired with the server from SipServersManager, and the presence status
	 * fetched for that URI is only written to the debug log.
	 */
	private static void logPresence(boolean isVippie, TypedUri contact) {
		if (isVippie) {
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			SipContactsSyncManager syncManager = VippieApplication.getSipManager().getUserManager();
			String userId = contact.getUri().getAddressString();
			if (userId != null) {
				String normalizedUserId = SipContactsSyncManager.normalizeNumber(userId);
				userId = syncManager.getVippieNumber(normalizedUserId);
				String serverId = SipServersManager.getServerForNumber(userId);
				SipUri sipuri = SipUri.create(userId, serverId, "", "");
				if (sipuri != null) {
					PresenceStatus status = presenceManager.getPresence(sipuri);
					Logger.debug("ContactInfoActivity: sipuri: " + sipuri.toString() + "presence status: " + status.getDescription());
				}
			}
		}
	}
	
	/**
	 * For service numbers, the OS code picks the drawable: "and", "ios", "bb" or "sym". Any other
	 * code passes 0 to setImageResource. Service rows centre the number text, while other rows
	 * hide the icon and align the text right.
	 */
	private static void setPlatformIcon(boolean isVippie, NumberRowHolder holder, TypedUri contact) {
		if(isVippie) {
			String os = VippieApplication.getSipManager().getUserManager().getVippieOs(SipContactsSyncManager.normalizeNumber(contact.getUri().toString()));
			
			int icon = 0;
			if(os.equals("and")) {
				icon = R.drawable.platform_android;
			} else if(os.equals("ios")) {
				icon = R.drawable.platform_iphone;
			} else if(os.equals("bb")) {
				icon = R.drawable.platform_bb;
			} else if(os.equals("sym")) {
				icon = R.drawable.platform_symbian;
			}
			
			holder.platformIcon.setImageResource(icon);
			holder.platformIcon.setVisibility(View.VISIBLE);
			holder.numberText.setGravity(Gravity.CENTER);
		} else {
			holder.platformIcon.setVisibility(View.GONE);
			holder.numberText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
	
}
