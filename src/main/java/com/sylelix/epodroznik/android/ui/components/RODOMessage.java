/*
 * Shows a consent notice whose text contains one tappable phrase, and an acceptance button. The
 * constructor wires everything once: tapping the phrase opens the privacy policy through a
 * RegulationsController, and tapping the button calls the listener given to setListener.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.RegulationsController;

/**
 * View for presenting RODO agreement notification.
 */
public class RODOMessage extends FrameLayout{

    /** Instance of RegulationsController for rendering extended message */
    private RegulationsController regulationsController;

    /**
     * Stays null until setListener is called; while it is null, taps on the acceptance button do
     * nothing.
     */
    private IMessageListener listener;

    public RODOMessage(Context context)
    {
        super(context);

        initializeLayout(context);
    }

    private void initializeLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_rodo_message, this);
        findViewById(R.id.component_rodo_acceptance_button).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onAccepted();
                }
            }
        });
        // The label is passed as a format argument of the full message, so its position is found
        // afterwards by searching for it, and the span covers its first occurrence.
        String label = getContext().getString(R.string.ep_str_rodo_message_link);
        String fullText = getContext().getString(R.string.ep_str_rodo_message, label);
        int spanStart = fullText.indexOf(label);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(fullText);

        ClickableSpan span = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                showExtendedMessage();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // The super call keeps the default link look, such as the underline; only the
                // color is replaced afterwards.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
            }
        };

        spannable.setSpan(span, spanStart, spanStart + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView)findViewById(R.id.component_rodo_message);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    private void showExtendedMessage()
    {
        // The controller is created on the first tap and reused for every later tap.
        if (regulationsController == null)
        {
            regulationsController = new RegulationsController(getContext());
        }

        regulationsController.onPrivacyPolicyClicked();
    }

    public void setListener(IMessageListener listener)
    {
        this.listener = listener;
    }

    public interface IMessageListener
    {
        void onAccepted();
    }
}
