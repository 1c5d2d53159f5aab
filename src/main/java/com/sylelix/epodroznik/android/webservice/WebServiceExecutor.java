/*
 * Runs work off the UI thread on two pools. Web-service callables and runnables go to one named
 * thread and so run one at a time in submission order. GUI runnables go to a two-thread scheduled
 * pool, optionally delayed. Their futures are recorded with a cancellable flag so killOnDestroy
 * can refuse teardown while a non-cancellable one is unfinished, or otherwise cancel everything
 * tracked. Exceptions thrown in GUI tasks are pulled out in afterExecute and passed to the
 * application's default handler.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.EPApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import outer.ALog;

public class WebServiceExecutor {
	private ExecutorService webServiceThread;
	private HandledScheduledExecutor guiServiceThread;
	private List<FutureEntry> guiTasks;
	private List<FutureEntry> wsTasks;

	public WebServiceExecutor() {
		webServiceThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "webServiceThread");
			}
		});
		guiServiceThread = new HandledScheduledExecutor(2);
		// After shutdown, new schedules are dropped silently instead of throwing
		// RejectedExecutionException.
		guiServiceThread.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
		
		guiTasks = new LinkedList<FutureEntry>();
		wsTasks = new LinkedList<FutureEntry>();
	}

	public ScheduledFuture<?> executeGUITask(Runnable runnable, int delay, boolean isCancellable) {
		// the task is dropped when the executor is stopped or its queue is full
		if (!guiServiceThread.isShutdown() && !guiServiceThread.isTerminated() &&  
			guiServiceThread.getQueue().remainingCapacity() != 0) {
			ScheduledFuture<?> future = guiServiceThread.schedule(runnable, delay, TimeUnit.MILLISECONDS);
			
			// Recorded so killOnDestroy can check and cancel it later.
			guiTasks.add(new FutureEntry(future, isCancellable));
			
			return future;
		} else {
			return null;
		}
	}
	/**
	 * Runs with no delay; the next overload also defaults to cancellable.
	 */
	public ScheduledFuture<?> executeGUITask(Runnable runnable, boolean isCancellable) {
		return executeGUITask(runnable, 0, isCancellable);
	}
	public ScheduledFuture<?> executeGUITask(Runnable runnable) {
		return executeGUITask(runnable, 0, true);
	}

	/**
	 * Returns true whenever an unfinished future was given, even if cancel threw; cancel(true)
	 * also interrupts a running task.
	 */
	public boolean killFutue(Future<?> f) {
		if (f != null && !f.isDone()) {
			try {
				f.cancel(true);
			} catch (Exception ex) {
			}

			return true;
		} else {
			return false;
		}
	}

	public <T> Future<T> executeCallable(Callable<T> callable) {
		// With the single worker thread, this callable waits behind any web-service work already
		// queued.
		return webServiceThread.submit(callable);
	}
	public Future<?> executeRunnable(Runnable runnable) {
		return webServiceThread.submit(runnable);
	}	

	/**
	 * Cancels all tracked tasks unless a GUI task that is not cancellable is still running.
	 * @return false if a non-cancellable GUI task is still running, true otherwise.
	 */
	public boolean killOnDestroy() {
			
		for (FutureEntry f: guiTasks) {
			// Checked before cancelling anything, so a refusal leaves every task untouched.
			if (!f.getFurure().isDone() && !f.isCancellable) {
				return false;
			}
		}

		for (FutureEntry f: wsTasks) {
			killFutue(f.getFurure());
		}

		for (FutureEntry f: guiTasks) {
			killFutue(f.getFurure());
		}

		return true;
		
	}
	
	public void shutdown() {
		// Interrupts running tasks and drops queued ones; the executor cannot take work after
		// this.
		guiServiceThread.shutdownNow();
		webServiceThread.shutdownNow();
	}
	
	private class FutureEntry {
		private ScheduledFuture<?> furure;
		private boolean isCancellable;
		
		public FutureEntry(ScheduledFuture<?> future, boolean isCancellable) {
			super();
			this.furure = future;
			this.isCancellable = isCancellable;
		}

		public ScheduledFuture<?> getFurure() {
			return furure;
		}

		public void setFurure(ScheduledFuture<?> future) {
			this.furure = future;
		}
		
		public boolean isCancellable() {
			return isCancellable;
		}

		public void setCancellable(boolean isCancellable) {
			this.isCancellable = isCancellable;
		}
		
	}

	/**
	 * Scheduled executor with after execute handler for catching uncaught
	 * exceptions on threadpool executors.
	 */
	public class HandledScheduledExecutor extends ScheduledThreadPoolExecutor {
		public HandledScheduledExecutor(int corePoolSize) {
			super(corePoolSize);
		}

		/**
		 * Scheduled tasks store their exceptions in the future, so t arrives null; get() on the
		 * finished future rethrows the failure wrapped in ExecutionException, and its cause is
		 * reported. A cancelled task is not reported.
		 */
		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);

			if (t == null && r instanceof Future) {
				Future<?> f = (Future<?>) r;
				try {
					f.get();
				} catch (CancellationException e) {
				} catch (ExecutionException e) {
					t = e.getCause();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			if (t != null) {
				ALog.e("WS", t);
				EPApplication
						.getDefaultUEHandler()
						.uncaughtException(Thread.currentThread(), t);

				// Re-marks the worker thread as interrupted after the failure is reported.
				Thread.currentThread().interrupt();
			}
		}
	}



}
