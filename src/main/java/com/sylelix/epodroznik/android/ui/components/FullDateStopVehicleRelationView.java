/*
 * Compound row that shows a date, a stop description and optional connection and relation texts
 * with a vehicle icon. The constructors inflate a fixed layout into this TableLayout and keep
 * references to its child views. Callers then fill the date and stop, set styles through
 * ViewUtils, and show or hide the connection and relation parts. A null value passed to any of
 * these setters hides the matching view.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;

import java.util.Date;

public class FullDateStopVehicleRelationView extends TableLayout {

	private DateView timeView;
	private TextView stopName;
	private ImageView vehicleImage;
	private TextView connectionInfo;
	private TextView relationInfo;

	/**
	 * konstruktor do inflate
	 * @param context
	 * @param attrs
	 */
	public FullDateStopVehicleRelationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
	}
	
	public FullDateStopVehicleRelationView(Context context) {
		super(context);
		initializeLayoutBasics(context);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this view and returns this view,
		// which is why the cast to TableLayout works.
		TableLayout layout = (TableLayout) inflater.inflate(R.layout.component_full_date_stop_view, this);
		timeView = (DateView) layout.findViewById(R.id.component_simple_stop_date);
		stopName = (TextView) layout.findViewById(R.id.component_simple_stop_name);
		
		// Looked up on this view directly; since the layout was inflated into it, the result is
		// the same as looking up on layout.
		vehicleImage = (ImageView) findViewById(R.id.item_search_result_conn_base_vehicle_icon);
		connectionInfo = (TextView) findViewById(R.id.item_search_result_conn_base_connection_info);
		relationInfo = (TextView) findViewById(R.id.item_search_result_conn_base_relation_info);
	}
	
	/**
	 * Wypełnia komponent
	 * @param date data do wyświetlenia, lub null jeśli ma byc ukryta
	 * @param stopDesc
	 */
	public void fill(Date date, String stopDesc) {
		// A null date hides the time view with GONE and no date is set; a non-null date only sets
		// the date and leaves the visibility as it is.
		if (date != null) {
			timeView.setDate(date);
		} else {
			timeView.setVisibility(View.GONE);
			
		}
		stopName.setText(stopDesc);
	}


	/**
	 * Stylizuje widok daty
	 * @param style
	 */
	public void setDateViewStyle(int style) {
		// Applies the style through DateView's own stylize method, unlike the day and hour setters
		// below, which style single text views through ViewUtils.
		timeView.stylize(style);		
	}
	

	/**
	 * Stylizuje dzień i miesiąc
	 * @param style
	 */
	public void setDayStyle(int style) {
		// Styles only the day-and-month text of the date view.
		ViewUtils.setTextExtendedAppearance(getContext(),timeView.getDayAndMonthView(), style);
	}

	/** 
	 * Stylizuje godzinę
	 * @param style
	 */
	public void setHourStyle(int style) {
		// Styles only the hour text of the date view.
		ViewUtils.setTextExtendedAppearance(getContext(),timeView.getHourView(), style);
		
	}
	
	/**
	 * 
	 * @return by dostac sie do poszczegolnych TexViewow
	 */
	public DateView getTimeView() {
		return timeView;
	}

	/**
	 * Ustawia style dla opisu
	 * @param style
	 */
	public void setDescriptionStyle(int style) {
		// The background of the stop name is cleared before the text appearance is applied.
		this.stopName.setBackgroundDrawable(null);
		ViewUtils.setTextExtendedAppearance(getContext(),this.stopName, style);		
	}
	
	public void setConnectionInfo(Drawable infoIcon, String infoText) {
		// The icon and the text are shown or hidden on their own, so either one can appear without
		// the other.
		vehicleImage.setVisibility(infoIcon != null ? View.VISIBLE : View.GONE);
		vehicleImage.setImageDrawable(infoIcon);
		connectionInfo.setVisibility(infoText == null ? View.GONE : View.VISIBLE);
		connectionInfo.setText(infoText);
	}
	
    public void setRelationInfo(String infoText) {
        // A null text hides the relation line; any other string, even an empty one, keeps it
        // visible.
        relationInfo.setVisibility(infoText != null ? View.VISIBLE : View.GONE);
        relationInfo.setText(infoText);
    }

}
