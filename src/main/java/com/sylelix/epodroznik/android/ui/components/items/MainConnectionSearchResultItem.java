/*
 * Shows one journey search result as a list row: the relation endpoints, a duration and price line
 * with inline icons, a horizontal strip of per-stick labels, a buy button, a long-time ticket
 * note, an optional billboard and an autopromotion icon. fill() must run before the styling
 * methods, because it rebuilds the shared travelInfoBuilder and sets priceInfoIndex.
 * setPricePromotional and setOtherTextsColor then restyle that same builder using that index.
 * Borders are drawn by a BorderDrawable that wraps the background; the public border methods pass
 * side codes 1 (top), 2 (bottom), 3 (left) and 4 (right) through fillBorder. Tags and click
 * listeners are copied onto the strip's child views so that taps anywhere on the row reach the
 * same handler.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Duration;
import com.sylelix.epodroznik.android.datamodel.EBuyTicketType;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.AutopromotionBillboardView;
import com.sylelix.epodroznik.android.ui.components.RelationView;
import com.khandelwal.library.drawable.BorderDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainConnectionSearchResultItem extends LinearLayout{
	/**
	 * Extra drawable state merged in when isEven is true, so the background selector can style
	 * alternating rows differently.
	 */
	private static final int[] STATE_EVEN = new int[] { R.attr.state_even };
	private Button buyButton;
	private TextView travelInfoTimeTextView;
	private TextView longTimeTicketInfoView;
	private LinearLayout vehiclesListView;
	private View vehiclesListRow;
	private HorizontalScrollView vehiclesScroll;
	private StickGraphicsProvider drawableMapper;
	private Drawable defaultBackground;
	/**
	 * Serves as this view's background and draws each side's border around an inner drawable that
	 * can be swapped without losing the borders.
	 */
	private BorderDrawable backgroundDrawable;
	/**
	 * Reused on every fill; after each span change it is passed to setText again so the view shows
	 * the new styling.
	 */
	private SpannableStringBuilder travelInfoBuilder;
	private ImageSpan priceIcon;
	private ImageSpan promoPriceIcon;
	private ImageSpan durationIcon;
	/**
	 * Offset of the character in travelInfoBuilder that the price icon covers, or -1 when no price
	 * is shown; set in getTravelInfo and read by the styling methods.
	 */
	private int priceInfoIndex = -1;
	private RelationView relationView;
	private boolean isEven;
	private AutopromotionBillboardView bilboardView;
	private ImageView autopromotionIcon;
	private View autopromotionImageLayout;
	
	public MainConnectionSearchResultItem(Context context, StickGraphicsProvider drawableMapper) {
		super(context);
		setOrientation(HORIZONTAL);
		this.drawableMapper = drawableMapper;
		// The layout must be inflated into this view before retrieveComponenets, because
		// findViewById only finds children that already exist.
		inflate(getContext(), R.layout.item_search_result, this);
		retrieveComponenets();
		defaultBackground = context.getResources().getDrawable(
				R.drawable.item_main_search_result_bg);
		backgroundDrawable = new BorderDrawable(defaultBackground);
		// setBackground exists only from Jelly Bean on, so older versions use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(backgroundDrawable);
		} else {
			setBackground(backgroundDrawable);
		}
		
		travelInfoBuilder = new SpannableStringBuilder();
		
		Drawable priceDrawable = getResources().getDrawable(R.drawable.icon_price);
		// An ImageSpan sizes its image from the drawable's bounds, so the bounds are set to the
		// intrinsic size before the spans are created.
		priceDrawable.setBounds(0, 0, priceDrawable.getIntrinsicWidth(), priceDrawable.getIntrinsicHeight());
		
		Drawable durationDrawable = getResources().getDrawable(R.drawable.icons_time);
		durationDrawable.setBounds(0, 0, durationDrawable.getIntrinsicWidth(), durationDrawable.getIntrinsicHeight());
		
		Drawable promoPriceDrawable = getResources().getDrawable(R.drawable.icon_price_ep);
		promoPriceDrawable.setBounds(0, 0, promoPriceDrawable.getIntrinsicWidth(), promoPriceDrawable.getIntrinsicHeight());
		
		
		priceIcon = new ImageSpan(priceDrawable);
		durationIcon = new ImageSpan(durationDrawable);
		promoPriceIcon = new ImageSpan(promoPriceDrawable);
	}

	/**
	 * Produces "  <duration>" with the duration icon over the first space. For a positive price it
	 * then appends "  I <price>" and puts the price icon over the "I". For example, a duration
	 * formatted as "1h 5min" (7 chars) puts "I" at offset 7 + 4 = 11, and the price text starts at
	 * 13, which is priceInfoIndex + 2.
	 */
	private Spannable getTravelInfo(Duration duration, Float price){
		SpannableStringBuilder buildler = travelInfoBuilder;
		// The shared builder is emptied so each call starts from fresh text.
		buildler.clear();
		String formatDuration = DateUtils.formatDuration(getContext(), duration, true, true, getResources().getStringArray(R.array.time_units));
		buildler.append("  ");
		buildler.append(formatDuration);
		buildler.setSpan(durationIcon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// A null or non-positive price omits the price part; priceInfoIndex = -1 then tells the
		// styling methods to skip the price.
		if(price != null && price > 0f){
			buildler.append("  I ");
			priceInfoIndex = formatDuration.length() + 4;
			buildler.append(PriceUtils.formatPrize(price));
			buildler.setSpan(priceIcon, priceInfoIndex, priceInfoIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}else{
			priceInfoIndex = -1;
		}
		return buildler;
	}

	
	public void fill(SingleSearchingResult searchingResult){
		relationView.fill(searchingResult.getFirstStick().getSourceStop(), searchingResult.getLastStick().getTargetStop(), searchingResult.getConnectionDate() != null);
		// The travel info can scroll (ScrollingMovementMethod), so it is scrolled back to the
		// start before the new text is shown.
		travelInfoTimeTextView.scrollTo(0, 0);
		travelInfoTimeTextView.setText(getTravelInfo(searchingResult.getTotalJourneyTime(),
				searchingResult.getPrice()));
		setBuyable(searchingResult.getBuyTicketType(), searchingResult.isPromotionalPriceAvailable());
		// Must follow getTravelInfo, which sets the priceInfoIndex this call depends on.
		setPricePromotional(searchingResult.isPromotionalPriceAvailable());
		// Clears the strip from a previous fill before it is rebuilt.
		vehiclesListView.removeAllViews();
		Drawable iconArrowRight = getContext().getResources().getDrawable(R.drawable.icon_arrow_conn_cha);

		// Flattens the sticks: each NORMAL stick is expanded into the simple sticks returned by
		// getSimpleSticksForUI, and every other stick is kept as is.
		List<IStick> sticks = new ArrayList<IStick>();

		for (IStick stick : searchingResult.getSticksWithInterchanges()) {
			if (EStickType.NORMAL.equals(stick.getStickType())) {
				StickWithSellingData stickWithSellingData = (StickWithSellingData) stick;
				List<Stick> simpleSticks = SearchingResultUtils
						.getSimpleSticksForUI(stickWithSellingData);
				sticks.addAll(simpleSticks);
				
			} else {
				sticks.add(stick);
			}
		}
		Iterator<IStick> iterator = sticks.iterator();
		// index tracks the iterator's position, so sticks.get(index + 1) looks ahead at the
		// element the next iterator.next() would return.
		int index = 0;
		while (iterator.hasNext()) {
			IStick stick = iterator.next();
			TextView stickTextView = new TextView(getContext());
			ViewUtils.setTextExtendedAppearance(getContext(), stickTextView, R.style.TextView);
			Drawable stickDrawable = null;
			Drawable arrowDrawable = null;
			switch (stick.getStickType()) {
			// Walking legs get the pedestrian icon plus a right arrow.
			case TO:
			case FROM:
				stickDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_ped);
				arrowDrawable = iconArrowRight;
				break;
			case INTERCHANGE:

				Long routeDistance = ((InterchangeStick) stick)
						.getRouteDistance();

				// An interchange shows the pedestrian icon only when it has a positive route
				// distance; the arrow is always shown.
				if (routeDistance != null && routeDistance > 0L) {
					stickDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_ped);
				}
				arrowDrawable = iconArrowRight;
				break;
			default:
				// A vehicle stick shows its short name and vehicle icon, and gets an arrow only
				// when an interchange follows it. For [bus, INTERCHANGE, train] this gives two
				// labels: bus with an arrow, then train at index 2 with none. For [bus, train] no
				// arrow appears.
				Stick simpleStick = (Stick) stick;
				stickTextView.setText(drawableMapper.getShortStickName(simpleStick));
				stickDrawable = drawableMapper.getStickVehicleDrawable(simpleStick);
				if(index< sticks.size() - 1 && sticks.get(index + 1).getStickType() == EStickType.INTERCHANGE){
					arrowDrawable = iconArrowRight;	
					// the following interchange is shown only as this stick's arrow
					iterator.next();
					index++;
				}
			}
			// The stick icon goes on the left and the arrow on the right of each label.
			stickTextView.setCompoundDrawablePadding(3);
			stickTextView.setCompoundDrawablesWithIntrinsicBounds(stickDrawable,
					null, arrowDrawable, null);
			stickTextView.setPadding(3, 0, 3, 0);
			vehiclesListView.addView(stickTextView);
			index++;
		}
		
		// The long-time ticket note is shown only when autopromotion params exist and report such
		// a ticket.
		fillLongTimeTicket(searchingResult.getResultAutopromotionParams() != null && searchingResult.getResultAutopromotionParams().isLongTimeTicketPresent());
		// Stores the result on the row and its clickable children so that handlers can read it
		// from whichever view was tapped.
		setTag(searchingResult);
		
		
	}
	
	
	private void retrieveComponenets() {
		buyButton = (Button) findViewById(R.id.item_search_result_main_buy);
		vehiclesListView = (LinearLayout) findViewById(R.id.item_search_result_main_vehicles);
		vehiclesListRow = findViewById(R.id.item_search_result_main_vehicles_row);
		travelInfoTimeTextView = (TextView) findViewById(R.id.item_search_result_main_travel_info);
		travelInfoTimeTextView.setSelected(true);
		// Lets the travel info text scroll when it is longer than the view.
		travelInfoTimeTextView.setMovementMethod(new ScrollingMovementMethod());
		longTimeTicketInfoView = (TextView) findViewById(R.id.item_search_result_main_long_time_ticket_info);
		
		vehiclesScroll = (HorizontalScrollView) findViewById(R.id.item_search_result_main_vehicles_scroll);
		relationView = (RelationView) findViewById(R.id.item_search_result_main_relation);
		bilboardView = (AutopromotionBillboardView) findViewById(R.id.item_search_result_autopromotion_billboard);
		// These two views are looked up like the others; showAutopromotionIcon and
		// hideAutopromotionIcon null-check them before use.
		autopromotionIcon = (ImageView) findViewById(R.id.item_search_result_autompromotion_ico);
		autopromotionImageLayout = findViewById(R.id.item_search_result_autopromotion_image_layout);
	}
	
	public void setBuyable(EBuyTicketType type, boolean promotionalSale) {
		// INACTIVE gets a disabled style, while ACTIVE and EXTERNAL_SALE_SYSTEM_LINK share the
		// enabled style; each uses a promo variant when promotionalSale is set. Any other type
		// leaves the button's visibility and style unchanged.
		switch (type) {
		case INACTIVE:
			buyButton.setVisibility(VISIBLE);
			if(promotionalSale){
				ViewUtils.setBuyButtonStyle(getContext(),buyButton, R.style.DisabledPromoButtonBuyTicketWithIcon);
			}else{
				ViewUtils.setBuyButtonStyle(getContext(),buyButton, R.style.DisabledButtonBuyTicketWithIcon);
			}
			break;
		case ACTIVE:
		case EXTERNAL_SALE_SYSTEM_LINK:
			buyButton.setVisibility(VISIBLE);
			if(promotionalSale){
				ViewUtils.setBuyButtonStyle(getContext(), buyButton, R.style.PromoButtonBuyTicketWithIcon);
			}else{
				ViewUtils.setBuyButtonStyle(getContext(), buyButton, R.style.ButtonBuyTicketWithIcon);
			}
			break;
		}
	}
	
	private void setPricePromotional(boolean pricePromotional){
		// Does nothing when no price is shown. Otherwise it puts the regular or promo icon over
		// the placeholder and colours the price text, from priceInfoIndex + 2 to the end.
		if(priceInfoIndex > -1){
			ImageSpan drawableUsed;
			ForegroundColorSpan colorSpan;
			if(pricePromotional){
				drawableUsed = promoPriceIcon;
				colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ep_promo_price_text_color));
			}else{
				drawableUsed = priceIcon;
				colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ep_def_font_color));
			}
			travelInfoBuilder.setSpan(drawableUsed, priceInfoIndex, priceInfoIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
			travelInfoBuilder.setSpan(colorSpan, priceInfoIndex + 2, travelInfoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			travelInfoTimeTextView.setText(travelInfoBuilder);
		}
	}
	
	
	public void fillTopDividerWithBanner(boolean visible, Integer lineColor, Float lineHeight, Boolean isDashed, BillboardParams billboardParams,Door2DoorBillboardParams door2DoorParams, boolean mainConnection){
		// Line height is given in dp and converted to pixels, with a default of 1dp when null. The
		// billboard is always filled, but it is hidden when both billboard params are null.
		fillBorder(1, visible, lineColor, lineHeight != null ? (int)ViewUtils.dp2px(getContext(), lineHeight): (int)ViewUtils.dp2px(getContext(), 1f), isDashed);
		bilboardView.fill(billboardParams,door2DoorParams, mainConnection);
		boolean visibilityOffBilboard = billboardParams == null && door2DoorParams == null;
		bilboardView.setVisibility(visibilityOffBilboard ? GONE : VISIBLE);
	}
	
	public void fillBottomDivider(boolean visible, Integer lineColor, Float lineHeight, Boolean isDashed){
		fillBorder(2, visible, lineColor, lineHeight != null ? (int)ViewUtils.dp2px(getContext(), lineHeight): (int)ViewUtils.dp2px(getContext(), 1f) , isDashed);
	}
	
	private void fillBorder(int borderSide, boolean visible, Integer lineColor, int lineHeight, Boolean isDashed) {
		if (visible) {
			// A null colour falls back to horizontal_line_color, and a null isDashed means a solid
			// line. The dashed setting is passed as 5dp and 6dp values, with the 5dp value
			// replaced by 0 for a solid line.
			int lineColorN = lineColor != null ? lineColor : getContext()
					.getResources().getColor(R.color.horizontal_line_color);
			boolean isDashedN = isDashed == null ? false : isDashed;
			float pixelToLineDash = ViewUtils.dp2px(getContext(), 6);
			float dashPlace = !isDashedN ? 0f : ViewUtils.dp2px(getContext(), 5);
			backgroundDrawable.setBorder(borderSide, lineHeight, lineColorN);
			backgroundDrawable.setBorderDashed(borderSide, isDashedN, dashPlace, pixelToLineDash);
		} else {
			// A hidden side is given zero width and colour 0.
			backgroundDrawable.setBorder(borderSide, 0, 0);
		}
	}

	
	public void setOnBuyListener(OnClickListener listener){
		buyButton.setOnClickListener(listener);
	}
	
	
	public boolean isEven() {
		return isEven;
	}
	
	public void setEven(boolean isEven) {
		this.isEven = isEven;
		// Causes onCreateDrawableState to run again so the change to isEven takes effect.
		refreshDrawableState();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the listeners so the detached view no longer holds references to them.
		buyButton.setOnClickListener(null);
		setOnClickListener(null);
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot, which mergeDrawableStates fills with STATE_EVEN; without the +1
		// the merge has no room. The combined state is then pushed directly to the border
		// drawable.
		int[] overallDrawableState = super.onCreateDrawableState(extraSpace + 1);
		if(isEven){
			int[] drawableState = STATE_EVEN;
			mergeDrawableStates(overallDrawableState, drawableState);
		}
		backgroundDrawable.setState(overallDrawableState);
		return overallDrawableState;
	}

	@Override
	public void setTag(Object tag) {
		// Copies the tag onto the children that receive clicks, so a listener sees the same result
		// whichever view was tapped.
		super.setTag(tag);
		vehiclesListView.setTag(tag);
		vehiclesListRow.setTag(tag);
		buyButton.setTag(tag);
		vehiclesScroll.setTag(tag);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The strip's children get the same listener, so tapping the horizontal scroll area still
		// triggers the row's click.
		super.setOnClickListener(l);
		vehiclesListView.setOnClickListener(l);
		vehiclesListRow.setOnClickListener(l);
		vehiclesScroll.setOnClickListener(l);
	}
	
	
	public void setRelationTextColor(int color){
		relationView.setTextColor(color);
	}
	
	public void setOtherTextsColor(int color, boolean pricePromotional){
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// Colours the duration text from offset 2 (after the icon and its space) up to the price
		// icon, or to the end when no price is shown. With the "1h 5min" example this covers
		// offsets 2 to 11.
		if(priceInfoIndex > -1){
			travelInfoBuilder.setSpan(colorSpan, 2, priceInfoIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			travelInfoBuilder.setSpan(colorSpan, 2, travelInfoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A promotional price keeps its promo colour and icon; otherwise the price text takes the
		// same colour as the rest.
		if(pricePromotional){
			setPricePromotional(pricePromotional);
		}else{
			travelInfoBuilder.setSpan(new ForegroundColorSpan(color), priceInfoIndex + 2, travelInfoBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		travelInfoTimeTextView.setText(travelInfoBuilder);
		// Every label in the vehicle strip is recoloured to match.
		for(int i=0; i< vehiclesListView.getChildCount(); i++){
			if((vehiclesListView.getChildAt(i) instanceof TextView)){
				((TextView)vehiclesListView.getChildAt(i)).setTextColor(color);
			}
		}
	}
	
	
	public void setResultBackgroundColor(Integer color){
		// A colour replaces only the inner background, so the borders stay. Null restores the
		// default drawable loaded in the constructor.
		if(color != null){
			setResultBackgroundDrawable(new ColorDrawable(color));
		}else{
			setResultBackgroundDrawable(defaultBackground);
		}
	}
	
	public void setResultBackgroundDrawable(Drawable drawable){
		if(backgroundDrawable != null){
			backgroundDrawable.setBackground(drawable);
		}	
	}
	
	public void showAutopromotionIcon(Bitmap bitmap){
		if(autopromotionImageLayout != null){
			autopromotionImageLayout.setVisibility(VISIBLE);
		}
		if(autopromotionIcon != null){
			autopromotionIcon.setVisibility(VISIBLE);
			autopromotionIcon.setImageBitmap(bitmap);
		}
	}
	
	public void hideAutopromotionIcon(){
		if(autopromotionIcon != null){
			autopromotionIcon.setVisibility(GONE);
			// Clears the bitmap as well as hiding the view, so the image is not kept.
			autopromotionIcon.setImageBitmap(null);
		}
		if(autopromotionImageLayout != null){
			autopromotionImageLayout.setVisibility(GONE);
		}
	}
	
	public void fillLeftBorderLine(Integer color, Float width, boolean dashedLine){
		// A side border is drawn only when both colour and width are given; otherwise that side is
		// cleared.
		fillBorder(3, color != null && width != null, color, width != null ? (int)ViewUtils.dp2px(getContext(), width): 0, dashedLine);
	}
	
	public void fillRightBorderLine(Integer color, Float width, boolean dashedLine){
		fillBorder(4, color != null && width != null, color, width != null ? (int)ViewUtils.dp2px(getContext(), width): 0, dashedLine);	
	}
	
	
	private void fillLongTimeTicket(boolean longTimeTicketInfoVisible){
		longTimeTicketInfoView.setVisibility(longTimeTicketInfoVisible ? VISIBLE : GONE);
	}
	
	public void adjustItemPadding(){
		// Pads the content by the left, right and bottom border widths so it does not overlap
		// those borders. Call it after the borders are set, since it reads their current widths.
		setPadding(backgroundDrawable.getLeftBorderWidth(), 0, backgroundDrawable.getRightBorderWidth(), backgroundDrawable.getBottomBorderWidth());
	}
}
