/*
 * Base view for the push panels. Each constructor inflates the subclass's layout into this
 * RelativeLayout. loadAvatar fills an ImageView with the user's thumbnail from storage or, failing
 * that, with an avatar built from the contact list, or with a default icon.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.BitmapCallback;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactProvider;

public abstract class PushNotificationContent extends RelativeLayout {
    /**
     * Created once per view and handed to createAvatar as its image callback.
     */
    BitmapCallback avatarListener = new PushNotificationImageListener(this);

    protected abstract int getLayoutId();

    public PushNotificationContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public PushNotificationContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * getLayoutId is called from this constructor before the subclass's fields are assigned, so
     * implementations must return a constant that does not depend on their fields.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this);
    }

    /**
     * Callers pass the "cdn" contact name as phoneNumber; it is used both to find the user id and
     * to search the contacts.
     */
    protected final void loadAvatar(ImageView imageView, String phoneNumber) {
        String userId = VippieApplication.getSipManager().getUserManager().getVippieNumber(phoneNumber);
        // A path reported as the text "null" means the user has no avatar, so the contact avatar
        // is used directly.
        if (!"null".equals(VippieApplication.getSipManager().getFeatureManager().getAvatarPath(userId))) {
            // The thumbnail file is named after the user id, so id 42 gives 42_thumbnail.jpg. A
            // missing or unreadable file decodes to null and falls back to the contact avatar.
            String f = "/sdcard/Vippie/avatars/" + userId + "_thumbnail.jpg";
            Bitmap b = BitmapFactory.decodeFile(f);
            if (b != null)
                imageView.setImageBitmap(b);
            else
                loadContactAvatar(imageView, phoneNumber);
        } else
            loadContactAvatar(imageView, phoneNumber);
    }

    private void loadContactAvatar(ImageView imageView, String phoneNumber) {
        ContactProvider contactProvider = VippieApplication.getContactsManager();
        Contact contact = null;
        // A null number skips the lookup, so createAvatar receives a null contact; if no bitmap
        // comes back, the default contact icon is shown.
        if (phoneNumber != null)
            contact = contactProvider.findByNumber(phoneNumber,
                    true);
        Bitmap bitmap = VippieApplication.getContactsManager().createAvatar(contact, avatarListener);

        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else {
            imageView.setImageResource(R.drawable.ic_list_contact);
        }
    }
}
