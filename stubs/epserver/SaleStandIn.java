// Part of the e-podróżnik server stand-in (README, "Stand-ins"): the sale of tickets and their payment.
package epserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.EWSP24PaymentStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderWithCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDone;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdentifier;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffForStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffPriceAfterDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;

import epserver.ConnectionsStandIn.Ride;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterUrl;
import pl.welrilin.p24lib.util.HttpHelper;

/**
 * The sale of the network's rides (ConnectionsStandIn) whose carrier sells (sale ACTIVE): each has the tariffs of sale.json,
 * priced as a percentage of the ride's fare, and its carrier's discounts (network.json; a discount's travel group id is its
 * place in the carrier's list, from 1; statutory ones are the app's default discounts). An order becomes the user's reservation (OrdersStandIn), to be paid from the MoneyBox,
 * through the P24 gateway (the shop's server registers the transaction there and asks it whether it was paid) or, costing
 * nothing, confirmed; paid, the reservation is committed.
 */
class SaleStandIn
{
	private static final long MINUTE = 60000;

	private final ObjectMapper om = new ObjectMapper().disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES );
	private final JsonNode sale;
	private final OrdersStandIn orders;
	private final MoneyBoxStandIn moneyBox;
	private final AtomicLong ids = new AtomicLong();
	/** The reservation that each P24 token pays, by token. */
	private final Map<String, Long> p24 = new ConcurrentHashMap<>();

	SaleStandIn( OrdersStandIn orders, MoneyBoxStandIn moneyBox )
	{
		this.orders = orders;
		this.moneyBox = moneyBox;
		try( InputStream in = SaleStandIn.class.getResourceAsStream( "sale.json" ) )
		{
			sale = om.readTree( in );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	/** A bean's properties (name, value, name, value, ...), as the server's JSON would give them. */
	private static Map<String, Object> map( Object... properties )
	{
		Map<String, Object> map = new LinkedHashMap<>();
		for( int i = 0; i < properties.length; i += 2 )
			map.put( (String) properties[ i ], properties[ i + 1 ] );
		return map;
	}

	private <T> T bean( Class<T> type, Object... properties )
	{
		return om.convertValue( map( properties ), type );
	}

	private static ConnectionsStandIn net()
	{
		return ConnectionsStandIn.NETWORK;
	}

	/** The ride of a stick of one ride, if its carrier sells it. */
	private static Ride sold( Long from, Long to, Date goDate )
	{
		Ride r = net().ride( from, to, goDate );
		return r != null && net().carrier( r ).get( "sale" ).asText().equals( "ACTIVE" ) ? r : null;
	}

	/** How long before a departure the sale ends, in milliseconds. */
	private long saleEnd()
	{
		return sale.get( "minutesBeforeFinish" ).asLong() * MINUTE;
	}

	/** Until when a ticket of the ride may be returned or changed: the end of its sale. */
	private Date lastChange( Ride r )
	{
		return new Date( ConnectionsStandIn.time( r, r.from(), "departure" ).getTime() - saleEnd() );
	}

	private JsonNode tariff( Long priceId )
	{
		for( JsonNode t : sale.get( "tariffs" ) )
			if( priceId != null && t.get( "priceId" ).asLong() == priceId )
				return t;
		return null;
	}

	/** The tariff's price of the ride, in grosze. */
	private static long price( JsonNode tariff, Ride r )
	{
		return Math.round( ConnectionsStandIn.fare( r, r.to() ) * tariff.get( "percentOfFare" ).asDouble() );
	}

	/** The carrier's discount of that travel group, or null. */
	private static JsonNode discount( Ride r, Long travelGroupId )
	{
		JsonNode list = net().carrier( r ).get( "discounts" );
		return travelGroupId == null || travelGroupId < 1 || travelGroupId > list.size() ? null : list.get( travelGroupId.intValue() - 1 );
	}

	/** The discount as the app gets it, the carrier's discount of that travel group. */
	private static Map<String, Object> discount( JsonNode d, long travelGroupId )
	{
		return map( "travelGroupId", travelGroupId, "code", d.get( "code" ), "name", d.get( "name" ), "description", d.get( "name" ), "percent", true,
				"discountValue", d.get( "percent" ), "defaultDis", d.has( "statutory" ), "t5grRoundBound", 0, "t10grRoundBound", 0 );
	}

	private static long discounted( long price, JsonNode discount )
	{
		return discount == null ? price : Math.round( price * ( 100 - discount.get( "percent" ).asInt() ) / 100.0 );
	}

	private PWSTiTariffForStick tariffForStick( JsonNode t, Ride r )
	{
		return bean( PWSTiTariffForStick.class, "priceId", t.get( "priceId" ), "name", t.get( "name" ), "description", t.get( "description" ),
				"isDefault", t.has( "default" ), "govDiscountValid", true, "notGovDiscountValid", true, "epTariff", true, "legal", true, "availableForUser", true, "forEveryone", true, "useNameAsDoc", false,
				"holderContactPhoneObligation", "OPTIONAL", "travellingEntityType", "HUMAN", "tariffType", map( "name", "PASSENGER", "value", "PASSENGER" ),
				"ticketManagementData", map( "returnExpiryDate", lastChange( r ), "dateChangingExpiryDate", lastChange( r ) ), "returnMoneyPercent", t.get( "returnMoneyPercent" ),
				"prices", List.of( map( "grossPrice", price( t, r ) / 100f, "vatRate", sale.get( "vatRate" ) ) ) );
	}

	PWSTiSellingData sellingData( PWSTiStickIdsWithDates sticks )
	{
		PListImpl<PWSTiStickSellingData> data = new PListImpl<>();
		for( PWSTiStickIdentifier stick : sticks.getStickIdentifiers() )
		{
			PWSTiStickIdWithDates s = stick.getStickIdsWithDates().get( 0 );
			Ride r = stick.getStickIdsWithDates().size() == 1 ? sold( s.getStickId().getFromRouteId(), s.getStickId().getToRouteId(), s.getGoDate() ) : null;
			data.add( r == null ? null : stickSellingData( r ) );
		}
		PWSTiSellingData sellingData = new PWSTiSellingData();
		sellingData.setSellingDataForSticks( data );
		return sellingData;
	}

	private PWSTiStickSellingData stickSellingData( Ride r )
	{
		JsonNode discounts = net().carrier( r ).get( "discounts" );
		PListImpl<PWSTiDiscount> groups = new PListImpl<>();
		for( int i = 0; i < discounts.size(); i++ )
		{
			JsonNode d = discounts.get( i );
			if( d.get( "percent" ).asInt() > 0 ) // no discount is the app's own choice
				groups.add( om.convertValue( discount( d, i + 1 ), PWSTiDiscount.class ) );
		}
		PListImpl<PWSTiTariffForStick> tariffs = new PListImpl<>();
		PListImpl<PWSTiTariffPriceAfterDiscount> prices = new PListImpl<>();
		for( JsonNode t : sale.get( "tariffs" ) )
		{
			tariffs.add( tariffForStick( t, r ) );
			for( int i = 0; i <= discounts.size(); i++ )
				prices.add( bean( PWSTiTariffPriceAfterDiscount.class, "priceId", t.get( "priceId" ), "travelGroupId", i == 0 ? null : i,
						"value", discounted( price( t, r ), i == 0 ? null : discounts.get( i - 1 ) ) / 100f ) );
		}
		PWSTiStickSellingData data = new PWSTiStickSellingData();
		data.setDiscounts( groups );
		data.setTariffes( tariffs );
		data.setTariffPricesAfterDiscount( prices );
		data.setMillisBeforeFinish( saleEnd() );
		return data;
	}

	// ---- orders

	PWSTiReservationDone makeOrder( String login, PWSTiPayer payer, PWSTiOrderWithCustomerData order )
	{
		long id = ids.incrementAndGet();
		PListImpl<Object> tickets = new PListImpl<>(), infos = new PListImpl<>();
		for( PWSTiOrderForTicket o : order.getOrder().getTickets() )
		{
			var stick = o.getOrdersPerConnection().get( 0 ).getStickId();
			Ride r = sold( stick.getFromRouteId(), stick.getToRouteId(), o.getGoDate() );
			JsonNode t = tariff( o.getPriceId() );
			long ticketId = ids.incrementAndGet(), gross = 0;
			List<Object> places = new ArrayList<>(), simplePlaces = new ArrayList<>();
			for( PWSTiOrderForPlace p : o.getPlaces() )
			{
				JsonNode d = discount( r, p.getTravelGroupId() );
				long price = discounted( price( t, r ), d );
				gross += price;
				simplePlaces.add( map( "cancelTimestamp", null ) );
				places.add( map( "id", ids.incrementAndGet(), "placeNumber", places.size() + 1, "price", map( "fractionalUnitValue", price ),
						"discount", d == null ? null : discount( d, p.getTravelGroupId() ) ) );
			}
			Date departure = ConnectionsStandIn.time( r, r.from(), "departure" ), arrival = ConnectionsStandIn.time( r, r.to(), "arrival" );
			String code = Long.toString( ticketId * 7919 + id, 36 ).toUpperCase();
			Map<String, Object> ticket = map( "ticketId", ticketId, "codeToVerify", code, "ticketLoginCode", "EP-" + code,
					"goDate", departure, "connectionDate", departure, "endOfTicketActivityDate", arrival, "grossPrice", gross / 100f,
					"vatRate", sale.get( "vatRate" ), "tariff", tariffForStick( t, r ), "places", places, "shouldHaveWatermark", true );
			ticket.put( "holder", map( "holderData", o.getMainHolderData(), "email", order.getOrder().getContactEmailAddress() ) );
			ticket.put( "returnExpiryDate", lastChange( r ) );
			ticket.put( "connection", map( "id", r.course().get( "id" ), "fromStop", stop( r, r.from() ), "toStop", stop( r, r.to() ),
					"type", net().line( r ).get( "connectionType" ), "millisBeforeFinish", saleEnd(), "carrier", net().carrierDetails( net().carrier( r ) ) ) );
			tickets.add( ticket );
			infos.add( map( "ticketId", ticketId, "sourceCityName", net().stop( r, r.from() ).get( "cityName" ), "targetCityName",
					net().stop( r, r.to() ).get( "cityName" ), "goDate", departure, "connectionDate", departure, "goTime", departure,
					"codeToVerify", code, "ticketLoginCode", "EP-" + code, "tariffName", t.get( "name" ), "isViaKasa", false, "currentSellViaKasa", false,
					"places", simplePlaces ) );
		}
		Date now = new Date();
		PWSTiDetailedReservation reservation = bean( PWSTiDetailedReservation.class, "tickets", tickets, "defaultSendingData", order.getOrder().getSendingData(),
				"reservation", map( "id", map( "id", id ), "reservationDate", now, "ticketsInfo", infos, "invoiceDataObligation", "OPTIONAL",
						"paymentTimeout", new Date( now.getTime() + sale.get( "paymentMinutes" ).asLong() * MINUTE ) ) );
		reservation.setPayer( payer != null ? payer : bean( PWSTiPayer.class, "email", order.getOrder().getContactEmailAddress() ) );
		orders.reservationsOf( login ).put( id, reservation );
		return bean( PWSTiReservationDone.class, "id", map( "id", id ) );
	}

	private Map<String, Object> stop( Ride r, int index )
	{
		JsonNode stop = net().stop( r, index ), city = net().city( stop );
		return map( "id", r.course().get( "id" ).asLong() * 100 + index, "stopName", stop.get( "name" ), "cityName", city.get( "name" ),
				"communeName", city.get( "communeName" ), "districtName", city.get( "districtName" ), "provinceName", city.get( "provinceName" ), "countryName", "Polska",
				"departureTime", ConnectionsStandIn.time( r, index, "departure" ), "arrivalTime", ConnectionsStandIn.time( r, index, "arrival" ) );
	}

	/** What the reservation costs, in grosze: its places' prices. */
	static long total( PWSTiDetailedReservation reservation )
	{
		long total = 0;
		for( PWSTiTicket t : reservation.getTickets() )
			for( PWSTiPlace p : t.getPlaces() )
				total += p.getPrice().getFractionalUnitValue();
		return total;
	}

	boolean setInvoice( String login, Long id, PWSCompanyData invoice ) throws PWSTiReservationException
	{
		orders.reservation( login, id ).getReservation().setInvoiceData( invoice );
		return true;
	}

	// ---- payments

	/** The reservation, not yet committed, to be paid; else the commit fault. */
	private PWSTiDetailedReservation toPay( String login, Long id ) throws PWSTiReservationException, PWSTiCommitResrvationException
	{
		PWSTiDetailedReservation reservation = orders.reservation( login, id );
		if( reservation.getReservation().getCommitDate() != null )
			throw commitFault( "RESREVATION_ALLREADY_COMMITED" );
		return reservation;
	}

	private PWSTiCommitResrvationException commitFault( String cause )
	{
		PWSTiCommitResrvationException e = new PWSTiCommitResrvationException();
		e.setData( bean( PWSTiCommitResrvationFaultData.class, "causeData", map( "causes", List.of( map( "name", cause ) ) ) ) );
		return e;
	}

	private static void commit( PWSTiDetailedReservation reservation )
	{
		Date now = new Date();
		reservation.getReservation().setPaymentDate( now );
		reservation.getReservation().setCommitDate( now );
	}

	String registerPayment( String login, Long id, String form ) throws PWSTiReservationException
	{
		orders.reservation( login, id );
		return form + "-" + id;
	}

	boolean payFromMoneyBox( String login, Long id ) throws PWSTiReservationException, PWSTiCommitResrvationException, PWSMoneyBoxInsufficientFundsException
	{
		PWSTiDetailedReservation reservation = toPay( login, id );
		moneyBox.pay( login, id, BigDecimal.valueOf( total( reservation ), 2 ) );
		commit( reservation );
		return true;
	}

	void confirmZeroPayment( String login, Long id ) throws PWSTiReservationException, PWSTiCommitResrvationException
	{
		PWSTiDetailedReservation reservation = toPay( login, id );
		if( total( reservation ) != 0 )
			throw commitFault( "RESREVATION_NOT_PAID" );
		commit( reservation );
	}

	/** Registers the reservation's transaction with the P24 gateway (its address: the library's setting) as the shop's server. */
	PWSP24PaymentId registerP24( String login, Long id ) throws PWSTiReservationException
	{
		String session = "EP-" + id;
		String answer = gateway( "trnRegister", Map.of( "p24_session_id", session, "p24_amount", String.valueOf( total( orders.reservation( login, id ) ) ) ) );
		String token = answer.replaceAll( ".*token=([^&]*).*", "$1" );
		p24.put( token, id );
		return new PWSP24PaymentId( session, token );
	}

	/** The gateway's answer to a form posted to one of its addresses. */
	private static String gateway( String address, Map<String, String> form )
	{
		try
		{
			String url = TrnRegisterUrl.create( TrnRegisterParams.create( new TransactionParams() ) ).toString().replace( "trnRegister", address );
			return HttpHelper.readResponse( HttpHelper.postForm( url, form ) );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	/** Asks the gateway whether the token's transaction was paid (trnVerify); paid, the reservation is committed. */
	PWSP24PaymentResult checkP24( String login, PWSP24PaymentId payment ) throws PWSTiReservationException, PWSTiCommitResrvationException
	{
		PWSTiDetailedReservation reservation = toPay( login, p24.get( payment.getToken() ) );
		boolean paid = gateway( "trnVerify", Map.of( "token", payment.getToken() ) ).trim().equals( "error=0" );
		if( paid )
			commit( reservation );
		PWSP24PaymentResult result = new PWSP24PaymentResult();
		result.setStatus( paid ? EWSP24PaymentStatus.AUTHORIZED : EWSP24PaymentStatus.ERROR );
		return result;
	}
}
