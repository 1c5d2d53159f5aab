/*
 * Mutable holder of four strings for a train ticket: from and to stop names, train class and train
 * type name. None is validated or required; each starts null and is set independently.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class TrainTicketStick implements Serializable {

	private static final long serialVersionUID = -7015547263839104187L;

	private String fromStopName;
	private String toStopName;
	private String trainClass;
	private String trainTypeName;

	public String getFromStopName() {
		return fromStopName;
	}

	public void setFromStopName(String fromStopName) {
		this.fromStopName = fromStopName;
	}

	public String getToStopName() {
		return toStopName;
	}

	public void setToStopName(String toStopName) {
		this.toStopName = toStopName;
	}

	public String getTrainClass() {
		return trainClass;
	}

	public void setTrainClass(String trainClass) {
		this.trainClass = trainClass;
	}

	public String getTrainTypeName() {
		return trainTypeName;
	}

	public void setTrainTypeName(String trainTypeName) {
		this.trainTypeName = trainTypeName;
	}
}
