/*
 * Inflates the reservation regulations layout and wraps its regulations agreement form and
 * marketing checkbox, passing validation and carrier ids to the form and letting callers read and
 * set the checkbox.
 */
package com.sylelix.epodroznik.android.ui.components.reservationsummary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.RODORegulationsAgreementForm;

import java.util.List;

/**
 * Component for showing reservaation regulations agreement
 */
public class ReservationRegulationsView extends FrameLayout {

    private RODORegulationsAgreementForm rodoRegulationsView;
    private CheckBox marketingAgreementCheckbox;

    public ReservationRegulationsView(Context context) {
        super(context);
        initializeLayoutBasics(context);
    }

    public ReservationRegulationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayoutBasics(context);
    }

    private void initializeLayoutBasics(Context context) {
        inflate(context, R.layout.component_reservation_regulations_view, this);
        rodoRegulationsView = (RODORegulationsAgreementForm) findViewById(R.id.component_reservation_summary_view_rodo_adreement);
        marketingAgreementCheckbox = (CheckBox) findViewById(R.id.component_reservation_summary_view_marketing_agreement);
    }

    /**
     * Validity depends only on the agreement form; the marketing checkbox is optional and does not
     * affect it.
     */
    public boolean isValid() {
        return rodoRegulationsView.isValid();
    }

    public boolean isMarketingAgreementChecked() {
        return marketingAgreementCheckbox.isChecked();
    }

    public void setMarketingAgreement(boolean isAgreed) {
        marketingAgreementCheckbox.setChecked(isAgreed);
    }

    public void setCarrierIds(List<Long> carrierIds) {
        // Passes the carrier ids to the agreement form.
        rodoRegulationsView.setCarrierIds(carrierIds);
    }

}
