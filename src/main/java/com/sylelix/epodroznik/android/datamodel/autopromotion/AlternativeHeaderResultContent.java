/*
 * Mutable serializable holder for promotional content passed as a string, with the MIME type and
 * character encoding to read it with, plus one trace-parameter object for display and one for
 * click. The type and encoding start as HTML in UTF-8 until a setter replaces them.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;

import java.io.Serializable;

public class AlternativeHeaderResultContent implements Serializable{
		
	private final static long serialVersionUID = 1L;
	private final static String DEFAULT_MIME_TYPE = "text/html";
	private final static String DEFAULT_ENCODING = "UTF-8";
	
	private String contentSource;
	/**
	 * The defaults apply only until a setter runs. Passing null to setMimeType or setEncoding
	 * stores null and does not restore the default.
	 */
	private String mimeType = DEFAULT_MIME_TYPE;
	private String encoding = DEFAULT_ENCODING;
	/**
	 * The display and click trace parameters are stored separately, and both stay null until they
	 * are set.
	 */
	private PWSObjectTraceParams displayTraceParams;
	private PWSObjectTraceParams clickTraceParams;
	
	
	public String getContentSource() {
		return contentSource;
	}
	public void setContentSource(String contentSource) {
		this.contentSource = contentSource;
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
