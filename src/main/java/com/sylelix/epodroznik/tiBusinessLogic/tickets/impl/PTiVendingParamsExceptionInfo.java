/*
 * Empty serializable type; it has no fields, so instances carry no information.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.impl;

import java.io.Serializable;

public class PTiVendingParamsExceptionInfo implements Serializable {
}
