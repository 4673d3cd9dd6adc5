/*
 * Keeps listeners in a CopyOnWriteArraySet. notifyListeners iterates a snapshot of that set and
 * only reads each element.
 */
package com.dalromex.callsapp;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {

    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();


    public final void notifyListeners() {
        final Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            final Object listener = iterator.next();
        }
    }
}
