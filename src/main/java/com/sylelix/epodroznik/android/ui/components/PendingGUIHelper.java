/*
 * Centralises the progress indicators and message dialogs shown around web service tasks, and
 * sorts the exceptions those tasks raise. Any public method may be called from any thread: work on
 * views is wrapped in a Runnable that runs directly on the main thread or is posted to a Handler
 * on the main looper. Dialogs are created lazily, kept in fields and reused until dismissDialogs
 * releases them. Exceptions are unwrapped from ExecutionException and end in a network-problem
 * dialog with retry, a login error dialog, silent cancellation, or a rethrow to the caller.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.AnimatedDrawablesFactory;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.InProgressDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.MessageButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.client.NetProblemException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import outer.ALog;

/**
 * Shows the in-progress components (dialogs, embedded progress views) and the error dialogs of web
 * service tasks. Every method may be called from any thread, the views are touched in the GUI thread.
 */
public class PendingGUIHelper {

	private static final String LOG_TAG = "PendingGUIHelper";

	/**
	 * Used for resources and, when it is an Activity, to skip dialogs while the activity is
	 * finishing.
	 */
	private Context context;
	/**
	 * Listener used for retries when callers pass none.
	 */
	private IWebServiceListener listener;
	private Handler handler;

	private InProgressDialog inProgressDialog;
	/**
	 * Written by any thread and read in the GUI thread, so hideInProgressDialog can cancel a show
	 * still in the queue: a worker calling show and then hide posts two runnables, and the first
	 * one sees false and does nothing.
	 */
	private volatile boolean inProgressRequested;
	private MessageButtonDialog errorDialog;
	private MessageButtonDialog successDialog;
	private TwoButtonDialog networkProblemDialog;

	public PendingGUIHelper(Context context, IWebServiceListener listener) {
		this.context = context;
		this.listener = listener;
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Runs at once when already on the main looper, which keeps the call in order with its caller;
	 * otherwise posts to the main queue.
	 */
	private void runInGUIThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	/**
	 * A context that is not an Activity never counts as finishing.
	 */
	private boolean isFinishing() {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}

	/************************************************************************* IN PROGRESS DIALOG *************************************************************************/

	public void showInProgressDialog(int messageResId) {
		showInProgressDialog(context.getString(messageResId));
	}

	public void showInProgressDialog(final String message) {
		inProgressRequested = true;
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				if (!inProgressRequested || isFinishing()) {
					return;
				}
				// The dialog is built once and reused; later calls only replace its message.
				if (inProgressDialog == null) {
					inProgressDialog = DialogUtils.createInProgressDialog(context, message);
					inProgressDialog.setButtonVisible(false);
				} else {
					inProgressDialog.getMessageTextView().setText(message);
				}
				inProgressDialog.getDialog().show();
				inProgressDialog.playAnimation();
			}
		});
	}

	public void hideInProgressDialog() {
		inProgressRequested = false;
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				// hide, not dismiss, keeps the dialog for the next show; the final dismiss happens
				// in dismissDialogs.
				if (inProgressDialog != null && inProgressDialog.getDialog().isShowing()) {
					inProgressDialog.stopAnimation();
					inProgressDialog.getDialog().hide();
				}
			}
		});
	}

	/************************************************************************* EMBEDED IN PROGRESS *************************************************************************/

	public void showEmbededInProgress(final ViewGroup container, final String message) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				// Adds a new progress view on each call; nothing in this class removes it from a
				// plain ViewGroup.
				container.addView(createEmbededInProgress(message));
			}
		});
	}

	public void showEmbededInProgress(final ViewAnimator animator, final String message, int taskId) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				EmbededInProgress inProgress = createEmbededInProgress(message);
				animator.addView(inProgress);
				animator.setDisplayedChild(animator.indexOfChild(inProgress));
			}
		});
	}

	public void hideEmbededInProgress(final ViewAnimator animator) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				// Iterates backwards so that removing a child does not shift the indexes still to
				// be checked, then returns to the first child.
				for (int i = animator.getChildCount() - 1; i >= 0; i--) {
					if (animator.getChildAt(i) instanceof EmbededInProgress) {
						animator.removeViewAt(i);
					}
				}
				if (animator.getChildCount() > 0) {
					animator.setDisplayedChild(0);
				}
			}
		});
	}

	private EmbededInProgress createEmbededInProgress(String message) {
		EmbededInProgress inProgress = new EmbededInProgress(context);
		inProgress.setText(message);
		return inProgress;
	}

	/************************************************************************* EDIT TEXT *************************************************************************/

	public void showInProgressEditText(final EditText editText) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				AnimationDrawable animation = AnimatedDrawablesFactory.getSmallLoaderAnimation(context);
				Drawable[] drawables = editText.getCompoundDrawables();
				// Keeps the left, top and bottom drawables and puts the loader in the right slot,
				// replacing whatever was there.
				editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], animation, drawables[3]);
				// When no animation is returned the right slot is just cleared and nothing is
				// started.
				if (animation != null) {
					animation.start();
				}
			}
		});
	}

	public void hideInProgressEditText(final EditText editText) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				Drawable[] drawables = editText.getCompoundDrawables();
				// Stops the loader only if the right drawable is still an animation, then clears
				// the right slot in every case.
				if (drawables[2] instanceof AnimationDrawable) {
					((AnimationDrawable) drawables[2]).stop();
				}
				editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
			}
		});
	}

	public void setEditTextError(final EditText editText, final String error) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				editText.setError(error);
			}
		});
	}

	/************************************************************************* MESSAGE DIALOGS *************************************************************************/

	public void showErrorDialog(String message) {
		showErrorDialog(message, null);
	}

	/**
	 * A Spanned message keeps its formatting in the dialog text.
	 */
	public void showErrorDialog(Spanned message) {
		showMessageDialog(true, message, null);
	}

	public void showErrorDialog(String message, OnDialogResultListener onDialogResultListener) {
		showMessageDialog(true, message, onDialogResultListener);
	}

	public void showSuccessDialog(String message) {
		showMessageDialog(false, message, null);
	}

	private void showMessageDialog(final boolean error, final CharSequence message,
			final OnDialogResultListener onDialogResultListener) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				// Error and success dialogs are cached separately, so a second error replaces the
				// text of the error dialog already shown.
				final MessageButtonDialog dialog = error ? getErrorDialog() : getSuccessDialog();
				dialog.getMessageTextView().setText(message);
				// The click listener is replaced on each call, so only the listener of the latest
				// message is notified, after the dialog hides.
				dialog.setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase sender, int resultCode, int senderViewId) {
						dialog.hide();
						if (onDialogResultListener != null) {
							onDialogResultListener.onDialogResult(sender, resultCode, senderViewId);
						}
					}
				});
				dialog.show();
			}
		});
	}

	private MessageButtonDialog getErrorDialog() {
		if (errorDialog == null) {
			errorDialog = createMessageDialog(R.string.ep_str_dialog_title_error);
		}
		return errorDialog;
	}

	private MessageButtonDialog getSuccessDialog() {
		if (successDialog == null) {
			successDialog = createMessageDialog(R.string.ep_str_dialog_title_success);
		}
		return successDialog;
	}

	private MessageButtonDialog createMessageDialog(int titleResId) {
		// Single-button dialog labelled OK, using the static button style.
		return DialogUtils.createMessageButtonDialog(context, context.getString(titleResId),
				context.getString(R.string.ep_str_button_ok), null, R.layout.style_button_static);
	}

	/************************************************************************* NETWORK PROBLEM *************************************************************************/

	/**
	 * Shows the information about no connection with the server. The retry button executes the task
	 * again by the given listener, the other one closes the dialog and notifies onDialogResultListener.
	 */
	public void showNetworkProblemComponent(final int taskId, final int viewId, final IWebServiceListener webServiceListener,
			final OnDialogResultListener onDialogResultListener) {
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (networkProblemDialog == null) {
					TextView message = new TextView(context);
					ViewUtils.setTextExtendedAppearance(context, message, R.style.DialogTextView);
					message.setText(R.string.ep_str_network_problem_no_connection);
					networkProblemDialog = DialogUtils.createTwoButtonDialog(context,
							context.getString(R.string.ep_str_network_problem_title), message, null, null);
				}
				// The dialog is shared, so its view id, labels and listener are reset on every
				// call. Without a listener the retry button gets a null label and the other one
				// reads OK instead of Cancel.
				networkProblemDialog.setViewId(viewId);
				networkProblemDialog.setButtonsLabels(
						webServiceListener != null ? context.getString(R.string.ep_str_button_retry) : null,
						context.getString(webServiceListener != null ? R.string.ep_str_button_cancel : R.string.ep_str_button_ok));
				networkProblemDialog.setOnButtonClickListener(new OnDialogResultListener() {

					@Override
					public void onDialogResult(DialogBase sender, int resultCode, int senderViewId) {
						networkProblemDialog.hide();
						// Accept means retry: the given listener executes the task again under the
						// same id.
						if (resultCode == TwoButtonDialog.ACCEPT_RESULT) {
							webServiceListener.executeTask(taskId);
						} else if (onDialogResultListener != null) {
							onDialogResultListener.onDialogResult(sender, resultCode, senderViewId);
						}
					}
				});
				networkProblemDialog.show();
			}
		});
	}

	/************************************************************************* EXCEPTIONS *************************************************************************/

	/**
	 * Handles the exceptions common to all web service tasks (no network, login problem, cancelled
	 * task); any other exception (unwrapped from {@link ExecutionException}) is thrown back to the caller.
	 */
	public void handleCommonException(Exception exception, int taskId) throws Exception {
		// Uses the listener given to the constructor for retries.
		handleCommonException(exception, listener, taskId, null);
	}

	public void handleCommonException(Exception exception, IWebServiceListener webServiceListener, int taskId) throws Exception {
		handleCommonException(exception, webServiceListener, taskId, null);
	}

	public void handleCommonException(Exception exception, int taskId, OnDialogResultListener onDialogResultListener)
			throws Exception {
		handleCommonException(exception, listener, taskId, onDialogResultListener);
	}

	private void handleCommonException(Exception exception, IWebServiceListener webServiceListener, int taskId,
			OnDialogResultListener onDialogResultListener) throws Exception {
		// Nested ExecutionExceptions are peeled first, so a network failure inside a future is
		// recognised.
		Exception cause = unwrap(exception);
		if (cause instanceof NetProblemException) {
			// The task id also serves as the view id of the dialog.
			showNetworkProblemComponent(taskId, taskId, webServiceListener, onDialogResultListener);
		} else if (cause instanceof PWSLoginException) {
			PWSLoginException loginException = (PWSLoginException) cause;
			// A login exception without data has nothing to format, so it is logged and shown as
			// an unexpected error.
			if (loginException.getData() == null) {
				handleUncaughtException(loginException, onDialogResultListener);
			} else {
				showErrorDialog(ExceptionCauseFormatter.formatPWSLoginException(loginException), onDialogResultListener);
			}
		} else if (!(cause instanceof CancellationException || cause instanceof InterruptedException)) {
			// Cancelled or interrupted tasks end silently; any other exception reaches the caller
			// already unwrapped.
			throw cause;
		}
	}

	public void handleOnlyCommonExceptions(Exception exception, int taskId) {
		handleOnlyCommonExceptions(exception, listener, taskId);
	}

	/**
	 * Handles the common exceptions, any other one is shown as an unexpected error.
	 */
	public void handleOnlyCommonExceptions(Exception exception, IWebServiceListener webServiceListener, int taskId) {
		try {
			handleCommonException(exception, webServiceListener, taskId, null);
		} catch (Exception e) {
			// Anything the common handling rethrows is logged and shown as the generic
			// unexpected-error dialog.
			handleUncaughtException(e);
		}
	}

	public void handleUncaughtException(Exception exception) {
		handleUncaughtException(exception, null);
	}

	public void handleUncaughtException(Exception exception, OnDialogResultListener onDialogResultListener) {
		if (exception != null) {
			// A null exception still shows the dialog but logs nothing.
			ALog.e(LOG_TAG, exception);
		}
		showErrorDialog(context.getString(R.string.ep_str_unexpected_error), onDialogResultListener);
	}

	/**
	 * Passes the exception of a task to {@link IWebServiceListener#onWebServiceException(Exception, int)}
	 * of the given listener in the GUI thread.
	 */
	public void handleExceptionInGUIThread(final Exception exception, final int taskId, final IWebServiceListener webServiceListener) {
		// Always posts, even on the main thread, so the listener runs after the current call
		// returns.
		handler.post(new Runnable() {

			@Override
			public void run() {
				webServiceListener.onWebServiceException(exception, taskId);
			}
		});
	}

	private static Exception unwrap(Exception exception) {
		Exception result = exception;
		// Stops at a cause that is not an Exception, such as an Error, and returns the wrapper
		// then; an ExecutionException wrapping an IOException yields the IOException.
		while (result instanceof ExecutionException && result.getCause() instanceof Exception) {
			result = (Exception) result.getCause();
		}
		return result;
	}

	/************************************************************************* DISPOSE *************************************************************************/

	public void dismissDialogs() {
		// Cleared first, so a show still in the queue does nothing once the dialogs are gone.
		inProgressRequested = false;
		runInGUIThread(new Runnable() {

			@Override
			public void run() {
				// Each dialog is dismissed and its field cleared, so the next show builds a fresh
				// one.
				if (inProgressDialog != null) {
					inProgressDialog.stopAnimation();
					inProgressDialog.getDialog().dismiss();
					inProgressDialog = null;
				}
				if (errorDialog != null) {
					errorDialog.getDialogWindow().dismiss();
					errorDialog = null;
				}
				if (successDialog != null) {
					successDialog.getDialogWindow().dismiss();
					successDialog = null;
				}
				if (networkProblemDialog != null) {
					networkProblemDialog.getDialogWindow().dismiss();
					networkProblemDialog = null;
				}
			}
		});
	}
}
