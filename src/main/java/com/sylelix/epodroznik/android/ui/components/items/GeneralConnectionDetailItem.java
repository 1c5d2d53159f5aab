/*
 * Builds the rows for one sub-stick under the connection type row that StickItemBase provides. The
 * promo row and the price row appear only for the first sub-stick, at index 0. The relation row is
 * added for every sub-stick. The info icon is shown only when the connection has a non-empty
 * legend list. The simple-stick fill passes everything to the base class.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.StickHolderWithParent;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Item of the general tab of connection details: one sub-stick with its relation, the
 * promotional graphics and the price of its stick, and an icon leading to the advices.
 */
public class GeneralConnectionDetailItem extends StickItemBase {

	public GeneralConnectionDetailItem(Context context) {
		super(context);
	}

	public void fill(StickHolderWithParent stickHolder, OnClickListener advicesClickListener,
			OnClickListener discountsClickListener, Object tag, Bitmap promotionalGraphics, int stickColor,
			int stickLightColor) {
		Stick stick = stickHolder.getStick();
		// Clears the content of any previous fill, so a reused item does not collect rows.
		removeContent();

		List<StickItemRow<TableRow>> rows = new ArrayList<StickItemRow<TableRow>>();
		// The price belongs to the parent stick, so it is shown once, on the first sub-stick only.
		boolean firstSubStick = stickHolder.getSubStickIndex() == 0;

		if (firstSubStick) {
			StickItemRow<TableRow> promoRow = createPromoIconRow(promotionalGraphics, CONTENT_COLUMN_INDEX);
			if (promoRow != null) {
				rows.add(promoRow);
			}
		}

		StickItemRow<TableRow> relationRow = createRowForRelationItem(stick);
		if (relationRow != null) {
			rows.add(relationRow);
		}

		// With no parent stick there is no price to show, so the price row is skipped.
		if (firstSubStick && stickHolder.getParent() != null) {
			StickItemRow<TableRow> priceRow = createPriceRow(stickHolder.getParent().getPrice(),
					discountsClickListener, tag);
			if (priceRow != null) {
				rows.add(priceRow);
			}
		}

		addRowsUnderConnectionTypeRow(rows);

		// A missing connection or legend list leaves the advice icon hidden.
		List<String> adviceList = stick.getConnection() != null ? stick.getConnection().getLegendList() : null;
		setInfoIcon(adviceList != null && !adviceList.isEmpty(), advicesClickListener, tag);

		setStickColor(stickColor);
	}

	public void fill(Stick stick, int stickIndex, int stickCount, StickGraphicsProvider stickGraphicsProvider) {
		fillWithSimpleStick(stick, stickIndex, stickCount, stickGraphicsProvider);
	}

	private StickItemRow<TableRow> createPriceRow(Float price, OnClickListener discountsClickListener, Object tag) {
		// A null, zero or negative price gives no row.
		if (price == null || price <= 0) {
			return null;
		}

		TextView priceView = new TextView(getContext());
		priceView.setTextAppearance(getContext(), R.style.TextView);
		priceView.setText(getContext().getString(R.string.ep_str_connection_details_price) + ": "
				+ PriceUtils.formatPrize(price));
		// The underline marks the price as clickable. The tag lets one shared listener tell which
		// item was clicked.
		priceView.setPaintFlags(priceView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		priceView.setTag(tag);
		priceView.setOnClickListener(discountsClickListener);

		TableRow.LayoutParams contentParams = getDefaultContentRowLayoutParams();
		// The bottom margin comes from a dimension resource and separates the price from what
		// follows it.
		contentParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(
				R.dimen.epodroznik_controls_vertical_padding_half);

		TableRow row = newRowForItem(getContext());
		row.addView(priceView, contentParams);

		return StickItemRow.create(row);
	}
}
