/*
 * Suggestion for a transport line: name, source stop and target line texts, city, carrier,
 * destination stop id and a LineType. getType is fixed to LINE, while the kind of vehicle is
 * carried separately in lineType.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class LineSuggestion extends Suggestion {

	private static final long serialVersionUID = 1753982047716530492L;

	public enum LineType {
		/**
		 * UNKNOWN is also the field default, so a line whose kind was never set reports it.
		 */
		URBAN_BUS_LINE, URBAN_TRAM_LINE, URBAN_SUBWAY_LINE, URBAN_FERRY_LINE, UNKNOWN
	}

	private String name;

	private String sourceStop;

	private String targetLine;

	private String cityName;

	/**
	 * A primitive long, so an unset destination reads 0 rather than null.
	 */
	private long destinationStopId;

	private String carrierName;

	private LineType lineType = LineType.UNKNOWN;

	public LineSuggestion() {
	}

	public LineSuggestion(LineSuggestion other) {
		// Copies the Suggestion part through super, then every field of this class, lineType and
		// the destination id included.
		super(other);
		name = other.name;
		sourceStop = other.sourceStop;
		targetLine = other.targetLine;
		cityName = other.cityName;
		destinationStopId = other.destinationStopId;
		carrierName = other.carrierName;
		lineType = other.lineType;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ESugesstionType getType() {
		return ESugesstionType.LINE;
	}

	public String getSourceStop() {
		return sourceStop;
	}

	public void setSourceStop(String sourceStop) {
		this.sourceStop = sourceStop;
	}

	public String getTargetLine() {
		return targetLine;
	}

	public void setTargetLine(String targetLine) {
		this.targetLine = targetLine;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getDestinationStopId() {
		return destinationStopId;
	}

	public void setDestinationStopId(long destinationStopId) {
		this.destinationStopId = destinationStopId;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public LineType getLineType() {
		return lineType;
	}

	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}

}
