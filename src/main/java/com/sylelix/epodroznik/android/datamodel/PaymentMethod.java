/*
 * Serializable description of a payment method for display: icon resource id, name, description,
 * type and an enabled flag. Everything except enabled is fixed at construction, so a method can be
 * switched on or off without rebuilding it.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

import com.sylelix.epodroznik.android.payment.EPaymentMethodType;

public class PaymentMethod implements Serializable {

	/**
	 * A fixed serialization id keeps stored instances readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 7204816943022558917L;

	private int iconRes;
	private String name;
	private String description;
	private EPaymentMethodType type;
	private boolean enabled;

	public PaymentMethod(int iconRes, String name, String description, EPaymentMethodType type, boolean enabled) {
		this.iconRes = iconRes;
		this.name = name;
		this.description = description;
		this.type = type;
		this.enabled = enabled;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public EPaymentMethodType getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
