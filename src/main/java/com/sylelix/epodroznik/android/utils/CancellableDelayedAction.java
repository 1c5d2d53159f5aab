package com.sylelix.epodroznik.android.utils;

/**
 * Kod działania który uruchamiany jest w nowym watku po upływie
 * czasu. Umożliwia anulowanie oczekiwania i zaniechanie uruchomienia kodu w dowolnym momencie oczekiwania.
 */
public abstract class CancellableDelayedAction extends Thread {

	private final long waitTime;
	private volatile boolean cancelled = false;
	private final Object waitKey = new Object();
	
	/**
	 * The argument is in seconds and is stored as milliseconds, so 5 gives 5000.
	 */
	public CancellableDelayedAction(long secondsToWait) {
		this.waitTime = secondsToWait*1000;
	}
	
	public void run() {
		
		long timeToWaitMillis;
		long nowTime = System.currentTimeMillis();
		
		long wakeUpTime = nowTime+waitTime;
		
		timeToWaitMillis = waitTime;
		synchronized(waitKey) {
			while(timeToWaitMillis>0 && !cancelled) {
				try {
					waitKey.wait(timeToWaitMillis);
				} catch (InterruptedException e) {
				}
				// The remaining time is recomputed from the fixed deadline, so interrupts and
				// spurious wakeups neither end nor extend the wait.
				timeToWaitMillis = wakeUpTime - System.currentTimeMillis();
			}
		}

		if (!cancelled)
			executeAction();
	}
	
	/**
	 * The flag is set before notify, so the woken thread sees it and skips executeAction.
	 */
	public void cancel() {
		cancelled = true;
		synchronized (waitKey) {
			waitKey.notify();
		}
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public abstract void executeAction();
}
