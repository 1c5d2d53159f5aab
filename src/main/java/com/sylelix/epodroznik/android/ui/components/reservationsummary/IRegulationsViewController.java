package com.sylelix.epodroznik.android.ui.components.reservationsummary;

import java.util.List;

/**
 * Controls inputs from user in component.
 */
public interface IRegulationsViewController {
    /** User clicked ticket regulations */
    void onTicketRegulationsClicked(List<Long> carrierIds);

    /** User clicked personal data usage */
    void onPersonalDataUsageClicked();

    /** User clicked privacy policy */
    void onPrivacyPolicyClicked();

    /** User clicked fee info */
    void onFeeInfoClicked();

    /** User clicked regulations from carrier */
    void onCarrierRegulationsInfoClicked(long carrierId);

    /** User clicked app licence */
    void onAppLicenceClicked();
}
