package com.dalromex.callsapp.features.checkrate;

final class RateDelivery implements Runnable {

	final RateChecker checker;
	final RateResult result;

	RateDelivery(RateChecker checker, RateResult result) {
		this.checker = checker;
		this.result = result;
	}

	@Override
	public final void run() {
		checker.deliver(result);
	}
}
