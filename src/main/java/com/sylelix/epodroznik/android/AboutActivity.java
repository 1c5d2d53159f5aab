package com.sylelix.epodroznik.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.ThirdPartyLicensesView;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.RegulationsController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends MainStateActivity implements OnDialogResultListener
{
    private RegulationsController regulationsController;
    private TwoButtonDialog dialog;

    private String epWebURL;

    public AboutActivity()
    {
        super( true, false );
        // The website URL is read from the shared app properties when the activity object is
        // constructed, before onCreate runs.
        epWebURL = DI.INSTANCE.getAppProperties().getEpWebURL();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_about );
        setupComponents();
    }

    private void setupComponents()
    {
        // The controller and dialog must exist before any button listener can fire, so they are
        // created before the listeners are registered.
        regulationsController = new RegulationsController( this );
        setupDialog();
        setupVisitPage();
        setupLicense();
        setupThirdPartyLicenses();
        setupSalesRegulations();
        setupPrivacyPolicy();
        setupPersonalData();
        setupVersion();
        setupCopyright();
    }

    private void setupVersion()
    {
        TextView versionTextView = findViewById( R.id.activity_about_version_text_view );
        String version = "";
        try
        {
            // If the package lookup fails, version stays empty and the text ends with the label
            // and a trailing space.
            PackageInfo pInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
            version = pInfo.versionName;
        }
        catch( PackageManager.NameNotFoundException e )
        {
        }
        versionTextView.setText( getResources().getString( R.string.ep_str_about_version ) + " " + version );
    }

    private void setupCopyright()
    {
        // The year comes from the device clock each time the screen is created, formatted with the
        // default locale.
        SimpleDateFormat yearDateFormat = new SimpleDateFormat( "yyyy" );
        TextView copyrightTextView = findViewById( R.id.activity_about_copyright_text_view );
        // ep_str_about_copyright is used as a format string with the year as its single argument.
        copyrightTextView.setText( getResources().getString( R.string.ep_str_about_copyright, yearDateFormat.format( new Date() ) ) );
    }

    private void setupDialog()
    {
        // Only one button label is given; the second is null. The listener is this activity, so
        // clicks arrive in onDialogResult.
        dialog = DialogUtils.createTwoButtonDialog( this, null, null );
        dialog.setButtonsLabels( getResources().getString( R.string.ep_str_button_ok ), null );
        dialog.setFullscreen( true );
        dialog.setOnButtonClickListener( this );
    }

    /**
     * The parameter shadows the dialog field. Every result code just hides it and keeps the same
     * dialog for the next showThirdPartyLicenses call.
     */
    @Override public void onDialogResult( DialogBase dialog, int resultCode, int requestCode )
    {
        dialog.hide();
    }

    private void setupVisitPage()
    {
        findViewById( R.id.about_visit_page_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                visitPage();
            }
        } );
    }

    private void setupLicense()
    {
        findViewById( R.id.about_license_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                showLicense();
            }
        } );
    }

    private void setupThirdPartyLicenses()
    {
        findViewById( R.id.about_third_party_licenses_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                showThirdPartyLicenses();
            }
        } );
    }

    private void setupSalesRegulations()
    {
        findViewById( R.id.about_sales_regulations_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                showRegulations();
            }
        } );
    }

    private void setupPrivacyPolicy()
    {
        findViewById( R.id.about_privacy_policy_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                showPrivacyPolicy();
            }
        } );
    }

    private void setupPersonalData()
    {
        findViewById( R.id.about_personal_data_button ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                showPersonalDataUsage();
            }
        } );
    }

    private void visitPage()
    {
        // Opens epWebURL, read in the constructor, through a chooser with an empty title, so the
        // user picks the app that views it.
        startActivity( Intent.createChooser( new Intent( Intent.ACTION_VIEW, Uri.parse( epWebURL ) ), "" ) );
    }

    private void showLicense()
    {
        regulationsController.onAppLicenceClicked();
    }

    private void showThirdPartyLicenses()
    {
        dialog.setTitle( getResources().getString( R.string.ep_str_about_third_party_licenses ) );
        // A new ThirdPartyLicensesView is built on each click and handed to the dialog before it
        // is shown.
        ThirdPartyLicensesView thirdPartyLicensesView = new ThirdPartyLicensesView( this );
        dialog.setContent( thirdPartyLicensesView, 0 );
        dialog.show();
    }

    private void showRegulations()
    {
        // The regulations controller is called with a null argument.
        regulationsController.onTicketRegulationsClicked( null );
    }

    private void showPersonalDataUsage()
    {
        regulationsController.onPersonalDataUsageClicked();
    }

    private void showPrivacyPolicy()
    {
        regulationsController.onPrivacyPolicyClicked();
    }
}
