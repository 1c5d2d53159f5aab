/*
 * Runs user registration: after the data form and RODO agreement pass validation, a Runnable sends
 * RegisterTask and then logs in straight away with the same login and password. A successful login
 * switches the profile to the new user, sets RESULT_OK and navigates up to BootActivity. A failed
 * login puts the login under BUNDLE_LOGIN in the result intent, sets RESULT_OK and finishes.
 * Registration errors go to onWebServiceException, and back presses are ignored while a
 * registration call is pending.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NavUtils;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.UserData;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.RODORegulationsAgreementForm;
import com.sylelix.epodroznik.android.ui.components.forms.RegisterUserDataForm;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.android.webservice.task.RegisterTask;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSCreateUserException;

import java.util.concurrent.Future;

public class RegisterActivity extends MainStateActivity implements IWebServiceListener {

	public static final int REQUEST_CREATE_ACCOUNT = 1;
	public static final String REGISTER_DATA_PARCELABLE_KEY = "REGISTER_DATA_PARCELABLE_KEY";
	protected static final String BUNDLE_LOGIN = "REGISTER_BUNDLE_LOGIN";
	private Button registerButton;
	private WebServiceExecutor webServiceExecutor;
	/**
	 * Holds the registration future so onBackPressed can tell whether a call is still running.
	 */
	private Future webServicePending;
	/**
	 * The intent that started this activity, reused as result data so BUNDLE_LOGIN can be added to
	 * it.
	 */
	private Intent intent;
	private Runnable registerTask;
	private RegisterUserDataForm userDataForm;
	private RODORegulationsAgreementForm rodoView;
	private PendingGUIHelper dialogHelper;


	public RegisterActivity() {
		super(false, true, false);
	}

	private void createGUITask(){
		if (registerTask == null) {
			registerTask = new Runnable(){
				@Override
				public void run() {
					dialogHelper.showInProgressDialog(getString(R.string.ep_str_registering_in_progress));
					try {
					UserData userData = userDataForm.getUserData();
					RegisterTask task = new RegisterTask(userData.getLogin(), userData.getPassword(),
							userData.getRepeatedPassword(), userData.getPhone());
					
					webServicePending = webServiceExecutor.executeCallable(task);
					try {
						Object result = webServicePending.get();
						// A null result skips the login attempt, so the run ends with only the
						// progress dialog hidden.
						if(result != null){
						LoginTask loginTask = new LoginTask(userData.getLogin(), userData.getPassword());
						Future loginTaskResults = getWSTaskManager().executeCallable(loginTask);
						try {
							User user = (User) loginTaskResults.get();
							new UserProfileManager().switchToRegisterdUser(user);
							setResult(RESULT_OK, intent);
							onLoginSucess();
						} catch (Exception e) {
							intent.putExtra(BUNDLE_LOGIN, userData.getLogin());
							setResult(RESULT_OK, intent);
							onRegisterSucess();
							}
						}
					} catch (Exception ex) {
							// Integer.MAX_VALUE is the only task id this activity uses, matching
							// executeTask.
							onWebServiceException(ex, Integer.MAX_VALUE);
						}
					} finally {
						dialogHelper.hideInProgressDialog();
					}
				}
			}; 
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		dialogHelper = getInProgressComponentsManager();
		webServiceExecutor = getWSTaskManager();
		retrieveComponenets();
		userDataForm.initialize(dialogHelper, webServiceExecutor);
		intent = getIntent();
		// On a restore, onRestoreInstanceState attaches the listener instead, so in either case it
		// is attached once per creation.
		if(savedInstanceState == null) {
			attachLoginChangeListener();
		}
	}

	private void retrieveComponenets() {
		registerButton = (Button) findViewById(R.id.activity_register_register_button);
		userDataForm = findViewById(R.id.activity_register_user_data_form);
		rodoView = findViewById(R.id.activity_register_user_rodo_message);
	}

	public void attachLoginChangeListener()
	{
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeTask(Integer.MAX_VALUE);
			}
		};
		registerButton.setOnClickListener(clickListener);
	}

	public void onLoginSucess(){
		NavUtils.navigateUpTo(this, new Intent(this, BootActivity.class));
	}

	public void onRegisterSucess(){
		finish();
	}

	@Override
	public void onBackPressed(){
		// While the future is unfinished the press is dropped, which keeps the activity alive
		// until the registration result arrives.
		if(webServicePending == null || webServicePending.isDone())
			super.onBackPressed();
	}

	@Override
	public void onWebServiceException(Exception ex, int taskId) {
		dialogHelper.hideInProgressDialog();
		try {
			dialogHelper.handleCommonException(ex, taskId);
		} catch (Exception e) {
			if(e instanceof PWSCreateUserException){
				PWSCreateUserException createUserException = (PWSCreateUserException) e;
				String message;
				// Only USER_EXISTS and PASSWORDS_NOT_EQUAL get their own message; any other fault
				// name is inserted into the generic unknown-error string.
				switch(createUserException.getData().getFault()){
					case USER_EXISTS:
						message = getString(R.string.PWSCreateUserException_USER_EXISTS);
						break;
					case PASSWORDS_NOT_EQUAL:
						message = getString(R.string.PWSCreateUserException_PASSWORDS_NOT_EQUAL);
						break;
					default:
						message = getString(R.string.WS_UNKNOW_EXCEPTION, createUserException.getData().getFault().name());
				}
				dialogHelper.showErrorDialog(message);
			} else {
				dialogHelper.handleUncaughtException(e);
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		attachLoginChangeListener();
	}


	@Override
	public boolean executeTask(int taskId) {
		if(taskId == Integer.MAX_VALUE){
            // The Runnable is built before validation but only once; invalid forms return false
            // without queuing it.
            createGUITask();
			// & evaluates both isValid calls, so the agreement form is checked even when the data
			// form fails.
			boolean validForms = userDataForm.isValid() & rodoView.isValid();
			if(!validForms){
				return false;
			}
            webServiceExecutor.executeGUITask(registerTask, false);
            return true;
		}
		return false;
	}
}
