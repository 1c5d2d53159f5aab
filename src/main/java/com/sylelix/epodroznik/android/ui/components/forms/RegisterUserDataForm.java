/*
 * Adds a live check of whether the typed login is still free to the user data form. initialize
 * must run first to supply the executor and build loginCheckTask. Once the form is attached to the
 * window, each text change of six or more characters cancels any pending check and schedules a new
 * one. The new check stores its result in isLoginAvailable and shows it as an error on the login
 * field. The focus listener and validation read the same flags, so a taken login or a check still
 * running makes the form invalid.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.LoginCheckTask;

import java.security.InvalidParameterException;
import java.util.concurrent.Future;

public class RegisterUserDataForm extends UserDataForm
{
	/**
	 * Handle of the scheduled loginCheckTask; cancelled through killFutue before a new one is
	 * scheduled.
	 */
	private Future<?> guiServicePending;
	private Future<Boolean> webServicePending; 
	/**
	 * Stays true until a check reports the login as taken, and is set back to true on each
	 * qualifying text change.
	 */
	private boolean isLoginAvailable = true;
	/**
	 * True while loginCheckTask runs; validation reports a running check as an error.
	 */
	private boolean isTaskRunning;
	private WebServiceExecutor webServiceExecutor;
	
	private Runnable loginCheckTask;	
	
	public RegisterUserDataForm(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}	

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The previously set listener is kept and called first, so one must already be present.
		// The added step shows the not-available error on focus loss, unless another error is
		// already shown.
		final OnFocusChangeListener preListener = getLoginEditText().getOnFocusChangeListener();
		OnFocusChangeListener listener = new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				preListener.onFocusChange(v, hasFocus);
				if(!hasFocus && ((EditText)v).getError() == null && !isLoginAvailable)
					getLoginEditText().setError(getContext().getString(R.string.ep_validation_login_not_avaible));
			}
		};
		getLoginEditText().setOnFocusChangeListener(listener);
		
		TextWatcher textWatcher = new TextWatcher()
		{			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{				
				// Only logins longer than five characters are checked; shorter text leaves the
				// last result in place. Both handles are cancelled before rescheduling, so only
				// the check for the latest text remains.
				if(getLoginEditText().getText().length() > 5)
				{
					isLoginAvailable = true;
					webServiceExecutor.killFutue(guiServicePending);
					webServiceExecutor.killFutue(webServicePending);
					guiServicePending = webServiceExecutor.executeGUITask(loginCheckTask, 1000, true);					
				}			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* nothing */ }			
			@Override
			public void afterTextChanged(Editable s) { /* nothing */ }
		};		
		getLoginEditText().addTextChangedListener(textWatcher);
	}
		
	public void initialize(final PendingGUIHelper pendingGuiHelper, final WebServiceExecutor webServiceExecutor)
	{	
		// The executor is stored before the null check, so even a call that throws replaces the
		// field.
		this.webServiceExecutor = webServiceExecutor;
		if(pendingGuiHelper == null || webServiceExecutor == null)
			throw new InvalidParameterException("PendingGUIHelper and webServiceExecutor in REGISTER_USER_FORM mode musn't be null");
		
		loginCheckTask = new Runnable()
		{
			@Override
			public void run()
			{
				isTaskRunning = true;
				LoginCheckTask task = new LoginCheckTask(getLoginEditText().getText().toString());						
				webServicePending = webServiceExecutor.executeCallable(task);												
				pendingGuiHelper.showInProgressEditText(getLoginEditText());
				
				try
				{
					// get blocks the thread running this task until the web call ends; a true
					// result means the login is taken.
					isLoginAvailable = webServicePending.get() ? false : true;
				}
				catch(Exception e)
				{					
					// On any failure the running flag and progress marker are reset,
					// isLoginAvailable keeps its earlier value and no error is set.
					isTaskRunning = false;
					pendingGuiHelper.hideInProgressEditText(getLoginEditText());
					return;
				}
				
				pendingGuiHelper.hideInProgressEditText(getLoginEditText());				
				if( ! isLoginAvailable)
				{
					pendingGuiHelper.setEditTextError(getLoginEditText(), getContext().getString(R.string.ep_validation_login_not_avaible));
				}
				else
				{
					pendingGuiHelper.setEditTextError(getLoginEditText(), null);
				}
				isTaskRunning = false;
			}
		};
	}

	private boolean validateLoginavailability()
	{
		// A taken login is reported before a check that is still running.
		if(!isLoginAvailable)
		{
			getLoginEditText().setError(getContext().getString(R.string.ep_validation_login_not_avaible));
			return false;
		}
		else if(isTaskRunning)
		{
			getLoginEditText().setError(getContext().getString(R.string.ep_str_validation_login_checking_pending));
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isValid()
	{
		// The non-short-circuit & runs both checks even when the first fails, so all their error
		// messages are shown at once.
		return true & super.isValid() & validateLoginavailability();
	}
}
