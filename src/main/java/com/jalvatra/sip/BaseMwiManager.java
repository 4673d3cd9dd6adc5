package com.jalvatra.sip;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the server's message-summary bodies and tells the listeners about new voicemail. */
public abstract class BaseMwiManager implements MwiManager {
	// "Voice-Message: 2/8 (0/2)": new/old (urgent new/urgent old)
	private static final Pattern VOICE = Pattern.compile("^Voice-Message:\\s*(\\d+)\\s*/", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	private static final Pattern WAITING = Pattern.compile("^Messages-Waiting:\\s*(yes|no)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	private final CopyOnWriteArraySet<MessageListener> listeners = new CopyOnWriteArraySet<MessageListener>();
	private Account account;

	public final void subscribe(Account account) {
		start(account);
	}

	public final void unsubscribe() {
		if (account != null) {
			stop();
		}
	}

	protected void start(Account account) {
		this.account = account;
	}

	protected void stop() {
		account = null;
		for (MessageListener listener : listeners) {
			listener.onMessagesCleared();
		}
	}

	public final void addListener(MessageListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public final void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	public final int parseNewMessageCount(String body) {
		int count = 0;
		if (body != null) {
			Matcher voice = VOICE.matcher(body);
			Matcher waiting = WAITING.matcher(body);
			if (voice.find()) {
				count = Integer.parseInt(voice.group(1));
			} else if (waiting.find() && "yes".equalsIgnoreCase(waiting.group(1))) {
				count = 1;
			}
		}
		for (MessageListener listener : listeners) {
			if (count > 0) {
				listener.onMessagesChanged();
			} else {
				listener.onMessagesCleared();
			}
		}
		return count;
	}
}
