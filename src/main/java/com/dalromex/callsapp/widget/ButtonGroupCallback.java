/*
 * Supplies the ids of a button group, receives its button clicks and is told when the group is
 * rebuilt.
 */
package com.dalromex.callsapp.widget;

public interface ButtonGroupCallback {
    void onButtonClicked(Button button);
    int[] getButtonIds();
    void onGroupChanged();
}
