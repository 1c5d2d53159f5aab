package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Pojedyncza część historii obliczania ceny
 */
public class PWSTiPriceModificationHistoryPart implements Serializable {
	private static final long serialVersionUID = 3178162433443229616L;
	
	/** Rodzaj modyfikacji ceny */
	private PWSEnumParam modificationType;
	/** Cena przed modyfikacją */
	private float priceBeforeModification;

	/** Konstruktor bezargumentowy */
	public PWSTiPriceModificationHistoryPart() {
	}

	/** Konstruktor 2 arg */
	public PWSTiPriceModificationHistoryPart(PWSEnumParam modificationType, float priceBeforeModification) {
		// Declaring this constructor removes Java's implicit default one, which is why the empty
		// constructor above is written out; it leaves modificationType null and the price 0.
		this.modificationType = modificationType;
		this.priceBeforeModification = priceBeforeModification;
	}

	/** @return {@link #modificationType} */
	public PWSEnumParam getModificationType() {
		return modificationType;
	}

	/** @param modificationType {@link #modificationType} */
	public void setModificationType(PWSEnumParam modificationType) {
		this.modificationType = modificationType;
	}

	/** @return {@link #priceBeforeModification} */
	public float getPriceBeforeModification() {
		// A primitive float, so an unset price reads as 0.0 and cannot be told apart from a real
		// zero price.
		return priceBeforeModification;
	}

	/** @param priceBeforeModification {@link #priceBeforeModification} */
	public void setPriceBeforeModification(float priceBeforeModification) {
		this.priceBeforeModification = priceBeforeModification;
	}

}
