/*
 * Caches a thread row's child views so recycled rows skip repeated lookups.
 */
package com.dalromex.callsapp.messages.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ThreadRowHolder
{
  public TextView address;
  public TextView thumbnail;
  public ImageView icon;
  public ImageView statusIcon;
  public TextView date;

}
