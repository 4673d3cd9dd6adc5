package com.dalromex.callsapp.features.balance;

final class BalanceDelivery implements Runnable {

	final BalanceManager manager;
	final String balance;

	BalanceDelivery(BalanceManager manager, String balance) {
		this.manager = manager;
		this.balance = balance;
	}

	@Override
	public final void run() {
		manager.deliver(balance);
	}
}
