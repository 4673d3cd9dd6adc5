/*
 * Feeds a list of message threads, one row per thread, drawn from a grouped list that callers fill
 * group by group through updateThreads. getView reuses rows through a ThreadRowHolder kept as the
 * view tag. It then fills each row in order: avatar, presence icon, address label with message
 * count, bold or normal weight by unread state, a preview or attachment label, and the last
 * message date. Avatars are looked up only after setAvatarLoader has been given a callback.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.messages.EmoticonImageGetter;
import com.dalromex.callsapp.messages.GroupedMessageList;
import com.dalromex.callsapp.messages.MessageHtmlFormatter;
import com.dalromex.callsapp.messages.TildeEscaper;
import com.dalromex.callsapp.messages.TildeMatcher;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.sip.SipServersManager;
import com.dalromex.callsapp.util.BitmapCallback;
import com.dalromex.callsapp.util.DateTimeUtils;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messaging.MessageThread;
import com.jalvatra.sip.PresenceManager;
import com.dalromex.callsapp.service.xmpp.XmppPresence;
import com.jalvatra.sip.PresenceStatus;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public final class MessageThreadsAdapter
  extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  /**
   * Threads are held in numbered groups, and count and get span all of them. release sets this to
   * null, after which getCount returns 0.
   */
  private GroupedMessageList threads = new GroupedMessageList();
  private Html.ImageGetter imageGetter;
  /**
   * Null until setAvatarLoader is called; while it is null, every row shows the default contact
   * icon.
   */
  private BitmapCallback avatarLoader;

  public MessageThreadsAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    // Resolves emoticon images when the preview HTML is rendered.
    this.imageGetter = new EmoticonImageGetter(this.context);
  }

  @Override
  public final int getCount()
  {
    return this.threads != null ? this.threads.count() : 0;
  }

  @Override
  public final Object getItem(int i) {
    return (this.threads != null) ? this.threads.get(i) : null;
  }

  @Override
  public final long getItemId(int i) {
    // The position doubles as the id, so an id follows the row slot, not the thread.
    return i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup)
  {
    final MessageThread item = (MessageThread)getItem(i);
    ThreadRowHolder holder;

    // Children are inflated and looked up only for a new row. Recycled rows reuse the holder from
    // the tag, so each field below is set on every call to replace the previous thread's values.
    if (view == null) {
      view = this.inflater.inflate(R.layout.messages_threads_list_row, null);
      holder = new ThreadRowHolder();
      holder.icon = ((ImageView)view.findViewById(R.id.messages_threads_list_row_icon));
      holder.statusIcon = ((ImageView)view.findViewById(R.id.contacts_row_status_icon));
      holder.address = ((TextView)view.findViewById(R.id.messages_threads_list_row_address));
      holder.thumbnail = ((TextView)view.findViewById(R.id.messages_threads_list_row_thumbnail));
      holder.date = ((TextView)view.findViewById(R.id.messages_threads_list_row_date));
      view.setTag(holder);
    }
    else {
      holder = (ThreadRowHolder)view.getTag();
    }

    ImageView icon = holder.icon;

    // Only type 0 rows look up an avatar here; other types get the default contact icon.
    switch (item.getType()) {
      // The contact is taken from the thread when it holds a Contact, and otherwise found by
      // number. A cached thumbnail in the avatars directory is tried first, then createAvatar; if
      // both give nothing, the case falls through to default.
      case 0:
        if (this.avatarLoader != null) {
          Object obj = item.getContact();
          Contact contact = obj != null ? 
                            ((obj instanceof Contact) ? (Contact)obj : VippieApplication.getContactsManager().findByNumber(item.getAddress(), true)) :
                             VippieApplication.getContactsManager().findByNumber(item.getAddress(), true);

          if (contact != null) {
            String str = VippieApplication.getSipManager().getUserManager().findVippieNumber(contact.getUris());

            // The thumbnail is tried only when a number was found and its last-change value is not
            // the string "null".
            if ((str != null) && (!"null".equals(VippieApplication.getSipManager().getFeatureManager().getLastChange(str)))) {
              String fileName = "/sdcard/Vippie/avatars/" + str + "_thumbnail.jpg";

              FileInputStream inputStream = null;
              try {
                inputStream = new FileInputStream(fileName);
                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                if (bitmap != null) {
                  icon.setImageBitmap(bitmap);
                  // This break leaves the switch; the finally block still closes the stream.
                  break;
                }
              }
              catch (FileNotFoundException exception) {
                Logger.error("MessagesThreadsListAdapter: error reading file from path: " + fileName, exception);
              }
              finally {
                // Close failures are swallowed so they cannot stop the row from being drawn.
                if (inputStream != null) {
                  try {
                    inputStream.close();
                  }
                  catch (IOException ignored) {
                  }
                }
              }

            }

            final Bitmap avatarBitmap = VippieApplication.getContactsManager().createAvatar(contact, this.avatarLoader);
            if (avatarBitmap != null) {
              icon.setImageBitmap(avatarBitmap);

              break;
            }
          }
        }

      // Reached by every type but 0, and by type 0 when no avatar bitmap was set above.
      default:
        icon.setImageResource(R.drawable.ic_list_contact);
    }

    ImageView statusIcon = holder.statusIcon;
    boolean isStatusVisible = false;
    PresenceManager presenceManager = VippieApplication.getSipManager().getPresenceManager();
    SipContactsSyncManager contactsSyncManager = VippieApplication.getSipManager().getUserManager();
    String address = item.getAddress();
    // The presence icon shows only when the address maps to a SipUri. Otherwise it is set GONE,
    // which also hides an icon left on a recycled row.
    if (address != null) {
      address = contactsSyncManager.getVippieNumber(address);
      SipUri sipUri = SipUri.create(address, SipServersManager.getServerForNumber(address), "", "");

      if (sipUri != null) {
        PresenceStatus presenceStatus = presenceManager.getPresence(sipUri);
        Logger.debug("Messages threads list entry: sipuri: " + sipUri.toString() + "presence status: " + presenceStatus.getDescription());
        statusIcon.setImageResource(XmppPresence.getStatusIcon(presenceStatus.getStatus()));
        isStatusVisible = true;
      }
    }

    statusIcon.setVisibility(isStatusVisible ? View.VISIBLE : View.GONE);
    TextView addressView = holder.address;
    String addressToDisplay = null;

    // Type 0 prefers the contact's address and type 1 shows the raw address, as do other types.
    // Every type except 1 shows the messages_me string when the address equals the user name. The
    // count is then appended, so address 12345 with 3 messages reads "12345 (3)".
    switch (item.getType()) {
      case 0:
        Object obj = item.getContact();

        if ((obj instanceof Contact)) {
          Logger.debug("Messages list adapter, mContact: " + item.getAddress());
          addressToDisplay = VippieApplication.getContactAddress((Contact)obj, item.getAddress());
        }
        else {
          addressToDisplay = item.getAddress();
        }

        if (addressToDisplay.equals(VippieApplication.getSettings().getUserName())) {
          addressToDisplay = this.context.getString(R.string.messages_me);
        }
        break;
      case 1:
        addressToDisplay = item.getAddress();
        break;
      default:
        addressToDisplay = item.getAddress();
        if (addressToDisplay.equals(VippieApplication.getSettings().getUserName())) {
          addressToDisplay = this.context.getString(R.string.messages_me);
        }
    }addressView.setText(addressToDisplay + " (" + item.getMessageCount() + ")");
    // getTypeface returns whatever a recycled row last set, so the normal branch builds a NORMAL
    // face from it to undo an earlier bold.
    Typeface defaultTypeface = holder.address.getTypeface();
    if (item.hasUnread()) {
      holder.address.setTypeface(defaultTypeface, Typeface.BOLD);
    } else {
      holder.address.setTypeface(Typeface.create(defaultTypeface, Typeface.NORMAL), Typeface.NORMAL);
    }
    
    // The thumbnail is either a preview of the message or the type of the attachment.
    if(item.getLastMessage().getAttachmentType() != -1){
	    // Attachment type -1 means plain text, while 0, 1 and 2 map to the image, video and audio
	    // labels.
	    switch(item.getLastMessage().getAttachmentType()){
	    case 0: holder.thumbnail.setText(this.context.getString(R.string.image_attachment));
	    break;
	    case 1: holder.thumbnail.setText(this.context.getString(R.string.video_attachment));
	    break;
	    case 2: holder.thumbnail.setText(this.context.getString(R.string.audio_attachment));
	    break;
	    }
    }else{
    // Text containing a tilde sequence is replaced by the unsupported-operation string. Otherwise
    // text longer than 32 characters is cut to its first 32 plus "...", so a 40-character message
    // becomes 35 characters.
    TextView thumbnail = holder.thumbnail;
    String thumbnailAddress = null;
    String lastMessage = item.getLastMessage().getText();
    if (lastMessage != null) {
      if(!TildeMatcher.containsTilde(lastMessage))
      {
          thumbnailAddress = lastMessage.length() > 32 ? lastMessage.substring(0, 32) + "..." : lastMessage;
      }
      else
      {
        thumbnailAddress = context.getString(R.string.messages_unsupported_operation);
      }
    }
    // The preview is unescaped, formatted as HTML and rendered with emoticon images.
    thumbnail.setText(Html.fromHtml(MessageHtmlFormatter.format(TildeEscaper.unescape(thumbnailAddress)), this.imageGetter, null));
    }
    // The date view may be absent from the layout, hence the null check; INVISIBLE rather than
    // GONE keeps its space when no date formats.
    if (holder.date != null) {
      String dateFormatted = DateTimeUtils.formatDateOrTime(item.getLastMessage().getDate());
      if (dateFormatted != null) {
        holder.date.setText(dateFormatted);
        holder.date.setVisibility(View.VISIBLE);
      } else {
        holder.date.setVisibility(View.INVISIBLE);
      }
    }

    return view;
  }

  /**
   * Replaces group i wholesale and redraws the list.
   */
  public final void updateThreads(int i, Vector threadList) {
    this.threads.setGroup(i, threadList);
    notifyDataSetChanged();
  }

  public final int size() {
    return this.threads.count();
  }

  /**
   * Empties the groups without notifying the list; a later updateThreads or notifyDataSetChanged
   * makes the change visible.
   */
  public final void clearThreads() {
    this.threads.resetGroups();
  }

  public final void setAvatarLoader(BitmapCallback avatarLoader) {
    this.avatarLoader = avatarLoader;
  }

  /**
   * Drops the references the adapter holds; afterwards getCount reports 0 and getItem returns
   * null.
   */
  public final void release() {
    this.threads = null;
    this.context = null;
    this.inflater = null;
    this.avatarLoader = null;
  }

}
