/*
 * Handles both login and account creation on one form, and once login succeeds it starts the
 * intent passed in the INTENT_KEY extra. Web service calls are wrapped in Runner objects and run
 * on one lazily created single-thread executor, so only one request runs at a time. Each new
 * request cancels the one still running. A Runner calls its listener on the worker thread, and
 * DefaultCallListener then posts results and errors to the UI thread. After registration succeeds,
 * the same credentials are used to log in, and after login the user profile is switched before the
 * activity finishes.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.DelayedTextWatcher;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.RODORegulationsAgreementForm;
import com.sylelix.epodroznik.android.ui.components.StylizableButton;
import com.sylelix.epodroznik.android.ui.components.forms.LoginForm;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.task.LoginCheckTask;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.android.webservice.task.RegisterTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import outer.ALog;

public class LoginRegisterActivity extends MainStateActivity implements
		View.OnClickListener, IWebServiceListener {

	private static final int LOGIN_TASK_ID = 1;
	private static final int REGISTER_TASK_ID = 2;

	public static final String INTENT_KEY = "INTENT_KEY";

	private LoginForm frmLoginRegister;
	private Button btnLogin;
	private Button btnCreateAccount;
	private Button btnCancel;

	private TextWatcher loginChangeWatcher;

	/**
	 * Stays false until the availability check reports the login as free, and registration is
	 * refused while it is false.
	 */
	private boolean isLoginAvailable;

	/**
	 * The intent forwarded through INTENT_KEY; it is started only when login succeeds.
	 */
	private Intent intent;

	/**
	 * Future of the most recently submitted task; the next task cancels it if it has not finished.
	 */
	private Future<?> currentTask;

	private ExecutorService taskExecutor;

	/**
	 * Id of the last submitted task: 0 for the availability check, or LOGIN_TASK_ID /
	 * REGISTER_TASK_ID; onBackPressed reads it.
	 */
	private int currentTaskid;

	private RODORegulationsAgreementForm rodoView;

	public LoginRegisterActivity() {
		super(false, true, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		retrieveComponents();
		doBindings();
		attachValidation();
	}

	private void init() {
		this.setContentView(R.layout.activity_login_register);

		intent = (Intent) getIntent().getParcelableExtra(INTENT_KEY);

		loginChangeWatcher = new DelayedTextWatcher(750L) {

			@Override
			public void afterTextChangedAndDelay(CharSequence s) {
				// The availability request is sent only when the login field passes validation, so
				// invalid input never reaches the server.
				if (frmLoginRegister.validateField(frmLoginRegister
						.getUserLogin().getEditText(), false))
					checkLoginAvaialibty();
			}
		};
	}

	private void retrieveComponents() {

		frmLoginRegister = (LoginForm) this
				.findViewById(R.id.frmLoginRegister);

		btnLogin = (StylizableButton) this.findViewById(R.id.btnLogin);
		btnCreateAccount = (StylizableButton) this
				.findViewById(R.id.btnCreateAccount);
		btnCancel = (StylizableButton) this.findViewById(R.id.btnCancel);

		rodoView = (RODORegulationsAgreementForm) this
				.findViewById(R.id.cpnRodoMessage);
	}

	private void doBindings() {
		btnLogin.setOnClickListener(this);
		btnCreateAccount.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		frmLoginRegister.getUserLogin().getEditText()
				.addTextChangedListener(loginChangeWatcher);
	}

	private void attachValidation() {
		frmLoginRegister.attachValidation(R.xml.validation_form_login);
	}

	/**
	 * Blokowanie i pokazywanie błędu o dostępności loginu
	 * */
	private boolean validateLoginavailability() {
		// A login that has not been confirmed free is rejected before the pending-check case is
		// looked at.
		if (!isLoginAvailable) {
			frmLoginRegister
					.getUserLogin()
					.getEditText()
					.setError(
							this.getString(R.string.ep_validation_login_not_avaible));
			return false;
		} else if (currentTask != null && !currentTask.isDone()) {
			// A check still running means isLoginAvailable may be stale, so registration waits for
			// it.
			frmLoginRegister
					.getUserLogin()
					.getEditText()
					.setError(
							this.getString(R.string.ep_str_validation_login_checking_pending));
			return false;
		}
		return true;
	}

	private void finish(boolean loginSuccess) {
		// A cancelled or failed login just closes the screen without starting the forwarded
		// intent.
		if (loginSuccess) {
			this.startActivity(intent);
		}

		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel) {
			finish(false);
		} else if (v == btnLogin) {
			if (frmLoginRegister.isValid()) {
				startLogin();
			}
		} else if (v == btnCreateAccount) {
			rodoView.setVisibility(View.VISIBLE);
			// The non-short-circuit & makes both forms validate, so each one shows its errors even
			// when the first one fails.
			boolean valid = frmLoginRegister.isValid() & rodoView.isValid();
			if (valid && validateLoginavailability()) {
				startCreateAccount();
			}
		}
	}

	private void startCreateAccount() {
		// The password is passed in two argument positions, and the last argument is null.
		runTask(new Runner<>(new RegisterTask(frmLoginRegister.getLogin(),
				frmLoginRegister.getPassword(),
				frmLoginRegister.getPassword(), null), registerListener,
				REGISTER_TASK_ID), true);
	}

	private void startLogin() {
		runTask(new Runner<>(new LoginTask(frmLoginRegister.getLogin(),
				frmLoginRegister.getPassword()), loginTaskListener,
				LOGIN_TASK_ID), true);
	}

	private void checkLoginAvaialibty() {
		// Uses task id 0, which executeTask does not handle and onBackPressed does not block.
		runTask(new Runner<>(new LoginCheckTask(frmLoginRegister.getLogin()),
				loginCheckListener, 0), true);
	}

	private <T> void runTask(Runner<T> callable, boolean cancelCurrent) {
		// cancel(true) interrupts the running request, so typing during a login or registration
		// aborts it in favour of the new task.
		if (currentTask != null && !currentTask.isDone() && cancelCurrent) {
			currentTask.cancel(true);
		}

		// A single thread means tasks run strictly in submit order and never overlap.
		if (taskExecutor == null) {
			taskExecutor = Executors
					.newSingleThreadExecutor(new ThreadFactory() {

						@Override
						public Thread newThread(Runnable r) {
							return new Thread(r, "runTaskExecutor");
						}
					});
		}

		currentTask = taskExecutor.submit(callable);
		// Recorded after submit so onBackPressed sees the id of the newest task.
		currentTaskid = callable.taskId;
	}

	private void checkAndKillWSTask() {
		if (currentTask != null && !currentTask.isDone()) {
			currentTask.cancel(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the last submitted task is a registration; for any other task the
		// running request is cancelled before leaving.
		if (currentTaskid != REGISTER_TASK_ID) {
			checkAndKillWSTask();
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		checkAndKillWSTask();

		if (taskExecutor != null)
			taskExecutor.shutdownNow();

		super.onDestroy();
	}

	@Override
	public void onWebServiceException(Exception e, final int taskId) {
		// Skips the error dialog for a screen that is already closing.
		if (this.isFinishing()) {
			return;
		}
		getInProgressComponentsManager().hideInProgressDialog();
		try {
			getInProgressComponentsManager().handleCommonException(e, taskId);
		} catch (Exception e2) {
			getInProgressComponentsManager().handleUncaughtException(e2);
		}
	}

	private CallListener<User> loginTaskListener = new DefaultCallListener<User>() {

		@Override
		public boolean beforeRun() {
			getInProgressComponentsManager().showInProgressDialog(
					R.string.ep_str_user_login_in_progres);
			return super.beforeRun();
		}

		@Override
		public void successHandler(User u) {
			onLoginSuccess(u);
		}
	};
	private CallListener<Boolean> loginCheckListener = new DefaultCallListener<Boolean>() {

		@Override
		public void successHandler(Boolean loginTaken) {
			// A null answer is treated as a free login.
			if (loginTaken != null)
				isLoginAvailable = !loginTaken;
			else
				isLoginAvailable = true;
		}

	};;
	private CallListener<Long> registerListener = new DefaultCallListener<Long>() {

		@Override
		public boolean beforeRun() {
			getInProgressComponentsManager().showInProgressDialog(
					R.string.ep_str_registering_in_progress);
			return super.beforeRun();
		}

		@Override
		public void successHandler(Long unused) {
			// Registration success logs in with the same form values, and that login finishes the
			// activity.
			startLogin();
		}

	};;

	private class Runner<T> implements Runnable {

		private Callable<T> callable;
		private CallListener<T> listener;
		private int taskId;

		public Runner(Callable<T> callable, CallListener<T> listener, int taskId) {
			this.callable = callable;
			this.listener = listener;
			this.taskId = taskId;
		}

		@Override
		public void run() {
			if (listener != null) {
				callWithListener();
			} else {
				try {
					callable.call();
				} catch (Exception e) {
				}
			}
		}

		private void callWithListener() {
			// A listener returning false from beforeRun skips the call entirely, and neither
			// onSuccess nor onError is invoked.
			if (!listener.beforeRun())
				return;

			T result;
			try {
				result = callable.call();
			} catch (final Exception e) {
				listener.onError(e, taskId);
				return;
			}
			// Runs only when call() did not throw; a null result is passed on unchanged.
			listener.onSuccess(result);
		}
	}

	private interface CallListener<T> {
		void onSuccess(T returnObject);

		boolean beforeRun();

		void onError(Exception e, int taskId);
	}

	private abstract class DefaultCallListener<T> implements CallListener<T> {

		@Override
		public void onSuccess(final T returnObject) {
			// Runner calls this on the executor thread, so UI work in successHandler is posted to
			// the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					successHandler(returnObject);
				}
			});
		}

		@Override
		public void onError(final Exception e, final int taskID) {
			ALog.e(DefaultCallListener.class.getName(), e);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onWebServiceException(e, taskID);
				}
			});
		}

		@Override
		public boolean beforeRun() {
			return true;
		}

		public abstract void successHandler(T returnObject);
	}

	private void onLoginSuccess(final User u) {
		if (u != null) {
			try {
				Callable<Void> callable = new Callable<Void>() {

					@Override
					public Void call() throws Exception {
						new UserProfileManager().switchToRegisterdUser(u);
						return null;
					}
				};
				// get() waits until the profile switch completes, so finish(true) runs only after
				// it, and any failure is reported as a login error.
				Executors.newSingleThreadExecutor().submit(callable).get();

				finish(true);
			} catch (Exception e) {
				ALog.e("LOGIN_TASK_ID", e);
				onWebServiceException(e, LOGIN_TASK_ID);
			}
			return;
		}
		// A null user closes the screen without starting the forwarded intent.
		finish(false);
	}

	@Override
	public boolean executeTask(int taskID) {
		// Restarts login or registration for a task id, and returns false for any other id,
		// including the check's 0.
		switch (taskID) {
		case LOGIN_TASK_ID:
			startLogin();
			break;
		case REGISTER_TASK_ID:
			startCreateAccount();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	protected boolean shouldCheckForCriticalUpgrade() {
		return true;
	}

}
