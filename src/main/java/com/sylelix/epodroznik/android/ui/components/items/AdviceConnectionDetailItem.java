/*
 * Builds the detail card for a connection stick, showing its relation row and the connection's
 * legend entries as bulleted rows beneath the connection type row. fill clears the old content and
 * rebuilds the rows on each call, so an item can be refilled. The four-argument fill adds the
 * simple-stick graphics after that content is in place.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.ui.CustomBulletSpan;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;

import java.util.ArrayList;
import java.util.List;

public class AdviceConnectionDetailItem extends StickItemBase {

	public AdviceConnectionDetailItem(Context context) {
		super(context);
	}

	public void fill(Stick stick) {
		// The stick counts as available when it has a connection date and time.
		super.fill(stick.getSourceStop(), stick.getTargetStop(), stick.getConnectionDateTime() != null);
		// Earlier rows are removed so that a refill does not stack new advice rows on top of old
		// ones.
		removeContent();
		List<StickItemRow<TableRow>> rows = new ArrayList<StickItemRow<TableRow>>();

		StickItemRow<TableRow> relationRow = createRowForRelationItem(stick);
        if (relationRow != null) {
            rows.add(relationRow);
        }

        List<String> adviceList = stick.getConnection() != null ? stick.getConnection().getLegendList() : null;
		// A null connection or null legend list gives one no-advices row. An empty list gives no
		// advice rows at all, and each null or empty entry is skipped by createAdviceRow.
		if (adviceList != null) {
			for (String advice: adviceList) {
				//add advice
				StickItemRow<TableRow> adviceRow = createAdviceRow(advice);
				if (adviceRow != null) {
					rows.add(adviceRow);
				}
			}
		} else {
			StickItemRow<TableRow> adviceRow = createNoAdviceRow();
			if (adviceRow != null) {
				rows.add(adviceRow);
			}
		}
		
		addRowsUnderConnectionTypeRow(rows);
	}
	
	private StickItemRow<TableRow> createNoAdviceRow() {
		TableRow.LayoutParams columnLayoutParams = getDefaultContentRowLayoutParams();
		TextView valueTextView = createNoAdviceView();

		TableRow rowContainer = newRowForItem(getContext());
		rowContainer.addView(valueTextView, columnLayoutParams);		
		
		return StickItemRow.create(rowContainer);			

	}
	
	private StickItemRow<TableRow> createAdviceRow(String advice) {
		if (advice != null && advice.length() > 0) {
			TableRow.LayoutParams columnLayoutParams = getDefaultContentRowLayoutParams();
			TextView valueTextView = createAdviceView(advice);
		
			TableRow rowContainer = newRowForItem(getContext());
			rowContainer.addView(valueTextView, columnLayoutParams);		
	
			return StickItemRow.create(rowContainer);			
		} else {
			return null;
		}
	}

	private TextView createNoAdviceView() {
		TextView itemView = new TextView(getContext());
		itemView.setText(R.string.ep_str_no_advices);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL);
		itemView.setTextAppearance(getContext(), R.style.TextView);
		return itemView;
	}	
	
	private TextView createAdviceView(String advice) {
		TextView itemView = new TextView(getContext());
		
		// The bullet indent and gap derive from 3.33 dp, and each value is truncated to int; if
		// dp2px returns 9.99, the span gets 9 and 11 pixels.
		float bulletIndent = ViewUtils.dp2px(getContext(), 3.33f);
		SpannableString str = new SpannableString(advice);
		// The span covers the whole advice string, so the bullet spans the full text.
		str.setSpan(new CustomBulletSpan((int) bulletIndent, (int) (bulletIndent + 2), this.getResources().getColor(R.color.accent_color)), 0, advice.length(), 0);
		
		itemView.setText(str);
		itemView.setTextAppearance(getContext(), R.style.TextView);
        itemView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.epodroznik_controls_horizontal_padding), 0);
		return itemView;
	}
	
	public void fill(Stick stick, int connectionNumber, int directionNumber, StickGraphicsProvider stickGraphicsProvider) {
		fill(stick);
		fillWithSimpleStick(stick, connectionNumber, directionNumber, stickGraphicsProvider);
	}

}
