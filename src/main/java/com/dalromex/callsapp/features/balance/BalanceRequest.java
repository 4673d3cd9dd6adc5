package com.dalromex.callsapp.features.balance;

final class BalanceRequest implements Runnable {

	final BalanceManager manager;

	BalanceRequest(BalanceManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.refresh();
	}
}
