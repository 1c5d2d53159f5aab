/*
 * Shows the account menu and wires every entry to one click listener, which maps the clicked view
 * id to a screen to open: tickets, holders, invoices, profile or money box. The remaining entries
 * only show a toast. The screen declares that it needs a user account.
 */
package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;

public class MyAccountActivity extends MainStateActivity {

	public MyAccountActivity() {
		super(true, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The base onCreate may already have started finishing the activity; building the layout
		// would then be wasted.
		if (isFinishing())
			return;
		
		setContentView(R.layout.activity_my_account);
		
		retrieveComponenets();
		
		adjustItemsVisibility();
	
	}
	
	private void retrieveComponenets() {
		
		// One shared listener for all entries. Toast entries return before the intent is built, so
		// only mapped ids reach startActivity.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Class<?> activityClass = null;
				switch (v.getId()) {
				case R.id.activity_my_account_tickets_button_text_view:
					activityClass = DisposableTicketsManagerActivity.class;
					break;
				case R.id.activity_my_account_emcards_button_text_view:
					Toast.makeText(MyAccountActivity.this, "Not implemented yet", 3000).show();
					return;

				case R.id.activity_my_account_connection_scope_button_text_view:
					Toast.makeText(MyAccountActivity.this, "Not implemented yet", 3000).show();
					return;
					
				case R.id.activity_my_account_timetable_scope_button_text_view:
					Toast.makeText(MyAccountActivity.this, "Not implemented yet", 3000).show();
					return;
				case R.id.activity_my_account_holders_button_text_view:
					activityClass = HoldersManagerActivity.class;
					break;
				case R.id.activity_my_account_invoice_button_text_view:
					activityClass = InvoiceManagerActivity.class;
					break;
				case R.id.activity_my_account_profile_button_text_view:
					activityClass = ProfileDataActivity.class;
					break;
				case R.id.activity_my_account_search_results_button_text_view:
					Toast.makeText(MyAccountActivity.this, "Not implemented yet", 3000).show();
					return;
				case R.id.activity_my_account_moneybox_button_text_view:		
					activityClass = MoneyBoxActivity.class;
					break;
				default:
					break;
				}
				
				Intent intent = new Intent(MyAccountActivity.this, activityClass);
				startActivity(intent);
			}
		};
		
		findViewById(R.id.activity_my_account_tickets_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_emcards_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_connection_scope_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_timetable_scope_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_profile_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_holders_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_invoice_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_search_results_button_text_view).setOnClickListener(listener);
		findViewById(R.id.activity_my_account_moneybox_button_text_view).setOnClickListener(listener);
	}	
	
	/**
	 * Always true: this screen declares that it needs a signed-in user account.
	 */
	@Override
	public boolean userAccountRequired() {
		
		return true;
	}
	
	/**
	 * Sets the money box entry's visibility from a flag that is fixed to true here, so the entry
	 * stays visible.
	 */
	private void adjustItemsVisibility() {
		boolean moneyBoxVisible = true; 
		
		int visibility = moneyBoxVisible ? View.VISIBLE : View.GONE;
		
		findViewById(R.id.activity_my_account_moneybox_button_text_view).setVisibility(visibility);
	}
}
