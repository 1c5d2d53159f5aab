/*
 * Describes a two-dimensional code by four strings: charset, expression, format and label. equals
 * and hashCode both use all four and treat null as a value, so codes with the same four values,
 * matching nulls included, are equal and hash alike.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class Ticket2DCode implements Serializable {

	private static final long serialVersionUID = 4967130528810372644L;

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

	@Override
	public int hashCode() {
		// Null fields add 0 and the rest are folded by the multiply-by-31 step, e.g. all four null
		// gives 0.
		int result = (charset != null ? charset.hashCode() : 0);
		result = 31 * result + (expression != null ? expression.hashCode() : 0);
		result = 31 * result + (format != null ? format.hashCode() : 0);
		result = 31 * result + (label != null ? label.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// getClass instead of instanceof, so a subclass instance never equals a plain
		// Ticket2DCode.
		if (o == null || getClass() != o.getClass())
			return false;
		Ticket2DCode that = (Ticket2DCode) o;
		if (charset != null ? !charset.equals(that.charset) : that.charset != null)
			return false;
		if (expression != null ? !expression.equals(that.expression) : that.expression != null)
			return false;
		if (format != null ? !format.equals(that.format) : that.format != null)
			return false;
		return label != null ? label.equals(that.label) : that.label == null;
	}
}
