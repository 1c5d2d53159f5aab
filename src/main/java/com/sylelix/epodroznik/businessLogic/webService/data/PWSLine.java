/*
 * A Serializable bean for a line: a primitive id that defaults to 0, a name, and boxed carrier and
 * type ids that stay null when unset. The ids are plain numbers, not links to carrier or type
 * beans.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSLine implements Serializable {

	private long id;
	private String name;
	private Long carrierId;
	private Long typeId;

	public PWSLine() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(Long carrierId) {
		this.carrierId = carrierId;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}
}
