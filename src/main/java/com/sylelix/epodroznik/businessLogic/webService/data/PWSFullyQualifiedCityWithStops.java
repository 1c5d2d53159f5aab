/*
 * A Serializable type with no fields or methods, so an instance holds no data of its own.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSFullyQualifiedCityWithStops implements Serializable {
}
