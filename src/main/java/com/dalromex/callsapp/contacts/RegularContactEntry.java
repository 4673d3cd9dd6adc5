/*
 * Represents one contact as a row of the contacts list. It binds the row views and decides whether
 * the contact passes the current search filter. applyFilter must run before getView for highlights
 * to appear, because it stores the filter and records where name words match. getView shows the
 * name with those highlights and a labelled number. Contacts with a number found by
 * findVippieNumber also get an actions image, and presence is shown when the listener's canDelete
 * accepts the contact. The ContactActionsListener given to the constructor supplies avatars and
 * serves as both the primary and the secondary action handler.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.sip.PresenceManager;
import com.dalromex.callsapp.service.xmpp.XmppPresence;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;
import com.jalvatra.util.Uri;

import java.util.LinkedList;
import java.util.List;

public class RegularContactEntry extends ContactListItem {

	private Contact contact;
	private ContactActionsListener photoSource;
	/**
	 * Starts true. isSelectable sets it to false, after which getView shows the actions image as
	 * INVISIBLE, keeping its space, instead of VISIBLE.
	 */
	private boolean actionsVisible = true;
	/**
	 * Holds Integer start indexes of matching words in the lowercased name. It is cleared on each
	 * call to applyFilter with a non-blank filter.
	 */
	public final List matchPositions = new LinkedList();
	/**
	 * Null when there is no filter or the filter is blank.
	 */
	private String filter;

	public RegularContactEntry(Contact contact, ContactActionsListener photoSource) {
		this.contact = contact;
		this.photoSource = photoSource;
	}

	@Override
	public View getView(final Context context, LayoutInflater inflater, View convertView, int position) {
		ContactsListResources.ensureRequirements(context);
		ContactRowHolder holder = null;
		// View holder pattern: a new row is inflated once and its views are cached in the tag. A
		// recycled convertView must therefore carry a ContactRowHolder tag, or the cast below
		// fails.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_list_row, null);
			holder = new ContactRowHolder();
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.contacts_row_icon_type);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.contacts_row_status_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.contacts_row_name);
			holder.presenceText = (TextView) convertView.findViewById(R.id.contacts_row_number);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.contacts_row_im_icon);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.contacts_row_presence);
			holder.avatar = (ImageView) convertView.findViewById(R.id.contacts_actions);
			holder.container = (LinearLayout) convertView.findViewById(R.id.contacts_actions_clicable);
			convertView.setTag(holder);
		}
		holder = (ContactRowHolder) convertView.getTag();

		// set name
		TextView nameText = holder.nameText;
		SpannableString name = new SpannableString(VippieApplication.getContactAddress(contact, context.getResources().getString(R.string.contact_name_default)));

		// Each recorded word start is highlighted for the filter's length. For example, filter
		// "jo" with positions [0, 5] highlights characters 0 to 2 and 5 to 7.
		if (filter != null) {
			int filterLen = filter.length();
			for (Object match : matchPositions) {
				int pos = (Integer) match;
				name.setSpan(new BackgroundColorSpan(ContactsListResources.selectedTextColor), pos, pos + filterLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		nameText.setText(name);

		// set number (with optional filter)
		TextView presenceText = holder.presenceText;
		ImageView avatar = holder.avatar;
		LinearLayout container = holder.container;
		ImageView typeIcon = holder.typeIcon;
		String number = "";
		int numberOffset = 0;
		if ((PhoneNumberLabels.countAllowed(contact, position)) > 0) {
			// get number by preferred type
			int type = PhoneNumberLabels.secondaryType(contact, position);
			// The repository's 1 SIP, 2 home, 3 mobile, 4 work, in the numbering of the cases below;
			// its 5 (XMPP) and -1 are Other.
			type = type == 1 ? 4 : type == 5 ? 0 : type - 1;
			String typeName = ContactsListResources.otherLabel;
			numberOffset = 0;
			// For example, repository type 3 (mobile) becomes 2 here and picks the mobile label.
			// Type -1 becomes -2, matches no case and keeps the Other label.
			switch (type) {
			case 1:
				typeName = ContactsListResources.homeLabel;
				break;
			case 2:
				typeName = ContactsListResources.mobileLabel;
				break;
			case 3:
				typeName = ContactsListResources.workLabel;
				break;
			case 4:
				typeName = ContactsListResources.sipUriLabel;
				break;
			}
			// The label's length is remembered so the filter highlight below can require the match
			// to start right after the label.
			numberOffset += typeName.length();
			Uri contactUri = PhoneNumberLabels.firstNonSipUri(contact, position);
			if (contactUri != null) {
				// When no non-SIP uri exists, number stays empty even though a label was chosen.
				number = typeName + String.format("%s", contactUri.getAddressString());
			}
		}
		PhoneNumberLabels.secondaryTypedUri(contact, position);

		// Only contacts with a number found here get the actions image and click handlers.
		String vippieUri = VippieApplication.getSipManager().getUserManager().findVippieNumber(contact.getUris());
		if (vippieUri != null) {
			if (actionsVisible) {
				avatar.setVisibility(View.VISIBLE);
			} else {
				avatar.setVisibility(View.INVISIBLE);
			}
			// The popup's URI carries the server chosen for that number and the normalized display
			// text.
			SipUri uri = SipUri.create(vippieUri, SipServersManager.getServerForNumber(vippieUri), SipContactsSyncManager.normalizeNumber(number), "");

			avatar.setOnClickListener(new ContactActionsClickListener(this, context, avatar, uri));
			// A click on the container is forwarded to the image, so both open the same popup.
			container.setOnClickListener(new ContactIconClickListener(this, avatar));

			// A thumbnail file is tried only when the last change for the number is not the string
			// "null". If the file is missing or cannot be decoded, decodeFile returns null and the
			// normal photo or default icon is used.
			if (!"null".equals(VippieApplication.getSipManager().getFeatureManager().getLastChange(vippieUri))) {
				Bitmap thumbnail = null;
				String thumbnailPath = "/sdcard/Vippie/avatars/" + vippieUri + "_thumbnail" + ".jpg";
				thumbnail = BitmapFactory.decodeFile(thumbnailPath);
				if (thumbnail != null) {
					typeIcon.setImageBitmap(thumbnail);
				} else {
					showPhotoOrDefault(typeIcon);
				}

			} else {
				showPhotoOrDefault(typeIcon);

			}

		} else {
			// Rows are recycled, so listeners are cleared here; otherwise a reused view would keep
			// the popup of the contact it showed before.
			avatar.setOnClickListener(null);
			container.setOnClickListener(null);
			avatar.setVisibility(View.GONE);
			showPhotoOrDefault(typeIcon);
		}

		SpannableString numberSpan = null;
		if (filter != null) {
			numberSpan = new SpannableString(number);
			int start = number.indexOf(filter);
			// Only the first occurrence of the filter is considered. It is highlighted when it
			// starts right after the label, or one character later when that character is '+'. For
			// example, with a 6-character label and text label + "+4812", filter "48" is found at
			// 7, character 6 is '+', so characters 7 to 9 are highlighted.
			if (start == numberOffset || (start == numberOffset + 1 && numberSpan.charAt(numberOffset) == '+')) {
				numberSpan.setSpan(new BackgroundColorSpan(ContactsListResources.selectedTextColor), start, start + filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		presenceText.setText(numberSpan == null ? new SpannableString(number) : numberSpan);

		// The action icon is hidden on every bind.
		holder.actionIcon.setVisibility(View.GONE);

		// set status icon
		ImageView statusIcon = holder.statusIcon;
		TextView subtitle = holder.subtitleText;
		boolean statusIconVisible = false;
		boolean subtitleVisible = false;
		// Presence is shown only when canDelete accepts the contact and a contact number is found.
		// The note is shown only when it is neither blank nor "?".
		if (photoSource.canDelete(contact)) {
			PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
			SipContactsSyncManager contactsSyncManager = VippieApplication.getSipManager().getUserManager();
			String validNumber = contactsSyncManager.findVippieContactNumber(contact.getUris());
			if (validNumber != null) {
				validNumber = SipContactsSyncManager.normalizeNumber(validNumber);
				validNumber = contactsSyncManager.getVippieNumber(validNumber);
				SipUri uri = SipUri.create(validNumber, SipServersManager.getServerForNumber(validNumber), "", "");
				if (uri != null) {
					PresenceStatus status = presenceManager.getPresence(uri);
					Logger.info("Regualr Contact entry: sipuri: " + uri.toString() + "presence status: " + status.getDescription());
					statusIcon.setImageResource(XmppPresence.getStatusIcon(status.getStatus()));
					statusIconVisible = true;
					String statusNote = status.getNote();
					if (!StringUtils2.isBlank(statusNote) && !statusNote.equals("?")) {
						subtitle.setText(statusNote);
						subtitleVisible = true;
					}
				}
			}
		}

		// Both visibilities are set on every bind, so a recycled row never keeps another contact's
		// status or note.
		statusIcon.setVisibility(statusIconVisible ? View.VISIBLE : View.GONE);
		subtitle.setVisibility(subtitleVisible ? View.VISIBLE : View.GONE);

		return convertView;
	}

	/**
	 * Uses the listener's avatar when canDelete accepts the contact and an avatar is available.
	 * Otherwise it shows the default contact icon.
	 */
	private void showPhotoOrDefault(ImageView typeIcon) {
		// set photo
		if (photoSource.canDelete(contact)) {
			Bitmap photo = photoSource.getAvatar(contact);
			if (photo != null) {
				typeIcon.setImageBitmap(photo);
				return;
			}
		}
		// default icon
		typeIcon.setImageResource(R.drawable.ic_list_contact);
	}

	@Override
	public final boolean applyFilter(String filterInput, boolean hideNonVippie) {
		boolean applies = true;

		// assing filter text
		filter = filterInput;
		if (filter != null && filter.trim().equals("")) {
			filter = null;
		}

		// The lookup runs only when hideNonVippie is set, so hasVippie implies hideNonVippie. The
		// condition used below therefore reduces to hasVippie or not hideNonVippie.
		boolean hasVippie = hideNonVippie && VippieApplication.getSipManager().getUserManager().findVippieNumber(contact.getUris()) != null;
		if (filter == null) {
			if (!hasVippie && hideNonVippie) {
				applies = false;
			}
			return applies;
		}

		// The lowercase copy is used for name matching only. Phone numbers are compared against
		// the filter as entered.
		filterInput = filter.toLowerCase();
		applies = false;

		// compare against name using simplified T9 system
		// words are separated by whitespace characters
		char[] filterChars = filterInput.toCharArray();
		matchPositions.clear();
		if (contact.getName() != null) {
			char[] nameChars = contact.getName().toLowerCase().toCharArray();
			int i = 0;
			int charsLen = nameChars.length;
			// Each pass skips separators, then takes one word. The loop always advances: from a
			// separator the word start moves forward, and from a letter the word end does. For
			// example, name "John Kelly" with filter "5" matches "john" (j is in jkl) at 0 and
			// "kelly" (k) at 5, so matchPositions becomes [0, 5].
			while (i < charsLen) {
				// shift to word beginning
				int wordStartIndex = i;
				while (wordStartIndex < charsLen && isSeparator(nameChars[wordStartIndex])) {
					wordStartIndex++;
				}
				// find end of word
				int wordStopIndex = wordStartIndex;
				while (wordStopIndex < charsLen && !isSeparator(nameChars[wordStopIndex])) {
					wordStopIndex++;
				}
				// compare chars, but only if the given word is not shorter than filter!
				boolean charsEqual = wordStopIndex - wordStartIndex >= filterChars.length;
				for (int j = 0; charsEqual && j < filterChars.length; j++) {
					char c = filterChars[j];
					char w = nameChars[wordStartIndex + j];
					if (c != w) {
						// A digit matches the letters of its phone key, and '0' matches '+'. Any
						// other differing character, including '1' and letters that differ, fails
						// the match.
						switch (c) {
						case '0':
							charsEqual = w == '+';
							break;
						case '2':
							charsEqual = w == 'a' || w == 'b' || w == 'c';
							break;
						case '3':
							charsEqual = w == 'd' || w == 'e' || w == 'f';
							break;
						case '4':
							charsEqual = w == 'g' || w == 'h' || w == 'i';
							break;
						case '5':
							charsEqual = w == 'j' || w == 'k' || w == 'l';
							break;
						case '6':
							charsEqual = w == 'm' || w == 'n' || w == 'o';
							break;
						case '7':
							charsEqual = w == 'p' || w == 'q' || w == 'r' || w == 's';
							break;
						case '8':
							charsEqual = w == 't' || w == 'u' || w == 'v';
							break;
						case '9':
							charsEqual = w == 'w' || w == 'x' || w == 'y' || w == 'z';
							break;
						default:
							charsEqual = false;
						}
					}
				}
				// Every matching word records its start, but only when the contact passes the
				// hideNonVippie rule.
				if (charsEqual && (hasVippie && hideNonVippie || !hideNonVippie)) {
					applies = true;
					matchPositions.add(wordStartIndex);
				}
				// advance to next word
				i = wordStopIndex;
			}
		}

		// compare against phones, which should begin with filter to be valid
		int i = 0;
		// Only the first uri whose address starts with the filter, or with "+" followed by the
		// filter, is marked, and i is that uri's index. For example, filter "48" matches "+48123"
		// through the second test.
		for (TypedUri typedUri : contact.getUris()) {
			if (typedUri.getUri().getAddressString().startsWith(filter) && (hasVippie && hideNonVippie || !hideNonVippie)) {
				applies = true;
				contact.markMatch(i);
				break;
			}
			if (typedUri.getUri().getAddressString().startsWith("+" + filter) && (hasVippie && hideNonVippie || !hideNonVippie)) {
				applies = true;
				contact.markMatch(i);
				break;
			}
			i++;
		}

		return applies;
	}

	/**
	 * Checks if a character is a valid word separator
	 * 
	 * @param c
	 *            character to be tested
	 */
	private static boolean isSeparator(char c) {
		// Only space, tab and newline separate words, so punctuation, such as a hyphen, stays part
		// of a word.
		switch (c) {
		case ' ':
		case '\t':
		case '\n':
			return true;
		default:
			return false;
		}
	}

	@Override
	public ContactMenuListener getSecondaryActions() {
		// The same listener serves both secondary and primary actions.
		return photoSource;
	}

	@Override
	public ContactSelectListener getPrimaryActions() {
		return photoSource;
	}

	/**
	 * Accessor for contact backing a list position
	 */
	public final Contact getContact() {
		return contact;
	}

	/**
	 * Sets the contact backing a list position
	 */
	public final void setContact(Contact contact) {
		this.contact = contact;
	}

	@Override
	public final boolean isSelectable() {
		// Besides always returning false, this call hides the actions image on later getView
		// calls.
		actionsVisible = false;
		return false;
	}

}
