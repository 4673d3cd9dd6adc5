package com.dalromex.callsapp.features.avatar;

final class AvatarTask implements Runnable {

	final AvatarManager manager;
	final boolean sync;

	AvatarTask(AvatarManager manager, boolean sync) {
		this.manager = manager;
		this.sync = sync;
	}

	@Override
	public final void run() {
		if (sync) {
			manager.runSync();
		} else {
			manager.runCheck();
		}
	}
}
