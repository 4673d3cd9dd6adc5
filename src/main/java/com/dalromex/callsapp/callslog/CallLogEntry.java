/*
 * Mutable call-log record built only inside this package: a package-private constructor and final
 * setters write directly into the duration, login, direction, status, date and number fields
 * inherited from ContactType.
 */
package com.dalromex.callsapp.callslog;

import com.jalvatra.calllog.ContactType;

import java.util.Date;

public final class CallLogEntry extends ContactType {

	CallLogEntry() {
	}

    final void setDuration(long duration) {
		this.duration = duration;
	}

	final void setLogin(String login) {
		this.login = login;
	}

	final void setDirection(int direction) {
		this.direction = direction;
	}

	final void setStatus(int status) {
		this.status = status;
	}

	final void setDate(Date date) {
		this.date = date;
	}

	final void setNumber(String number) {
		this.number = number;
	}
}
