/*
 * Shows a blocking screen that sends the user to the store for a newer app, in one of two variants
 * chosen by an int intent extra. onCreate reads the cause once into upgradeCause, picks the layout
 * from it and only then calls setupComponents, because the button handler and the text switch both
 * read that field and need the chosen layout's views. The button opens the store details page
 * through a market URI, with a web store URL as the fallback when no app can open that URI.
 */
package com.sylelix.epodroznik.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;

public class UpgradeRequiredActivity extends MainStateActivity {

	/**
	 * Negative cause codes carried under INTENT_EXTRA_CAUSE_KEY; when the extra is absent the
	 * cause defaults to update-required.
	 */
	public static final int INTENT_EXTRA_UPDATE_REQUIRED = -1;
	public static final int INTENT_EXTRA_NOT_SUPPORTED = -2;
	public static final String INTENT_EXTRA_CAUSE_KEY = "INTENT_EXTRA_CAUSE_KEY";
	
	private int upgradeCause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideGlobalView();
		
		Intent intent = getIntent();
		
		// Only -1 selects the standard layout; -2 and any unknown value select the alternate
		// layout.
		upgradeCause = intent.getIntExtra(INTENT_EXTRA_CAUSE_KEY, INTENT_EXTRA_UPDATE_REQUIRED);		
		
		if(INTENT_EXTRA_UPDATE_REQUIRED == upgradeCause)
			setContentView(R.layout.activity_upgrade_required);
		else
			setContentView(R.layout.activity_upgrade_required_vbp);

        setupComponents();
	}
	
    public UpgradeRequiredActivity()
    {
        super(true, false, false);
    }

    /**
     * Both layouts must define all four ids looked up here, since the same ids are used whichever
     * layout was set.
     */
    private void setupComponents(){
    	View upgradeButton = findViewById(R.id.activity_upgrade_required_upgrade);
    	TextView title = (TextView) findViewById(R.id.activity_upgrade_required_title);
    	TextView info = (TextView) findViewById(R.id.activity_upgrade_required_info);
    	TextView additionalInfo = (TextView) findViewById(R.id.activity_upgrade_required_additional_info);
    	
    	upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String packageName = getPackageName();
				String appId = null;
				
				// Update-required and unknown causes open this app's own package page;
				// not-supported opens the fixed package id instead.
				switch(upgradeCause)
				{
				case INTENT_EXTRA_UPDATE_REQUIRED:
					appId = packageName;
					break;
				case INTENT_EXTRA_NOT_SUPPORTED:
					appId = "com.sylelix.epodroznik.android";
					break;
				default:
					appId = packageName;
				}
				
		        // The market URI needs an installed store app; if none handles it,
		        // ActivityNotFoundException sends the same id to the web page.
		        try {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
		        } catch (ActivityNotFoundException upgradeMarketException) {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
		        }
			}
		});
    	// Unknown causes set no texts, so the layout's own strings stay; update-required also
    	// keeps the layout's title.
    	switch(upgradeCause){
			case INTENT_EXTRA_UPDATE_REQUIRED:
					info.setText(R.string.ep_str_upgrade_required_message);
					additionalInfo.setText(R.string.ep_str_upgrade_required_additional_info);
					break;
			case INTENT_EXTRA_NOT_SUPPORTED:
				title.setText(R.string.ep_str_upgrade_required_not_supported_title);
				info.setText(R.string.ep_str_upgrade_required_not_supported_info);
				additionalInfo.setText(R.string.ep_str_upgrade_required_not_supported_additional_info);
				break;
   		}
    }
}
