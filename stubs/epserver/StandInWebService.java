// Stand-in for the e-podróżnik server, which can't be had here (README, "Stand-ins").
package epserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSApplicationInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierSearcherParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus.EWsClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCurrencyWraper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCityExt;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSId;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSNamePrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSOsmConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPlaceExistsResponse;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRechargeMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultSaleAvailabilities;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRolePrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSessionIdPrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTTSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUser;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserCreateParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;
import com.sylelix.epodroznik.businessLogic.webService.data.bankscanner.SWSBank;
import com.sylelix.epodroznik.businessLogic.webService.data.cloudMessaging.PWSCloudMessagingTokenData;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSPlaceData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.ECreateUserFault;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.ELoginFault;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.EWSTiHolderModificationExceptionCause;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.EWSTiPayerExceptionCause;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSBankScannerInternalException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSChangePasswordException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSChangePasswordFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSCreateUserException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSCreateUserFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSDataInconsistencyException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSEmptyTimeTableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSExternalSaleSystemLinkException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSIncorrectRechargeValueException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoConnException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeHolderDataException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCreatePayerAccException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiHolderModificationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPromoCodeValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLAction;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLActionConstructionParams;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestKind;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelPreview;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCorelationFullValidationResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderWithCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlacesToCancel;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelRange;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDone;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTicketFormat;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTicketInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIds;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketsToCancel;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermark;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkPassword;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartStickTicketsChoose;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStop;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStopQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimeTableQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetable;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server side of IWebService as the stand-in serves it: each answer is computed from the request, from the
 * small data file beside this class (data.json) and from what it keeps in memory while it runs (sessions, ...).
 * A method that no job of the app has needed yet answers with an UnsupportedOperationException.
 */
public class StandInWebService implements IWebService
{
	private final JsonNode data;
	private final Map<String, JsonNode> users = new ConcurrentHashMap<String, JsonNode>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Each user's payer and holders (by id), by login. */
	private final Map<String, PWSTiPayer> payers = new ConcurrentHashMap<String, PWSTiPayer>();
	private final Map<String, Map<Long, PWSTiHolder>> holders = new ConcurrentHashMap<String, Map<Long, PWSTiHolder>>();
	private final AtomicLong ids = new AtomicLong();
	private final Map<String, List<String>> tokens = new ConcurrentHashMap<String, List<String>>();
	private final MoneyBoxStandIn moneyBox = new MoneyBoxStandIn();
	private final OrdersStandIn orders = new OrdersStandIn();
	private final SaleStandIn sale = new SaleStandIn( orders, moneyBox );
	private final TicketsStandIn tickets = new TicketsStandIn( orders );

	public StandInWebService() throws IOException
	{
		try( InputStream in = StandInWebService.class.getResourceAsStream( "data.json" ) )
		{
			data = new ObjectMapper().readTree( in );
		}
		for( JsonNode user : data.get( "users" ) )
			users.put( user.get( "login" ).asText(), user );
	}

	/** A request is the user's when it carries the user's session or password. */
	private String authorize( PWSUserInfo wsUser ) throws PWSLoginException
	{
		if( wsUser != null && wsUser.getUsername() != null )
		{
			String login = wsUser.getUsername().getName();
			if( wsUser.getSessionId() != null && login.equals( sessions.get( wsUser.getSessionId().getSessionId() ) ) )
				return login;
			JsonNode user = users.get( login );
			if( user != null && wsUser.getPassword() != null && user.get( "password" ).asText().equals( wsUser.getPassword().getPassword() ) )
				return login;
		}
		throw new PWSLoginException( new PWSLoginFaultData( ELoginFault.INCORRECT_CREDENTIAL ) );
	}

	private PWSTiPayer payerOf( String login ) throws PWSTiPayerException
	{
		PWSTiPayer payer = payers.get( login );
		if( payer != null )
			return payer;
		PWSTiPayerException e = new PWSTiPayerException();
		e.setData( new PWSTiPayerFaultData() );
		e.getData().getCauses().add( EWSTiPayerExceptionCause.PAYER_NOT_EXISTS );
		throw e;
	}

	/** The cloud messaging tokens the user's devices sent, in the order they came. */
	public List<String> cloudMessagingTokens( String login )
	{
		return tokens.computeIfAbsent( login, l -> new java.util.concurrent.CopyOnWriteArrayList<String>() );
	}

	/** The users' MoneyBox accounts (a test books a recharge through it). */
	public MoneyBoxStandIn moneyBox()
	{
		return moneyBox;
	}

	/** The users' orders and tickets. */
	public OrdersStandIn orders()
	{
		return orders;
	}

	/** The password of the ticket's watermark ticket, as the server sends it to the user by SMS. */
	public String watermarkPassword( long ticketId )
	{
		return tickets.password( ticketId );
	}

	/** The tickets whose watermark ticket the server can't give for now (a test adds and removes them). */
	public java.util.Set<Long> watermarksWithheld()
	{
		return tickets.withheld;
	}

	private static PWSCreateUserException createUserFault( ECreateUserFault fault )
	{
		PWSCreateUserException e = new PWSCreateUserException();
		e.setData( new PWSCreateUserFaultData( fault ) );
		return e;
	}

	private Map<Long, PWSTiHolder> holdersOf( String login )
	{
		return holders.computeIfAbsent( login, l -> new LinkedHashMap<Long, PWSTiHolder>() );
	}

	private static void ownHolder( Map<Long, PWSTiHolder> own, Long id ) throws PWSTiHolderModificationException
	{
		if( id == null || !own.containsKey( id ) )
		{
			PWSTiHolderModificationException e = new PWSTiHolderModificationException();
			e.addCause( EWSTiHolderModificationExceptionCause.HOLDER_NOT_EXISTS );
			throw e;
		}
	}

	private static int compareVersions( String version, String other )
	{
		String[] a = version.split( "\\." ), b = other.split( "\\." );
		for( int i = 0; i < Math.max( a.length, b.length ); i++ )
		{
			int x = i < a.length ? Integer.parseInt( a[ i ] ) : 0, y = i < b.length ? Integer.parseInt( b[ i ] ) : 0;
			if( x != y )
				return Integer.compare( x, y );
		}
		return 0;
	}

	private static UnsupportedOperationException notServed( String method )
	{
		return new UnsupportedOperationException( "The server stand-in doesn't serve " + method + " yet" );
	}

	@Override
	public PWSTiCorelationFullValidationResult fullValidateTicketsCorelations(PListImpl<PWSTiTicketOrderGroupData> ticketOrderTravelGroupDataList, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser ); // the stand-in knows no rules pairing places: each ticket's places are valid
		PWSTiCorelationFullValidationResult result = new PWSTiCorelationFullValidationResult();
		result.setValidationResultList( new PListImpl<PWSEnumParam>() );
		ticketOrderTravelGroupDataList.forEach( t -> result.getValidationResultList().add( new PWSEnumParam( "VALID", "VALID" ) ) );
		return result;
	}

	@Override
	public boolean isLoginTaken(String argLogin)
	{
		return users.containsKey( argLogin );
	}

	@Override
	public Long createAndroidAccount(PWSUserCreateParams userData) throws PWSCreateUserException
	{
		if( users.containsKey( userData.getLogin() ) )
			throw createUserFault( ECreateUserFault.USER_EXISTS );
		if( !userData.getPassword().equals( userData.getPassword2() ) )
			throw createUserFault( ECreateUserFault.PASSWORDS_NOT_EQUAL );
		ObjectNode user = new ObjectMapper().createObjectNode().put( "login", userData.getLogin() ).put( "password", userData.getPassword() )
				.put( "fullName", userData.getLogin() );
		user.putArray( "roles" ).add( "USER" );
		users.put( userData.getLogin(), user );
		return ids.incrementAndGet();
	}

	@Override
	public PWSUser login(String argLogin, String argPassword) throws PWSLoginException
	{
		JsonNode user = users.get( argLogin );
		if( user == null )
			throw new PWSLoginException( new PWSLoginFaultData( ELoginFault.ACCOUNT_NOT_FOUND ) );
		if( !user.get( "password" ).asText().equals( argPassword ) )
			throw new PWSLoginException( new PWSLoginFaultData( ELoginFault.INCORRECT_CREDENTIAL ) );
		String sessionId = UUID.randomUUID().toString();
		sessions.put( sessionId, argLogin );
		PListImpl<PWSRolePrincipal> roles = new PListImpl<PWSRolePrincipal>();
		for( JsonNode roleName : user.get( "roles" ) )
		{
			PWSRolePrincipal role = new PWSRolePrincipal();
			role.setName( roleName.asText() );
			roles.add( role );
		}
		PWSUserInfo userInfo = new PWSUserInfo( new PWSNamePrincipal( argLogin, user.get( "fullName" ).asText() ), new PWSSessionIdPrincipal( sessionId ) );
		return new PWSUser( roles, userInfo );
	}

	@Override
	public boolean logout(PWSUserInfo input)
	{
		if( input == null || input.getSessionId() == null )
			return false;
		return sessions.remove( input.getSessionId().getSessionId() ) != null;
	}

	@Override
	public PListImpl<PWSFullyQualifiedCityExt> getCitySuggestion(String query, boolean perfectMatch, boolean getStopsCount, boolean getSettlementType, boolean getCoordinates, boolean getAllCities, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.citySuggestion( query, perfectMatch );
	}

	@Override
	@Deprecated
	public PWSSearchingResult getConns(PWSSearchingParams wsSearchingParams, PWSUserInfo wsUser) throws PWSLoginException, PWSNoConnException, PWSValidationException
	{
		throw notServed( "getConns" );
	}

	@Override
	@Deprecated
	public PWSSearchingResult getAddConns(PWSSearchingParams wsSearchingParams, PWSUserInfo wsUser, String resultId) throws PWSLoginException, PWSNoConnException, PWSValidationException
	{
		throw notServed( "getAddConns" );
	}

	@Override
	public PWSTiCancelData getTicketCancelData(PWSTiTicketsToCancel ticketToCancel, PWSUserInfo wsUser) throws PWSLoginException
	{
		return tickets.cancelData( authorize( wsUser ), ticketToCancel.getTicketIds() );
	}

	@Override
	public PWSTiCancelPreview getTicketCancelPreview(PWSTiPlacesToCancel placeToCancel, PWSUserInfo wsUser) throws PWSLoginException, PWSTiCancelReservationException
	{
		return tickets.cancelPreview( authorize( wsUser ), placeToCancel.getPlacesIds() );
	}

	@Override
	@Deprecated
	public PWSTiSellingData getSellingData(PWSTiStickIds routes, Timestamp appointedDate, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException
	{
		throw notServed( "getSellingData" );
	}

	@Override
	public PWSTiSellingData getSellingDataForSticks(PWSTiStickIdsWithDates stickIdsWithDates, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException
	{
		authorize( wsUser );
		return sale.sellingData( stickIdsWithDates );
	}

	@Override
	public PWSResultSaleAvailabilities getSaleAvailabilitiesForSticks(PWSTiStickIdsWithDates routes, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.saleAvailabilities( routes );
	}

	@Override
	public PWSTiReservationDone makeOrder(PWSTiOrderWithCustomerData order, PWSUserInfo wsUser) throws PWSLoginException, PWSTiOrderUnavailableException, PWSTiKasaUnavailableException, PWSTiReservationException, PWSValidationException, PWSTiPromoCodeValidationException
	{
		String login = authorize( wsUser );
		return sale.makeOrder( login, payers.get( login ), order );
	}

	@Override
	public String registerPayment(PWSTiReservationId wsReservationId, PWSEnumParam wsPaymentForm, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException, PWSTiReservationException
	{
		return sale.registerPayment( authorize( wsUser ), wsReservationId.getId(), wsPaymentForm.getName() );
	}

	@Override
	public PWSP24PaymentResult checkP24PaymentStatus(PWSP24PaymentId wsPaymentId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiCommitResrvationException, PWSTiKasaUnavailableException, PWSTiOrderUnavailableException, PWSTiReservationException
	{
		return sale.checkP24( authorize( wsUser ), wsPaymentId );
	}

	@Override
	public void confirmZeroPayment(PWSTiReservationId wsReservationId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiCommitResrvationException, PWSTiReservationException, PWSTiOrderUnavailableException, PWSTiKasaUnavailableException
	{
		sale.confirmZeroPayment( authorize( wsUser ), wsReservationId.getId() );
	}

	@Override
	public Boolean sendTicket(Long ticketOrderId, PWSTiSendTicketInfo sendTicketInfo, PWSTiSendTicketFormat wsFormat, PWSUserInfo wsUser) throws PWSLoginException, PWSTiReservationException, PWSTiSendTicketsException, PWSValidationException
	{
		return tickets.send( authorize( wsUser ), ticketOrderId, sendTicketInfo.getSendingData() );
	}

	@Override
	public Boolean sendTickets(PWSTiReservationId wsReservationId, PWSTiSendTicketInfo sendTicketInfo, PWSTiSendTicketFormat wsFormat, boolean wsInvoice, PWSUserInfo wsUser) throws PWSLoginException, PWSTiSendTicketsException, PWSTiReservationException, PWSValidationException
	{
		throw notServed( "sendTickets" );
	}

	@Override
	public Boolean sendInvoice(Long reservationId, String sendingAddress, PWSUserInfo wsUser) throws PWSLoginException, PWSTiSendTicketsException, PWSTiReservationException
	{
		return tickets.sendInvoice( authorize( wsUser ), reservationId, sendingAddress );
	}

	@Override
	public Boolean setInvoiceForOrder(PWSTiReservationId wsReservationId, PWSCompanyData wsInvoiceData, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException, PWSTiReservationException
	{
		return sale.setInvoice( authorize( wsUser ), wsReservationId.getId(), wsInvoiceData );
	}

	@Override
	public Boolean sendTicketInvoice(PWSId wsTicketId, PWSCompanyData wsInvoiceData, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException, PWSTiSendTicketsException, PWSTiReservationException
	{
		throw notServed( "sendTicketInvoice" );
	}

	@Override
	@Deprecated
	public PWSResultRouteDetails getRouteDetails(PWSResultRouteDetailsParams params, PWSUserInfo wsUser) throws PWSLoginException
	{
		throw notServed( "getRouteDetails" );
	}

	@Override
	public PWSResultPriceDetails getPriceDetails(PWSResultPriceDetailsParams params, PWSUserInfo wsUser) throws PWSLoginException, PWSDataInconsistencyException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.priceDetails( params );
	}

	@Override
	@Deprecated
	public PWSResultRouteDetails getRouteDetailsWithAdditionalStops(PWSResultRouteDetailsParams params, boolean includeWayPoints, PWSUserInfo wsUser) throws PWSLoginException
	{
		throw notServed( "getRouteDetailsWithAdditionalStops" );
	}

	@Override
	public PWSResultRouteDetails getRouteDetailsWithFillingStops(PWSResultRouteDetailsParams params, Boolean includeSourceFillingStops, Boolean includeTargetFillingStops, PWSUserInfo wsUser) throws PWSLoginException, PWSDataInconsistencyException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.routeDetails( params, Boolean.TRUE.equals( includeSourceFillingStops ), Boolean.TRUE.equals( includeTargetFillingStops ) );
	}

	/** The client versions it holds from now on: older than minimum is not supported, older than latest must update. */
	public void setVersions( String minimum, String latest )
	{
		( (ObjectNode) data ).put( "minimumVersion", minimum ).put( "latestVersion", latest );
	}

	@Override
	public PWSClientStatus getClientStatus(PWSApplicationInfo appInfo, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		PWSClientStatus status = new PWSClientStatus();
		if( compareVersions( appInfo.getVersion(), data.get( "minimumVersion" ).asText() ) < 0 )
			status.setStatus( EWsClientStatus.NOT_SUPPORTED );
		else if( compareVersions( appInfo.getVersion(), data.get( "latestVersion" ).asText() ) < 0 )
			status.setStatus( EWsClientStatus.UPDATE_REQUIRED );
		else
			status.setStatus( EWsClientStatus.VALID );
		return status;
	}

	@Override
	public PWSTimeTable getTimeTable(PWSTTSearchingParams params, PWSUserInfo wsUser) throws PWSLoginException, PWSEmptyTimeTableException, PWSValidationException
	{
		authorize( wsUser );
		return TimetablesStandIn.TIMETABLES.timeTable( params );
	}

	@Override
	public PWSTiSendNormalTicketData getSendTicketsDataByTicketId(PWSTiTicketId ticketOrderId, boolean includeCancelledPlaces, PWSUserInfo wsUser) throws PWSLoginException, PWSTiSendTicketsException
	{
		return tickets.sendData( authorize( wsUser ), ticketOrderId.getId() );
	}

	@Override
	public PListImpl<PWSCartStickTicketsChoose> tryGetBetterChoose(PListImpl<PWSCartStickTicketsChoose> wsUsersChoose, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser ); // the stand-in knows no cheaper choice than the user's
		wsUsersChoose.forEach( c -> c.setIsOtpimized( false ) );
		return wsUsersChoose;
	}

	@Override
	public boolean saveCloudMessagingToken(PWSCloudMessagingTokenData token, PWSUserInfo wsUser) throws PWSLoginException
	{
		String login = authorize( wsUser );
		return token != null && token.getToken() != null && cloudMessagingTokens( login ).add( token.getToken() );
	}

	@Override
	public PListImpl<PWSTiSendNormalTicketData> getSendTicketsDataByReservationId(PWSTiReservationId reservationId, boolean includeCancelled, PWSUserInfo wsUser) throws PWSLoginException, PWSTiSendTicketsException, PWSValidationException
	{
		return tickets.sendDataOfOrder( authorize( wsUser ), reservationId.getId() );
	}

	@Override
	public PListImpl<PWSTiHolder> getHolders(PListImpl<PWSId> argHoldersIds, PWSUserInfo wsUser) throws PWSLoginException
	{
		PListImpl<PWSTiHolder> list = new PListImpl<PWSTiHolder>();
		for( PWSTiHolder holder : holdersOf( authorize( wsUser ) ).values() )
			if( argHoldersIds == null || argHoldersIds.stream().anyMatch( id -> holder.getId().equals( id.getId() ) ) )
				list.add( holder );
		return list;
	}

	@Override
	public PWSTiHolder getHolder(PWSUserInfo wsUser, Long id) throws PWSLoginException
	{
		return holdersOf( authorize( wsUser ) ).get( id );
	}

	@Override
	public PWSTiDetailedReservation getTicketByReservationId(PWSTiReservationId reservationId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiReservationException, PWSValidationException
	{
		throw notServed( "getTicketByReservationId" );
	}

	@Override
	public PWSTiHolder getHolder(Long holderId, PWSUserInfo wsUser) throws PWSLoginException
	{
		return holdersOf( authorize( wsUser ) ).get( holderId );
	}

	@Override
	public PWSTiPayer getPayerForUser(PWSUserInfo wsUser) throws PWSLoginException, PWSTiPayerException
	{
		return payerOf( authorize( wsUser ) );
	}

	@Override
	public PListImpl<SWSBank> getEnabledBanksList(PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return moneyBox.banks();
	}

	@Override
	public Boolean updatePayerData(PWSTiPayer payer, PWSUserInfo wsUser) throws PWSLoginException, PWSTiPayerException
	{
		String login = authorize( wsUser );
		payer.setId( payerOf( login ).getId() );
		payers.put( login, payer );
		return true;
	}

	@Override
	public Long createPayer(PWSTiPayer payer, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException, PWSTiCreatePayerAccException
	{
		String login = authorize( wsUser );
		payer.setId( ids.incrementAndGet() );
		payers.put( login, payer );
		return payer.getId();
	}

	@Override
	public Boolean removeHolder(Long id, PWSUserInfo wsUser) throws PWSLoginException, PWSTiHolderModificationException, PWSTiPayerException
	{
		Map<Long, PWSTiHolder> own = holdersOf( authorize( wsUser ) );
		ownHolder( own, id );
		own.remove( id );
		return true;
	}

	@Override
	public Long createHolder(PWSTiHolder holder, PWSUserInfo wsUser) throws PWSLoginException, PWSTiPayerException, PWSTiHolderModificationException
	{
		String login = authorize( wsUser );
		payerOf( login );
		holder.setId( ids.incrementAndGet() );
		holdersOf( login ).put( holder.getId(), holder );
		return holder.getId();
	}

	@Override
	public Boolean changeHolder(PWSTiHolder holder, PWSUserInfo wsUser) throws PWSTiHolderModificationException, PWSLoginException, PWSTiPayerException
	{
		Map<Long, PWSTiHolder> own = holdersOf( authorize( wsUser ) );
		ownHolder( own, holder.getId() );
		own.put( holder.getId(), holder );
		return true;
	}

	@Override
	public PWSTiOrderUpgradeResult changeTicketHolderDataForOrder(Long ticketOrderId, PWSTiHolderForTicket holderData, PWSUserInfo wsUser) throws PWSLoginException, PWSTiChangeHolderDataException, PWSValidationException
	{
		return tickets.changeHolder( authorize( wsUser ), ticketOrderId, holderData );
	}

	@Override
	public Boolean cancelTicket(PWSTiReservationCancelRange range, PWSTiReservationCancelInfo cancelInfo, PWSUserInfo wsUser) throws PWSLoginException, PWSTiCancelReservationException, PWSValidationException
	{
		return tickets.cancel( authorize( wsUser ), range, cancelInfo );
	}

	@Override
	public PListImpl<PWSCarrierDetails> getCarriers(PWSCarrierSearcherParams params, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.carriers( params );
	}

	@Override
	public String getCarrierRegulations(Long carrierId, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.regulations( carrierId );
	}

	@Override
	public PWSCarrierDetails getCarrierDetailsForConnection(Long connectionId, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.carrierForConnection( connectionId );
	}

	@Override
	public PListImpl<PWSTiReservationDataToCompare> getChangedReservationTicketDataToCompare(Date changedTimeRangeFrom, Date changedTimeRangeTo, PWSUserInfo wsUser) throws PWSLoginException, PWSTiPayerException
	{
		return tickets.changedBetween( authorize( wsUser ), changedTimeRangeFrom, changedTimeRangeTo );
	}

	@Override
	public Boolean changePassword(String newPassword, String newPasswdRepeat, PWSUserInfo wsUser) throws PWSLoginException, PWSChangePasswordException
	{
		String login = authorize( wsUser );
		if( newPassword == null || !newPassword.equals( newPasswdRepeat ) )
			throw new PWSChangePasswordException( new PWSChangePasswordFaultData() );
		( (ObjectNode) users.get( login ) ).put( "password", newPassword );
		return true;
	}

	@Override
	public PWSPlaceExistsResponse placeExists(PWSPlaceData[] wsPlaces, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.placeExists( wsPlaces );
	}

	@Override
	@Deprecated
	public PWSOsmConnectionRoute getOsmConnectionRoute(long[] stickFirstStopIds, long[] stickLastStopIds, PWSGeoLocation sourceLocation, PWSGeoLocation destinationLocation, PWSUserInfo wsUser) throws PWSLoginException
	{
		throw notServed( "getOsmConnectionRoute" );
	}

	@Override
	public PWSConnectionRoute getConnectionRoute(Long[] stickFirstStopIds, Long[] stickLastStopIds, PWSGeoLocation sourceLocation, PWSGeoLocation destinationLocation, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.connectionRoute( stickFirstStopIds, stickLastStopIds );
	}

	@Override
	public PWSTiWatermark getWatermarkTicket(PWSTiWatermarkParams watermarkParams, PWSUserInfo wsUser) throws PWSLoginException, PWSTiWatermarkTicketException
	{
		return tickets.watermark( authorize( wsUser ), watermarkParams.getTicketId() );
	}

	@Override
	public String tryGetWatermarkTicketKey(Long ticketId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiWatermarkTicketException
	{
		return tickets.key( authorize( wsUser ), ticketId );
	}

	@Override
	public void confirmWatermarkPasswordDelivery(PWSTiTicketId ticketId, PWSTiWatermarkPassword password, PWSUserInfo wsUser) throws PWSLoginException, PWSTiWatermarkTicketException
	{
		tickets.confirmKey( authorize( wsUser ), ticketId.getId(), password.getPassword() );
	}

	@Override
	public PListImpl<PWSCarrierDetails> getCarrierByTicket(List<Long> ticketIds, PWSUserInfo wsUser) throws PWSLoginException
	{
		throw notServed( "getCarrierByTicket" );
	}

	@Override
	public Boolean changeTicketConnectionDate(Long ticketId, Timestamp newConnectionDate, PWSUserInfo wsUser) throws PWSLoginException, PWSTiChangeTicketDatesException, PWSTiOrderUnavailableException, PWSValidationException
	{
		return tickets.changeDate( authorize( wsUser ), ticketId, newConnectionDate );
	}

	@Override
	public PWSP24PaymentId registerP24Payment(PWSTiReservationId wsReservationId, PWSP24PaymentParams wsPaymentParams, PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException, PWSTiReservationException
	{
		return sale.registerP24( authorize( wsUser ), wsReservationId.getId() );
	}

	@Override
	public PWSSuggestionsList getSuggestionsMultinational(String pattern, PWSSuggestionsContext context, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		if( context.getRequestKind() == EWSSuggestionsRequestKind.TIMETABLES )
			return TimetablesStandIn.TIMETABLES.suggestions( pattern, context );
		return ConnectionsStandIn.NETWORK.suggestions( pattern, context );
	}

	@Override
	public PWSTiDetailedReservation getDetailedReservation(PWSTiReservationId reservationId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiReservationException
	{
		return orders.reservation( authorize( wsUser ), reservationId.getId() );
	}

	@Override
	public PWSTiReservationDataToCompare getAllReservationDataToCompare(PWSTiReservationId reservationId, PWSUserInfo wsUser) throws PWSLoginException, PWSTiReservationException
	{
		return tickets.dataToCompare( tickets.reservation( authorize( wsUser ), reservationId.getId() ) );
	}

	@Override
	public PWSRechargeMBInfo beginRechargeMB(Integer argAmount, PWSUserInfo wsUser, String argBankCode) throws PWSLoginException, PWSIncorrectRechargeValueException, PWSBankScannerInternalException, PWSMoneyboxDisabledException
	{
		return moneyBox.beginRecharge( moneyBox.enabled( authorize( wsUser ) ), argAmount, argBankCode );
	}

	@Override
	public boolean dischargeMB(PWSCurrencyWraper argAmount, String argAccountNumber, PWSUserInfo wsUser) throws PWSLoginException, PWSMoneyBoxInsufficientFundsException, PWSMoneyboxDisabledException
	{
		moneyBox.discharge( moneyBox.enabled( authorize( wsUser ) ), argAmount.getAmount() );
		return true;
	}

	@Override
	public boolean useMoneyFromMB(Long orderID, PWSUserInfo wsUser) throws PWSLoginException, PWSTiCommitResrvationException, PWSTiKasaUnavailableException, PWSTiOrderUnavailableException, PWSTiReservationException, PWSTiSendTicketsException, PWSMoneyBoxInsufficientFundsException, PWSMoneyboxDisabledException
	{
		return sale.payFromMoneyBox( moneyBox.enabled( authorize( wsUser ) ), orderID );
	}

	@Override
	public PWSMBStatusInfo showMBStatus(PWSUserInfo wsUser) throws PWSLoginException, PWSMoneyboxDisabledException
	{
		return moneyBox.status( moneyBox.enabled( authorize( wsUser ) ) );
	}

	@Override
	public PListImpl<PWSHIstoryMBInfo> showMBHistory(Date argStartDate, Date argEndData, PWSUserInfo wsUserParcel) throws PWSLoginException, PWSMoneyboxDisabledException
	{
		return moneyBox.history( moneyBox.enabled( authorize( wsUserParcel ) ), argStartDate, argEndData );
	}

	@Override
	public Boolean saveObjectTrace(PWSObjectTraceParams traceParams, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.saveTrace( traceParams );
	}

	@Override
	public PWSESSLAction getExternalSaleSystemLinkAction(PWSESSLActionConstructionParams params, PWSUserInfo wsUser) throws PWSExternalSaleSystemLinkException, PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.externalSaleLink( params.getExternalSaleSystemLinkDataBag() );
	}

	@Override
	public PWSTiSearchingResultWithSellingData getConnections(PWSConnctionsQuery query, PWSUserInfo wsUser) throws PWSLoginException, PWSNoConnException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.connections( query );
	}

	@Override
	public PWSAlternativeHeaderSearchingResult getAlternativeHeaderSearchingResult(PWSAlternativeHeaderSearchingResultParams query, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return ConnectionsStandIn.NETWORK.alternativeHeader( query );
	}

	@Override
	public PWSUrbanLinesAtStop getUrbanLinesAtStop(PWSUrbanLinesAtStopQuery query, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return TimetablesStandIn.TIMETABLES.linesAtStop( query );
	}

	@Override
	public PWSUrbanTimetable getUrbanTimetable(PWSUrbanTimeTableQuery query, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return TimetablesStandIn.TIMETABLES.urbanTimetable( query );
	}

	@Override
	public PWSStopsOnLineInDirection getStopsOnLineInDirection(Long lineId, Long destinationStopId, PWSUserInfo wsUser) throws PWSLoginException
	{
		authorize( wsUser );
		return TimetablesStandIn.TIMETABLES.stopsOnLine( lineId, destinationStopId );
	}
}
