/*
 * Login screen. A click on login validates the form and queues a background task that signs in
 * through the web service, switches to the registered user and then finishes with RESULT_OK on the
 * UI thread. A click on register opens the registration screen; when that screen returns
 * RESULT_OK, this screen either finishes at once or pre-fills the login it gave back. Web service
 * errors go through the in-progress helper unless the screen is already finishing.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.forms.LoginForm;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;

/**
 * Login screen shown at start when no user is logged in. Finishes with RESULT_OK once a user is
 * logged in: a registered one or the default one.
 */
public class LoginActivity extends MainStateActivity implements
		View.OnClickListener, IWebServiceListener {

	/**
	 * Identifies the login task both when starting it and when handling its errors.
	 */
	private static final int LOGIN_TASK_ID = 1;

	private LoginForm loginForm;
	private View btnLogin;
	private View btnRegister;

	public LoginActivity() {
		super(false, true, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		retrieveComponents();
	}

	private void retrieveComponents() {
		loginForm = (LoginForm) findViewById(R.id.activity_login_form);
		btnLogin = findViewById(R.id.activity_login_login_button);
		btnRegister = findViewById(R.id.activity_login_register_button);

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			executeTask(LOGIN_TASK_ID);
		} else if (v == btnRegister) {
			showRegisterActivity();
		}
	}

	/**
	 * Login is remembered for automatic login before the result is set, and this activity closes
	 * itself.
	 */
	private void onLoggedIn() {
		EPSharedPreferences.setAutoLogin(true);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RegisterActivity.REQUEST_CREATE_ACCOUNT && resultCode == RESULT_OK) {
			// Registration may already have signed the user in; otherwise only the returned login
			// is filled in and the cursor is moved to the password.
			if (UserProfileManager.isRegisteredUser()) {
				onLoggedIn();
			} else if (data != null && data.hasExtra(RegisterActivity.BUNDLE_LOGIN)) {
				loginForm.setLogin(data.getStringExtra(RegisterActivity.BUNDLE_LOGIN));
				loginForm.requestPasswordFieldFocus();
			}
		}
	}

	private Runnable createLoginGUITask(final String login, final String password) {
		return new Runnable() {
			@Override
			public void run() {
				PendingGUIHelper dialogHelper = getInProgressComponentsManager();
				dialogHelper.showInProgressDialog(R.string.ep_str_user_login_in_progres);
				try {
					// Blocks on the future, which is allowed here because this runnable runs on
					// the task manager's thread, not the UI thread.
					User user = getWSTaskManager().executeCallable(new LoginTask(login, password)).get();
					// The user switch happens on the background thread, before the UI is told to
					// finish.
					new UserProfileManager().switchToRegisterdUser(user);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onLoggedIn();
						}
					});
				} catch (Exception e) {
					// Any failure, including one from the user switch, is passed to the helper
					// with this task's id.
					dialogHelper.handleExceptionInGUIThread(e, LOGIN_TASK_ID, LoginActivity.this);
				} finally {
					// The progress dialog is hidden on both success and failure.
					dialogHelper.hideInProgressDialog();
				}
			}
		};
	}

	@Override
	public boolean executeTask(int taskId) {
		if (taskId == LOGIN_TASK_ID) {
			if (loginForm.isValid()) {
				getWSTaskManager().executeGUITask(createLoginGUITask(loginForm.getLogin(), loginForm.getPassword()), false);
			}
			// Returns true for the login task id even when the form is invalid, because the id is
			// handled here; false tells the caller the id is unknown.
			return true;
		}
		return false;
	}

	@Override
	public void onWebServiceException(Exception ex, int taskId) {
		// Errors that arrive after the screen started finishing are dropped, so no dialog is shown
		// on a closing activity.
		if (isFinishing()) {
			return;
		}
		try {
			getInProgressComponentsManager().handleCommonException(ex, taskId);
		} catch (Exception e) {
			// If handling the error itself throws, that second exception goes to the
			// uncaught-exception handling instead.
			getInProgressComponentsManager().handleUncaughtException(e);
		}
	}

	@Override
	protected boolean shouldCheckForCriticalUpgrade() {
		return true;
	}
}
