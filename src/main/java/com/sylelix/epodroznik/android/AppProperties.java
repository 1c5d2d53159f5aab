/*
 * Loads configuration from the app.properties asset into fields read through getters, mixing
 * values from the file with values fixed in code and a hotline price from BuildConfig. The
 * constructor and refresh both call load, which on success writes every field again.
 * getRestServiceUrl checks the settings store for a debug server URL on each call, and the
 * document getters read string resources through the application instance each time.
 */
package com.sylelix.epodroznik.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.sylelix.epodroznik.android.datamodel.HotLineInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppProperties
{
    private String[] tilesServerUrl;
    private String epWebURL;
    private String restServiceUrl;
    private HotLineInfo hotLineInfo;
    private int syncFrequency;
    private int fullSyncTick;

    private boolean p24sandbox;

    private String defaultUserName;

    private int moneyBoxBackgroundSyncFreq;
    private int placesLeftShowInfoTreshold;

    public AppProperties( Context ctx )
    {
        load( ctx );
    }

    private void load( Context ctx )
    {
        AssetManager am = ctx.getResources().getAssets();
        InputStream inputStream;
        try
        {
            inputStream = am.open( "app.properties" );
            Properties properties = new Properties();
            properties.load( inputStream );
            // The single tiles server URL is wrapped in a one-element array, whose element is null
            // when the key is absent.
            tilesServerUrl = new String[] { properties.getProperty( "settings.tilesServerUrl" ) };
            // These three values are set in code and do not depend on the properties file.
            epWebURL = "http://www.bus-operator.example/";
            restServiceUrl = "https://www.travel-portal.example/public/restWs.do";
            p24sandbox = false;
            hotLineInfo = new HotLineInfo();
            // The price is set only when BuildConfig defines one; otherwise the new HotLineInfo
            // keeps whatever it starts with.
            if( BuildConfig.INFOLINE_PRICE != null )
                hotLineInfo.setPrice( BuildConfig.INFOLINE_PRICE );
            hotLineInfo.setNumber( "555 010 010" );
            // A missing key passes null to Integer.parseInt, which throws NumberFormatException
            // just like non-numeric text. Nothing here catches it, so a bad file makes
            // construction or refresh fail.
            syncFrequency = Integer.parseInt( properties.getProperty( "synchronization.frequency", null ) );
            fullSyncTick = Integer.parseInt( properties.getProperty( "synchronization.fullTick", null ) );
            defaultUserName = properties.getProperty( "settings.defaultUserName" );
            moneyBoxBackgroundSyncFreq = Integer.parseInt( properties.getProperty( "synchronization.moneybox.background.freq", null ) );
            placesLeftShowInfoTreshold = Integer.parseInt( properties.getProperty( "settings.placesLeftShowInfoTreshold", null ) );
        }
        catch( IOException e )
        {
            // A missing or unreadable asset becomes an unchecked exception, so the constructor
            // fails rather than leaving fields unset.
            throw new RuntimeException( "Unnable to load application properties." );
        }
    }

    /**
     * Re-reads the asset into the same fields. If parsing fails partway, fields written before the
     * failure hold new values and later ones keep old ones.
     */
    public void refresh( Context ctx )
    {
        load( ctx );
    }

    private String customDebugServerUrl()
    {
        return EPApplication.getSettingsStoreInstance().getDebugServerUrl();
    }

    public String[] getTilesServerUrl()
    {
        return tilesServerUrl;
    }

    public String getEpWebURL()
    {
        return epWebURL;
    }

    public String getRestServiceUrl()
    {
        // Checked on every call, so a debug URL stored in settings takes effect without refresh;
        // null falls back to the fixed URL.
        String customUrl = customDebugServerUrl();
        return customUrl != null ? customUrl : restServiceUrl;
    }

    public HotLineInfo getHotLineInfo()
    {
        return hotLineInfo;
    }

    public int getSyncFrequency()
    {
        return syncFrequency;
    }

    public int getFullSyncTick()
    {
        return fullSyncTick;
    }

    public boolean getP24sandbox()
    {
        return p24sandbox;
    }

    public String getDefaultUserName()
    {
        return defaultUserName;
    }

    /**
     * These getters return the string resources stored under names such as
     * ticket_regulations_file, using the application instance rather than the Context given to
     * load.
     */
    public String getSellingRegulationsUrl()
    {
        return EPApplication.getApplicationInstance().getResources().getString( R.string.ticket_regulations_file );
    }

    public String getPersonalDataUsageUrl()
    {
        return EPApplication.getApplicationInstance().getResources().getString( R.string.personal_data_usage_file );
    }

    public String getReservationFeeInfoUrl()
    {
        return EPApplication.getApplicationInstance().getResources().getString( R.string.order_fee_file );
    }

    public String getAppLicenceUrl()
    {
        return EPApplication.getApplicationInstance().getResources().getString( R.string.app_licence_file );
    }

    public String getPrivacyPolicyUrl()
    {
        return EPApplication.getApplicationInstance().getResources().getString( R.string.privacy_policy_file );
    }

    public int getMoneyBoxBackgroundSyncFreq()
    {
        return moneyBoxBackgroundSyncFreq;
    }

    public int getPlacesLeftShowInfoTreshold()
    {
        return placesLeftShowInfoTreshold;
    }
}
