/*
 * Serializable holder of six bus course fields: two Integers, two Strings, a Boolean and a Date.
 * Every field is a reference type, so each may be null, and the class has no logic.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

public class PWSTiBusCourse implements Serializable {

	/**
	 * Fixed serialVersionUID; changing a field's type without changing this id can break reading
	 * data serialized with the old layout.
	 */
	private static final long serialVersionUID = -4151450879363785950L;
	
	private Integer infNrf;
	private Integer nrKursu;
	private String wariant;
	private Boolean kierTam;
	private String rodzKom;
	private Date waznyOd;
	

	public Integer getNrKursu() {
		return nrKursu;
	}

	public void setNrKursu(Integer nrKursu) {
		this.nrKursu = nrKursu;
	}

	public String getWariant() {
		return wariant;
	}

	public void setWariant(String wariant) {
		this.wariant = wariant;
	}

	public Boolean getKierTam() {
		return kierTam;
	}

	public void setKierTam(Boolean kierTam) {
		this.kierTam = kierTam;
	}

	public Date getWaznyOd() {
		return waznyOd;
	}

	public void setWaznyOd(Date waznyOd) {
		this.waznyOd = waznyOd;
	}

	public String getRodzKom() {
		return rodzKom;
	}

	public void setRodzKom(String rodzKom) {
		this.rodzKom = rodzKom;
	}

	public Integer getInfNrf() {
		return infNrf;
	}

	public void setInfNrf(Integer infNrf) {
		this.infNrf = infNrf;
	}
	
	
	

}
