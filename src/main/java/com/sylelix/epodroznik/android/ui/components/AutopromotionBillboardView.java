/*
 * Billboard strip with up to three text segments: tep, d2d and the regular-customer label. fill
 * shows each segment only when its params are present, or when isU0 is set for the label. Segment
 * backgrounds are built as shapes whose bottom corners are rounded only at the outer ends of the
 * visible run.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;

public class AutopromotionBillboardView extends LinearLayout {
	
	/**
	 * RoundRectShape reads the radii as x,y pairs for top-left, top-right, bottom-right and
	 * bottom-left. This array rounds both bottom corners by 4px and keeps the top corners square.
	 */
	private static final float[] BILLBOARD_SHAPE_ROUNDS;
	/**
	 * Rounds only the bottom-left corner, for a segment that has another segment to its right.
	 */
	private static final float[] BILLBOARD_SHAPE_RIGHT_CUT_ROUNDS;
	/**
	 * Rounds only the bottom-right corner, for a segment that has another segment to its left.
	 */
	private static final float[] BILLBOARD_SHAPE_LEFT_CUT_ROUNDS;
	
	static {
		BILLBOARD_SHAPE_ROUNDS = new float[] {
			0,0,
			0,0,
			4,4,
			4,4,
		};
		
		BILLBOARD_SHAPE_RIGHT_CUT_ROUNDS = new float[] {
			0,0,
			0,0,
			0,0,
			4,4,
		};
		
		BILLBOARD_SHAPE_LEFT_CUT_ROUNDS = new float[] {
			0,0,
			0,0,
			4,4,
			0,0,
		};
	}
	
	private TextView tepBillboardTextView;
	private TextView d2dBillboardTextView;
	private TextView regularCustomerTextView;
	/**
	 * Text colour from the inflated layout, restored when the params give no text colour so a
	 * reused view does not keep an earlier custom colour.
	 */
	private int defaultTextColor;

	public AutopromotionBillboardView(Context context, AttributeSet attrs){
		super(context, attrs);
		initializeView(context);
	}

	public AutopromotionBillboardView(Context context){
		super(context);
		initializeView(context);
	}
	
	private void fillBillboardSegment(TextView target, Integer backgroundColorARGB,
			Integer textColorARGB, String billboardText,
			boolean roundLeft, boolean roundRight) {
		// Without a background colour the background is removed, and the rounding flags have no
		// effect.
		if (backgroundColorARGB != null) {
			ShapeDrawable background;
			if (roundLeft && roundRight) {
				RoundRectShape shape = new RoundRectShape(BILLBOARD_SHAPE_ROUNDS, null, null);
				background = new ShapeDrawable(shape);
			} else if (!roundLeft && roundRight) {
				RoundRectShape shape = new RoundRectShape(BILLBOARD_SHAPE_LEFT_CUT_ROUNDS, null, null);
				background = new ShapeDrawable(shape);
			} else if (roundLeft && !roundRight) {
				RoundRectShape shape = new RoundRectShape(BILLBOARD_SHAPE_RIGHT_CUT_ROUNDS, null, null);
				background = new ShapeDrawable(shape);
			} else {
				background = new ShapeDrawable(new RectShape());
			}
			background.getPaint().setColor(backgroundColorARGB);
			target.setBackgroundDrawable(background);
		} else {
			target.setBackgroundDrawable(null);
		}
		if (textColorARGB != null) {
			target.setTextColor(textColorARGB);
		} else {
			target.setTextColor(defaultTextColor);
		}
		
		target.setText(billboardText);
	}

	/**
	 * Rounding traced: with only tep present and isU0 false, tep is rounded on both sides. With
	 * tep and d2d both present, tep rounds left and d2d rounds right. With isU0 true, neither
	 * segment rounds its right side, because the regular-customer label follows it.
	 */
	public void fill(BillboardParams billboardParams, Door2DoorBillboardParams door2DoorBillboardParams, boolean isU0) {
		
		if (billboardParams != null) {
			// The tep segment always sits first, so its left side is always rounded.
			fillBillboardSegment(tepBillboardTextView,
					billboardParams.getBillboardColorARGB(),
					billboardParams.getBillboardTextColorARGB(),
					billboardParams.getBillboardText(),
					true, door2DoorBillboardParams == null && !isU0);
		}
		
		if (door2DoorBillboardParams != null) {
			fillBillboardSegment(d2dBillboardTextView,
					door2DoorBillboardParams.getBillboardColorARGB(),
					door2DoorBillboardParams.getBillboardTextColorARGB(),
					door2DoorBillboardParams.getBillboardText(),
					billboardParams == null, !isU0);
		}
		
		// A segment whose params are null keeps any earlier text but is hidden.
		tepBillboardTextView.setVisibility(billboardParams == null ? GONE : VISIBLE);
		d2dBillboardTextView.setVisibility(door2DoorBillboardParams == null ? GONE : VISIBLE);
		regularCustomerTextView.setVisibility(isU0 ? VISIBLE : GONE);
	}

	/**
	 * defaultTextColor is read after inflation, so it comes from the tep view's style in the
	 * layout.
	 */
	private void initializeView(Context context){
		inflate(getContext(), R.layout.component_autopromotion_billboard, this);
		tepBillboardTextView = (TextView) findViewById(R.id.autopromotion_billboard_tep);
		d2dBillboardTextView = (TextView) findViewById(R.id.autopromotion_billboard_d2d);
		regularCustomerTextView = (TextView) findViewById(R.id.autopromotion_billboard_regular_customer);
		
		defaultTextColor = tepBillboardTextView.getCurrentTextColor();
	}
}
