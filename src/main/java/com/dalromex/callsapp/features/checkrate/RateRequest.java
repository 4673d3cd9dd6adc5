package com.dalromex.callsapp.features.checkrate;

final class RateRequest implements Runnable {

	final RateChecker checker;
	final String number;

	RateRequest(RateChecker checker, String number) {
		this.checker = checker;
		this.number = number;
	}

	@Override
	public final void run() {
		checker.request(number);
	}
}
