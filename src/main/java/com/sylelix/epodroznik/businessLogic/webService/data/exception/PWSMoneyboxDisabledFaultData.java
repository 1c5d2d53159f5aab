/*
 * Empty fault payload with no fields for PWSMoneyboxDisabledException.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSMoneyboxDisabledFaultData {


}
