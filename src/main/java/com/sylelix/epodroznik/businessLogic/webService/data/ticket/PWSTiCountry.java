/*
 * Empty serializable type with no fields or methods beyond those inherited.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiCountry implements Serializable {
}
