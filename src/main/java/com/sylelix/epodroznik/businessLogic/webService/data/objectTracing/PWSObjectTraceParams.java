package com.sylelix.epodroznik.businessLogic.webService.data.objectTracing;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Obiekt z parametrami zdarzenia w systemie.
 * 
 *
 */
public class PWSObjectTraceParams implements Serializable {
	
	/** Wersja klasy. */
	private static final long serialVersionUID = -127742042364748576L;

	/** Typ monitorowanego zdarzenia. */
	private PWSEnumParam traceType;
	
	/** Identyfikator obiektu bazodanowego, do którego odnosi się zdarzenie. */
	private Long tracableObjetId;
	
	/** Dodatkowe wiadomości opisowe. */
	private String additionalData;

	
	/**
	 * These fields are serialized, so renaming or retyping them without a new serialVersionUID
	 * breaks stored or sent instances.
	 */
	public PWSEnumParam getTraceType() {
		return traceType;
	}


	public void setTraceType(PWSEnumParam traceType) {
		this.traceType = traceType;
	}


	/**
	 * Boxed Long, so it may be null; unboxing it without a check throws NullPointerException.
	 */
	public Long getTracableObjetId() {
		return tracableObjetId;
	}


	public void setTracableObjetId(Long tracableObjetId) {
		this.tracableObjetId = tracableObjetId;
	}


	public String getAdditionalData() {
		return additionalData;
	}


	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

}
