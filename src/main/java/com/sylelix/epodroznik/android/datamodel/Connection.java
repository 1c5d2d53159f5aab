/*
 * A Relation between a source and a destination stop-in-time that adds two dates, a connection
 * type and a line. The constructor passes both stops to Relation and sets the dates and type; line
 * stays null until setLine is called.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;

public class Connection extends Relation {

	private static final long serialVersionUID = -6134479041117470256L;

	private Date goDate;

	private Date connectionDate;

	private ConnectionType type;

	private Line line;

	public Connection(final SimpleStopInTime srcStopInTime,
			final SimpleStopInTime dstStopInTime, final Date goDate,
			final Date connectionDate, final ConnectionType type) {
		super(srcStopInTime, dstStopInTime);
		this.goDate = goDate;
		this.connectionDate = connectionDate;
		this.type = type;
	}

	public ConnectionType getType() {
		return type;
	}

	public void setType(final ConnectionType type) {
		this.type = type;
	}

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(final Date goDate) {
		this.goDate = goDate;
	}

	public Date getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(final Date connectionDate) {
		this.connectionDate = connectionDate;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(final Line line) {
		this.line = line;
	}
}
