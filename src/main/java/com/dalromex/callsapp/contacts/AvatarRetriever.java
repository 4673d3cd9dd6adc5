/*
 * Looks up a contact by number in run and delivers its avatar on the handler's thread through the
 * subclass hook onAvatarSet. A bitmap can arrive in two ways: run delivers one that createAvatar
 * returns directly, and onBitmapLoaded delivers one reported through the BitmapCallback passed to
 * createAvatar. Both paths go through deliverAvatar and then applyAvatar. applyAvatar drops the
 * result if cancel was called, the activity is finishing, or the validator reports false.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.dalromex.callsapp.util.BitmapCallback;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Logger;

public abstract class AvatarRetriever implements BitmapCallback, Runnable {
    protected String contactKey;
    private AvatarValidator validator;
    private Activity activity;
    private Handler handler;

    /**
     * Cleared by cancel. It is read and written only under the object's lock, so other threads see
     * the change.
     */
    private boolean active = true;

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        Logger.info(String.format("ContactAvatarRetriever avatar retrieving finished for: %s - image available: %b",contactKey, (bitmap != null)));
        deliverAvatar(bitmap);
    }

    public AvatarRetriever(String number, AvatarValidator validator, Activity activity, Handler handler) {
        contactKey = number;
        this.validator = validator;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Cancelling does not stop a running lookup; it only makes applyAvatar skip the result.
     */
    public final synchronized void cancel() {
        active = false;
    }

    private synchronized boolean isActive(){
    	return active;
    }
    
    @Override
    public void run() {
        try {
            Logger.info(String.format("ContactAvatarRetriever retrieving avatar for: %s",contactKey));
            Contact contact = ContactsRepository.getInstance().findByNumber(contactKey, true);
            // Only a found contact with a non-negative id gets an avatar; otherwise nothing is
            // delivered.
            if (contact != null && contact.getId() >= 0) {
                Logger.info(String.format("ContactAvatarRetriever retrieving avatar for: %s",contact));
                Bitmap avatar = ContactsRepository.getInstance().createAvatar(contact, this);
                // A null return delivers nothing here, so any image must then come through
                // onBitmapLoaded.
                if (avatar != null) {
                    Logger.info(String.format("ContactAvatarRetriever retrieving avatar for: %s - using cached image",contactKey));
                    deliverAvatar(avatar);
                }
            }
        } catch (Exception e) {
            Logger.error("ContactAvatarRetriever error loading avatar: " + e);
        }
    }

    /**
     * Null bitmaps are passed on as well, so onAvatarSet implementations must handle them.
     */
    private void deliverAvatar(Bitmap avatar) {
        // apply directly when already on the handler's thread
        if (handler.getLooper().getThread().equals(Thread.currentThread())) {
            applyAvatar(avatar);
        // otherwise post to the handler's thread
        } else {
            handler.post(new AvatarSetter(this,avatar));
        }
    }

    final void applyAvatar(Bitmap avatar) {
        try {
            // The checks run in this order, so a cancelled retriever is skipped even when its
            // activity and validator are still valid. A null activity or validator skips its own
            // check.
            if (!isActive()) {
                Logger.error("ContactAvatarRetriever avatar setting skipped, invalid");
            } else if (activity != null && activity.isFinishing()) {
                Logger.info(String.format("ContactAvatarRetriever setting avatar for: %s - activity no longer valid",contactKey));
            } else if (validator != null && !validator.isValid()) {
                Logger.info(String.format("ContactAvatarRetriever setting avatar for: %s - uri no longer valid",contactKey));
            } else {
                Logger.debug("ContactAvatarRetriever setting avatar for: "+contactKey);
                onAvatarSet(avatar);
            }
        } catch (Exception e) {
            Logger.error(String.format("ContactAvatarRetriever error setting avatar for uri:%s e:%s", contactKey,e));
        }
    }

    /**
     * Avatar set callback.
     * Invoked on the handler's thread.
     * @param bitmap bitmap with avatar image
     */
    protected abstract void onAvatarSet(Bitmap bitmap);


    @Override
    public boolean equals(Object obj) {
    	if(!(obj instanceof AvatarRetriever)){
    		return false;
    	}
    	if(obj == this){
    		return true;
    	}
    	// Retrievers for the same number compare equal, so a hash-based collection holds at most
    	// one per number.
    	return ((AvatarRetriever)obj).contactKey.equals(contactKey);
    }
    
    @Override
    public int hashCode() {
    	return contactKey.hashCode();
    }
}
