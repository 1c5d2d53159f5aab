// Part of the e-podróżnik server stand-in (README, "Stand-ins"): the users' tickets over the orders OrdersStandIn keeps.
package epserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.android.webservice.TicketQRCodeDataAdapterForPWS;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeHolderDataException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsFaultData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiMoneyReturnForm;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelPreview;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeProblem;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelRange;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermark;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkDataToCompare;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PPlaceChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PReservationChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PTicketChecksumBase;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PTicketChecksumCalculator;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PWatermarkChecksumBase;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Each ticket of the users' paid reservations: the data to compare and to show it by, cancelling its places (the
 * refund is the tariff's return percent of a place's price), moving it to another day of its course, changing its
 * holder, sending it, and its watermark ticket (a GIF of it, zipped and encrypted with the ticket's password, which
 * the server gives from the time of payment on).
 */
class TicketsStandIn
{
	private static final long DAY = 86400000;
	private static final ObjectMapper OM = new ObjectMapper();
	private final OrdersStandIn orders;
	private final PTicketChecksumCalculator checksums = new PTicketChecksumCalculator();
	/** When each reservation last changed, by id (one never changed here: when it was paid). */
	private final Map<Long, Date> changed = new ConcurrentHashMap<Long, Date>();
	private final Map<Long, String> passwords = new ConcurrentHashMap<Long, String>();
	/** Tickets whose watermark ticket isn't made yet: asking for it faults (a test's own call withholds it). */
	final java.util.Set<Long> withheld = ConcurrentHashMap.newKeySet();

	/** A ticket of a user's reservation. */
	record Found( PWSTiDetailedReservation reservation, PWSTiTicket ticket )
	{
	}

	TicketsStandIn( OrdersStandIn orders )
	{
		this.orders = orders;
	}

	/** A fault of the given type whose data holds the cause (by name and value) in its list of the given name. */
	static <E extends Exception> E fault( Class<E> type, String list, String cause )
	{
		try
		{
			E e = type.getConstructor().newInstance();
			var setData = java.util.Arrays.stream( type.getMethods() ).filter( m -> m.getName().equals( "setData" ) ).findFirst().get();
			setData.invoke( e, OM.convertValue( Map.of( list, List.of( Map.of( "name", cause, "value", cause ) ) ), setData.getParameterTypes()[ 0 ] ) );
			return e;
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	PWSTiDetailedReservation reservation( String login, Long id ) throws PWSTiReservationException
	{
		return orders.reservation( login, id );
	}

	/** The user's ticket of that id, or null. */
	Found ticket( String login, Long id )
	{
		for( PWSTiDetailedReservation r : orders.reservationsOf( login ).values() )
			for( PWSTiTicket t : r.getTickets() )
				if( t.getTicketId().equals( id ) )
					return new Found( r, t );
		return null;
	}

	private void changed( PWSTiDetailedReservation r )
	{
		changed.put( r.getReservation().getId().getId(), new Date() );
	}

	private static boolean cancelled( PWSTiTicket t )
	{
		return t.getPlaces().stream().allMatch( p -> p.getCancelDate() != null );
	}

	// ---- synchronisation

	private PTicketChecksumBase checksumBase( PWSTiTicket t )
	{
		List<PPlaceChecksumBase> places = new ArrayList<PPlaceChecksumBase>();
		for( PWSTiPlace p : t.getPlaces() )
			places.add( new PPlaceChecksumBase( p.getId(), p.getDiscount() != null ? p.getDiscount().getTravelGroupId() : null, p.getCancelDate() ) );
		PWSTiHolderForTicket h = t.getHolder().getHolderData();
		return new PTicketChecksumBase( t.getTicketId(), h.getForename(), h.getSurname(), h.getDocType().getShortCode().charAt( 0 ), h.getIdentifyingDocValue(),
				h.getContactPhone(), t.getConnectionDate(), t.getGoDate(), t.getCodeToVerify(), places );
	}

	/** The checksums the app compares its copy by: the reservation's, each ticket's and each active ticket's watermark's. */
	PWSTiReservationDataToCompare dataToCompare( PWSTiDetailedReservation r )
	{
		PWSTiReservationDataToCompare data = new PWSTiReservationDataToCompare();
		data.setReservationId( r.getReservation().getId().getId() );
		data.setTicketsDataToCompare( new PListImpl<PWSTiTicketDataToCompare>() );
		data.setWatermarksDataToCompare( new PListImpl<PWSTiWatermarkDataToCompare>() );
		List<PTicketChecksumBase> tickets = new ArrayList<PTicketChecksumBase>();
		for( PWSTiTicket t : r.getTickets() )
		{
			tickets.add( checksumBase( t ) );
			PWSTiTicketDataToCompare ticket = new PWSTiTicketDataToCompare();
			ticket.setTicketId( t.getTicketId() );
			ticket.setChecksum( checksums.calculateTicketChecksum( checksumBase( t ) ) );
			data.getTicketsDataToCompare().add( ticket );
			if( Boolean.TRUE.equals( t.getShouldHaveWatermark() ) && !cancelled( t ) )
			{
				PWSTiWatermarkDataToCompare watermark = new PWSTiWatermarkDataToCompare();
				watermark.setTicketId( t.getTicketId() );
				watermark.setChecksum( checksums.calculateWatermarkChecksum( new PWatermarkChecksumBase( t.getTicketId(), ticket.getChecksum(), true ) ) );
				data.getWatermarksDataToCompare().add( watermark );
			}
		}
		PWSTiSendingData sending = r.getDefaultSendingData();
		data.setChecksum( checksums.calculateReservationChecksum( new PReservationChecksumBase( r.getPayer().getId(), r.getReservation().getCommitDate(),
				r.getReservation().getRollbackDate(), r.getReservation().getPaymentDate(), sending.getType().getValue().charAt( 0 ), sending.getSendingAddres(), tickets ) ) );
		return data;
	}

	/** The data to compare of the user's reservations that changed from (if given) to the given time. */
	PListImpl<PWSTiReservationDataToCompare> changedBetween( String login, Date from, Date to )
	{
		PListImpl<PWSTiReservationDataToCompare> list = new PListImpl<PWSTiReservationDataToCompare>();
		for( PWSTiDetailedReservation r : orders.reservationsOf( login ).values() )
		{
			Date at = changed.getOrDefault( r.getReservation().getId().getId(), r.getReservation().getPaymentDate() );
			if( at != null && ( from == null || !at.before( from ) ) && ( to == null || !at.after( to ) ) )
				list.add( dataToCompare( r ) );
		}
		return list;
	}

	/** A sending fault: a common cause or one of the ticket's, the other list empty, as the server gives them. */
	static PWSTiSendTicketsException sendFault( String cause, boolean ofTicket )
	{
		List<?> causes = List.of( Map.of( "name", cause, "value", cause ) );
		PWSTiSendTicketsException e = new PWSTiSendTicketsException();
		e.setData( OM.convertValue( Map.of( "commonCauses", ofTicket ? List.of() : causes, "causesForTickets", ofTicket ? List.of( Map.of( "causes", causes ) ) : List.of() ),
				PWSTiSendTicketsFaultData.class ) );
		return e;
	}

	PWSTiSendNormalTicketData sendData( String login, Long ticketId ) throws PWSTiSendTicketsException
	{
		Found f = ticket( login, ticketId );
		if( f == null )
			throw sendFault( "TICKET_NOT_EXISTS", true );
		return sendData( f.reservation(), f.ticket() );
	}

	PListImpl<PWSTiSendNormalTicketData> sendDataOfOrder( String login, Long reservationId ) throws PWSTiSendTicketsException
	{
		PListImpl<PWSTiSendNormalTicketData> list = new PListImpl<PWSTiSendNormalTicketData>();
		PWSTiDetailedReservation r = orders.reservationsOf( login ).get( reservationId );
		if( r == null )
			throw sendFault( "TICKET_NOT_EXISTS", true );
		for( PWSTiTicket t : r.getTickets() )
			list.add( sendData( r, t ) );
		return list;
	}

	/** The ticket as it is printed and shown to the driver, with its 2D code. */
	PWSTiSendNormalTicketData sendData( PWSTiDetailedReservation r, PWSTiTicket t ) throws PWSTiSendTicketsException
	{
		if( r.getReservation().getCommitDate() == null )
			throw sendFault( "TICKET_NOT_COMMITED", true );
		PWSTiHolderForTicket h = t.getHolder().getHolderData();
		List<PWSTiPlace> places = t.getPlaces().stream().filter( p -> p.getCancelDate() == null ).toList();
		PWSTiSendNormalTicketData d = OM.convertValue( Map.of( "fromCityName", t.getConnection().getFromStop().getCityName(), "toCityName",
				t.getConnection().getToStop().getCityName(), "fromStopName", t.getConnection().getFromStop().getStopName(), "toStopName",
				t.getConnection().getToStop().getStopName(), "carrierName", t.getConnection().getCarrier().getCard().getCarrierName(), "ticketType", "BUS_TICKET",
				"nrKursu", t.getConnection().getId(), "tariffName", t.getTariff().getName(), "passengers",
				List.of( Map.of( "groupName", t.getTariff().getName(), "number", places.size() ) ), "grossPrice",
				places.stream().mapToLong( p -> p.getPrice().getFractionalUnitValue() ).sum() / 100f ),
				PWSTiSendNormalTicketData.class );
		float rate = t.getTariff().getPrices().get( 0 ).getVatRate();
		d.setVatRate( rate );
		d.setVatValue( Math.round( d.getGrossPrice() * rate / ( 1 + rate ) * 100 ) / 100f );
		d.setGoDate( new Timestamp( t.getGoDate().getTime() ) );
		d.setConnectionDate( new Timestamp( t.getConnectionDate().getTime() ) );
		d.setConnectionTime( new Timestamp( t.getConnectionDate().getTime() ) );
		d.setCommitTimestamp( new Timestamp( r.getReservation().getCommitDate().getTime() ) );
		d.setWithHolderData( true );
		d.setShouldShowTicketOwnerData( true );
		d.setDocType( h.getDocType() );
		d.setIdDocValue( h.getIdentifyingDocValue() );
		d.setForename( h.getForename() );
		d.setSurname( h.getSurname() );
		d.setTicketLoginCode( t.getTicketLoginCode() );
		d.setTicketCodeToVerify( t.getCodeToVerify() );
		d.setQrCodeExpression( new TicketQRCodeDataAdapterForPWS().generateStringToEncode( d ) );
		return d;
	}

	// ---- cancelling

	/** What returning a place gives back: the tariff's return percent of its price; the rest is kept. */
	private static PWSTiPlaceCancelData refund( PWSTiTicket t, PWSTiPlace p )
	{
		long price = p.getPrice().getFractionalUnitValue(), back = (long) ( price * t.getTariff().getReturnMoneyPercent() / 100 );
		PWSTiPlaceCancelData data = new PWSTiPlaceCancelData();
		data.setPlaceId( p.getId() );
		data.setAmountToReturn( money( back ) );
		data.setAmountOfManipulation( money( price - back ) );
		return data;
	}

	private static PWSMoney money( long grosze )
	{
		PWSMoney money = new PWSMoney();
		money.setFractionalUnitValue( grosze );
		return money;
	}

	private static EWSTiMoneyReturnForm returnForm( PWSTiDetailedReservation r )
	{
		return r.getReservation().getSuggestedMethodReturnForm() != null ? r.getReservation().getSuggestedMethodReturnForm() : EWSTiMoneyReturnForm.PAYMENT_SYSTEM;
	}

	PWSTiCancelData cancelData( String login, List<Long> ticketIds )
	{
		PWSTiCancelData data = new PWSTiCancelData();
		data.setPlaces( new ArrayList<PWSTiPlaceCancelData>() );
		for( Long id : ticketIds )
		{
			Found f = ticket( login, id );
			if( f != null )
			{
				data.setReturnForm( returnForm( f.reservation() ) );
				for( PWSTiPlace p : f.ticket().getPlaces() )
					if( p.getCancelDate() == null )
						data.getPlaces().add( refund( f.ticket(), p ) );
			}
		}
		return data;
	}

	/** The places of the range that may be cancelled now, each with its ticket; else the fault that forbids it. */
	private List<Object[]> range( String login, List<Long> reservationIds, List<Long> ticketIds, List<Long> placeIds ) throws PWSTiCancelReservationException
	{
		List<Object[]> found = new ArrayList<Object[]>();
		for( PWSTiDetailedReservation r : orders.reservationsOf( login ).values() )
			for( PWSTiTicket t : r.getTickets() )
				for( PWSTiPlace p : t.getPlaces() )
					if( reservationIds.contains( r.getReservation().getId().getId() ) || ticketIds.contains( t.getTicketId() ) || placeIds.contains( p.getId() ) )
					{
						if( r.getReservation().getCommitDate() == null )
							throw fault( PWSTiCancelReservationException.class, "causes", "RESREVATION_NOT_COMMITED" );
						if( p.getCancelDate() != null && !reservationIds.contains( r.getReservation().getId().getId() ) && !ticketIds.contains( t.getTicketId() ) )
							throw fault( PWSTiCancelReservationException.class, "causes", "PLACE_ALLREADY_CANCELED" );
						if( !new Date().before( t.getTariff().getTicketManagementData().getReturnExpiryDate() ) )
							throw fault( PWSTiCancelReservationException.class, "causes", "TOO_LATE" );
						if( p.getCancelDate() == null )
							found.add( new Object[] { r, t, p } );
					}
		if( found.isEmpty() || found.size() < placeIds.size() )
			throw fault( PWSTiCancelReservationException.class, "causes", "RANGE_NOT_EXISTS" );
		return found;
	}

	PWSTiCancelPreview cancelPreview( String login, List<Long> placeIds ) throws PWSTiCancelReservationException
	{
		PWSTiCancelPreview preview = new PWSTiCancelPreview();
		preview.setPlaces( new ArrayList<PWSTiPlaceCancelData>() );
		long total = 0;
		for( Object[] f : range( login, List.of(), List.of(), placeIds ) )
		{
			PWSTiPlaceCancelData refund = refund( (PWSTiTicket) f[ 1 ], (PWSTiPlace) f[ 2 ] );
			preview.getPlaces().add( refund );
			total += refund.getAmountToReturn().getFractionalUnitValue();
		}
		preview.setTotalToReturn( money( total ) );
		return preview;
	}

	boolean cancel( String login, PWSTiReservationCancelRange range, PWSTiReservationCancelInfo info ) throws PWSTiCancelReservationException
	{
		if( info.getReturnForm() == EWSTiMoneyReturnForm.BANK_ACCOUNT && ( info.getBankAccountNumber() == null || !info.getBankAccountNumber().replace( " ", "" ).matches( "\\d{26}" ) ) )
			throw fault( PWSTiCancelReservationException.class, "causes", "BANK_ACCOUNT_NUMBER_WRONG" );
		List<Object[]> places = range( login, range.getReservationId() != null ? List.of( range.getReservationId() ) : List.of(),
				range.getTicketIds() != null ? range.getTicketIds() : List.of(), range.getPlacesIds() != null ? range.getPlacesIds() : List.of() );
		for( Object[] f : places )
		{
			PWSTiPlace p = (PWSTiPlace) f[ 2 ];
			p.setGrossPriceReturned( refund( (PWSTiTicket) f[ 1 ], p ).getAmountToReturn() );
			p.setCancelDate( new Timestamp( System.currentTimeMillis() ) );
			changed( (PWSTiDetailedReservation) f[ 0 ] );
		}
		return true;
	}

	// ---- changes

	/** Moves the ticket to the given day of its course, at the same times; the fare stays the course's. */
	boolean changeDate( String login, Long ticketId, Date day ) throws PWSTiChangeTicketDatesException, PWSTiOrderUnavailableException
	{
		Found f = ticket( login, ticketId );
		if( f == null )
			throw fault( PWSTiChangeTicketDatesException.class, "causes", "OT_INVALID_RESERVATION" );
		PWSTiTicket t = f.ticket();
		if( cancelled( t ) )
			throw fault( PWSTiChangeTicketDatesException.class, "causes", "OT_ALL_PLACES_CANCELED" );
		if( !new Date().before( t.getTariff().getTicketManagementData().getDateChangingExpiryDate() ) )
			throw fault( PWSTiChangeTicketDatesException.class, "causes", "OT_ARCHIVE_TICKET" );
		long days = java.time.temporal.ChronoUnit.DAYS.between( TimetablesStandIn.day( t.getConnectionDate() ), TimetablesStandIn.day( day ) );
		if( !moved( t.getConnectionDate(), days ).after( new Date() ) )
			throw fault( PWSTiOrderUnavailableException.class, "commonCauses", "CONNECTION_DEPARTED" );
		for( Date d : new Date[] { t.getGoDate(), t.getConnectionDate(), t.getConnection().getFromStop().getDepartureTime(), t.getConnection().getToStop().getDepartureTime(),
				t.getTariff().getTicketManagementData().getReturnExpiryDate(), t.getTariff().getTicketManagementData().getDateChangingExpiryDate() } )
			if( d != null )
				d.setTime( moved( d, days ).getTime() );
		changed( f.reservation() );
		return true;
	}

	/** The date the given number of calendar days on, at the same local time. */
	private static Date moved( Date d, long days )
	{
		return Date.from( d.toInstant().atZone( java.time.ZoneId.systemDefault() ).plusDays( days ).toInstant() );
	}

	/** Gives each ticket of the order that may still change the new holder data; a wrong name is the ticket's problem. */
	PWSTiOrderUpgradeResult changeHolder( String login, Long reservationId, PWSTiHolderForTicket holder ) throws PWSTiChangeHolderDataException
	{
		PWSTiDetailedReservation r = orders.reservationsOf( login ).get( reservationId );
		if( r == null )
			throw fault( PWSTiChangeHolderDataException.class, "causes", "TICKET_ORDER_NOT_EXISTS" );
		PWSTiOrderUpgradeResult result = new PWSTiOrderUpgradeResult();
		result.setUpdatedTicketsIds( new PListImpl<Long>() );
		result.setErrors( new PListImpl<PWSTiOrderUpgradeProblem>() );
		for( PWSTiTicket t : r.getTickets() )
		{
			String cause = holder.getForename() == null || holder.getForename().isBlank() ? "HOLDER_DATA_WRONG_FORENAME"
					: holder.getSurname() == null || holder.getSurname().isBlank() ? "HOLDER_DATA_WRONG_SURNAME"
							: cancelled( t ) || !new Date().before( t.getTariff().getTicketManagementData().getDateChangingExpiryDate() ) ? "TICKET_ARCHIVE" : null;
			if( cause != null )
				result.getErrors().add( OM.convertValue( Map.of( "ticketId", t.getTicketId(), "causes", List.of( Map.of( "name", cause, "value", cause ) ) ),
						PWSTiOrderUpgradeProblem.class ) );
			else
			{
				t.getHolder().setHolderData( holder );
				result.getUpdatedTicketsIds().add( t.getTicketId() );
			}
		}
		changed( r );
		return result;
	}

	// ---- sending

	/** Checks a sending address: an e-mail address, or for SMS a phone number. */
	private static void address( PWSTiSendingData sending ) throws PWSTiSendTicketsException
	{
		String address = sending == null || sending.getSendingAddres() == null ? "" : sending.getSendingAddres().trim();
		boolean sms = sending != null && sending.getType() != null && "SMS".equals( sending.getType().getName() );
		if( !address.matches( sms ? "\\+?[0-9 ]{9,15}" : "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" ) )
			throw sendFault( "SENDING_ADDRESS_WRONG_VALUE", false );
	}

	/** Sends a paid ticket of the user's to a right address. */
	boolean send( String login, Long ticketId, PWSTiSendingData sending ) throws PWSTiReservationException, PWSTiSendTicketsException
	{
		Found f = ticket( login, ticketId );
		if( f == null )
			throw fault( PWSTiReservationException.class, "causes", "RESERVATION_NOT_EXISTS" );
		sendData( f.reservation(), f.ticket() );
		address( sending );
		return true;
	}

	boolean sendInvoice( String login, Long reservationId, String address ) throws PWSTiReservationException, PWSTiSendTicketsException
	{
		PWSTiDetailedReservation r = reservation( login, reservationId );
		PWSTiSendingData sending = new PWSTiSendingData();
		sending.setSendingAddres( address );
		address( sending );
		if( r.getReservation().getInvoiceData() == null )
			throw sendFault( "ERROR_ON_SENDING_INVOICE", true );
		r.getReservation().setInvoiceSendingDate( new Date() );
		return true;
	}

	// ---- watermark tickets

	/** The ticket's password, made when first asked for: five groups of four letters or digits. */
	String password( long ticketId )
	{
		return passwords.computeIfAbsent( ticketId, id -> {
			StringBuilder key = new StringBuilder();
			SecureRandom random = new SecureRandom();
			for( int i = 0; i < 24; i++ )
				key.append( i % 5 == 4 ? '-' : "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt( random.nextInt( 32 ) ) );
			return key.toString();
		} );
	}

	private Found watermarked( String login, Long ticketId ) throws PWSTiWatermarkTicketException
	{
		Found f = ticket( login, ticketId );
		if( f == null || !Boolean.TRUE.equals( f.ticket().getShouldHaveWatermark() ) || cancelled( f.ticket() ) || f.reservation().getReservation().getPaymentDate() == null )
			throw fault( PWSTiWatermarkTicketException.class, "causes", "WATERMARK_NOT_EXISTS" );
		return f;
	}

	/**
	 * The watermark ticket: a GIF with the ticket's code, with a byte of gravel put in at the places the app's
	 * deobfuscator takes out, as the single entry of a zip encrypted with the ticket's password.
	 */
	PWSTiWatermark watermark( String login, Long ticketId ) throws PWSTiWatermarkTicketException
	{
		if( withheld.contains( ticketId ) )
			throw fault( PWSTiWatermarkTicketException.class, "causes", "WATERMARK_NOT_EXISTS" );
		try
		{
			return watermark( watermarked( login, ticketId ) );
		}
		catch( java.io.IOException | net.lingala.zip4j.exception.ZipException e )
		{
			throw new IllegalStateException( e );
		}
	}

	private PWSTiWatermark watermark( Found f ) throws java.io.IOException, net.lingala.zip4j.exception.ZipException
	{
		long ticketId = f.ticket().getTicketId();
		BufferedImage image = new BufferedImage( 160, 40, BufferedImage.TYPE_BYTE_BINARY );
		image.getGraphics().drawString( f.ticket().getTicketLoginCode(), 8, 24 );
		ByteArrayOutputStream gif = new ByteArrayOutputStream(), mixed = new ByteArrayOutputStream();
		ImageIO.write( image, "gif", gif );
		long[] gravels = { Math.max( ticketId % 200, 50 ) + 1, Math.max( ticketId / 200 % 300, 50 ) + 1, Math.max( ticketId / 60000 % 400, 50 ) + 1 };
		long next = gravels[ 0 ];
		int g = 0;
		for( byte b : gif.toByteArray() )
		{
			if( mixed.size() == next )
			{
				mixed.write( 0x5a );
				next += gravels[ g = ( g + 1 ) % 3 ];
			}
			mixed.write( b );
		}
		File dir = Files.createTempDirectory( "watermark" ).toFile(), content = new File( dir, "ticket.gif" ), zip = new File( dir, "ticket.zip" );
		Files.write( content.toPath(), mixed.toByteArray() );
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles( true );
		parameters.setEncryptionMethod( Zip4jConstants.ENC_METHOD_AES );
		parameters.setAesKeyStrength( Zip4jConstants.AES_STRENGTH_256 );
		parameters.setPassword( password( ticketId ) );
		new ZipFile( zip ).addFile( content, parameters );
		PWSTiWatermark w = new PWSTiWatermark();
		w.setContent( Files.readAllBytes( zip.toPath() ) );
		w.setWatermarkId( dataToCompare( f.reservation() ).getTicketsDataToCompare().stream().filter( d -> d.getTicketId() == ticketId ).findFirst().get().getChecksum() );
		w.setPasswordAccesStartDate( f.reservation().getReservation().getPaymentDate() );
		w.setCriticalSmsDispatchEnabled( true );
		w.setCriticalSmsDispatchDate( f.reservation().getReservation().getPaymentDate() );
		w.setExpiryDate( new Date( f.ticket().getConnectionDate().getTime() + DAY / 24 ) );
		w.setRequiresRefresh( false );
		return w;
	}

	String key( String login, Long ticketId ) throws PWSTiWatermarkTicketException
	{
		Found f = watermarked( login, ticketId );
		if( new Date().before( f.reservation().getReservation().getPaymentDate() ) )
			throw fault( PWSTiWatermarkTicketException.class, "causes", "KEY_NOT_AVAILABLE" );
		return password( ticketId );
	}

	void confirmKey( String login, Long ticketId, String key ) throws PWSTiWatermarkTicketException
	{
		if( !password( watermarked( login, ticketId ).ticket().getTicketId() ).equals( key ) )
			throw fault( PWSTiWatermarkTicketException.class, "causes", "WRONG_PASSWORD" );
	}
}
