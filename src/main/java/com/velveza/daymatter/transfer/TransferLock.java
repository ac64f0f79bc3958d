package com.velveza.daymatter.transfer;

/**
 * Tells whether no package transfer is writing at the moment: DownLoadService clears it while it
 * writes a block and sets it again when the transfer ends or fails.
 */
public class TransferLock {
	private static final TransferLock instance = new TransferLock();

	private volatile boolean lock = true;

	public static TransferLock getInstance() {
		return instance;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}
}
