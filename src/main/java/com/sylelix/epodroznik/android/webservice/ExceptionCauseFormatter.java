/*
 * Turns web-service fault objects into user-facing text built from Android string resources. Each
 * public static method takes one kind of exception, or a list of results, and walks its causes. It
 * maps each cause to a resource string and appends them to a fresh StringBuilder, mostly one
 * message and one newline per cause. Causes that arrive as names (PWSEnumParam) are parsed into
 * local enums; a name that cannot be parsed becomes an error message followed by the raw name.
 * Causes that already arrive as enum values are switched on directly. The class keeps no state,
 * and nearly every lookup goes through two private helpers that take the Context from
 * EPApplication, so the formatters can be called in any order and need no Context argument.
 */
package com.sylelix.epodroznik.android.webservice;

import android.content.Context;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EPTiCancelReservationExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiChangeHolderDataExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiChangeTicketDatesExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiCommitExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiCraeteChangePayerAccExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiKasaUnavailableExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiReservationExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiSendTicketExceptioCause;
import com.sylelix.epodroznik.android.datamodel.EPTiSendTicketsExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeProblem;
import com.sylelix.epodroznik.android.utils.EnumUtils;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.EValidationFault;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.EWSTiHolderModificationExceptionCause;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.EWSTiPayerExceptionCause;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSDataInconsistencyException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCreatePayerAccException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiHolderModificationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPlaceUnavailableFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiTicketUnavailableFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiCorelationFullValidationSingleResult;

import java.util.Iterator;
import java.util.List;

/**
 * Has no fields and only static methods. Each formatter starts from an empty StringBuilder, so no
 * call sees text left over from an earlier one.
 */
public class ExceptionCauseFormatter {

    
    /**
     * Resolves a compile-time resource id such as R.string.ep_str_unknown_error to text in the
     * current locale. Every call fetches the Context again from
     * EPApplication.getApplicationInstance(), which is why none of the public methods takes a
     * Context parameter.
     */
    private static String getStrFromContext(int stringResId) {
        Context context = EPApplication.getApplicationInstance();
        return context.getString(stringResId);
    }
    
    /**
     * Looks up a string resource by its name at run time instead of by a compiled R.string id. The
     * lookup is limited to the "string" type in this application's own package.
     */
    private static String getStringResourceByName(String aString) {
        Context context = EPApplication.getApplicationInstance();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException. Nothing here catches that, so the exception reaches
        // the caller.
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        return context.getString(resId);
      }
    
    /**
     * Reads the cause names from getData().getCauseData().getCauses() and appends one localized
     * line per cause that parses to a known EPTiCommitExceptionCause. For example, causes
     * [RESERVATION_NOT_EXISTS, an unrecognised name] give the not-exists text, then "\n", then the
     * unknown-error text immediately followed by the raw name.
     */
    public static String formatPWSTiCommitResrvationException(PWSTiCommitResrvationException ex) {
        StringBuilder result = new StringBuilder();
        // Each link of the getData().getCauseData().getCauses() chain must be non-null. A null
        // throws here, before the try, so the caller gets the exception and no text.
        for(PWSEnumParam ce : ex.getData().getCauseData().getCauses()) {
            try { 
                // Enum.valueOf throws IllegalArgumentException for a name that matches no constant
                // and NullPointerException for a null name. The catch below handles both, so one
                // bad cause does not stop the loop over the remaining causes.
                EPTiCommitExceptionCause commitExCause = EPTiCommitExceptionCause.valueOf(ce.getName());
                // Every listed case appends its message and then a newline. An enum constant
                // without a case here matches nothing and adds no text.
                switch(commitExCause) {
                case OTHER:
                    result.append(getStrFromContext(R.string.CommitReservationException_OTHER));
                    result.append("\n");
                    break;
                case RERESERVATION_AFTER_TIMEOUT_UNAVAILABLE:
                    result.append(getStrFromContext(R.string.CommitReservationException_RESERVATION_AFTER_TIMEOUT_UNAVAIBLE));
                    result.append("\n");
                    break;
                case RESERVATION_NOT_EXISTS:
                    result.append(getStrFromContext(R.string.CommitReservationException_RESERVATION_NOT_EXISTS));
                    result.append("\n");
                    break;
                case RESREVATION_ALLREADY_COMMITED:
                    result.append(getStrFromContext(R.string.CommitReservationException_RESERVATION_ALLREADY_COMMITED));
                    result.append("\n");
                    break;
                case RESREVATION_NOT_PAID:
                    result.append(getStrFromContext(R.string.CommitReservationException_RESERVATION_NOT_PAID));
                    result.append("\n");
                    break;
                case RESREVATION_ROLLED_BACK:
                    result.append(getStrFromContext(R.string.CommitReservationException_RESERVATION_ROLLED_BACK));
                    result.append("\n");
                    break;
                }
            } catch(Exception iea) {
                // The raw server-side name is appended right after the unknown-error text so the
                // message still shows which cause could not be mapped.
                result.append(getStrFromContext(R.string.ep_str_unknown_error));
                result.append(ce.getName());
                continue;
            }
        }
        // The trailing newline is not removed here, so the text ends with "\n" whenever the last
        // cause was recognised.
        return result.toString();
    }
    
    /**
     * Follows the same parse, switch and fallback pattern as the commit formatter. It reads the
     * names from getData().getCauses() and recognises two EPTiKasaUnavailableExceptionCause
     * values.
     */
    public static String formatPWSTiKasaUnavailableException(PWSTiKasaUnavailableException ex) {
        StringBuilder result = new StringBuilder();
        for(PWSEnumParam ce : ex.getData().getCauses()) {
            try { 
                // An unknown or null name makes valueOf throw, and the catch below turns that into
                // the unknown-error text plus the raw name.
                EPTiKasaUnavailableExceptionCause kasaEx = EPTiKasaUnavailableExceptionCause.valueOf(ce.getName());
                switch(kasaEx) {
                case KASA_NOT_RESPONDING:
                    result.append(getStrFromContext(R.string.KasaUnavailableException_KASA_NOT_RESPONDING));
                    result.append("\n");
                    break;
                case LOGIN_FAILED:
                    result.append(getStrFromContext(R.string.KasaUnavailableException_LOGIN_FAILED));
                    result.append("\n");
                    break;
                }
            } catch(Exception iea) {
                result.append(getStrFromContext(R.string.ep_str_unknown_error));
                result.append(ce.getName());
                continue;
            }
        }
        return result.toString();
    }
    
    /**
     * Never reads the exception's contents. It always returns the single data-inconsistency
     * message, whatever causes the fault carries.
     */
    public static String formatPWSDataInconsistencyException(PWSDataInconsistencyException ex) {
        StringBuilder result = new StringBuilder();
        result.append(getStrFromContext(R.string.dataInconsistencyException));
        return result.toString();
                
    }
    
    /**
     * Walks a two-level structure. For each ticket fault, its common causes are formatted first
     * and then its place causes. The place causes come as one or more place faults, each with its
     * own cause list. Nulls are skipped at every level, so a partly filled response still yields
     * text for the parts that are present. Output order follows the lists, for example ticket 1
     * common causes, ticket 1 place causes, then ticket 2 common causes.
     */
    public static String formatPWSTiOrderUnavailableException(PWSTiOrderUnavailableException ex) {
        StringBuilder result = new StringBuilder();
        // A missing cause list yields an empty string rather than null, so callers can test the
        // result's length.
        if(ex.getData().getCausesList() == null)
            return "";
        for(PWSTiTicketUnavailableFaultData uf : ex.getData().getCausesList()) {
            // A null ticket fault is skipped. Its common and place causes would otherwise be read
            // through a null reference.
            if(uf == null)
                continue;
            if(uf.getCommonCauses() != null) {
                for(PWSEnumParam pe : uf.getCommonCauses()) {
                    // Null entries are skipped before parsing. The catch below calls pe.getName()
                    // again, so a null must never reach it.
                    if(pe == null)
                        continue;
                    try { 
                        // Common causes use EPTiTicketUnavailableCause, a different enum from the
                        // place causes further down. The same name, such as
                        // HOLDER_DATA_WRONG_FORENAME, therefore gets a different message depending
                        // on which list it came from.
                        EPTiTicketUnavailableCause cause = EPTiTicketUnavailableCause.valueOf(pe.getName());
                        // Several causes share one message, so the same text can appear on more
                        // than one line when the server sends several related causes.
                        switch(cause) {
                        case CONNECTION_LOCKED_FOR_SELLING_CARRIER:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_LOCKED_FOR_SELLING_CARRIER));
                            result.append("\n");
                            break;
                        case CONNECTION_LOCKED_FOR_SELLING_CONNECTION:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTON_LOCKED_FOR_SELLING_CONNECTION));
                            result.append("\n");
                            break;
                        case CONNECTION_LOCKED_FOR_SELLING_LINE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_LOCKED_FOR_SELLING_LINE));
                            result.append("\n");
                            break;
                        case CONNECTION_LOCKED_FOR_SELLING_ROUTE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_LOCKED_FOR_SELLING_ROUTE));
                            result.append("\n");
                            break;
                        case CONNECTION_NOT_VALID_FOR_BUYING_TIMESTAMP:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_NOT_VALID_FOR_BUYING_TIMESTAMP));
                            result.append("\n");
                            break;
                        case CONNECTION_NOT_VALID_FOR_DATE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_NOT_VALID_FOR_DATE));
                            result.append("\n");
                            break;
                        case CONNECTION_SMS_FORM_UNAVAILABLE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_SMS_FORM_UNAVAILABLE));
                            result.append("\n");
                            break;
                        case CONNECTION_TICKETS_WITHOUT_HOLDER_NOT_VALID:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_TICKETS_WITHOUT_HOLDER_NOT_VALID));
                            result.append("\n");
                            break;
                        case CONNECTION_VALID_FOR_SELLING_ONLY_IN_VENDING_MACHINE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_VALID_FOR_SELLING_ONLY_IN_VENDING_MACHINE));
                            result.append("\n");
                            break;
                        case CONNECTION_WAS_EXECUTED_AT_BUYING_TIMESTAMP:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_WAS_EXECUTED_AT_BUYING_TIMESTAMP));
                            result.append("\n");
                            break;
                        case DATE_WRONG_FORMAT:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_DATE_WRONG_FORMAT));
                            result.append("\n");
                            break;
                        case DISTRIBUTOR_NOT_VALID:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_DISTRIBUTOR_NOT_VALID));
                            result.append("\n");
                            break;
                        // The four holder-data causes in the common list use the
                        // OrderUnavailableException_ holder messages, not the Place_ ones used for
                        // place causes.
                        case HOLDER_DATA_WRONG_FORENAME:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_HOLDER_DATA_WRONG_FORENAME));
                            result.append("\n");
                            break;
                        case HOLDER_DATA_WRONG_ID:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_HOLDER_DATA_WROND_ID));
                            result.append("\n");
                            break;
                        case HOLDER_DATA_WRONG_ID_TYPE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_HOLDER_DATA_WRONG_ID_TYPE));
                            result.append("\n");
                            break;
                        case HOLDER_DATA_WRONG_SURNAME:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_HOLDER_DATA_WRONG_SURNAME));
                            result.append("\n");
                            break;
                        case KASA_INCONSISTENT_DATA:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_KASA_INCONSISTENT_DATA));
                            result.append("\n");
                            break;
                        case KASA_INCORECT_CONNECTION_VERSION:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_KASA_INCONSISTENT_DATA));
                            result.append("\n");
                            break;
                        case KASA_NOT_RESPONDING:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_KASA_NOT_RESPONDING));
                            result.append("\n");
                            break;
                        case KASA_OTHER_UNKNOWN:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_KASA_OTHER_UNKNOWN));
                            result.append("\n");
                            break;
                        case OTHER_UNKNOWN:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_OTHER_UNKNOWN));
                            result.append("\n");
                            break;
                        case TARIFF_NOT_EXIST:
                            result.append(getStrFromContext(R.string.cantBuyTicketCauses_TARIFF_NOT_EXIST));
                            result.append("\n");
                            break;
                        case TARIFF_NOT_VALID_FOR_BUYING_TIMESTAMP:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_LOCKED_FOR_SELLING_CARRIER));
                            result.append("\n");
                            break;
                        case TARIFF_NOT_VALID_FOR_DATE:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_CONNECTION_LOCKED_FOR_SELLING_CARRIER));
                            result.append("\n");
                            break;
                        // TARIFF_NOT_VALID_FOR_EP and the four tariff causes after it all produce
                        // the same generic tariff-not-valid text.
                        case TARIFF_NOT_VALID_FOR_EP:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_TARRIFF_NOT_VALID));
                            result.append("\n");
                            break;
                        case TARIFF_NOT_VALID_FOR_SELLING:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_TARRIFF_NOT_VALID));
                            result.append("\n");
                            break;
                        case TARIFF_NO_BACK_CONN_IN_ORDER:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_TARRIFF_NOT_VALID));
                            result.append("\n");
                            break;
                        case TARIFF_UNAVAILABLE_FOR_HOLDER:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_TARRIFF_NOT_VALID));
                            result.append("\n");
                            break;
                        case TARIFF_UNAVAILABLE_FOR_PAYER:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_TARRIFF_NOT_VALID));
                            result.append("\n");
                            break;
                        case VENDING_MACHINE_DOES_NOT_BELONGS_TO_DISTRIBUTOR:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_VENDING_MACHINE_DOES_NOT_BELONGS_TO_DISTRIBUTOR));
                            result.append("\n");
                            break;
                        case VENDING_MACHINE_WITHOUT_DISTRIBUTOR:
                            result.append(getStrFromContext(R.string.OrderUnavailableException_VENDING_MACHINE_WITHOUT_DISTRIBUTOR));
                            result.append("\n");
                            break;
                        case CONNECTION_VALID_FOR_SELLING_ONLY_IN_TSK:
                            result.append(getStrFromContext(R.string.cantBuyTicketCauses_TARIFF_NOT_EXIST));
                            result.append("\n");
                            break;
                        // Catches any EPTiTicketUnavailableCause constant with no case above and
                        // gives it the generic cannot-buy text. Unlike the place switch below,
                        // every parsed common cause produces a line.
                        default:
                            result.append(getStrFromContext(R.string.cantBuyTicketCauses));
                            result.append("\n");
                        }
                    } catch(Exception e) {
                        // A common-cause name that fails to parse uses the cannot-buy text as its
                        // prefix, not the unknown-error text used elsewhere in this class,
                        // followed directly by the raw name.
                        result.append(getStrFromContext(R.string.cantBuyTicketCauses));
                        result.append(pe.getName());
                    }
                }                
            }
            // Place causes are optional. A ticket fault without them contributes only its
            // common-cause lines.
            if(uf.getPlaceCauses() != null) {
                for(PWSTiPlaceUnavailableFaultData udf: uf.getPlaceCauses()) {
                    // A place fault with no cause list has nothing to format and is skipped, just
                    // like a null place fault.
                    if(udf == null || udf.getCausesList() == null)
                        continue;
                    for(PWSEnumParam pe: udf.getCausesList()) {
                        if(pe == null)
                            continue;
                        try {
                            // Parsed into EPTiPlaceUnavailableCause. A name that is not one of its
                            // constants, or a null name, throws into the catch below.
                            EPTiPlaceUnavailableCause cause = EPTiPlaceUnavailableCause.valueOf(pe.getName());
                            // This switch has no default, so a parsed place cause without a case
                            // adds no line at all.
                            switch(cause) {
                            case HOLDER_DATA_WRONG_FORENAME:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_FORENAME));
                                result.append("\n");
                             break;
                            case HOLDER_DATA_WRONG_ID:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_ID));
                                result.append("\n");
                             break;
                            // The wrong-ID-type cause shares the wrong-ID message, so both appear
                            // to the user as the same text.
                            case HOLDER_DATA_WRONG_ID_TYPE:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_ID));
                                result.append("\n");
                             break;
                            case HOLDER_DATA_WRONG_SURNAME:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_SURNAME));
                                result.append("\n");
                             break;
                            case NO_PLACE_IN_VEHICLE:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_NO_PLACE_IN_VEHICLE));
                                result.append("\n");
                             break;
                            case PLACE_NUMBER_OUT_OF_RANGE:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_PLACE_NUMBER_OUT_OF_RANGE));
                                result.append("\n");
                             break;
                            case PLACE_TAKEN:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_PLACE_TAKEN));
                                result.append("\n");
                             break;
                            case API_NO_PLACES_FOR_BIKES:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_API_NO_PLACES_FOR_BIKES));
                                result.append("\n");
                             break;
                            case TO_MUCH_ZERO_PRICE_PLACES_PER_GO:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_TO_MUCH_ZERO_PRICE_PLACES_PER_GO));
                                result.append("\n");
                             break;
                            case TRAVEL_GROUP_UNAVAILABLE_FOR_CONNECTION:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_TRAVEL_GROUP_UNAVAILABLE_FOR_CONNECTION));
                                result.append("\n");
                             break;
                            case TRAVEL_GROUP_UNAVAILABLE_FOR_TARIFF:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_TRAVEL_GROUP_UNAVAILABLE_FOR_TARIFF));
                                result.append("\n");
                                break;
                            case ALL_PLACES_WITH_TARIFF_RUN_OUT:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_ALL_PLACES_WITH_TARIFF_RUN_OUT));
                                result.append("\n");
                                break;
                            case PLACES_COUNT_IN_TICKET_NOT_ALLOWED:
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_PLACES_COUNT_IN_TICKET_NOT_ALLOWED));
                                result.append("\n");
                                break;
                            case PLACE_INTENDED_FOR_OTHER_CLIENTS:                                
                                result.append(getStrFromContext(R.string.OrderUnavailableException_Place_PLACE_INTENDED_FOR_OTHER_CLIENTS));
                                result.append("\n");
                                break;
                            }
                        } catch(Exception e) {
                            // An unparseable place-cause name gets the unknown-error text as its
                            // prefix and is followed directly by the raw name.
                            result.append(getStrFromContext(R.string.ep_str_unknown_error));
                            result.append(pe.getName());
                        }
                    }
                }                
            }
        }
        return result.toString();
    }
    
    /**
     * Uses the parse, switch and fallback pattern for reservation cancellation. It reads
     * getData().getCauses() and maps nine EPTiCancelReservationExceptionCause values to their own
     * messages.
     */
    public static String formatPWSTiCancelReservationException(PWSTiCancelReservationException ex) {
        StringBuilder result = new StringBuilder();
        // getData() and its cause list must be non-null; this loop does not guard either one.
        for(PWSEnumParam pe : ex.getData().getCauses()) {
            try {
                // A name outside the enum throws IllegalArgumentException here. It is caught below
                // and the loop continues with the next cause.
                EPTiCancelReservationExceptionCause exCause = EPTiCancelReservationExceptionCause.valueOf(pe.getName());
                switch(exCause) {
                case BANK_ACCOUNT_NUMBER_WRONG:
                    result.append(getStrFromContext(R.string.CancelReservationException_BANK_ACCOUNT_NUMBER_WRONG));
                    result.append("\n");
                    break;
                case CANCEL_NOT_PERMITED_FOR_VM_TICKET:
                    result.append(getStrFromContext(R.string.CancelReservationException_CANCEL_NOT_PERMITED_FOR_VM_TICKET));
                    result.append("\n");
                    break;
                case PLACE_ALLREADY_CANCELED:
                    result.append(getStrFromContext(R.string.CancelReservationException_PLACE_ALLREADY_CANCELED));
                    result.append("\n");
                    break;
                case RANGE_NOT_EXISTS:
                    result.append(getStrFromContext(R.string.CancelReservationException_RANGE_NOT_EXISTS));
                    result.append("\n");
                    break;
                case RESREVATION_NOT_COMMITED:
                    result.append(getStrFromContext(R.string.CancelReservationException_RESERVATION_NOT_COMMITED));
                    result.append("\n");
                    break;
                case RESREVATION_ROLLED_BACK:
                    result.append(getStrFromContext(R.string.CancelReservationException_RESERVATION_ROLLED_BACK));
                    result.append("\n");
                    break;
                case TICKET_WITHOUT_HOLDER:
                    result.append(getStrFromContext(R.string.CancelReservationException_TICKET_WITHOUT_HOLDER));
                    result.append("\n");
                    break;
                case TOO_LATE:
                    result.append(getStrFromContext(R.string.CancelReservationException_TOO_LATE));
                    result.append("\n");
                    break;
                case GENERATING_INVOICES_IN_PROGRESS:
                    result.append(getStrFromContext(R.string.CancelReservationException_GENERATING_INVOICES_IN_PROGRESS));
                    result.append("\n");
                    break;
                }
            } catch(Exception e) {
                // The fallback line puts the unknown-error text and the raw cause name together.
                result.append(getStrFromContext(R.string.ep_str_unknown_error));
                result.append(pe.getName());
            }
        }
        return result.toString();
    }
    
    /**
     * Entry point when ticket sending failed. If the exception carries no data, the generic
     * ticket-sending error is returned instead of an empty string. Otherwise the detailed
     * per-cause text is built by the shared private formatter.
     */
    public static String formatPWSTiSendTicketsExceptionForTicket (PWSTiSendTicketsException ex) {
        if(ex.getData() == null) {
            return getStrFromContext(R.string.SendTicketsException_TICKET_ERROR_ON_SENDING_TICKET);
        }
        return formatPWSTiSendTicketsException(ex);
    }
    
    /**
     * Identical to the ticket variant except for the fallback: a data-less exception yields the
     * invoice-sending error message.
     */
    public static String formatPWSTiSendTicketsExceptionForInvoice (PWSTiSendTicketsException ex) {
        if(ex.getData() == null) {
            return getStrFromContext(R.string.SendTicketsException_TICKET_ERROR_ON_SENDING_INVOICE);
        }
        return formatPWSTiSendTicketsException(ex);
    }
    
    /**
     * Private because it reads ex.getData() without a null check; both public wrappers check for
     * null first. All per-ticket causes come first, in list order, and the common causes follow.
     * For example, one ticket with TICKET_NOT_COMMITED plus a common SENDING_FORM_NOT_ALLOWED
     * gives two lines in that order.
     */
    private static String formatPWSTiSendTicketsException(PWSTiSendTicketsException ex) {
        StringBuilder result = new StringBuilder();
        // Neither the per-ticket list nor each fault's getCauses() is null-checked, unlike the
        // common causes below.
        for(PWSTiSendTicketFaultData  sf : ex.getData().getCausesForTickets()) {
            for(PWSEnumParam ce : sf.getCauses()) {
                try {
                    // Per-ticket causes are parsed into EPTiSendTicketExceptioCause. The common
                    // causes below use EPTiSendTicketsExceptionCause, a separate enum with its own
                    // names.
                    EPTiSendTicketExceptioCause cause = EPTiSendTicketExceptioCause.valueOf(ce.getName());
                    switch(cause) {
                    case CONNECTION_SMS_FORM_UNAVAILABLE:
                        result.append(getStrFromContext(R.string.SendTicketsException_TICKET_CONNECTION_SMS_FORM_UNAVAILABLE));
                        result.append("\n");
                        break;
                    case ERROR_ON_SENDING_INVOICE:
                        result.append(getStrFromContext(R.string.SendTicketsException_TICKET_ERROR_ON_SENDING_INVOICE));
                        result.append("\n");
                        break;
                    case TICKET_NOT_COMMITED:
                        result.append(getStrFromContext(R.string.SendTicketsException_TICKET_TICKET_NOT_COMMITED));
                        result.append("\n");
                        break;
                    case TICKET_WITHOUT_HOLDER:
                        result.append(getStrFromContext(R.string.SendTicketsException_TICKET_WITHOUT_HOLDER));
                        result.append("\n");
                        break;
                    // This cause takes its message from the ReservationException_ group of
                    // resources, not the SendTicketsException_ group.
                    case EXCEEDED_MAX_SMS_SEND_TIMES:
                    	result.append(getStrFromContext(R.string.ReservationException_EXCEEDED_MAX_SMS_SEND_TIMES));
                    	result.append("\n");
                    	break;
                    }
                } catch (Exception e) {
                    result.append(getStrFromContext(R.string.ep_str_unknown_error));
                    result.append(ce.getName());
                }
            }
        }
        // Common causes are optional. When they are absent, only the per-ticket lines are
        // returned.
        if(ex.getData().getCommonCauses() != null) {
            for(PWSEnumParam ce : ex.getData().getCommonCauses()) {
                try {
                    
                    // A name that is not an EPTiSendTicketsExceptionCause constant throws here and
                    // becomes the unknown-error text plus the raw name.
                    EPTiSendTicketsExceptionCause cause = EPTiSendTicketsExceptionCause.valueOf(ce.getName());
                    switch(cause) {
                    case SENDING_ADDRESS_WRONG_VALUE:
                        result.append(getStrFromContext(R.string.SendTicketsException_COMMON_SENDING_ADDRESS_WRONG_VALUE));
                        result.append("\n");
                        break;
                    case SENDING_FORM_NOT_ALLOWED:
                        result.append(getStrFromContext(R.string.SendTicketsException_COMMON_SENDING_FORM_NOT_ALLOWED));
                        result.append("\n");
                        break;
                    case SENDING_FORM_TYPE_NOT_EXISTS:
                        result.append(getStrFromContext(R.string.SendTicketsException_COMMON_SENDING_FORM_TYPE_NOT_EXISTS));
                        result.append("\n");
                        break;                    
                    }
                } catch (Exception e) {
                    result.append(getStrFromContext(R.string.ep_str_unknown_error));
                    result.append(ce.getName());
                }
            }
        }
        return result.toString();
    }
    
    /**
     * Formats reservation-status causes. purchaseProcess chooses between two rollback messages,
     * one for the purchase flow and one for other screens. Causes that only report a state or
     * payment channel are skipped so that only real problems reach the user. The result keeps its
     * trailing newline.
     */
    public static String formatPWSTiReservationException(PWSTiReservationException ex, boolean purchaseProcess) {
        StringBuilder result = new StringBuilder();
        for(PWSEnumParam ce : ex.getData().getCauses()) {
            try { 
                // valueOf rejects names that are not EPTiReservationExceptionCause constants. The
                // catch below turns those into the unknown-error text plus the name.
                EPTiReservationExceptionCause casue = EPTiReservationExceptionCause.valueOf(ce.getName());
                switch(casue) {
                // Inside a switch that sits in a loop, continue skips to the next cause, so
                // nothing, not even a newline, is appended. break would only leave the switch,
                // which would then fall through to the shared code after it.
                case RESERVATION_COMMITED:
                    continue;
                case RESERVATION_NOT_COMMITED:
                    result.append(getStrFromContext(R.string.ReservationException_RESERVATION_NOT_COMMITED));
                    result.append("\n");
                    break;
                case RESERVATION_NOT_EXISTS:
                    result.append(getStrFromContext(R.string.ReservationException_RESERVATION_NOT_EXISTS));
                    result.append("\n");
                    break;
                case RESERVATION_NOT_PAIED:
                    result.append(getStrFromContext(R.string.ReservationException_RESERVATION_NOT_PAID));
                    result.append("\n");
                    break;
                // Not-rolled-back, paid, and the two payment-channel causes below are also skipped
                // this way, so an exception listing only these causes gives an empty string.
                case RESERVATION_NOT_ROLLED_BACK:
                    continue;
                case RESERVATION_PAIED:
                    continue;
                case RESERVATION_ROLLED_BACK:
                    // The same cause gets different wording depending on the caller. For example,
                    // with purchaseProcess true the PurchasePocess_ variant is used, and with
                    // false the general ReservationException_ variant.
                    if(purchaseProcess)
                        result.append(getStrFromContext(R.string.PurchasePocess_ReservationException_RESERVATION_ROLLED_BACK));
                    else
                        result.append(getStrFromContext(R.string.ReservationException_RESERVATION_ROLLED_BACK));
                    result.append("\n");
                    break;
                case RESERVATION_PAYMENT_EP:
                    continue;
                case RESERVATION_PAYMENT_P24:
                    continue;
                case RESERVATION_PAYMENT_CONFIRM_EXCEPTION:
                    // Context.getString with format arguments fills the resource's placeholder
                    // with ex.getMessage(). This is the only case that puts the exception's own
                    // message into the output, and the only lookup that bypasses
                    // getStrFromContext.
                    result.append(EPApplication.getApplicationInstance().getString(R.string.ReservationException_RESERVATION_PAYMENT_CONFIRM_EXCEPTION, ex.getMessage()));
                    result.append("\n");
                    break;                    
                case RESERVATION_PAYMENT_REGISTRATION_ERROR:
                    result.append(getStrFromContext(R.string.ReservationException_RESERVATION_PAYMENT_REGISTRATION_ERROR));
                    result.append("\n");
                    break;
                // A parsed cause with no case above is appended as its toString() text, without a
                // newline after it.
                default:
                    result.append(casue.toString());
                }
            } catch(Exception iae) {
                result.append(getStrFromContext(R.string.ep_str_unknown_error));
                result.append(ce.getName());
            }
        }
        return result.toString();
    }
    
    /**
     * Maps the single login fault to one message and returns at once, with no list or
     * StringBuilder. A fault value with no case drops out of the switch to the generic
     * unknown-login message. A null fault makes the enum switch throw NullPointerException.
     */
    public static String formatPWSLoginException(PWSLoginException ex) {
        switch(ex.getData().getFault()) {
        case ACCOUNT_EXPIRED:
            return getStrFromContext(R.string.LoginException_ACCOUNT_EXPIRED);
        case ACCOUNT_LOCKED:
            return getStrFromContext(R.string.LoginException_ACCOUNT_LOCKED);
        case ACCOUNT_NOT_FOUND:
            return getStrFromContext(R.string.LoginException_ACCOUNT_NOT_FOUND);
        case INCORRECT_CREDENTIAL:
            return getStrFromContext(R.string.LoginException_ACCOUNT_INCORRECT_CREDENTIAL);
        case INSUFFICENT_PRIVILEGES:
            return getStrFromContext(R.string.LoginException_ACCOUNT_INSUFFICENT_PRIVILEGES);
        }
        // Reached only when getFault() matched none of the five cases above.
        return getStrFromContext(R.string.LoginException_ACCOUNT_UNKNOWN);
        
    }
    
    /**
     * Returns the message for the first error in getData().getErrors() that has a case. Later
     * errors are ignored. For example, [NULL_PARAMETER, INVALID_EMAIL] yields only the
     * null-parameter text. Errors without a case are passed over and the loop goes on to the next
     * one.
     */
    public static String formatPWSValidationExcpetion(PWSValidationException ex) {
        StringBuilder result = new StringBuilder();
        // The errors are already EValidationFault values, so nothing is parsed and no catch is
        // needed. A null element would make the switch throw.
        for(EValidationFault vF: ex.getData().getErrors()) {
            switch(vF) {
            case NOT_ALLOWED_DATA:
                return getStrFromContext(R.string.ValidationException_NOT_ALLOWED_DATA);
            case GETCONN_FROM_TO_REQUIRED:
                return getStrFromContext(R.string.ValidationException_GETCONN_FROM_TO_REQUIRED);
            case GETCONN_FROM_STOP_ID_NO_STOP:
                return getStrFromContext(R.string.ValidationException_GETCONN_FROM_STOP_ID_NO_STOP);
            case GETCONN_TO_STOP_ID_NO_STOP:
                return getStrFromContext(R.string.ValidationException_GETCONN_TO_STOP_ID_NO_STOP);
            case GETCONN_FROM_CITY_ID_NO_CITY:
                return getStrFromContext(R.string.ValidationException_GETCONN_FROM_CITY_IN_NO_CITY);
            case GETCONN_TO_CITY_ID_NO_CITY:
                return getStrFromContext(R.string.ValidationException_GETCONN_TO_CITY_ID_NO_CITY);
            case GETCONN_TIME_REQUIRED:
                return getStrFromContext(R.string.ValidationException_GET_CONN_TIME_REQUIRED);
            case GETTT_STOP_ID_NO_STOP:
                return getStrFromContext(R.string.ValidationException_GETTT_STOP_ID_NO_STOP);
            case GETTT_CARRIER_ID_NO_CARRIER:
                return getStrFromContext(R.string.ValidationException_GETT_CARRIER_ID_NO_CARRIER);
            case GETSTOPS_CITY_NAME_TOO_SHORT:
                return getStrFromContext(R.string.ValidationException_GETSTOPS_CITY_NAME_TOO_SHORT);
            case GETSTOPS_CITY_ID_REQUIRED:
                return getStrFromContext(R.string.ValidationException_GETSTOPS_CITY_ID_REQUIRED);
            case NO_INVOICE_DATA:
            	return getStrFromContext(R.string.validationException_NO_INVOICE_DATA);
            case NO_ADDRESS:
            	return getStrFromContext(R.string.validationException_NO_ADDRESS);            	            
            case NO_ADDRESS_CITY_ID:
            	return getStrFromContext(R.string.validationException_NO_ADDRESS_CITY_ID);
            case NO_ADDRESS_CITY_NAME:
            	return getStrFromContext(R.string.validationException_NO_ADDRESS_CITY_NAME);
            case NO_ADDRESS_STREET:
        	return getStrFromContext(R.string.validationException_NO_ADDRESS_STREET);
            case NO_ADDRESS_BUILDING_NUMBER:
        	return getStrFromContext(R.string.validationException_NO_ADDRESS_BUILDING_NUMBER);
            case NO_ADDRESS_POSTAL_CODE:
        	return getStrFromContext(R.string.validationException_NO_ADDRESS_POSTAL_CODE);
            case INVALID_PAYMENT_FORM:
        	return getStrFromContext(R.string.validationException_INVALID_PAYMENT_FORM);
            case INVALID_RESERVATION_ID:
                return getStrFromContext(R.string.validationException_INVALID_RESERVATION_ID);
            case NULL_PARAMETER:
                return getStrFromContext(R.string.validationException_NULL_PARAMETER);
            case INVALID_NIP:
            	return getStrFromContext(R.string.validationException_INVALID_NIP);
            case INVALID_EMAIL:
            	return getStrFromContext(R.string.validationException_INVALID_EMAIL);
            }
        }
        // Nothing is ever appended to result, so this returns an empty string when the list is
        // empty or holds only errors without a case.
        return result.toString();
    }

    /**
     * Reads ex.getCauseData() rather than getData(), and its causes are already
     * EWSTiHolderModificationExceptionCause values. Each of the seven listed causes adds its own
     * line. No parsing, and so no catch, is needed.
     */
    public static String formatPWSTiHolderModificationException(PWSTiHolderModificationException ex) {
        StringBuilder result = new StringBuilder();
        // A null cause list, or a null element in it, throws here and is not caught.
        for(EWSTiHolderModificationExceptionCause cause: ex.getCauseData().getCauses()) {
            switch(cause) {
            case HOLDER_DATA_WRONG_FORENAME:
                result.append(getStrFromContext(R.string.HolderModificationException_HOLDER_DATA_WRONG_FORENAME));
                result.append("\n");
                break;
            case HOLDER_DATA_WRONG_ID:
                result.append(getStrFromContext(R.string.HolderModificationException_HOLDER_DATA_WROND_ID));
                result.append("\n");
                break;
            case HOLDER_DATA_WRONG_ID_TYPE:
                result.append(getStrFromContext(R.string.HolderModificationException_HOLDER_DATA_WRONG_ID_TYPE));
                result.append("\n");
                break;
            case HOLDER_DATA_WRONG_SURNAME:
                result.append(getStrFromContext(R.string.HolderModificationException_HOLDER_DATA_WRONG_SURNAME));
                result.append("\n");
                break;
            case HOLDER_NOT_EXISTS:
                result.append(getStrFromContext(R.string.HolderModificationException_HOLDER_NOT_EXISTS));
                result.append("\n");
                break;
            case NULL_HOLDER:
                result.append(getStrFromContext(R.string.HolderModificationException_NULL_HOLDER));
                result.append("\n");
                break;
            case UNKNOWN:
                result.append(getStrFromContext(R.string.HolderModificationException_UNKNOWN));
                result.append("\n");
                break;
            }
        }
        return result.toString();
    }
    
    /**
     * Only PAYER_NOT_EXISTS produces text, and all other causes add nothing. No newline is
     * appended, so a repeated PAYER_NOT_EXISTS gives the same sentence twice in a row.
     */
    public static String formatPWSTiPayerException(PWSTiPayerException ex) {
        StringBuilder result = new StringBuilder();
        for(EWSTiPayerExceptionCause cause: ex.getData().getCauses()) {
            switch(cause) {
            case PAYER_NOT_EXISTS:
                result.append(getStrFromContext(R.string.PayerException_PAYER_NOT_EXISTS));
                // continue moves to the next cause directly after the message is appended.
                continue;
            }
        }
        return result.toString();
    }
    
    /**
     * Instead of a switch, this builds each resource name from the enum constant's name(),
     * prefixed with "corelationFullValidationError_". So every
     * EWSTiCorelationFullValidationSingleResult constant must have a string resource with exactly
     * that name, or the lookup throws. For example, two results give "message1\nmessage2", with
     * the final newline trimmed.
     */
    public static String formatCorelationValidationResult(List<EWSTiCorelationFullValidationSingleResult> res) {
        StringBuilder result = new StringBuilder();
        for(EWSTiCorelationFullValidationSingleResult r: res) {
            // name() returns the constant exactly as declared, so the resource name must match its
            // case and underscores.
            result.append(getStringResourceByName("corelationFullValidationError_"+r.name()));
            result.append("\n");
        }
        // The guard is needed because deleteCharAt(-1) on an empty builder would throw
        // StringIndexOutOfBoundsException when the list is empty.
        if(result.length() > 0)
            result.deleteCharAt(result.length()-1);
        return result.toString();
    }


    /**
     * Maps date-change causes onto just two messages. The first eight causes handled below produce
     * the invalid-ticket text and the remaining eleven the rebooking-error text. For example,
     * OT_ROLLED_BACK and OT_REBOOKING_LIMIT_REACHED together give "invalid ticket\nrebook error".
     * The final newline is trimmed.
     */
    public static String formatPWSTiChangeTicketDatesException(PWSTiChangeTicketDatesException ex) {
        StringBuilder result = new StringBuilder();
        for(PWSEnumParam e: ex.getData().getCauses()) {
            // The name is checked with EnumUtils.isValidEnum before valueOf, so this method needs
            // no try/catch. A name that fails the check becomes UNKNOWN, which has no case below.
            EPTiChangeTicketDatesExceptionCause cause = EnumUtils.isValidEnum(EPTiChangeTicketDatesExceptionCause.class, e.getName()) 
                    ? EPTiChangeTicketDatesExceptionCause.valueOf(e.getName()) : EPTiChangeTicketDatesExceptionCause.UNKNOWN;
            switch(cause) {
            // This case and the seven after it, through OTNT_NOT_SAME_CARRIER, all append the same
            // invalid-ticket message.
            case OT_ARCHIVE_TICKET:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            case OT_TICKET_WITHOUT_HOLDER:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;    
            case OT_INVALID_RESERVATION:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            case OT_NOT_COMMITED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            case OT_ROLLED_BACK:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            case OT_ALL_PLACES_CANCELED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;    
            case OT_KASA_NOT_SUPPORTS_DATE_CHANGE:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            case OTNT_NOT_SAME_CARRIER:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_INVALID_TICKET));
                result.append("\n");
                break;
            // From this case to the end of the switch, every cause appends the same
            // rebooking-error message.
            case OTNT_PRICE_CHANGED_FOR_HIGHER:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case OT_CONNECTION_CHANGED_TO_KASA_CANT_CHANGE_DATE:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case OT_WATERMARK_GENERATION_FAILED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;    
            case OT_REBOOKING_LIMIT_REACHED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case TICKET_HAS_NO_DEPARTURE_DATE:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case TCO_CERTIFICATE_CANCELLATION_FAILED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case TCO_NEW_REQUEST_FAILED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;    
            case SLP_NEW_RESERVATION_FAILED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case SLP_NOT_ENOUGH_PLACES_FOR_BIKES:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case API_CHANGE_DATE_FAILED:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            case WRONG_ID_IN_EXTERNAL_SYSTEM:
                result.append(getStrFromContext(R.string.EPTiChangeTicketDatesExceptionCause_REBOOK_ERROR));
                result.append("\n");
                break;
            }
        }
        
        // unknown causes add nothing, so the result may be empty
        if(result.length() > 0)
            result.deleteCharAt(result.length()-1);
        return result.toString();
    }
    
    /**
     * Flattens the causes of every upgrade problem into one list of lines, in problem order and
     * then in cause order within each problem. The last newline is trimmed. The causes are already
     * EPTiChangeHolderDataExceptionCause values, so no parsing or catch is needed, and a cause
     * without a case adds nothing.
     */
    public static String formatUpgradeProblem(List<TiOrderUpgradeProblem> problems) {
        StringBuilder result = new StringBuilder();
        for(TiOrderUpgradeProblem t: problems) {
            for(EPTiChangeHolderDataExceptionCause cause: t.getCauses()) {
                switch (cause) {
                // The ticket-not-found causes and TICKET_ARCHIVE use the change-holder
                // invalid-ticket message.
                case TICKET_ORDER_NOT_EXISTS:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_INVALID_TICKET));
                    result.append("\n");
                    break;
                case TICKET_NOT_EXISTS:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_INVALID_TICKET));
                    result.append("\n");
                    break;
                // The holder-data causes reuse the Place_ holder messages from the
                // order-unavailable formatter, and the ID-type cause shares the wrong-ID text.
                case HOLDER_DATA_WRONG_FORENAME:
                    result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_FORENAME));
                    result.append("\n");
                    break;
                case HOLDER_DATA_WRONG_SURNAME:
                    result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_SURNAME));
                    result.append("\n");
                    break;
                case HOLDER_DATA_WRONG_ID_TYPE:
                    result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_ID));
                    result.append("\n");
                    break;
                case HOLDER_DATA_WRONG_ID:
                    result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_ID));
                    result.append("\n");
                    break;
                case TICKET_WITHOUT_HOLDER:
                    result.append(getStrFromContext(R.string.OrderUnavailableException_Place_HOLDER_DATA_WRONG_ID));
                    result.append("\n");
                    break;
                case TICKET_ARCHIVE:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_INVALID_TICKET));
                    result.append("\n");
                    break;
                // This cause and the four after it all produce the change-holder rebooking-error
                // message.
                case WATERMARK_GENERATION_FAILED:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_REBOOK_ERROR));
                    result.append("\n");
                    break;
                case REBOOKING_LIMIT_REACHED:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_REBOOK_ERROR));
                    result.append("\n");
                    break;
                case TCO_CERTIFICATE_CANCELLATION_FAILED:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_REBOOK_ERROR));
                    result.append("\n");
                    break;
                case TCO_NEW_REQUEST_FAILED:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_REBOOK_ERROR));
                    result.append("\n");
                    break;
                case API_CHANGE_HOLDER_FAILED:
                    result.append(getStrFromContext(R.string.EPTiChangeHolderDataExceptionCause_REBOOK_ERROR));
                    result.append("\n");
                    break;                   
                }
            }            
        }
        // Removes the newline after the last message. The length check keeps an empty result, with
        // no problems or no mapped causes, from throwing.
        if(result.length() > 0)
            result.deleteCharAt(result.length()-1);
        return result.toString();
        
    }
    
    /**
     * An overload of the payer formatter chosen by parameter type. It handles account creation or
     * change faults and uses the parse, switch and fallback pattern over getData().getCauses().
     * Eleven causes map to their own messages.
     */
    public static String formatPWSTiPayerException(PWSTiCreatePayerAccException ex) {
        StringBuilder result = new StringBuilder();
        for(PWSEnumParam pe : ex.getData().getCauses()) {
            try {
                // The cause enum is EPTiCraeteChangePayerAccExceptionCause. Any name outside it is
                // caught below rather than ending the loop.
                EPTiCraeteChangePayerAccExceptionCause cause = EPTiCraeteChangePayerAccExceptionCause.valueOf(pe.getName());
                switch(cause) {
                case CONFIRAMTION_SENDING_FAILURE:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_CONFIRMATON_SENDING_FAILURE));
                    result.append("\n");
                    break;
                case INVALID_PASSWORD:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_INVALID_PASSWORD));
                    result.append("\n");
                    break;
                case INVALID_POSTAL_CODE:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_INVALID_POSTAL_CODE));
                    result.append("\n");
                    break;
                case LOGIN_EXISTS:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_LOGIN_EXISTS));
                    result.append("\n");
                    break;
                case NO_CITY:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_NO_CITY));
                    result.append("\n");
                    break;
                case NO_CITY_ID:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_NO_CITY_ID));
                    result.append("\n");
                    break;
                case PASSWORDS_DO_NOT_MATCH:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_PASSWORD_DO_NOT_MATCH));
                    result.append("\n");
                    break;
                case PAYER_DATA_WRONG_FORENAME:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_PAYER_DATA_WRONG_FORENAME));
                    result.append("\n");
                    break;
                case PAYER_DATA_WRONG_ID:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_PAYER_DATA_WRONG_ID));
                    result.append("\n");
                    break;
                case PAYER_DATA_WRONG_ID_TYPE:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_PAYER_DATA_WRONG_ID_TYPE));
                    result.append("\n");
                    break;
                case PAYER_DATA_WRONG_SURNAME:
                    result.append(getStrFromContext(R.string.CreatePayerAccException_PAYER_DATA_WRONG_SURNAME));
                    result.append("\n");
                    break;
                }              
            } catch (Exception e) {
                // As in the other parse-based formatters, the fallback line is the unknown-error
                // text followed directly by the cause name the server sent.
                result.append(getStrFromContext(R.string.ep_str_unknown_error));
                result.append(pe.getName());
            }
        }
        return result.toString();
    }
    
    
    
    
}
