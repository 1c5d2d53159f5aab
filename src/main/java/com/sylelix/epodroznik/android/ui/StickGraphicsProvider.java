/*
 * Maps connection sticks to the colors, vehicle icons and names the UI shows for them. Stick
 * colors are a per-channel RGB blend between two colors read once from resources in the
 * constructor: index 0 gets the first color and the last index gets the last one. A light variant
 * mixes any color three quarters of the way toward white. Names join the connection type name and
 * the line name through a formatted string resource. Vehicle icons are chosen from the connection
 * type first, then the carrier type, with the coach icon as fallback, while navigation sticks use
 * a separate switch on their transport type.
 */
package com.sylelix.epodroznik.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.ConnectionType;
import com.sylelix.epodroznik.android.datamodel.ECarrierType;
import com.sylelix.epodroznik.android.datamodel.EConnectionType;
import com.sylelix.epodroznik.android.datamodel.Line;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

/**
 * Kolory, ikony pojazdow i nazwy etapow polaczenia. Kolory kolejnych etapow przechodza od koloru pierwszego
 * do koloru ostatniego etapu.
 */
public class StickGraphicsProvider {

	/**
	 * Share of white in a light color; 0.75 keeps a quarter of the original, so pure red (255,0,0)
	 * becomes (255,191,191).
	 */
	private static final float LIGHT_COLOR_WHITE_PART = 0.75f;

	private Context context;

	private int firstStickColor;

	private int lastStickColor;

	public StickGraphicsProvider(Context context) {
		this.context = context;
		this.firstStickColor = context.getResources().getColor(R.color.stick_color_first);
		this.lastStickColor = context.getResources().getColor(R.color.stick_color_last);
	}

	/**
	 * Spreads the colors evenly over the sticks: with 5 sticks, index 2 gives ratio 2/4 = 0.5, the
	 * midpoint of the two colors. A count of one or less gets the first color, which also avoids
	 * dividing by zero.
	 */
	public int getStickColor(int stickIndex, int stickCount) {
		if (stickCount <= 1) {
			return firstStickColor;
		}
		// Clamping keeps an index outside 0..stickCount-1 at the first or last color instead of
		// extrapolating past them.
		float ratio = Math.max(0f, Math.min(1f, (float) stickIndex / (stickCount - 1)));
		return blend(firstStickColor, lastStickColor, ratio);
	}

	public int getStickLightColor(int stickColor) {
		return blend(stickColor, Color.WHITE, LIGHT_COLOR_WHITE_PART);
	}

	/**
	 * Interpolates and rounds each RGB channel on its own; Color.rgb sets full alpha, so the
	 * result is always opaque.
	 */
	private static int blend(int from, int to, float ratio) {
		return Color.rgb(
				Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
				Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
				Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
	}

	/**
	 * With both names the formatted resource string is returned; otherwise whichever name is
	 * non-null, or null when both are missing.
	 */
	public String getConnectionName(Line line, ConnectionType connectionType) {
		String typeName = connectionType != null ? connectionType.getName() : null;
		String lineName = line != null ? line.getName() : null;
		if (typeName != null && lineName != null) {
			return context.getString(R.string.ep_str_stick_connection_name_with_line, typeName, lineName);
		}
		return typeName != null ? typeName : lineName;
	}

	public String getStickName(Stick stick) {
		return getConnectionName(stick.getLine(), getConnectionType(stick));
	}

	/**
	 * Prefers the line name and falls back to the short name of the connection type, returning
	 * null when neither exists.
	 */
	public String getShortStickName(Stick stick) {
		if (stick.getLine() != null && stick.getLine().getName() != null) {
			return stick.getLine().getName();
		}
		ConnectionType connectionType = getConnectionType(stick);
		return connectionType != null ? connectionType.getShortName() : null;
	}

	public Drawable getStickVehicleDrawable(Stick stick) {
		ECarrierType carrierType = stick.getCarrier() != null ? stick.getCarrier().getCarrierType() : null;
		return getStickVehicleDrawable(getConnectionType(stick), carrierType);
	}

	public Drawable getStickVehicleDrawable(ConnectionType connectionType, ECarrierType carrierType) {
		return context.getResources().getDrawable(getVehicleDrawableResourceId(connectionType, carrierType));
	}

	/**
	 * For navigation route sticks a null transport type, the bus types and UNKNOWN all fall back
	 * to the coach icon, while a trolleybus uses the bus icon.
	 */
	public int getStickVehicleDrawableResourceId(PStickRoute stick) {
		ETransportType transportType = stick.getTransportType();
		if (transportType == null) {
			return R.drawable.vehicle_coach;
		}
		switch (transportType) {
			case TRAIN_NORMAL:
			case TRAIN_FAST:
			case TRAIN_FASTER:
				return R.drawable.vehicle_rail;
			case FOOT:
				return R.drawable.vehicle_foot;
			case METRO:
				return R.drawable.vehicle_subway;
			case TRAM:
				return R.drawable.vehicle_tramway;
			case BIKE:
				return R.drawable.vehicle_bike;
			case CAR:
				return R.drawable.vehicle_car;
			case FERRY:
			case URBAN_FERRY:
				return R.drawable.vehicle_ferry;
			case TROLLEYBUS:
				return R.drawable.vehicle_bus;
			case BUS_NORMAL:
			case BUS_FAST:
			case BUS_FASTER:
			case UNKNOWN:
			default:
				return R.drawable.vehicle_coach;
		}
	}

	private static ConnectionType getConnectionType(Stick stick) {
		return stick.getConnection() != null ? stick.getConnection().getType() : null;
	}

	/**
	 * The connection type decides first; a type outside the listed cases, or none, falls through
	 * to the carrier type and only then to the coach icon. For example, an unlisted connection
	 * type with a RAIL carrier gives the rail icon.
	 */
	private static int getVehicleDrawableResourceId(ConnectionType connectionType, ECarrierType carrierType) {
		EConnectionType type = connectionType != null ? connectionType.getType() : null;
		if (type != null) {
			switch (type) {
				case URBAN_BUS:
				case URBAN_TROLLEYBUS:
					return R.drawable.vehicle_bus;
				case URBAN_TRAM:
					return R.drawable.vehicle_tramway;
				case URBAN_SUBWAY:
					return R.drawable.vehicle_subway;
				case URBAN_FERRY:
					return R.drawable.vehicle_ferry;
				case POC_AUT:
				case POC_IRBUS:
					return R.drawable.vehicle_coach;
				case POC_OSOBOWY:
				case POC_POSP:
				case POC_TLK:
				case POC_INTERR:
				case POC_EX:
				case POC_IC:
				case POC_EC:
				case POC_ICE:
				case POC_EIP:
				case POC_EURON:
				case POC_MPN:
				case POC_KKZ:
				case POC_RE:
				case POC_ICEURO2012:
				case POC_MUSICREGIO:
				case POC_SPEC:
				case POC_REGIO:
				case POC_MP:
					return R.drawable.vehicle_rail;
				default:
					break;
			}
		}
		if (carrierType != null) {
			switch (carrierType) {
				case RAIL:
					return R.drawable.vehicle_rail;
				case FERRY:
					return R.drawable.vehicle_ferry;
				case CITY:
					return R.drawable.vehicle_bus;
				default:
					break;
			}
		}
		return R.drawable.vehicle_coach;
	}
}
