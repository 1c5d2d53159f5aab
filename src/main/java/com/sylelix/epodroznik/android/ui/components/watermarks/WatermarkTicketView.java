/*
 * Custom layout that shows exactly one of three ViewFlipper children: the ticket animation at
 * index 0, a text message at index 1 and a progress view with a label at index 2. Every public
 * switch method only posts a Message to a Handler, so the controller's background task can call
 * them, and the child actually changes when the Handler's thread processes the message. The status
 * methods load a string resource and route it to either the text child or the progress child.
 */
package com.sylelix.epodroznik.android.ui.components.watermarks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.GifMovieView;

import java.io.InputStream;
import java.util.Date;

public class WatermarkTicketView extends LinearLayout {

	private SwitchHandler handler;
	private ViewFlipper viewSwitcher;

	/* child in ViewSwctiher Layout -> text view set */
	private TextView textView;
	/* child in ViewSwctiher Layout -> Ticket view */
	private GifMovieView ticketView;
	/* child in ViewSwctiher Layout -> InProgress view with load bar */
	private EmbededInProgress inProgressView;

	/**
	 * Each code carries a different payload in msg.obj: String for IN_PROGRESS, CharSequence for
	 * IN_TEXT, byte[] for IN_TICKET and InputStream for IN_TICKET_STREAM; a wrong type fails the
	 * cast in handleMessage.
	 */
	private class SwitchHandler extends Handler {

		public static final int IN_PROGRESS = 1;
		// text info view set visible
		public static final int IN_TEXT = 2;
		// Ticket image set visible
		public static final int IN_TICKET = 3;

		public static final int IN_TICKET_STREAM = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IN_PROGRESS:
				// These indexes rely on the child order in the inflated layout and on the lazy
				// getters below.
				viewSwitcher.setDisplayedChild(2);
				getInProgessView().setText((String) msg.obj);
				break;
			case IN_TEXT:
				viewSwitcher.setDisplayedChild(1);
				getTextInfo().setText((CharSequence) msg.obj);
				break;
			// Ticket image set visible
			case IN_TICKET:
				// Byte data is set before the child becomes visible and is followed by
				// requestLayout; the stream case skips requestLayout.
				getTicektView().setMovieData((byte[]) msg.obj);
				viewSwitcher.setDisplayedChild(0);
				getTicektView().requestLayout();
				break;
			case IN_TICKET_STREAM:
				getTicektView().setMovieData((InputStream) msg.obj);
				viewSwitcher.setDisplayedChild(0);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	// ------------------------------------------
	// constructors
	// ------------------------------------------

	public WatermarkTicketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WatermarkTicketView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The no-argument Handler binds to the looper of the thread running the constructor, which
		// is where all switches will be applied; on a thread without a looper this throws.
		handler = new SwitchHandler();
		inflate(getContext(), R.layout.component_ticket_watermark_view, this);
		viewSwitcher = (ViewFlipper) findViewById(R.id.component_ticket_watermark_switcher);
	}

	private SwitchHandler getSHandler() {
		return handler;
	}

	/**
	 * Child 0 is a container searched for the ticket view, whereas children 1 and 2 are used
	 * directly; each is cached after the first lookup.
	 */
	private GifMovieView getTicektView() {
		if (ticketView == null)
			ticketView = (GifMovieView) viewSwitcher.getChildAt(0).findViewById(R.id.component_ticket_watermark_ticketView);
		return ticketView;
	}

	private TextView getTextInfo() {
		if (textView == null)
			textView = (TextView) viewSwitcher.getChildAt(1);
		return textView;
	}

	public EmbededInProgress getInProgessView() {
		if (inProgressView == null)
			inProgressView = (EmbededInProgress) viewSwitcher.getChildAt(2);
		return inProgressView;
	}

	// InProgress view with loading bar
	public void switchToInprogress(String progresInfoText) {
		// Messages are queued, so several switch calls from the background task take effect in
		// call order and the last one stays visible.
		Message msg = getSHandler().obtainMessage(SwitchHandler.IN_PROGRESS, progresInfoText);
		getSHandler().sendMessage(msg);
	}

	// Text info view set visible
	public void switchToTextView(CharSequence textInfo) {
		Message msg = getSHandler().obtainMessage(SwitchHandler.IN_TEXT, textInfo);
		getSHandler().sendMessage(msg);
	}

	// Ticket image view set
	public void switchToTicket(byte[] bitmap) {
		Message msg = getSHandler().obtainMessage(SwitchHandler.IN_TICKET, bitmap);
		getSHandler().sendMessage(msg);
	}

	// Ticket image view set
	public void switchToTicket(InputStream bitmapIS) {
		Message msg = getSHandler().obtainMessage(SwitchHandler.IN_TICKET_STREAM, bitmapIS);
		getSHandler().sendMessage(msg);
	}

	public void switchToTickedRevealDate(Date revealDate) {
		String format = getContext().getString(R.string.ep_str_watermark_view_reveal_info);
		// The format string receives the time first and the date second.
		String text = String.format(format, DateUtils.formatHourAndMinute(revealDate), DateUtils.formatDateWithoutTimeWithMonthNames(revealDate));
		CharSequence textInformation = Html.fromHtml(text);
		switchToTextView(textInformation);
	}

	public void switchToDownloadInfo() {
		String finalDescript = getContext().getString(R.string.ep_str_watermark_view_download_info);
		switchToInprogress(finalDescript);
	}

	public void switchToDownloadKeyInfo() {
		String finalDescript = getContext().getString(R.string.ep_str_watermark_view_download_key_info);
		switchToInprogress(finalDescript);
	}

	public void switchToDecriptionInfo() {
		String finalDescript = getContext().getString(R.string.ep_str_watermark_view_preparation_info);
		switchToInprogress(finalDescript);
	}

	/**
	 * The no-data message is shown on the progress child, not the text child.
	 */
	public void switchToNoDataInfo() {
		String finalDescript = getContext().getString(R.string.ep_str_watermark_view_no_watermark_data);
		switchToInprogress(finalDescript);
	}

	public void switchToDownloadErrorInfo() {
		switchToTextView(getContext().getString(R.string.ep_str_watermark_view_download_error));
	}

	/**
	 * expiredDate is not used; the message is the same fixed string for every date.
	 */
	public void switchToTickedExpiredDate(Date expiredDate) {
		switchToTextView(getContext().getString(R.string.ep_str_watermark_view_expired_date_info));
	}

}
