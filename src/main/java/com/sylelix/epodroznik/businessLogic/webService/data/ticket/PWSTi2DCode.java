/*
 * Holds the text parts of a 2D code: charset, expression, format and label, all strings that start
 * null. The bean stores them as given and does not build or validate a code from them.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTi2DCode implements Serializable {

	private String charset;
	private String expression;
	private String format;
	private String label;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
