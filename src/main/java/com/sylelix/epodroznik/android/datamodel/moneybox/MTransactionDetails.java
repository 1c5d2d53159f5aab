/*
 * Abstract, memberless base for transaction details, so that MTransaction can hold any
 * serializable details subclass.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public abstract class MTransactionDetails implements Serializable {
	private static final long serialVersionUID = -7801555270714972332L;
}
