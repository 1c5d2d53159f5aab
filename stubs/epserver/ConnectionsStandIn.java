// Stand-in for the e-podróżnik server, which can't be had here (README, "Stand-ins").
package epserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierId;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierSearcherParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDuration;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCityExt;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLine;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPlaceExistsResponse;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPriceDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultSaleAvailabilities;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStick;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickSaleAvailability;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSubStickPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSRoutePoint;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSStickRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSCarrierType;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSPlaceType;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSPlaceData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSDataInconsistencyException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSExternalSaleSystemLinkException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoConnException;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLAction;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSExternalSaleSystemLinkData;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestType;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSingleSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdentifier;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The connection search of the server stand-in, computed from its network data (network.json): cities, their stops
 * with coordinates, carriers (card, sale: ACTIVE, EXTERNAL_SALE_SYSTEM_LINK or INACTIVE, regulations, discounts),
 * lines, and courses that run every day or on the days they name (TimetablesStandIn.runs) with their stops in order:
 * arrival and departure ("HH:mm"; a time earlier than the course's first departure is on the next day) and the fare
 * from the course's first stop. The app knows a
 * stop of a course by its route id: the course id * 100 + the stop's index on the course; a connection by its course.
 */
class ConnectionsStandIn
{
	static final ConnectionsStandIn NETWORK = new ConnectionsStandIn();
	private static final int MAX_RESULTS = 5;
	private static final long MINUTE = 60000;

	private final List<PWSObjectTraceParams> traces = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final ObjectMapper om = new ObjectMapper().disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES );
	private final Map<Long, JsonNode> cities = new LinkedHashMap<>(), stops = new LinkedHashMap<>(), carriers = new LinkedHashMap<>(),
			lines = new LinkedHashMap<>(), courses = new LinkedHashMap<>();

	/** A ride on a course from one of its stops to a later one, the course starting on the given day. */
	record Ride( JsonNode course, int from, int to, Date day )
	{
	}

	private ConnectionsStandIn()
	{
		try( InputStream in = ConnectionsStandIn.class.getResourceAsStream( "network.json" ) )
		{
			JsonNode network = om.readTree( in );
			for( String part : new String[] { "cities", "stops", "carriers", "lines", "courses" } )
				for( JsonNode node : network.get( part ) )
					index( part ).put( node.get( "id" ).asLong(), node );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
		for( JsonNode stop : stops.values() )
			( (ObjectNode) stop ).put( "cityName", city( stop ).get( "name" ).asText() );
		for( JsonNode carrier : carriers.values() )
			( (ObjectNode) carrier.get( "card" ) ).put( "carrierId", carrier.get( "id" ).asLong() ).put( "carrierName", carrier.get( "name" ).asText() );
	}

	private Map<Long, JsonNode> index( String part )
	{
		return part.equals( "cities" ) ? cities : part.equals( "stops" ) ? stops : part.equals( "carriers" ) ? carriers : part.equals( "lines" ) ? lines : courses;
	}

	/** A server bean with the given properties (name, value, name, value, ...), as the server's JSON would give it. */
	private <T> T bean( Class<T> type, Object... properties )
	{
		Map<String, Object> map = new LinkedHashMap<>();
		for( int i = 0; i < properties.length; i += 2 )
			map.put( (String) properties[ i ], properties[ i + 1 ] );
		return om.convertValue( map, type );
	}

	JsonNode city( JsonNode stop )
	{
		return cities.get( stop.get( "cityId" ).asLong() );
	}

	JsonNode stop( Ride r, int index )
	{
		return stops.get( r.course().get( "stops" ).get( index ).get( "stopId" ).asLong() );
	}

	JsonNode line( Ride r )
	{
		return lines.get( r.course().get( "lineId" ).asLong() );
	}

	JsonNode carrier( Ride r )
	{
		return carriers.get( line( r ).get( "carrierId" ).asLong() );
	}

	private static String normalized( String text )
	{
		return Normalizer.normalize( text.toLowerCase().replace( 'ł', 'l' ), Normalizer.Form.NFD ).replaceAll( "\\p{M}", "" ).trim();
	}

	// ---- places

	PWSSuggestionsList suggestions( String pattern, PWSSuggestionsContext context )
	{
		EWSSuggestionsRequestType type = context.getSuggestionType() == null || context.getSuggestionType().isEmpty() ? EWSSuggestionsRequestType.AUTO
				: context.getSuggestionType().get( 0 );
		boolean all = type == EWSSuggestionsRequestType.AUTO || type == EWSSuggestionsRequestType.ALL;
		String p = normalized( pattern == null ? "" : pattern );
		PListImpl<PWSSuggestionsResult> matches = new PListImpl<>();
		if( all || type == EWSSuggestionsRequestType.CITIES )
			for( JsonNode city : cities.values() )
				if( normalized( city.get( "name" ).asText() ).contains( p ) )
					matches.add( bean( PWSSuggestionsResult.class, "name", city.get( "name" ), "type", city.get( "size" ), "dbId", city.get( "id" ), "city", city.get( "name" ),
							"cityDbId", city.get( "id" ), "additionalInfo", List.of( city.get( "districtName" ).asText() ), "cityAdditionalInfo", city.get( "provinceName" ),
							"latitude", city.get( "latitude" ), "longitude", city.get( "longitude" ), "exactLocation", true ) );
		if( all || type == EWSSuggestionsRequestType.STOPS )
			for( JsonNode stop : stops.values() )
				if( normalized( stop.get( "name" ).asText() ).contains( p ) )
					matches.add( bean( PWSSuggestionsResult.class, "name", stop.get( "name" ), "type", stop.get( "type" ), "dbId", stop.get( "id" ), "city", stop.get( "cityName" ),
							"cityDbId", stop.get( "cityId" ), "additionalInfo", List.of( stop.get( "street" ).asText(), carriersAt( stop.get( "id" ).asLong() ) ),
							"cityAdditionalInfo", city( stop ).get( "provinceName" ), "latitude", stop.get( "latitude" ), "longitude", stop.get( "longitude" ), "exactLocation", true ) );
		// the places of the scope city the app sends come first
		matches.sort( Comparator.comparing( m -> !Objects.equals( m.getCityDbId(), context.getScopeCityId() ) ) );
		return bean( PWSSuggestionsList.class, "matches", matches, "countries", List.of( Map.of( "code", "PL", "countryId", 1, "selected", true ) ) );
	}

	private String carriersAt( long stopId )
	{
		Set<String> names = new java.util.TreeSet<>();
		for( JsonNode course : courses.values() )
			for( JsonNode s : course.get( "stops" ) )
				if( s.get( "stopId" ).asLong() == stopId )
					names.add( carrier( new Ride( course, 0, 0, null ) ).get( "name" ).asText() );
		return String.join( ", ", names );
	}

	PListImpl<PWSFullyQualifiedCityExt> citySuggestion( String query, boolean perfectMatch )
	{
		String q = normalized( query == null ? "" : query );
		PListImpl<PWSFullyQualifiedCityExt> found = new PListImpl<>();
		for( JsonNode city : cities.values() )
		{
			String name = normalized( city.get( "name" ).asText() );
			if( perfectMatch ? name.equals( q ) : name.startsWith( q ) )
				found.add( bean( PWSFullyQualifiedCityExt.class, "fqc", city, "bigCity", city.get( "size" ).asText().equals( "BIG_CITY" ),
						"veryBigCity", city.get( "size" ).asText().equals( "VERY_BIG_CITY" ) ) );
		}
		return found;
	}

	PWSPlaceExistsResponse placeExists( PWSPlaceData[] places )
	{
		Boolean[] exist = new Boolean[ places.length ];
		for( int i = 0; i < places.length; i++ )
			exist[ i ] = places[ i ].getType() == EWSPlaceType.GEO_POINT || !placeStops( places[ i ] ).isEmpty();
		return bean( PWSPlaceExistsResponse.class, "placesExists", exist );
	}

	/** The stops of a place: the stop, the stops of the city, or those within 2 km of the point. */
	private Set<Long> placeStops( PWSPlaceData place )
	{
		Set<Long> found = new HashSet<>();
		for( JsonNode stop : stops.values() )
		{
			long id = stop.get( "id" ).asLong();
			if( place.getType() == EWSPlaceType.STOP ? place.getId() == id
					: place.getType() == EWSPlaceType.CITY ? place.getId() == stop.get( "cityId" ).asLong()
					: place.getType() == EWSPlaceType.GEO_POINT && Math.hypot( ( place.getLatitude() - stop.get( "latitude" ).asDouble() ) * 111.2,
							( place.getLongitude() - stop.get( "longitude" ).asDouble() ) * 111.2 * Math.cos( Math.toRadians( place.getLatitude() ) ) ) <= 2 )
				found.add( id );
		}
		return found;
	}

	// ---- connections

	PWSTiSearchingResultWithSellingData connections( PWSConnctionsQuery q ) throws PWSNoConnException
	{
		List<Ride> rides = rides( q );
		if( rides.isEmpty() )
			throw new PWSNoConnException();
		PListImpl<PWSTiSingleSearchingResultWithSellingData> results = new PListImpl<>();
		for( Ride r : rides )
			results.add( result( r, q ) );
		Ride first = rides.get( 0 ), last = rides.get( rides.size() - 1 );
		return bean( PWSTiSearchingResultWithSellingData.class, "results", results, "resultsId", q.getDate() + "/" + q.getTime() + "/" + rides.size(),
				"nextBackwardTimestamp", time( first, first.to(), "arrival" ).getTime() - MINUTE, "nextForwardTimestamp", time( last, last.from(), "departure" ).getTime() + MINUTE,
				"sourceWholeCityIdFromQuery", q.getFromPlace().getType() == EWSPlaceType.CITY ? q.getFromPlace().getId() : null,
				"targetWholeCityIdFromQuery", q.getToPlace().getType() == EWSPlaceType.CITY ? q.getToPlace().getId() : null );
	}

	/**
	 * Rides between the places on courses of the asked carrier types: leaving at or after the asked time (or arriving at or
	 * before it), the nearest ones, in the order they leave.
	 */
	private List<Ride> rides( PWSConnctionsQuery q )
	{
		Set<Long> from = placeStops( q.getFromPlace() ), to = placeStops( q.getToPlace() );
		Set<String> types = new HashSet<>();
		if( q.getCarrierTypes() != null )
			for( EWSCarrierType type : q.getCarrierTypes() )
				types.add( type.getCode() );
		Date asked;
		try
		{
			String day = q.getDate() != null ? q.getDate() : new SimpleDateFormat( "dd.MM.yyyy" ).format( new Date() );
			asked = new SimpleDateFormat( "dd.MM.yyyy HH:mm" ).parse( day + " " + ( q.getTime() != null ? q.getTime() : q.isDeparture() ? "00:00" : "23:59" ) );
		}
		catch( ParseException e )
		{
			throw new IllegalArgumentException( e );
		}
		List<Ride> found = new ArrayList<>();
		for( int d = -1; d <= 1; d++ )
			for( JsonNode course : courses.values() )
			{
				Ride any = new Ride( course, 0, 0, day( asked, d ) );
				if( !types.isEmpty() && !types.contains( carrier( any ).get( "carrierType" ).get( "code" ).asText() )
						|| !TimetablesStandIn.runs( course.get( "days" ), TimetablesStandIn.day( any.day() ) ) )
					continue;
				int board = -1;
				for( int i = 0; i < course.get( "stops" ).size(); i++ )
				{
					long stop = stop( any, i ).get( "id" ).asLong();
					if( board >= 0 && to.contains( stop ) )
					{
						Ride r = new Ride( course, board, i, any.day() );
						if( q.isDeparture() ? !time( r, board, "departure" ).before( asked ) : !time( r, i, "arrival" ).after( asked ) )
							found.add( r );
						break;
					}
					if( from.contains( stop ) )
						board = i;
				}
			}
		found.sort( Comparator.comparing( r -> time( r, r.from(), "departure" ) ) );
		return q.isDeparture() ? found.subList( 0, Math.min( MAX_RESULTS, found.size() ) ) : found.subList( Math.max( 0, found.size() - MAX_RESULTS ), found.size() );
	}

	private static Date day( Date date, int days )
	{
		Calendar c = Calendar.getInstance();
		c.setTime( date );
		c.set( Calendar.HOUR_OF_DAY, 0 );
		c.set( Calendar.MINUTE, 0 );
		c.add( Calendar.DAY_OF_MONTH, days );
		return c.getTime();
	}

	/** The arrival or departure of the ride's course at a stop (the other one where the course has only one there). */
	static Date time( Ride r, int index, String which )
	{
		JsonNode s = r.course().get( "stops" ).get( index );
		String hhmm = ( s.has( which ) ? s.get( which ) : s.get( which.equals( "arrival" ) ? "departure" : "arrival" ) ).asText();
		int minutes = Integer.parseInt( hhmm.substring( 0, 2 ) ) * 60 + Integer.parseInt( hhmm.substring( 3 ) );
		String start = r.course().get( "stops" ).get( 0 ).get( "departure" ).asText();
		Calendar c = Calendar.getInstance();
		c.setTime( day( r.day(), hhmm.compareTo( start ) < 0 ? 1 : 0 ) );
		c.set( Calendar.HOUR_OF_DAY, minutes / 60 );
		c.set( Calendar.MINUTE, minutes % 60 );
		return c.getTime();
	}

	private static long routeId( Ride r, int index )
	{
		return r.course().get( "id" ).asLong() * 100 + index;
	}

	/** The ride between two route ids of one course, or null if they are not such. */
	Ride ride( Long fromRouteId, Long toRouteId, Date day )
	{
		JsonNode course = fromRouteId == null || toRouteId == null ? null : courses.get( fromRouteId / 100 );
		if( course == null || fromRouteId / 100 != toRouteId / 100 || fromRouteId >= toRouteId || toRouteId % 100 >= course.get( "stops" ).size() )
			return null;
		return new Ride( course, (int) ( fromRouteId % 100 ), (int) ( toRouteId % 100 ), day != null ? day : day( new Date(), 0 ) );
	}

	static float fare( Ride r, int index )
	{
		JsonNode s = r.course().get( "stops" );
		return (float) ( s.get( index ).get( "price" ).asDouble() - s.get( r.from() ).get( "price" ).asDouble() );
	}

	private boolean sellable( Ride r, Date departure )
	{
		return carrier( r ).get( "sale" ).asText().equals( "ACTIVE" ) && departure.after( new Date() );
	}

	private PWSTiSingleSearchingResultWithSellingData result( Ride r, PWSConnctionsQuery q )
	{
		JsonNode line = line( r ), carrier = carrier( r );
		Date departure = time( r, r.from(), "departure" );
		long minutes = ( time( r, r.to(), "arrival" ).getTime() - departure.getTime() ) / MINUTE;
		boolean sellable = sellable( r, departure );
		String sale = carrier.get( "sale" ).asText();
		PWSTiStickWithSellingData stick = bean( PWSTiStickWithSellingData.class, "simpleSticks", List.of( stick( r ) ), "sellable", sellable,
				"freePlaces", sellable ? line.get( "seats" ) : 0, "defaultStickPrice", fare( r, r.to() ) );
		return bean( PWSTiSingleSearchingResultWithSellingData.class, "sticks", List.of( stick ), "goDate", time( r, 0, "departure" ), "connectionDate", departure,
				"systemLocked", false, "sellable", sellable, "resultCanBeBought", sellable ? 1 : 0, "lines", List.of( bean( PWSLine.class, "id", line.get( "id" ),
						"name", line.get( "name" ), "carrierId", line.get( "carrierId" ) ) ),
				"srcGeoPoint", point( q.getFromPlace() ), "destGeoPoint", point( q.getToPlace() ),
				"totalJourneyTime", bean( PWSDuration.class, "daysPart", minutes / 1440, "hoursPart", minutes / 60 % 24, "minutesPart", minutes % 60 ),
				"buyTicketType", sale, "externalSaleSystemData", sale.equals( "EXTERNAL_SALE_SYSTEM_LINK" )
						? bean( PWSExternalSaleSystemLinkData.class, "dataBag", ( routeId( r, r.from() ) + "," + routeId( r, r.to() ) + "," + r.day().getTime() ).getBytes( StandardCharsets.UTF_8 ) )
						: null );
	}

	private PWSGeoLocation point( PWSPlaceData place )
	{
		return place.getType() != EWSPlaceType.GEO_POINT ? null : bean( PWSGeoLocation.class, "latitude", place.getLatitude(), "longitude", place.getLongitude() );
	}

	private PWSStick stick( Ride r )
	{
		JsonNode line = line( r );
		int last = r.course().get( "stops" ).size() - 1;
		return bean( PWSStick.class, "connection", Map.of( "id", r.course().get( "id" ), "type", line.get( "connectionType" ) ), "carrier", carrier( r ),
				"carrierBrandName", carrier( r ).get( "name" ), "sourceStop", stopInTime( r, r.from() ), "targetStop", stopInTime( r, r.to() ),
				"goDateTime", time( r, 0, "departure" ), "connectionDateTime", time( r, r.from(), "departure" ),
				"relationFrom", stop( r, 0 ), "relationTo", stop( r, last ) );
	}

	private PWSStopInTime stopInTime( Ride r, int index )
	{
		Date departure = time( r, index, "departure" ), arrival = time( r, index, "arrival" );
		return bean( PWSStopInTime.class, "sequenceNumber", index, "id", routeId( r, index ), "stop", om.convertValue( stop( r, index ), PWSStop.class ),
				"time", departure, "arrivalTime", arrival, "departureTimeWithDate", departure, "arrivalTimeWithDate", arrival,
				"price", index >= r.from() ? fare( r, index ) : null );
	}

	PWSAlternativeHeaderSearchingResult alternativeHeader( PWSAlternativeHeaderSearchingResultParams params )
	{
		PWSConnctionsQuery q = params.getSearchingQuery();
		List<Ride> there = q == null ? List.of() : rides( q );
		if( there.isEmpty() )
			return null;
		Date arrival = time( there.get( 0 ), there.get( 0 ).to(), "arrival" );
		PWSConnctionsQuery back = bean( PWSConnctionsQuery.class, "fromPlace", q.getToPlace(), "toPlace", q.getFromPlace(), "carrierTypes", q.getCarrierTypes(),
				"date", new SimpleDateFormat( "dd.MM.yyyy" ).format( arrival ), "time", new SimpleDateFormat( "HH:mm" ).format( arrival ), "departure", true );
		List<Ride> rides = rides( back );
		if( rides.isEmpty() )
			return null;
		Ride r = rides.get( 0 );
		String content = "<p>Powrót: " + stop( r, r.from() ).get( "name" ).asText() + " – " + stop( r, r.to() ).get( "name" ).asText() + ", "
				+ new SimpleDateFormat( "dd.MM HH:mm" ).format( time( r, r.from(), "departure" ) ) + ", " + carrier( r ).get( "name" ).asText() + "</p>";
		return bean( PWSAlternativeHeaderSearchingResult.class, "content", content, "mimeType", "text/html", "encoding", "utf-8",
				"displayTraceParams", trace( "ALTERNATIVE_HEADER_DISPLAY", r ), "clickTraceParams", trace( "ALTERNATIVE_HEADER_CLICK", r ) );
	}

	private Map<String, Object> trace( String type, Ride r )
	{
		return Map.of( "traceType", Map.of( "name", type ), "tracableObjetId", r.course().get( "id" ), "additionalData", routeId( r, r.from() ) + "," + routeId( r, r.to() ) );
	}

	/** Keeps a trace of what the app showed or the user tapped. */
	boolean saveTrace( PWSObjectTraceParams trace )
	{
		return trace != null && trace.getTraceType() != null && traces.add( trace );
	}

	PWSResultSaleAvailabilities saleAvailabilities( PWSTiStickIdsWithDates sticks )
	{
		PListImpl<PWSStickSaleAvailability> found = new PListImpl<>();
		boolean all = true;
		if( sticks.getStickIdentifiers() != null )
			for( PWSTiStickIdentifier stick : sticks.getStickIdentifiers() )
				for( PWSTiStickIdWithDates s : stick.getStickIdsWithDates() )
				{
					Ride r = ride( s.getStickId().getFromRouteId(), s.getStickId().getToRouteId(), null );
					boolean sellable = r != null && s.getConnectionDate() != null && sellable( r, s.getConnectionDate() );
					all &= sellable;
					found.add( bean( PWSStickSaleAvailability.class, "stickId", s.getStickId(), "currentlySellable", sellable ) );
				}
		return bean( PWSResultSaleAvailabilities.class, "sticksSaleAvailabilities", found, "resultCanBeBought", all && !found.isEmpty() ? 1 : 0 );
	}

	// ---- details of a connection

	PWSResultRouteDetails routeDetails( PWSResultRouteDetailsParams params, boolean sourceFilling, boolean targetFilling ) throws PWSDataInconsistencyException
	{
		PListImpl<PWSRoute> routes = new PListImpl<>();
		List<Ride> rides = new ArrayList<>();
		for( PWSStickRouteDetailsParams p : params.getParams() )
		{
			Ride r = ride( p.getFromRouteId(), p.getToRouteId(), null );
			if( r == null )
				throw new PWSDataInconsistencyException();
			PListImpl<PWSStopInTime> sits = new PListImpl<>();
			for( int i = r.from(); i <= r.to(); i++ )
				sits.add( stopInTime( r, i ) );
			routes.add( bean( PWSRoute.class, "sits", sits ) );
			rides.add( r );
		}
		if( rides.isEmpty() )
			throw new PWSDataInconsistencyException();
		Ride first = rides.get( 0 ), last = rides.get( rides.size() - 1 );
		return bean( PWSResultRouteDetails.class, "stickRoutes", routes, "additionalSourceStops", sourceFilling ? filling( first, first.from(), -1 ) : null,
				"additionalTargetStops", targetFilling ? filling( last, last.to(), 1 ) : null );
	}

	/** The course's other stops in the same city before (step -1) or after (step 1) the given one, in the course's order. */
	private PListImpl<PWSStopInTime> filling( Ride r, int index, int step )
	{
		PListImpl<PWSStopInTime> sits = new PListImpl<>();
		long city = stop( r, index ).get( "cityId" ).asLong();
		for( int i = index + step; i >= 0 && i < r.course().get( "stops" ).size() && stop( r, i ).get( "cityId" ).asLong() == city; i += step )
			sits.add( step < 0 ? 0 : sits.size(), stopInTime( r, i ) );
		return sits;
	}

	PWSResultPriceDetails priceDetails( PWSResultPriceDetailsParams params ) throws PWSDataInconsistencyException
	{
		PListImpl<PWSStickPriceDetails> details = new PListImpl<>();
		for( PWSStickPriceDetailsParams stick : params.getParams() )
		{
			float whole = 0;
			JsonNode carrier = null;
			for( PWSSubStickPriceDetailsParams sub : stick.getSubStickPriceDetailsParams() )
			{
				Ride r = ride( sub.getFromRouteId(), sub.getToRouteId(), null );
				if( r == null )
					throw new PWSDataInconsistencyException();
				whole += fare( r, r.to() );
				carrier = carrier( r );
			}
			PListImpl<PWSPriceDiscount> discounts = new PListImpl<>();
			for( JsonNode d : carrier == null ? List.<JsonNode> of() : carrier.get( "discounts" ) )
			{
				int percent = d.get( "percent" ).asInt();
				discounts.add( bean( PWSPriceDiscount.class, "code", d.get( "code" ), "name", d.get( "name" ), "description", d.get( "name" ), "percent", true,
						"discountValue", percent, "valueAfterDiscount", Math.round( whole * ( 100 - percent ) ) / 100f, "defaultDis", percent == 0 ) );
			}
			details.add( bean( PWSStickPriceDetails.class, "wholePrice", whole, "discounts", discounts ) );
		}
		return bean( PWSResultPriceDetails.class, "stickDiscounts", details );
	}

	PWSCarrierDetails carrierDetails( JsonNode carrier )
	{
		return carrier == null ? null : bean( PWSCarrierDetails.class, "carrier", carrier, "card", carrier.get( "card" ) );
	}

	PListImpl<PWSCarrierDetails> carriers( PWSCarrierSearcherParams params )
	{
		PListImpl<PWSCarrierDetails> found = new PListImpl<>();
		if( params.getCarrierIds() != null )
			for( PWSCarrierId id : params.getCarrierIds() )
				if( carriers.containsKey( id.getCarrierId() ) )
					found.add( carrierDetails( carriers.get( id.getCarrierId() ) ) );
		return found;
	}

	PWSCarrierDetails carrierForConnection( Long connectionId )
	{
		JsonNode course = connectionId == null ? null : courses.get( connectionId );
		return course == null ? null : carrierDetails( carrier( new Ride( course, 0, 0, null ) ) );
	}

	String regulations( Long carrierId )
	{
		JsonNode carrier = carrierId == null ? null : carriers.get( carrierId );
		return carrier == null ? null : carrier.get( "regulations" ).asText();
	}

	/** The route of a connection on the map: each ride's stops with their places and times. */
	PWSConnectionRoute connectionRoute( Long[] firstStops, Long[] lastStops )
	{
		PListImpl<PWSStickRoute> sticks = new PListImpl<>();
		for( int k = 0; k < firstStops.length; k++ )
		{
			Ride r = ride( firstStops[ k ], lastStops[ k ], null );
			if( r == null )
				continue;
			PListImpl<PWSRoutePoint> points = new PListImpl<>();
			for( int i = r.from(); i <= r.to(); i++ )
			{
				JsonNode stop = stop( r, i ), size = city( stop ).get( "size" );
				Map<String, Object> location = Map.of( "latitude", stop.get( "latitude" ), "longitude", stop.get( "longitude" ) );
				points.add( bean( PWSRoutePoint.class, "stopId", stop.get( "id" ), "cityId", stop.get( "cityId" ), "stopInTimeId", routeId( r, i ), "caption", stop.get( "name" ),
						"location", location, "originalLocation", location,
						"type", "stop.type." + stop.get( "type" ).asText().replace( "_STOP", "" ).toLowerCase(), "isStickBegin", i == r.from(), "isStickEnd", i == r.to(),
						"isBigCity", size.asText().equals( "BIG_CITY" ), "isVeryBigCity", size.asText().equals( "VERY_BIG_CITY" ), "resultIndex", i - r.from(),
						"time", time( r, i, "departure" ), "arrivalTime", time( r, i, "arrival" ), "connectionId", r.course().get( "id" ) ) );
			}
			JsonNode line = line( r );
			sticks.add( bean( PWSStickRoute.class, "stops", points, "transportType", new PWSEnumParam( line.get( "transport" ).asText(), line.get( "transport" ).asText() ),
					"carrName", carrier( r ).get( "name" ), "line", line.get( "name" ), "connectionTypeShortName", line.get( "connectionType" ).get( "shortName" ),
					"sourceCaption", stop( r, r.from() ).get( "name" ), "targetCaption", stop( r, r.to() ).get( "name" ), "resultIndex", k,
					"isFirstResultStick", k == 0, "isLastResultStick", k == firstStops.length - 1 ) );
		}
		return bean( PWSConnectionRoute.class, "sticks", sticks );
	}

	/** The carrier's sale page for the ride that a search result's data bag names. */
	PWSESSLAction externalSaleLink( byte[] dataBag ) throws PWSExternalSaleSystemLinkException
	{
		String[] parts = dataBag == null ? new String[ 0 ] : new String( dataBag, StandardCharsets.UTF_8 ).split( "," );
		Ride r = parts.length != 3 ? null : ride( Long.valueOf( parts[ 0 ] ), Long.valueOf( parts[ 1 ] ), new Date( Long.parseLong( parts[ 2 ] ) ) );
		if( r == null || !carrier( r ).has( "saleUrl" ) )
			throw new PWSExternalSaleSystemLinkException( "No external sale for this connection" );
		String url = carrier( r ).get( "saleUrl" ).asText() + "?from=" + URLEncoder.encode( stop( r, r.from() ).get( "name" ).asText(), StandardCharsets.UTF_8 )
				+ "&to=" + URLEncoder.encode( stop( r, r.to() ).get( "name" ).asText(), StandardCharsets.UTF_8 )
				+ "&departure=" + new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm" ).format( time( r, r.from(), "departure" ) );
		return bean( PWSESSLAction.class, "actionUrl", url );
	}
}
