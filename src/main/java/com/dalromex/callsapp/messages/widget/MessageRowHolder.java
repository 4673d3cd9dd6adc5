package com.dalromex.callsapp.messages.widget;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalromex.callsapp.widget.SendingIndicator;

/**
 * Cached child views of one chat message row, stored in the row's tag.
 */
final class MessageRowHolder
{
  public ImageView icon;
  public TextView address;
  public TextView text;
  public TextView date;
  public ImageView attachmentImage;
  public ProgressBar attachmentProgress;
  public ImageView deliveredIcon;
  public ImageButton attachmentView;
  public ImageButton attachmentDownload;
  public SendingIndicator sendingIndicator;

}
