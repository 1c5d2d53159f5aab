/*
 * Shows a phone info line: an optional provider text, the number in three colours, and an optional
 * price. A dial button opens a chooser for ACTION_DIAL with the number last passed to fill. The
 * provider and price parts are shown only when their string resources are not empty.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.HotLineInfo;

public class HotLineInfoView extends FrameLayout {

	/**
	 * Set only by fill; the dial button reads it when clicked.
	 */
	private String phoneNumber;
	public HotLineInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HotLineInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HotLineInfoView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.component_hotline_info, this);
		findViewById(R.id.component_hotline_info_dial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// Before fill has run, phoneNumber is null and the URI becomes "tel:null".
				callIntent.setData(Uri.parse("tel:"+phoneNumber));
				// A chooser with an empty title is started, not the dial intent directly.
				getContext().startActivity(Intent.createChooser(callIntent,""));
			}
		});
	}
	
	public void fill(HotLineInfo hli) {

		TextView price = (TextView) findViewById(R.id.component_hotline_info_price);
		TextView number = (TextView) findViewById(R.id.component_hotline_info_phone);
		TextView provider = (TextView) findViewById(R.id.component_hotline_info_provider);
		
		String providerTxt = getResources().getString(R.string.ep_str_infoline_provider);
		if(!StringUtils.isEmpty(providerTxt)){
            provider.setText(providerTxt);
            provider.setVisibility(View.VISIBLE);
		}
		else{
            provider.setVisibility(View.GONE);
        }
	
		phoneNumber = hli.getNumber();
		SpannableStringBuilder numStr = new SpannableStringBuilder(hli.getNumber());
		// Colours characters 0–2, 3–6 and 7 to the end, e.g. "801234567" gives "801", "2345",
		// "67"; the number needs at least seven characters, or setSpan throws.
		numStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.infoline_color_1)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		numStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.infoline_color_2)), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		numStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.infoline_color_3)), 7, numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		number.setText(numStr);
		// An empty currency template hides the price; otherwise the price, formatted without
		// currency, is put into that template.
		if(!StringUtils.isEmpty(getResources().getString(R.string.ep_str_info_line_price_currency))){
            price.setText(getContext().getString(R.string.ep_str_info_line_price_currency, PriceUtils.formatPrizeWithoutCurrency(hli.getPrice())));
            price.setVisibility(View.VISIBLE);
        }
        else{
            price.setVisibility(View.GONE);
        }

	}


}
