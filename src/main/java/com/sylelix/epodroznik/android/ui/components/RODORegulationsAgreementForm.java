package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.RegulationsController;

import java.util.List;

/**
 * Regulations agreement form: a checkbox whose label holds two links, one to the ticket
 * regulations and one to the privacy policy. isValid reports whether the box is checked and
 * recolors the label to match.
 */
public class RODORegulationsAgreementForm extends FrameLayout
{

    private CheckBox regulations;

    private TextView regulationsLabel;

    /**
     * Both spans read this field each time they draw, not when they are created. Changing it
     * therefore recolors the links on the next redraw of the label.
     */
    private int linkColor;

    /** Instance of RegulationsController for rendering connections conditions */
    private RegulationsController regulationsController;

    /** List of CarrierIds needed to render conditions */
    private List<Long> carrierIds;

    public RODORegulationsAgreementForm(Context context)
    {
        super(context);

        initializeLayout(context);
    }

    /**
     * @param context
     *            the Context the view is running in, through which it can access the current theme, resources,
     *            etc.
     * @param attrs
     *            the attributes of the XML tag that is inflating the view.
     */
    public RODORegulationsAgreementForm(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initializeLayout(context);
    }

    /**
     * @param context
     *            the Context the view is running in, through which it can access the current theme, resources,
     *            etc.
     * @param attrs
     *            the attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            the default style to apply to this view. If 0, no style will be applied (beyond what is
     *            included in the theme). This may either be an attribute resource, whose value will be
     *            retrieved from the current theme, or an explicit style resource.
     */
    public RODORegulationsAgreementForm(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initializeLayout(context);
    }

    /**
     * Layouts initialization
     */
    private void initializeLayout(Context context)
    {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_rodo_agreements_form, this);
        regulations = (CheckBox) findViewById(R.id.component_rodo_agreements_regulations);

        regulationsLabel = (TextView)findViewById(R.id.component_rodo_agreements_regulations_label);
        // Required so taps on the two ClickableSpans in the label reach their onClick.
        regulationsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        regulationsLabel.setText(getRegulationsLabelText());
        // Assigned after setText without harm: the spans only read linkColor when drawn, which
        // happens after initialization.
        linkColor = getResources().getColor(R.color.link_color);
        // Widens the checkbox's tappable area inside this view. The value 15 is passed to
        // ViewUtils unchanged.
        ViewUtils.expandTouchArea(this, regulations, 15);
    }

    /**
     * Method for setting carriers ids (used for correct connections conditions link)
     *
     * @param carrierIds
     *            list of carrier ids
     */
    public void setCarrierIds(List<Long> carrierIds)
    {
        // Stored as given and passed to the regulations link handler when tapped. Null is possible
        // if this is never called.
        this.carrierIds = carrierIds;
    }

    /**
     * @return instance of {@link RegulationsController}
     */
    private RegulationsController getRegulationsController()
    {
        // Created on first use and reused afterwards, so this getter never returns null.
        if (regulationsController == null)
        {
            regulationsController = new RegulationsController(getContext());
        }
        return regulationsController;
    }

    /**
     * Besides returning the checkbox state, this sets the label and link colors to either the
     * error colors or the normal colors. Call it again after the box is checked to clear the error
     * coloring.
     */
    public boolean isValid()
    {
        if (!regulations.isChecked())
        {
            regulationsLabel.setTextColor(getContext().getResources().getColorStateList(R.color.checkbox_radio_error_text_color));
            linkColor = getResources().getColor(R.color.checkbox_radio_error_text_color);
            return false;
        }
        else
        {
            regulationsLabel.setTextColor(getContext().getResources().getColorStateList(R.color.checkbox_radio_text_color));
            linkColor = getResources().getColor(R.color.link_color);
            return true;
        }
    }

    /**
     * Creates label spannable for Regulations Field
     * @return Spannable for Regulations field
     */
    private Spannable getRegulationsLabelText()
    {
         ClickableSpan regulationsSpan = new ClickableSpan()
        {

            @Override
            public void onClick(View widget)
            {
                if (getRegulationsController() != null)
                {
                    getRegulationsController().onTicketRegulationsClicked(carrierIds);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan()
        {

            @Override
            public void onClick(View widget)
            {
                if (getRegulationsController() != null)
                {
                    getRegulationsController().onPrivacyPolicyClicked();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
            }
        };

        String regulationsLink = getContext().getString(R.string.ep_str_rodo_agreements_regulations_link);
        String privacyPolicyLink = getContext().getString(R.string.ep_str_rodo_agreements_regulations_privacy_policy_link);
        // Both link labels are substituted into the agreement text. Each span is then placed at
        // the first occurrence of its label.
        String regulationsText = getContext().getString(R.string.ep_str_rodo_agreements_regulations, regulationsLink, privacyPolicyLink);
        SpannableStringBuilder spannableRegulations = new SpannableStringBuilder(regulationsText);

        // Example: for text "Accept Terms and Privacy" with link "Terms", indexOf gives 7, so the
        // span covers indices 7 to 12.
        int spanStart = regulationsText.indexOf(regulationsLink);
        spannableRegulations.setSpan(regulationsSpan, spanStart, spanStart + regulationsLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStart = regulationsText.indexOf(privacyPolicyLink);
        spannableRegulations.setSpan(privacyPolicySpan, spanStart, spanStart + privacyPolicyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableRegulations;
    }

}
