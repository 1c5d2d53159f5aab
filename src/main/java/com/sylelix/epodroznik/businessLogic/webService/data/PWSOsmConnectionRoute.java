/*
 * A Serializable type with no fields or methods; its instances carry no data.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSOsmConnectionRoute implements Serializable {
}
