/*
 * Debounces text changes: each edit cancels the pending callback and schedules a new one on the
 * main thread. afterTextChangedAndDelay therefore runs once, delayMillis after the last edit. With
 * a 500 ms delay and edits at 0, 200 and 400 ms, it runs once at 900 ms.
 */
package com.sylelix.epodroznik.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

/**
 * Wywoluje afterTextChangedAndDelay dopiero, gdy tekst nie zmienil sie przez zadany czas.
 */
public abstract class DelayedTextWatcher extends SimpleTextWatcher {

	private final long delayMillis;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Runnable pending;

	public DelayedTextWatcher(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (pending != null) {
			handler.removeCallbacks(pending);
		}
		pending = new Runnable() {

			@Override
			public void run() {
				// The reference is cleared before the callback, so the next edit does not try to
				// remove a task that has already run.
				pending = null;
				afterTextChangedAndDelay(s);
			}
		};
		handler.postDelayed(pending, delayMillis);
	}

	public abstract void afterTextChangedAndDelay(CharSequence s);
}
