/*
 * Renders a conversation as list rows, one per message, each ChatContact wrapped in a ThreadEntry.
 * Rows use two view types chosen by direction, 0 for incoming and any other value for outgoing.
 * Binding a row works out the avatar from image files on storage or from the contacts manager,
 * then the attachment thumbnail, buttons and progress, then the HTML text, the date or a send
 * error, the sending indicator and the delivered mark. setItems and updateItem must run on the
 * main thread. Attachment callbacks arrive through onAttachmentUpdated and are passed to a
 * handler. Rows that show an avatar read the partner's number from the field set by setContact.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.features.attachment.AttachmentListener;
import com.dalromex.callsapp.features.attachment.AttachmentType;
import com.dalromex.callsapp.features.attachment.ImageViewer;
import com.dalromex.callsapp.messages.EmoticonImageGetter;
import com.dalromex.callsapp.messages.TildeMatcher;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.dalromex.callsapp.util.StringUtils2;
import com.dalromex.callsapp.widget.SendingIndicator;
import com.jalvatra.messaging.ChatContact;
import com.jalvatra.contacts.Contact;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class MessagesListAdapter extends BaseAdapter implements AttachmentListener {

	private final Context context;

	private final LayoutInflater inflater;
	
	/**
	 * Null until setItems runs; getCount then reports 0 and getItem returns null.
	 */
	private List items;
	
	/**
	 * Conversation partner; incoming rows use its number to find the partner's avatar thumbnail.
	 */
	private Contact contact;
	
	/**
	 * Receives the message that onAttachmentUpdated posts after each attachment change.
	 */
	private Handler handler = new AdapterRefreshHandler(this);
	
	/**
	 * Passed to the contacts manager when an avatar is built, so an avatar that loads later can
	 * reach this adapter.
	 */
	private AdapterBitmapCallback bitmapCallback = new AdapterBitmapCallback(this);

	/**
	 * Turns emoticon images in message HTML into drawables for Html.fromHtml.
	 */
	private EmoticonImageGetter imageGetter;
	
	public MessagesListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageGetter = new EmoticonImageGetter(context, (byte) 0);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		ChatContact chatMessage = getChatContact(position);
		// A null message or direction 0 gives type 0, and any other direction gives type 1;
		// getViewTypeCount must stay 2 to cover both.
		return chatMessage != null && chatMessage.getDirection() != 0 ? 1 : 0;
	}

	/**
	 * Assumes every item is a ThreadEntry, which setItems and updateItem guarantee.
	 */
	private ChatContact getChatContact(int position) {
		return ((ThreadEntry)getItem(position)).getThread();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Overridable hooks, so a subclass can supply other row layouts for each direction.
	 */
	protected int getOutgoingLayout() {
		return R.layout.messages_outgoing_list_row;
	}

	protected int getIncomingLayout() {
		return R.layout.messages_incoming_list_row;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageRowHolder holder;
		
		// Because getItemViewType splits on the same direction, a recycled view already uses the
		// layout this row needs, and only new views choose one.
		if (convertView == null) {

			int layoutId;
			ChatContact chatMessage = getChatContact(position);
			if (chatMessage != null) {
				layoutId = chatMessage.getDirection() == 0 ? getIncomingLayout() : getOutgoingLayout();
			}
			else {
				layoutId = R.layout.messages_list_row;
			}
			convertView = inflater.inflate(layoutId, null);

			holder = new MessageRowHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.messages_list_row_icon);
			holder.address = (TextView) convertView.findViewById(R.id.messages_list_row_address);
			holder.text = (TextView) convertView.findViewById(R.id.messages_list_row_text);
			
			holder.date = (TextView) convertView.findViewById(R.id.messages_list_row_date);
			
			holder.attachmentImage = (ImageView) convertView.findViewById(R.id.messages_list_row_attachment_img);
			
			holder.attachmentProgress = (ProgressBar) convertView.findViewById(R.id.message_attachment_progress_bar);
			holder.deliveredIcon = (ImageView) convertView.findViewById(R.id.messages_message_delivered);
			holder.attachmentView = (ImageButton) convertView.findViewById(R.id.messages_list_row_attachment_view);
			holder.attachmentDownload = (ImageButton) convertView.findViewById(R.id.messages_list_row_attachment_download);
			holder.sendingIndicator = (SendingIndicator) convertView.findViewById(R.id.messages_list_row_sending);
			
			convertView.setTag(holder);
		}
		else {
			holder = (MessageRowHolder) convertView.getTag();
		}

		ThreadEntry entry = (ThreadEntry) getItem(position);
		ChatContact chatMessage = entry.getThread();

		// A row layout may lack an icon view, and then all avatar work is skipped.
		if (holder.icon != null) {
			Bitmap bmp = null;
			AccountInfo settings = VippieApplication.getSettings();
			String path = null;
			
			// Direction 0 uses the partner's cached thumbnail, but only when the feature manager's
			// last change for that id is not the literal text "null". Direction 1 uses the user's
			// own avatar file when a profile value is set. Any other direction leaves path null.
			switch(chatMessage.getDirection()){
				case 0:
					path = null;
					String contactId = VippieApplication.getSipManager().getUserManager().getVippieNumber(contact.getNumber());
					if (!"null".equals(VippieApplication.getSipManager().getFeatureManager().getLastChange(contactId))) {
						path = "/sdcard/Vippie/avatars/" + contactId + "_thumbnail.jpg";
					}
					break;
				case 1:
					if (!settings.getMyProfileAlc().equals("")) {
						path = "/sdcard/Vippie/avatars/" + settings.getUserName() + "av.jpg";
					}
					break;
			}
			// A file that is missing or cannot be decoded falls back to the contacts-manager
			// avatar. If no saved contact matches, the icon is left unchanged.
			if(path != null){
				try {
					InputStream avatarStream = new BufferedInputStream(new FileInputStream(path));
					try {
						bmp = BitmapFactory.decodeStream(avatarStream);
					} finally {
						closeQuietly(avatarStream);
					}
				} catch (FileNotFoundException e) {
					Logger.error("MessagesListAdapter: error reading file from path: " + path, e);
				}
				if(bmp != null) {
					holder.icon.setImageBitmap(bmp);
				}
				else {
					Contact savedContact = VippieApplication.getContactsManager().findByNumber(chatMessage.getAddress(), true);
					if (savedContact != null) {
						// A null result shows the default contact drawable instead.
						Bitmap bitmap = VippieApplication.getContactsManager().createAvatar(savedContact, bitmapCallback);
						if (bitmap != null) {
							holder.icon.setImageBitmap(bitmap);
						} else {
							holder.icon.setImageResource(R.drawable.ic_list_contact);
						}
					}
				}
			}
			else{
				Contact savedContact = VippieApplication.getContactsManager().findByNumber(chatMessage.getAddress(), true);
				if (savedContact != null) {
					Bitmap bitmap = VippieApplication.getContactsManager().createAvatar(savedContact, bitmapCallback);
					if (bitmap != null) {
						holder.icon.setImageBitmap(bitmap);
					} else {
						holder.icon.setImageResource(R.drawable.ic_list_contact);
					}
				}
			}
		}
		
		// An attachment type of -1 means a plain text message. setAttachmentVisible first resets
		// the image to a warning icon and hides both buttons, so a reused row never keeps the
		// previous row's actions.
		if (chatMessage.getAttachmentType() != -1) {
			setAttachmentVisible(true, holder);
			Long id = AttachmentType.getId(chatMessage.getText());
			// The local name is the id followed by whatever getExtension returns for the message
			// text.
			String fileName = id + AttachmentType.getExtension(chatMessage.getText());
			boolean outgoing = chatMessage.getDirection() == 1;
			Integer progress = VippieApplication.getSipManager().getAttachmentManager().getProgress(id);
			// A name that resolves outside the attachments directory becomes -1, which matches no
			// case, so the row keeps the warning icon and gets no button.
			int attachmentType = isInAttachmentsDir(fileName) ? chatMessage.getAttachmentType() : -1;
			switch (attachmentType) {
				// Audio: a local file gets a view button, and an incoming message without one gets
				// a download button. An outgoing message without a file gets neither.
				case 2:
					holder.attachmentImage.setImageResource(R.drawable.att_conv_music);
					// if file exists, show attachmentView button
					File file2 = new File("/sdcard/Vippie/attachments/", fileName);
					String id2 = String.valueOf(AttachmentType.getId(chatMessage.getText()));
					String filePath2 = AttachmentType.getExtension(chatMessage.getText());
					if (file2.exists()) {
						setViewAction(holder, fileName, 2);
					}
					else {
						if (!outgoing) {
							setDownloadAction(holder, fileName, 2, id2, filePath2);
						}
					}
					break;
				// Video follows the same rules as audio, with the movie icon.
				case 1:
					holder.attachmentImage.setImageResource(R.drawable.att_conv_movie);
					// if file exists, show attachmentView button
					File file1 = new File("/sdcard/Vippie/attachments/", fileName);
					String id1 = String.valueOf(AttachmentType.getId(chatMessage.getText()));
					String filePath1 = AttachmentType.getExtension(chatMessage.getText());
					if (file1.exists()) {
						setViewAction(holder, fileName, 1);
					}
					else {
						if (!outgoing) {
							setDownloadAction(holder, fileName, 1, id1, filePath1);
						}
					}
					break;
				case 0:
					holder.attachmentImage.setImageResource(R.drawable.att_conv_image);
					// if thumbnail exists, show it
					BitmapFactory.Options options = new BitmapFactory.Options();
					String filepath;
					// Outgoing images decode the full file at a quarter of each side, e.g.
					// 1600×1200 becomes 400×300. Incoming images read the stored thumb_ copy
					// instead.
					if (outgoing) {
						options.inSampleSize = 4;
						filepath = "/sdcard/Vippie/attachments/" + fileName;
					}
					else {
						filepath = "/sdcard/Vippie/attachments/thumb_" + fileName;
					}
					InputStream is = openStream(null, filepath);
					Bitmap bitmap = null;
					if (is != null) {
						try {
							bitmap = BitmapFactory.decodeStream(is, null, options);
						} finally {
							closeQuietly(is);
						}
					}
					if (bitmap != null) {
						holder.attachmentImage.setImageBitmap(bitmap);
					}
					else if (!outgoing) {
						id2 = String.valueOf(AttachmentType.getId(chatMessage.getText()));
						filePath2 = AttachmentType.getExtension(chatMessage.getText());
						new SizedAttachmentRequestTask(this).execute(new String[]{id2, "50", "50", "thumb_" + fileName, filePath2});
					}

					// if full sized image exists, setup tap action for image view button
					File file = new File("/sdcard/Vippie/attachments/", fileName);
					id = AttachmentType.getId(chatMessage.getText());
					String filePath = AttachmentType.getExtension(chatMessage.getText());
					if (file.exists()) {
						setViewAction(holder, fileName, 0);
					}
					else {
						if (!outgoing) {
							setDownloadAction(holder, fileName, 0, String.valueOf(id), filePath);
						}
					}
					break;
			}

			// Any progress value other than complete shows the bar at that value.
			if (progress != AttachmentType.PROGRESS_COMPLETE.intValue()) {
				holder.attachmentProgress.setProgress(progress);
				setProgressVisible(true, holder);
			}
			else {
				setProgressVisible(false, holder);
			}
			// The text is set even though setAttachmentVisible(true) hid the text view.
			String text = chatMessage.getText();
			holder.text.setText(text);
		}
		else {
			setAttachmentVisible(false, holder);
			String text = chatMessage.getText();
			// Text with a tilde marker shows a fixed unsupported-operation message. Other text
			// renders the entry title as HTML with emoticon images and clickable links.
			if (TildeMatcher.containsTilde(text)) {
				holder.text.setText(R.string.messages_unsupported_operation);
			}
			else {
				holder.text.setText(Html.fromHtml(entry.getTitle(), imageGetter, null));
				holder.text.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}

		String dateAddress = "";
		if (holder.date != null) {
			// Incoming and sent messages show their date; unsent outgoing ones show nothing while
			// sending, or an error for status 0 and for a failed send (-1).
			if(chatMessage.getDirection() == 0 || chatMessage.isSent()) {
				Date chatDate = chatMessage.getDate();
				dateAddress = DateTimeUtils.formatDateTime(context, chatDate);
			} else {
				boolean sending = VippieApplication.getMessageStore().isPending(chatMessage);
				if(sending) {
					dateAddress = "";
				} else {
					switch (chatMessage.getStatus()) {
					case -1:
					case 0:
						dateAddress = context.getResources()
								.getString(R.string.send_error);
						break;
					default:
						dateAddress = "";
					}
				}
			}
		}
		holder.date.setText(dateAddress);

		// Only pending outgoing messages animate. Otherwise the indicator is stopped as well as
		// hidden, so a recycled row does not keep animating.
		if(chatMessage.getDirection() == 1 && VippieApplication.getMessageStore().isPending(chatMessage)) {
			holder.sendingIndicator.setVisibility(View.VISIBLE);
			holder.sendingIndicator.start();					
		} else {
			holder.sendingIndicator.setVisibility(View.GONE);
			holder.sendingIndicator.stop();
		}
		if(chatMessage.isDelivered()) {
			holder.deliveredIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
			// shift when delivery changes.
			holder.deliveredIcon.setVisibility(View.INVISIBLE);		
		}
		
		return convertView;
	}

	/**
	 * State 1 shows only the view button and state 2 only the download button; any other value
	 * changes nothing.
	 */
	private static void setAttachmentAction(MessageRowHolder holder, int state) {
		switch(state) {
			case 1:
				holder.attachmentDownload.setVisibility(View.GONE);
				holder.attachmentView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.attachmentDownload.setVisibility(View.VISIBLE);
				holder.attachmentView.setVisibility(View.GONE);
				break;
		}		
	}
	/**
	 * Both branches hide the two buttons. Showing an attachment also hides the text and puts up a
	 * warning image until the code for the file type replaces it. Hiding it also hides the
	 * progress bar.
	 */
	private static void setAttachmentVisible(boolean visible, MessageRowHolder holder) {
		if (visible) {
			holder.text.setVisibility(View.GONE);
			holder.attachmentImage.setVisibility(View.VISIBLE);
			holder.attachmentImage.setImageResource(android.R.drawable.stat_sys_warning);
			holder.attachmentDownload.setVisibility(View.GONE);
			holder.attachmentView.setVisibility(View.GONE);
		}
		else {
			holder.text.setVisibility(View.VISIBLE);
			holder.attachmentImage.setVisibility(View.GONE);
			holder.attachmentProgress.setVisibility(View.GONE);
			holder.attachmentDownload.setVisibility(View.GONE);
			holder.attachmentView.setVisibility(View.GONE);
		}
	}

	/**
	 * The download listener gets the id and extension it needs to fetch the file, as well as the
	 * local name.
	 */
	private void setDownloadAction(MessageRowHolder holder, String fileName, int fileType, String id, String filePath) {
		setAttachmentAction(holder, 2);
		holder.attachmentDownload.setOnClickListener(new AttachmentClickListener(this, fileName, fileType, id, filePath));
	}
	
	/**
	 * Shows the view button and binds it to open the local file by name and type.
	 */
	private void setViewAction(MessageRowHolder holder, String fileName, int fileType) {
		setAttachmentAction(holder, 1);
		holder.attachmentView.setOnClickListener(new ItemClickListener(this, fileName, fileType));
	}


	/**
	 * Type 0 opens the in-app image viewer with the file URI as an extra. Types 1 and 2 send an
	 * ACTION_VIEW intent with a video or audio MIME wildcard, and other types are ignored. Only
	 * the image case checks for an empty name.
	 */
	protected final void openAttachment(String fileName, int fileType) {
		switch (fileType) {
			case 0:
				if (!StringUtils2.isEmpty(fileName)) {
					Uri uri = Uri.parse("file:///sdcard/Vippie/attachments/" + fileName);
					Logger.debug("MessagesList: open image" + uri);
					Intent intent = new Intent(context, ImageViewer.class);
					intent.putExtra("extra_uri", uri.toString());
					context.startActivity(intent);
				}
				break;
			case 1:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("file:///sdcard/Vippie/attachments/" + fileName);
				Logger.debug("MessagesList: open video" + uri);
				intent.setDataAndType(uri, "video/*");
				context.startActivity(intent);
				break;
			case 2:
				intent = new Intent(Intent.ACTION_VIEW);
				uri = Uri.parse("file:///sdcard/Vippie/attachments/" + fileName);
				Logger.debug("MessagesList: open audio" + uri);
				intent.setDataAndType(uri, "audio/*");
				context.startActivity(intent);
				break;
		}
	}
	
	/**
	 * Compares canonical paths, so a name like "../x" resolves outside and returns false. The
	 * trailing separator means the directory itself does not count as inside. Any IOException also
	 * gives false.
	 */
	private static boolean isInAttachmentsDir(String fileName) {
		try {
			File base = new File("/sdcard/Vippie/attachments/").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Gives back the argument unchanged when the file cannot be opened; callers pass null, so null
	 * means no readable file.
	 */
	private static InputStream openStream(InputStream is, String filepath) {
		try {
			is = new BufferedInputStream(new FileInputStream(filepath));
		} catch (FileNotFoundException e) {
			Logger.error("MessagesListAdapter: error creating stream from file", e);
		}
		return is;
	}

	/**
	 * Logs close errors instead of throwing, so a failed close inside a finally block does not
	 * hide the decode result.
	 */
	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			Logger.error("MessagesListAdapter: error closing stream", e);
		}
	}
	
	private static void setProgressVisible(boolean visible, MessageRowHolder holder) {
		if (visible) {
			holder.attachmentProgress.setVisibility(View.VISIBLE);
		}
		else {
			holder.attachmentProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the list as new ThreadEntry wrappers in input order. It does not call
	 * notifyDataSetChanged, so the caller must refresh the list.
	 */
	public final void setItems(Vector entries) {
		checkMainThread();
		
		items = new Vector(entries.size());
		
		Enumeration entriesEnum = entries.elements(); 
        while (entriesEnum.hasMoreElements()) {
        	ThreadEntry entry = new ThreadEntry((ChatContact)entriesEnum.nextElement()); 
        	items.add(entry);
        }		
	}
	
	public final void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * Replaces the first entry whose message id matches and stops. An unknown id, or no items yet,
	 * changes nothing, and no refresh is triggered.
	 */
	public final void updateItem(ChatContact chatMessage) {
		
		checkMainThread();
		
		if (items != null) {
		
			for (int i = 0; i < items.size(); i++) {
				ThreadEntry entry = (ThreadEntry) items.get(i);
				if (entry.getThread().getId() == chatMessage.getId()) {
					items.set(i, new ThreadEntry(chatMessage));
					return;
				}
			}
		}
	}
	
	/**
	 * Throws IllegalStateException when called from any thread other than the main looper's.
	 */
	private static void checkMainThread() {
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("Access from non-main thread!");
		}
	}

	/**
	 * Does not touch views; it posts message 0 to the handler and leaves the refresh to
	 * AdapterRefreshHandler.
	 */
	@Override
	public final void onAttachmentUpdated() {
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}

}
