/*
 * Serializable marker type with no fields or methods of its own.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class PeriodicTicketInfo implements Serializable {
}
