/*
 * Returns alternative header content as a string together with its MIME type and encoding. It also
 * carries two PWSObjectTraceParams objects, one for display and one for click. With no explicit
 * constructor, the default one leaves every field null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;

import java.io.Serializable;

public class PWSAlternativeHeaderSearchingResult implements Serializable {

	/**
	 * Content is kept as text; mimeType and encoding are separate fields and are not checked
	 * against it here.
	 */
	private String content;
	private String mimeType;
	private String encoding;
	private PWSObjectTraceParams displayTraceParams;
	private PWSObjectTraceParams clickTraceParams;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public PWSObjectTraceParams getDisplayTraceParams() {
		return displayTraceParams;
	}

	public void setDisplayTraceParams(PWSObjectTraceParams displayTraceParams) {
		this.displayTraceParams = displayTraceParams;
	}

	public PWSObjectTraceParams getClickTraceParams() {
		return clickTraceParams;
	}

	public void setClickTraceParams(PWSObjectTraceParams clickTraceParams) {
		this.clickTraceParams = clickTraceParams;
	}
}
