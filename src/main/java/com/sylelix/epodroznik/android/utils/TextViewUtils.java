package com.sylelix.epodroznik.android.utils;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

/**
 * Klasa umozliwiajaca operowanie komponentami typu TextView.
 * 
 */
public class TextViewUtils {
	/**
	 * Dodaje lub usuwa podkreślenie z przekazanych obiektów typu TextView
	 * 
	 * @param underline
	 *            If true: underline. If false: remove underline
	 * @param textViews
	 *            Widoki, które mają zostać podkreślone / zdjęte podkreślenie.
	 */
	public static void underline(boolean underline, TextView... textViews) {
		for (TextView textView : textViews) {
			int f = textView.getPaintFlags();
			// Only the underline bit changes; other paint flags are kept. For example, flags 1
			// (anti-alias) become 9 when underlining and return to 1 when removing.
			f = underline ? (f | Paint.UNDERLINE_TEXT_FLAG) : (f & ~Paint.UNDERLINE_TEXT_FLAG);
			textView.setPaintFlags(f);
		}
	}

	/**
	 * Dodaje podkreślenie do przekazanych obiektów typu TextView
	 * 
	 * @param textViews
	 *            Widoki, które mają zostać podkreślone.
	 */
	public static void underline(TextView... textViews) {
		underline(true, textViews);
	}

	/**
	 * Dodaje lub usuwa przekreślenie z przekazanych obiektów typu TextView
	 * 
	 * @param linethrough
	 *            If true: strike through. If false: remove strike through
	 * @param textViews
	 *            Widoki, które mają zostać przekreślone / zdjęte przekreślenie.
	 */
	public static void linethrough(boolean linethrough, TextView... textViews) {
		for (TextView textView : textViews) {
			int f = textView.getPaintFlags();
			// The same bit toggle applied to STRIKE_THRU_TEXT_FLAG (16): flags 1 become 17 and
			// return to 1.
			f = linethrough ? (f | Paint.STRIKE_THRU_TEXT_FLAG) : (f & ~Paint.STRIKE_THRU_TEXT_FLAG);
			textView.setPaintFlags(f);
		}
	}

	public static void linethrough(TextView... textViews) {
		linethrough(true, textViews);
	}
	
	/**
	 * R.style.TextView is passed as the default style resource. The text colour is then set
	 * explicitly and overrides any colour from that style.
	 */
	public static TextView createDefault(Context ctx, int resId){
		TextView tv = new TextView(ctx, null, 0, R.style.TextView);
		tv.setText(ctx.getText(resId));
		tv.setTextColor(ctx.getResources().getColor(R.color.ep_def_font_color));
		return tv;
	}
}
