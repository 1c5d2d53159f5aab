/*
 * Pairs a source stop with a target stop. Either the two-argument constructor or the setters fill
 * the fields, and nothing checks them for null or for being the same stop.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSRelation {
	private PWSFullyQualifiedStop sourceStop;
	private PWSFullyQualifiedStop targetStop;
	
	/**
	 * Leaves both stops null, for callers that fill the bean through setters.
	 */
	public PWSRelation() {
		
	}
	
	public PWSRelation(final PWSFullyQualifiedStop sourceStop, final PWSFullyQualifiedStop targetStop) {
		this.sourceStop = sourceStop;
		this.targetStop = targetStop;		
	}

	public PWSFullyQualifiedStop getSourceStop() {
		return sourceStop;
	}

	public void setSourceStop(PWSFullyQualifiedStop sourceStop) {
		this.sourceStop = sourceStop;
	}

	public PWSFullyQualifiedStop getTargetStop() {
		return targetStop;
	}

	public void setTargetStop(PWSFullyQualifiedStop targetStop) {
		this.targetStop = targetStop;
	}
}
