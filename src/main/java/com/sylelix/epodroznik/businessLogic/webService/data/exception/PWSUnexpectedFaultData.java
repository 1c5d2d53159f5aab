/*
 * Serializable marker type with no fields; instances carry no data beyond their type.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import java.io.Serializable;

public class PWSUnexpectedFaultData implements Serializable {
}
