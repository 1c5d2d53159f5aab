/*
 * Builds one journey-leg item: a vertical layout that inflates a base layout, then places a top
 * divider and a billboard line above it and a bottom divider below it. The fill methods write stop
 * names, times, line colour, vehicle icon and carrier text into header views that the constructor
 * looks up once. Subclasses and addSubsticks insert extra TableRows into two table layouts.
 * Inserted rows are remembered in collections so removeContent and removeAllSubsticks can take
 * exactly those rows out again, and two position fields track the connection-type row so later
 * inserts land relative to it. Carrier taps from the header and from sub-leg rows all reach one
 * listener with the leg number and the tapped view's tag.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.EListItemPosition;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.ECarrierType;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.DateView;
import com.sylelix.epodroznik.android.ui.components.HorizontalDivider;
import com.sylelix.epodroznik.android.ui.components.HorizontalLineWithBillboardView;
import com.sylelix.epodroznik.android.ui.components.HorizontalStickDivider;
import com.sylelix.epodroznik.android.ui.components.StickLineWithBillboardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StickItemBase extends LinearLayout {

	/**
	 * Receives carrier taps: index is the number given to the last fill call, carrierIndex is the
	 * tapped view's Integer tag (0 for the header carrier, the sub-leg position for rows from
	 * addSubsticks).
	 */
	public interface IListener {
		void onCarrierClick(int index, int carrierIndex, View view);
	}

	/**
	 * Column indices in the main table: times go in column 0 and content in column 1, which
	 * getDefaultContentRowLayoutParams uses.
	 */
	protected static final int TIME_COLUMN_INDEX = 0;
	protected static final int	CONTENT_COLUMN_INDEX = 1;

	private Drawable stickColorDrawable;
	private ViewGroup layout;

	private TextView sourceStopName;
	private DateView sourceTimeView;

	private TextView targetStopName;
	private DateView targetTimeView;

	private ImageView vehicleImage;
	private TextView connectionInfo;
	
	private ImageView infoIcon;
	
	private TextView carrierInfo;
	
	private TableLayout mainContent;
	/**
	 * Views inserted into mainContent by the addRows helpers, kept so removeContent removes only
	 * those views.
	 */
	private Collection<View> mainContentCollection;

	private TableLayout connectionTypeAlignedContent;
	private Collection<View> connTypeAlignedContentCollection;

	/**
	 * Rows inserted by addSubsticks; only removeAllSubsticks clears them, removeContent leaves
	 * them.
	 */
	private Collection<View> subStickViewsCollection;

	/**
	 * Index of the connection-type row inside mainContent and inside connectionTypeAlignedContent;
	 * init resets them to 1 and 0, and updatePositionFields shifts them when rows go in at or
	 * before them.
	 */
	private volatile int connectionTypeRowPosition;
	private volatile int connectionTypeInnerRowPosition;

	private IListener itemListener;

	public StickItemBase(Context context) {
		this(context, R.layout.item_connection_detail_base);
	}

	/**
	 * Order matters: the layout must be inflated before retrieveComponenets looks up its views,
	 * and the collections must exist before any subclass adds rows.
	 */
	public StickItemBase(Context context, int resourceId) {
		super(context);

		inflate(getContext(), resourceId, this);

		setOrientation(LinearLayout.VERTICAL);
		
		retrieveComponenets();

		mainContentCollection = new ArrayList<>();
		connTypeAlignedContentCollection = new ArrayList<>();
		subStickViewsCollection = new ArrayList<>();
		
		init();
	}

	public void setItemListener(IListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Inflates a subclass layout into the base content container, not into the item itself, so it
	 * sits between the top and bottom dividers.
	 */
	protected void setContentView(int newContentResourceId) {
		inflate(getContext(), newContentResourceId, layout);
	}

	protected void setContentView(View view) {
		layout.addView(view);
	}

	protected void setColumnStretchable(int columnIndex, boolean isStretchable) {
		mainContent.setColumnStretchable(columnIndex, isStretchable);
	}

	/**
	 * Rows inserted at index 0 push the connection-type row down; e.g. two rows move
	 * connectionTypeRowPosition from 1 to 3.
	 */
	protected <T extends View> void addRowsAtBeggining(Collection<StickItemRow<T>> rows) {
		addRows(rows, mainContent, 0, mainContentCollection);
	}

	/**
	 * Each call inserts directly after the connection-type row, so a later batch appears above the
	 * rows of an earlier batch, and the stored position does not move.
	 */
	protected <T extends View> void addRowsUnderConnectionTypeRow(Collection<StickItemRow<T>> rows) {
		addRows(rows, mainContent, connectionTypeRowPosition + 1, mainContentCollection);
	}

	/**
	 * -1 makes TableLayout append, and addRows keeps the counter at -1, so each row goes to the
	 * end in list order.
	 */
	protected <T extends View> void addRowsAtEnd(Collection<StickItemRow<T>> rows) {
		addRows(rows, mainContent, -1, mainContentCollection);
	}

	/**
	 * Same placement rule as addRowsUnderConnectionTypeRow, applied to the aligned table and its
	 * inner position.
	 */
	protected <T extends View> void addRowsAlignedToConnectionTypeRow(Collection<StickItemRow<T>> rows) {
		addRows(rows, connectionTypeAlignedContent, connectionTypeInnerRowPosition + 1, connTypeAlignedContentCollection);
	}

	/**
	 * Removes only tracked rows, leaving layout-defined rows and sub-leg rows, then resets both
	 * position fields; call it before refilling a reused item.
	 */
	protected void removeContent() {
		for (View v : mainContentCollection)
			mainContent.removeView(v);
		mainContentCollection.clear();

		for (View v : connTypeAlignedContentCollection)
			connectionTypeAlignedContent.removeView(v);
		connTypeAlignedContentCollection.clear();
		
		init();
	}

	protected TableRow newRowForItem(Context context) {
		TableRow row = new TableRow(context);
		row.setOrientation(TableRow.HORIZONTAL);
		return row;
	}

	/**
	 * Puts the child in the content column and uses the standard horizontal padding as its left
	 * margin.
	 */
	protected TableRow.LayoutParams getDefaultContentRowLayoutParams() {
		TableRow.LayoutParams p = new TableRow.LayoutParams(CONTENT_COLUMN_INDEX);
		p.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_horizontal_padding);
		return p;
	}

	/**
	 * Returns null when no relation text applies; addRows skips null rows, so the result can be
	 * passed on directly.
	 */
	protected StickItemRow<TableRow> createRowForRelationItem(Stick item) {
		String relation = createRelationInfo(item);

		if (relation != null) {
			TableRow.LayoutParams contentParams = getDefaultContentRowLayoutParams();
			contentParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(
					R.dimen.epodroznik_controls_vertical_padding_half);

			TextView relationView = new TextView(getContext());
			relationView.setTextAppearance(getContext(), R.style.TextView);
			relationView.setText(relation);

			TableRow row = newRowForItem(getContext());
			row.addView(relationView, contentParams);

			return StickItemRow.create(row);
		}

		return null;
	}

	/**
	 * Text is produced only when the stick's start and end city ids differ, giving the label, then
	 * ": ", then the two city names joined by " » "; a null stick or the same city gives null.
	 */
	private String createRelationInfo(Stick stick) {
		if (stick != null && stick.getRelationFrom().getCityId() != stick.getRelationTo().getCityId())
			return getContext().getString(R.string.ep_str_stick_info_relation) + ": "
					+ stick.getRelationFrom().getCityName()
					+ " \u00bb "
					+ stick.getRelationTo().getCityName();

		return null;
	}

	/**
	 * Pairs a row view with the TableLayout params used when it is inserted; the one-argument
	 * create uses default params.
	 */
	protected static class StickItemRow<T extends View> extends Pair<T, TableLayout.LayoutParams> {
		public static <T extends View> StickItemRow<T> create(T view) {
			return create(view, new TableLayout.LayoutParams());
		}

		public static <T extends View> StickItemRow<T> create(T view, TableLayout.LayoutParams layoutParams) {
			return new StickItemRow<>(view, layoutParams);
		}

		private StickItemRow(T first, TableLayout.LayoutParams second) {
			super(first, second);
		}

		public T getView() {
			return first;
		}

		public TableLayout.LayoutParams getLayoutParams() {
			return second;
		}
	}

	/**
	 * Inserts each non-null row at consecutive indices from rowPosition, e.g. rows [r1, null, r2]
	 * at 2 land at 2 and 3; a negative rowPosition appends every row. Each inserted view is
	 * recorded in rowsCollection for later removal.
	 */
	private <T extends View> void addRows(Collection<StickItemRow<T>> rows, TableLayout table, int rowPosition, Collection<View> rowsCollection) {
		if (rows != null) {
			int counter = rowPosition;

			for (StickItemRow<T> row : rows)
				if (row != null && row.getView() != null) {
					table.addView(row.getView(), counter, row.getLayoutParams());
					rowsCollection.add(row.getView());
					if (counter >= 0)
						counter++;
				}

			updatePositionFields(rows, rowPosition, table);
		}
	}

	/**
	 * Shifts the stored index by the number of non-null rows when they went into the matching
	 * table at or above it, e.g. position 1 and two rows inserted at 1 gives 3, while an insert at
	 * 2 leaves 1; appends (-1) never shift it.
	 */
	private <T extends View> void updatePositionFields(Collection<StickItemRow<T>> rows, int rowPosition, TableLayout table) {
		int addedCount = 0;
		if (rows != null)
			for (StickItemRow<T> row : rows)
				if (row != null && row.getView() != null)
					addedCount++;
		if (table == mainContent
				&& rowPosition >= 0
				&& rowPosition <= connectionTypeRowPosition
				&& rows != null)
			connectionTypeRowPosition += addedCount;
		if (table == connectionTypeAlignedContent
				&& rowPosition >= 0
				&& rowPosition <= connectionTypeInnerRowPosition
				&& rows != null)
			connectionTypeInnerRowPosition += addedCount;
	}

	/**
	 * Looks up header views and adds the extra views around the inflated content: topDivider at
	 * index 0, the billboard line at index 1 and bottomDivider appended last. All three stay
	 * hidden until the fill methods show them.
	 */
	private void retrieveComponenets() {
		mainContent = (TableLayout) this.findViewById(R.id.item_search_result_conn_base_main_content);
		connectionTypeAlignedContent = (TableLayout) this.findViewById(R.id.item_search_result_carrier_layout);

		sourceTimeView = (DateView) this.findViewById(R.id.component_source_stop_date);
		targetTimeView = (DateView) this.findViewById(R.id.component_target_stop_date);

		sourceStopName = (TextView) this.findViewById(R.id.component_source_stop_name);
		targetStopName = (TextView) this.findViewById(R.id.component_target_stop_name);

		layout = (ViewGroup) this.findViewById(R.id.item_search_result_conn_base_content);

		// mutate() gives this item its own drawable state, so the colour filter from setStickColor
		// does not tint other users of the same resource.
		stickColorDrawable = getContext().getResources().getDrawable(R.drawable.connection_line).mutate();

		ImageView stickColorView = (ImageView) this.findViewById(R.id.item_search_result_conn_base_stick_color_view);
		stickColorView.setBackgroundDrawable(stickColorDrawable);

		ViewUtils.setTextExtendedAppearance(getContext(), sourceStopName, R.style.BoldTextView);

		vehicleImage = (ImageView) this.findViewById(R.id.connection_detail_vehicle_icon);
		
		connectionInfo = (TextView) this.findViewById(R.id.connection_detail_connection_info);
		
		infoIcon = (ImageView) this.findViewById(R.id.item_search_result_conn_base_info_icon);
		
		carrierInfo = (TextView) this.findViewById(R.id.connection_detail_carrier_info);
		carrierInfo.setOnClickListener(carrierClickListener);
		// The header carrier's tag is 0, and the click listener passes it on as carrierIndex.
		carrierInfo.setTag(Integer.valueOf(0));

		topDivider = new HorizontalStickDivider(getContext());
		topDivider.setVisibility(View.GONE);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewUtils.dp2px(getContext(), 5);
		addView(topDivider, 0, params);

		topLineWithBillboardView = new StickLineWithBillboardView(getContext());
		topLineWithBillboardView.setVisibility(View.GONE);
		
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.topMargin = ViewUtils.dp2px(getContext(), 5);
		addView(topLineWithBillboardView, 1, params1);

		bottomDivider = new HorizontalStickDivider(getContext());
		bottomDivider.setVisibility(View.GONE);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.bottomMargin = ViewUtils.dp2px(getContext(), 5);
		addView(bottomDivider, params2);
	}
	
	/**
	 * Starting indices of the connection-type row: 1 in mainContent and 0 in the aligned table.
	 */
	private void init(){
		connectionTypeRowPosition = 1;
		connectionTypeInnerRowPosition = 0;
	}

	/**
	 * A null drawable or a null name hides the matching view rather than leaving it empty.
	 */
	private void setConnectionInfo(Drawable connectionDrawable, String connectionName) {
		vehicleImage.setVisibility(connectionDrawable != null ? View.VISIBLE : View.GONE);
		vehicleImage.setImageDrawable(connectionDrawable);

		connectionInfo.setVisibility(connectionName == null ? View.GONE : View.VISIBLE);
		connectionInfo.setText(connectionName);
	}

	/**
	 * MULTIPLY multiplies the drawable's pixels by the colour, so white parts of the line take the
	 * colour exactly.
	 */
	public void setStickColor(int color) {
		stickColorDrawable.setColorFilter(new PorterDuffColorFilter(
				color,
				PorterDuff.Mode.MULTIPLY));
	}

	/**
	 * Shows plain text in the carrier slot: it removes the underline that setCarrierInfo adds, and
	 * a null info hides the view.
	 */
	public void setAdditionalInfo(String info) {
		carrierInfo.setPaintFlags(carrierInfo.getPaintFlags() & ~ Paint.UNDERLINE_TEXT_FLAG);
		carrierInfo.setText(info);
		carrierInfo.setVisibility(info != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the carrier only when hideCarrierForCityCarriers is true, the stick and carrier name
	 * exist and the carrier type is not CITY; the brand name wins over the carrier name. Every
	 * other case, including a false flag, hides the view.
	 */
	public void setCarrierInfo(boolean hideCarrierForCityCarriers, Stick stick) {
		carrierInfo.setPaintFlags(carrierInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		if(hideCarrierForCityCarriers && stick != null){
			final Carrier carrier = stick.getCarrier();
			if(carrier != null && carrier.getName() != null && !ECarrierType.CITY.equals(carrier.getCarrierType())){
				if (stick.getCarrierBrandName() != null) {
					carrierInfo.setText(stick.getCarrierBrandName());
				}
				else {
					carrierInfo.setText(stick.getCarrier().getName());
				}
				carrierInfo.setVisibility(View.VISIBLE);
			}else{
				carrierInfo.setVisibility(View.GONE);
			}
		}else
			carrierInfo.setVisibility(View.GONE);
	}

	/**
	 * A null listener or tag keeps the one set before; hiding the icon does not clear either.
	 */
	public void setInfoIcon(boolean visible, final View.OnClickListener clickListener, Object tag) {
		if (infoIcon != null) {
			if (visible) {
				infoIcon.setVisibility(VISIBLE);
				if (clickListener != null) {
					infoIcon.setOnClickListener(clickListener);
				}
				if (tag != null) {
					infoIcon.setTag(tag);
				}
			} else {
				infoIcon.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * FIRST emphasizes the source time, LAST the target time and target name, SINGLE all three,
	 * MIDDLE none. Only LAST and SINGLE touch the target name's appearance, so a reused item keeps
	 * its earlier target-name style in the other cases.
	 */
	public void setStopStyleForPosition(EListItemPosition position) {
		switch(position) {
		case FIRST:
			sourceTimeView.stylize(R.style.DateViewArrival);
			targetTimeView.stylize(R.style.DateViewPlain);
			
			ViewUtils.setTextExtendedAppearance(getContext(), sourceTimeView.getHourView(), R.style.SimpleDateHourEdge);
			ViewUtils.setTextExtendedAppearance(getContext(), targetTimeView.getHourView(), R.style.SimpleDateHourNormal);
			break;
		case LAST:
			sourceTimeView.stylize(R.style.DateViewPlain);
			targetTimeView.stylize(R.style.DateViewDeparture);

			ViewUtils.setTextExtendedAppearance(getContext(), sourceTimeView.getHourView(), R.style.SimpleDateHourNormal);
			ViewUtils.setTextExtendedAppearance(getContext(), targetTimeView.getHourView(), R.style.SimpleDateHourEdge);
			
			ViewUtils.setTextExtendedAppearance(getContext(), targetStopName, R.style.BoldTextView);
			break;
		case MIDDLE:
			sourceTimeView.stylize(R.style.DateViewPlain);
			targetTimeView.stylize(R.style.DateViewPlain);
			
			ViewUtils.setTextExtendedAppearance(getContext(), sourceTimeView.getHourView(), R.style.SimpleDateHourNormal);
			ViewUtils.setTextExtendedAppearance(getContext(), targetTimeView.getHourView(), R.style.SimpleDateHourNormal);
			break;
		case SINGLE:
			sourceTimeView.stylize(R.style.DateViewArrival);
			targetTimeView.stylize(R.style.DateViewDeparture);

			ViewUtils.setTextExtendedAppearance(getContext(), sourceTimeView.getHourView(), R.style.SimpleDateHourEdge);
			ViewUtils.setTextExtendedAppearance(getContext(), targetTimeView.getHourView(), R.style.SimpleDateHourEdge);
			
			ViewUtils.setTextExtendedAppearance(getContext(), targetStopName, R.style.BoldTextView);
			break;
		}
	}

	/**
	 * The source uses getTime and the target uses getArrivalTime; a null time hides its DateView,
	 * while the stop name is still set. Both stops must be non-null.
	 */
	protected void fill(SimpleStopInTime sourceTime, SimpleStopInTime targetTime, boolean showFullDate) {
		if (sourceTime.getTime() != null) {
			sourceTimeView.setDate(sourceTime.getTime(), showFullDate);
			sourceTimeView.setVisibility(View.VISIBLE);
		} else {
			sourceTimeView.setVisibility(View.GONE);
		}

		sourceStopName.setText(sourceTime.getStopName());

		if (targetTime.getArrivalTime() != null) {
			targetTimeView.setDate(targetTime.getArrivalTime(), showFullDate);
			targetTimeView.setVisibility(View.VISIBLE);
		} else {
			targetTimeView.setVisibility(View.GONE);
		}

		targetStopName.setText(targetTime.getStopName());
	}

	/**
	 * Leg number that carrier clicks pass to the listener; it stays -1 until a fill method runs.
	 */
	private int stickNumber = -1;
	
	/**
	 * The header shows the whole journey's source and target stops but the vehicle, name and
	 * full-date flag of the first sub-leg; addSubsticks adds the later sub-legs.
	 */
	public void fillWithStickWithSellingData(StickWithSellingData stickWithSellingData, int stickNumber, int colorIndex, StickGraphicsProvider graphicsProvider) {
		this.stickNumber = stickNumber; // Needed for listener
		fill(stickWithSellingData.getSourceStop(), stickWithSellingData.getTargetStop(), stickWithSellingData.getFirstSubStick().getConnectionDateTime() != null);
		setStickColor(graphicsProvider.getStickColor(stickNumber, colorIndex));

		final Stick stick = stickWithSellingData.getFirstSubStick();
		setConnectionInfo(graphicsProvider.getStickVehicleDrawable(stick), graphicsProvider.getStickName(stick));
	}

	/**
	 * Full dates are shown only when the stick has a connection date-time.
	 */
	public void fillWithSimpleStick(Stick stick, int index, int currentColorIndex,
			StickGraphicsProvider stickProvider) {
		stickNumber = index; // Needed for listener
		fill(stick.getSourceStop(), stick.getTargetStop(), stick.getConnectionDateTime() != null);
		setStickColor(stickProvider.getStickColor(index, currentColorIndex));
		setConnectionInfo(stickProvider.getStickVehicleDrawable(stick), stickProvider.getStickName(stick));

		
	}
	
	/**
	 * Fills the billboard line even when isVisible is false, so its content is ready if it is
	 * shown later.
	 */
	public void fillAutopromotionBillboardWithTopLine(boolean isVisible, Integer priority, Float priceForStick, Boolean topBillboard, 
			BillboardParams params, Door2DoorBillboardParams door2DoorParams, boolean isOnlyBilboard) {
		topLineWithBillboardView.fill(priority, priceForStick, topBillboard, params, door2DoorParams,isOnlyBilboard);
		topLineWithBillboardView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public HorizontalLineWithBillboardView getTopLineWithBillboardView() {
		return topLineWithBillboardView;
	}

	public void fillTopLine(boolean visible){
		topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Params are applied only when visible; a hidden divider keeps whatever params it had.
	 */
	public void fillBottomLine(boolean visible, Integer priority, Float priceForStick, Boolean isFullTop) {
		if(visible)
			bottomDivider.setParams(priority, priceForStick, isFullTop);
		bottomDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns null for a null image. horizontalPadding goes to the TableRow.LayoutParams(int)
	 * constructor, which takes it as the starting column, and span 2 stretches the icon over that
	 * column and the next.
	 */
	protected StickItemRow<TableRow> createPromoIconRow(Bitmap statusImage, int horizontalPadding) {
		if (statusImage != null) {
			TableRow row = newRowForItem(getContext());

			ImageView iconView = new ImageView(getContext());
			iconView.setImageBitmap(statusImage);
			iconView.setPadding(0,
					getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_vertical_padding),
					0, 0);

			android.widget.TableRow.LayoutParams p = new TableRow.LayoutParams(horizontalPadding);
			p.leftMargin = getContext().getResources().getDimensionPixelOffset(
					R.dimen.epodroznik_controls_horizontal_padding);
			p.span = 2;
			p.gravity = Gravity.LEFT;
			row.addView(iconView, p);

			return StickItemRow.create(row);
		}

		return null;
	}

	/**
	 * Adds a stop row and a carrier row for each sub-leg after the first, since the header already
	 * shows the first. They are inserted from index 2 and tracked apart from other rows. E.g.
	 * three sub-legs give four rows: stop of leg 1, carrier of leg 1 (tag 1), stop of leg 2,
	 * carrier of leg 2 (tag 2). All rows share one params object.
	 */
	public void addSubsticks(StickWithSellingData sticks, StickGraphicsProvider stickProvider, boolean hideCarrierForCityCarriers) {
		TableLayout mainContent = (TableLayout) this
				.findViewById(R.id.item_search_result_conn_base_main_content);

		Collection<StickItemRow<View>> rows = new ArrayList<>();
		StickItemRow<View> row = null;
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		List<Stick> subSticks = SearchingResultUtils.getSimpleSticksForUI(sticks);
		for (int i = 1; i < subSticks.size(); ++i) {
			row = new StickItemRow<View>(createStopView(subSticks.get(i).getSourceStop(), subSticks.get(i).getConnectionDateTime() != null), params);
			rows.add(row);
			row = new StickItemRow<View>(createCarrierView(subSticks.get(i), stickProvider, hideCarrierForCityCarriers, i), params);
			rows.add(row);
		}
		
		// Index 2 is fixed rather than taken from connectionTypeRowPosition, though
		// updatePositionFields still applies its shift rule.
		addRows(rows, mainContent, 2, subStickViewsCollection);
	}

	/**
	 * Removes only rows from addSubsticks; the position fields are left as they are.
	 */
	public void removeAllSubsticks() {
		ViewGroup viewGroup = (ViewGroup)(findViewById(R.id.item_search_result_conn_base_main_content));
		for(View view : subStickViewsCollection){
			viewGroup.removeView(view);
		}
		subStickViewsCollection.clear();
	}

	/**
	 * Inflated without a parent so addRows can insert it with its own params; a null time hides
	 * the date, and dateVisible chooses full-date display.
	 */
	private View createStopView(SimpleStopInTime stop, boolean dateVisible) {
		TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.item_connection_detail_stop,
				null);
		final DateView timeView = (DateView) row.findViewById(R.id.item_connection_detail_stop_date);
		final TextView stopNameView = (TextView) row.findViewById(R.id.item_connection_detail_stop_name);

		if (stop.getTime() != null) {
			timeView.setDate(stop.getTime(), dateVisible);
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}

		timeView.stylize(R.style.DateViewPlain);

		stopNameView.setText(stop.getStopName());

		return row;
	}

	/**
	 * Works like setCarrierInfo for a sub-leg row but without the brand-name preference. The tag,
	 * which the click listener casts to Integer, is set only when the carrier is shown.
	 */
	private View createCarrierView(Stick stick, StickGraphicsProvider stickProvider,
								   boolean hideCarrierForCityCarriers, Object tag) {
		TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(
				R.layout.item_connection_detail_carrier_info, null);
		final ImageView connectionImage = (ImageView) row
				.findViewById(R.id.connection_detail_vehicle_icon);
		final TextView vehicleName = (TextView) row.findViewById(R.id.connection_detail_connection_info);
		final TextView carrierName = (TextView) row.findViewById(R.id.connection_detail_carrier_info);
		carrierName.setOnClickListener(carrierClickListener);

		final Drawable vehicleDrawable = stickProvider.getStickVehicleDrawable(stick);
		connectionImage.setVisibility(vehicleDrawable != null ? View.VISIBLE : View.GONE);
		connectionImage.setImageDrawable(vehicleDrawable);

		final String vehicleInfo = stickProvider.getStickName(stick);
		vehicleName.setVisibility(vehicleInfo != null ? View.VISIBLE : View.GONE);
		vehicleName.setText(vehicleInfo);
		
		carrierName.setPaintFlags(carrierName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		if (hideCarrierForCityCarriers && stick != null) {
			final Carrier carrier = stick.getCarrier();
			if (carrier != null && carrier.getName() != null && !ECarrierType.CITY.equals(carrier.getCarrierType())) {
				carrierName.setText(stick.getCarrier()
						.getName());
				carrierName.setVisibility(View.VISIBLE);
				carrierName.setTag(tag);
			} else {
				carrierName.setVisibility(View.GONE);
			}
		} else {
			carrierName.setVisibility(View.GONE);
		}

		return row;
	}

	private HorizontalDivider topDivider;
	private HorizontalStickDivider bottomDivider;
	private HorizontalLineWithBillboardView topLineWithBillboardView;
	
	/**
	 * Shared by the header carrier view and every sub-leg carrier view; it does nothing while no
	 * listener is set.
	 */
	private OnClickListener carrierClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (itemListener != null)
				itemListener.onCarrierClick(stickNumber, (Integer)v.getTag(), v);
		}
	};
}
