/*
 * Names three kinds of data: payer, holder list and holder.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum EWSDataType {
    PAYER,
    HOLDER_LIST,
    HOLDER
}
