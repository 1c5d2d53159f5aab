/*
 * A form for entering pick-up and drop-off street addresses for a journey leg, with field rules
 * loaded from an XML validation resource. fill switches the form into one of three modes, chosen
 * by whether the leg is door-to-door at both ends, at the start only, or at the end only. The side
 * that is not door-to-door shows its city and is disabled. pickUpAddressText and
 * dropOffAddressText report an address only for an enabled field, so callers get null for the
 * fixed side. isValid adds focus handling on top of the base validation.
 */
package com.sylelix.epodroznik.android.ui.components.forms.door2door;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

public class Door2DoorForm extends ValidatableForm {

    private TextView headerInfo;
    private LabeledEditText pickUpAddressTextView;
    private LabeledEditText dropOffTextView;

    private String pickUpAdressCity;
    private String dropOffAdressCity;

    public Door2DoorForm(Context context) {
        super(context);
        prepare(context);

        // Validation rules are attached after prepare, so the fields they refer to already exist
        // in the inflated layout.
        attachValidation(R.xml.validation_form_door2door);
    }

    private void prepare(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_form_door2door, this);

        headerInfo = (TextView) findViewById(R.id.component_form_door2door_header_info);

        pickUpAddressTextView = (LabeledEditText) findViewById(R.id.component_form_door2door_pickUpAddress);
        // Each address is capped at 250 characters. setFilters replaces any filters set earlier on
        // the field, such as ones from the layout.
        pickUpAddressTextView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        pickUpAddressTextView.getEditText().setHint(R.string.ep_str_d2d_form_adress_placeholder);

        dropOffTextView = (LabeledEditText) findViewById(R.id.component_form_door2door_dropOff);
        dropOffTextView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        dropOffTextView.getEditText().setHint(R.string.ep_str_d2d_form_adress_placeholder);
    }


    /**
     * Builds a two-line label: the localised label text, a space and a newline, then the city. The
     * bold span starts at length minus one minus the city length. For example, a 6-character label
     * plus " \n" plus a 4-character city gives length 12 and start 7, so the span begins at the
     * newline and covers the whole city.
     */
    private Spannable getLabelSpannable(int pickUpLabel, String s) {
        SpannableStringBuilder pickUpLabelText = new SpannableStringBuilder();
        pickUpLabelText.append(getContext().getString(pickUpLabel));
        pickUpLabelText.append(" \n");
        pickUpLabelText.append(s);
        int start = pickUpLabelText.length() - 1 - s.length();

        pickUpLabelText.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                pickUpLabelText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return pickUpLabelText;
    }

    /**
     * The city names are kept in fields because the address getters later prefix them to the typed
     * street text.
     */
    public void fill(final StickWithSellingData stickWithSellingData) {
        pickUpAdressCity = stickWithSellingData.getSourceStop().getCityName();
        dropOffAdressCity = stickWithSellingData.getTargetStop().getCityName();

        // Both fields are cleared first, so text from an earlier call to fill does not carry over
        // into the new mode.
        pickUpAddressTextView.getEditText().setText(null);
        dropOffTextView.getEditText().setText(null);

        String headerInfoText;

        if (stickWithSellingData.isDoor2Door()) {
            pickUpAddressTextView.getEditText().setEnabled(true);
            dropOffTextView.setEnabled(true);
            pickUpAddressTextView.getEditText().requestFocus();
            pickUpAddressTextView.setLabelText(getLabelSpannable(R.string.ep_str_d2d_form_pickup_label, pickUpAdressCity));
            dropOffTextView.setLabelText(getLabelSpannable(R.string.ep_str_d2d_form_dropoff_label, dropOffAdressCity));
            headerInfoText = getResources().getString(R.string.ep_str_d2d_d2d_header_info);
        } else if (stickWithSellingData.isDoor2Sth()) {
            dropOffTextView.getEditText().setText(dropOffAdressCity);
            pickUpAddressTextView.getEditText().setEnabled(true);
            dropOffTextView.getEditText().setEnabled(false);
            pickUpAddressTextView.getEditText().requestFocus();
            pickUpAddressTextView.setLabelText(getLabelSpannable(R.string.ep_str_d2d_form_pickup_label, pickUpAdressCity));
            dropOffTextView.setLabelText(getResources().getString(R.string.ep_str_d2d_form_pickup_drop_no_d2d));
            headerInfoText = getResources().getString(R.string.ep_str_d2d_d2sth_header_info);
        } else {
            pickUpAddressTextView.getEditText().setText(pickUpAdressCity);
            pickUpAddressTextView.getEditText().setEnabled(false);
            dropOffTextView.getEditText().setEnabled(true);
            dropOffTextView.getEditText().requestFocus();
            pickUpAddressTextView.setLabelText(getResources().getString(R.string.ep_str_d2d_form_pickup_drop_no_d2d));
            dropOffTextView.setLabelText(getLabelSpannable(R.string.ep_str_d2d_form_dropoff_label, dropOffAdressCity));
            headerInfoText = getResources().getString(R.string.ep_str_d2d_sth2d_header_info);
        }

        headerInfo.setText(headerInfoText);
    }


    /**
     * Returns the city, a comma and the typed street when the field is enabled, otherwise null.
     * For example, city "Town" with typed "Main St 5" gives "Town, Main St 5". An empty field
     * still gives "Town, ".
     */
    public String pickUpAddressText() {

        return pickUpAddressTextView.getEditText().isEnabled() ? pickUpAdressCity + ", " + pickUpAddressTextView.getEditText().getText().toString() : null;
    }

    public String dropOffAddressText() {
        return dropOffTextView.getEditText().isEnabled() ? dropOffAdressCity + ", " +  dropOffTextView.getEditText().getText().toString() : null;
    }

    /**
     * Runs the inherited validation, then moves focus to the first field that carries an error
     * message, checking pick-up before drop-off. The result of the base check is returned
     * unchanged.
     */
    @Override
    public boolean isValid(boolean showErrorIfNotValid) {
        final boolean isValid = super.isValid(showErrorIfNotValid);

        if (!isValid) {
            if (pickUpAddressTextView.getEditText().getError() != null) {
                pickUpAddressTextView.getEditText().requestFocus();
            } else if (dropOffTextView.getEditText().getError() != null) {
                dropOffTextView.getEditText().requestFocus();
            }
        }

        return isValid;
    }
}
