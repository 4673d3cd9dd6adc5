/*
 * Queried by applyAvatar just before use; returning false discards the avatar.
 */
package com.dalromex.callsapp.contacts;

public interface AvatarValidator {
    boolean isValid();
}
