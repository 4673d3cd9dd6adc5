/*
 * Wraps a chat contact and exposes its text as a display title.
 */
package com.dalromex.callsapp.messages.widget;

import com.dalromex.callsapp.messages.MessageHtmlFormatter;
import com.dalromex.callsapp.messages.TildeEscaper;
import com.jalvatra.messaging.ChatContact;

public final class ThreadEntry
{
  private ChatContact thread;
  private String title;

  public ThreadEntry(ChatContact thread)
  {
    this.thread = thread;
  }

  public final ChatContact getThread()
  {
    return this.thread;
  }

  public final String getTitle()
  {
    // The title is built once, on first call, by unescaping and HTML-formatting the text. It is
    // then cached, so later changes to the text are not reflected.
    if (this.title == null)
      this.title = MessageHtmlFormatter.format(TildeEscaper.unescape(this.thread.getText()));
    return this.title;
  }
}
