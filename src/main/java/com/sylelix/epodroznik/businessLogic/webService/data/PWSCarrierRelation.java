/*
 * A Serializable class with no fields or methods, so its instances carry only their type.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrierRelation implements Serializable {
}
