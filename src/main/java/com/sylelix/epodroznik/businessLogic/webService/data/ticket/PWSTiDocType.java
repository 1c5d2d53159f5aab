/*
 * Describes a document type with long and short codes and long and short printable forms, four
 * independent strings.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiDocType implements Serializable {

	private String longCode;
	private String shortCode;
	/**
	 * The printable strings are not derived from the codes; each of the four is set separately.
	 */
	private String longPrinatble;
	private String shortPrinatble;

	public String getLongCode() {
		return longCode;
	}

	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public String getLongPrinatble() {
		return longPrinatble;
	}

	public void setLongPrinatble(String longPrinatble) {
		this.longPrinatble = longPrinatble;
	}

	public String getShortPrinatble() {
		return shortPrinatble;
	}

	public void setShortPrinatble(String shortPrinatble) {
		this.shortPrinatble = shortPrinatble;
	}
}
