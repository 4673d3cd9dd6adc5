package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactProvider;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the device contacts with the cached snapshot, then sends removals and updates. The
 * cache is rebuilt only when at least one request was sent and every request sent got a 200.
 */
final class ContactsChangeTask implements Runnable
{
    final SipContactsSyncManager manager;
    final JSONArray cachedContacts;
    
    ContactsChangeTask(final SipContactsSyncManager manager, final JSONArray cachedContacts) {
        this.manager = manager;
        this.cachedContacts = cachedContacts;
    }
    
    @Override
    public final void run() {
        final JSONArray jsonChanges = new JSONArray();
        final JSONArray missingIds = new JSONArray();
        final ContactProvider cp = VippieApplication.getContactsManager();
        final Contact[] contacts = cp.getAll();
        for (final Contact c : contacts) {
            JSONObject cachedContact = null;
            Boolean changesExist = false;
            cachedContact = SipContactsSyncManager.findContactById(c.getId(), this.cachedContacts);
            // A contact missing from the cache is new and is sent whole.
            if (cachedContact == null) {
            	final JSONObject missingContact = this.manager.contactToJson(c);
            	if (missingContact != null) {
            		jsonChanges.put(missingContact);
            	}
            } else {
            	try {
            		if (!cachedContact.getString("name").equals(c.getName())) {
            			changesExist = true;
            		}
            		else {
            			for (final TypedUri entry : c.getUris()) {
            				final String deviceNumber = SipContactsSyncManager.normalizeNumber(entry.getUri().getUser());
            				if (SipContactsSyncManager.isValidNumber(deviceNumber)) {
            					boolean numberMatch = false;
            					final JSONArray cachedNumbers = cachedContact.getJSONArray("numbers");
            					// Assumes a change until this number is found among the cached
            					// numbers. The first unmatched valid number stops the scan with
            					// changesExist true.
            					changesExist = true;
            					for (int i = 0; i < cachedNumbers.length(); ++i) {
            						// Cached numbers were written as longs, and getString returns
            						// their decimal text, which matches normalized digits without
            						// leading zeros.
            						if (cachedNumbers.getJSONObject(i).getString("number").equals(deviceNumber)) {
            							numberMatch = true;
            							break;
            						}
            					}
            					if (numberMatch) {
            						changesExist = false;
            					} else {
            						break;
            					}
            				}
            			}
            		}
            		if (changesExist) {
            			final JSONObject p = this.manager.contactToJson(c);
            			if (p != null) {
            				jsonChanges.put(p);
            			}
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        }
        try {
            Logger.debug("Json changes: \n " + jsonChanges.toString(2));
        }
        catch (JSONException e3) {
            e3.printStackTrace();
        }
        // Runs after the change scan so deletions are sent before updates.
        SipContactsSyncManager.collectMissingIds(this.cachedContacts, cp, missingIds);
        boolean contactsChanged = false;
        boolean requestFailed = false;
        if (missingIds.length() > 0) {
            Logger.debug("I'm doing part delete, " + missingIds.toString());
            final int statusCode = SipContactsSyncManager.sendPartRemove(missingIds);
            if (statusCode == 200) {
            	SipContactsSyncManager.removeVippieIds(this.manager, missingIds);
            	contactsChanged = true;
            	this.manager.notifyListeners("");
            } else {
            	requestFailed = true;
            }
        }
        if (jsonChanges.length() > 0) {
            Logger.debug("I'm doing part update");
            final int statusCode = SipContactsSyncManager.sendPartUpdate(jsonChanges);
            if (statusCode == 200) {
            	contactsChanged = true;
            } else {
            	requestFailed = true;
            }
        }
        // A failed request leaves the cache as it was, so its changes are found and sent again.
        if (contactsChanged && !requestFailed) {
        	// Rebuilds from the contacts read at the start of the run, not the current ones.
        	this.manager.cachedContacts = this.manager.toJsonArray(contacts);
        	this.manager.saveContactsFile(this.manager.cachedContacts.toString());
        	Logger.debug("Repo Updated");
        }
    }
}
