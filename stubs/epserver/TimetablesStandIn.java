// Stand-in for the e-podróżnik server, which can't be had here (README, "Stand-ins").
package epserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTTSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSEmptyTimeTableException;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestType;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsResult;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStop;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStopQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimeTableQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The timetables of the server stand-in, from its network data (network.json). A stop's departures: the courses that
 * leave it on the asked day (a course runs on the days it names, else every day), by destination city and the cities
 * they pass through. Urban lines ("urbanLines"): each direction's stops with minutes from its first stop, and units of
 * days (MONDAY..SUNDAY, HOLIDAY) with departures from the first stop; a direction is known by its last stop.
 */
class TimetablesStandIn
{
	static final TimetablesStandIn TIMETABLES = new TimetablesStandIn();
	private static final int NEAREST = 3;

	private final ObjectMapper om = new ObjectMapper().disable( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES );
	private final Map<Long, JsonNode> cities = new LinkedHashMap<>(), stops = new LinkedHashMap<>(), carriers = new LinkedHashMap<>(),
			urbanLines = new LinkedHashMap<>();
	private final JsonNode courses;

	private TimetablesStandIn()
	{
		try( InputStream in = TimetablesStandIn.class.getResourceAsStream( "network.json" ) )
		{
			JsonNode network = om.readTree( in );
			for( Map.Entry<String, Map<Long, JsonNode>> part : Map.of( "cities", cities, "stops", stops, "carriers", carriers, "urbanLines", urbanLines ).entrySet() )
				for( JsonNode node : network.get( part.getKey() ) )
					part.getValue().put( node.get( "id" ).asLong(), node );
			courses = network.get( "courses" );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	/** A server bean with the given properties (name, value, ...), as the server's JSON would give it. */
	private <T> T bean( Class<T> type, Object... properties )
	{
		Map<String, Object> map = new LinkedHashMap<>();
		for( int i = 0; i < properties.length; i += 2 )
			map.put( (String) properties[ i ], properties[ i + 1 ] );
		return om.convertValue( map, type );
	}

	private Map<String, Object> stop( long id )
	{
		JsonNode stop = stops.get( id );
		return Map.of( "id", id, "name", stop.get( "name" ).asText(), "cityId", stop.get( "cityId" ), "cityName", cities.get( stop.get( "cityId" ).asLong() ).get( "name" ).asText() );
	}

	static LocalDate day( Date date )
	{
		return ( date != null ? date : new Date() ).toInstant().atZone( ZoneId.systemDefault() ).toLocalDate();
	}

	private static Date at( LocalDate day, String hhmm, int minutes )
	{
		return Date.from( day.atTime( LocalTime.parse( hhmm ).plusMinutes( minutes ) ).atZone( ZoneId.systemDefault() ).toInstant() );
	}

	/** Whether a course (or an urban line's unit) with these days runs on the day: on the days it names, else every day. */
	static boolean runs( JsonNode days, LocalDate day )
	{
		if( days == null )
			return true;
		for( JsonNode d : days )
			if( d.asText().equals( day.getDayOfWeek().name() ) )
				return true;
		return false;
	}

	/** A timetable's suggestions: the network's stops, and each urban line's directions whose line name starts so. */
	PWSSuggestionsList suggestions( String pattern, PWSSuggestionsContext context )
	{
		PListImpl<EWSSuggestionsRequestType> stopsOnly = new PListImpl<>();
		stopsOnly.add( EWSSuggestionsRequestType.STOPS );
		context.setSuggestionType( stopsOnly );
		PWSSuggestionsList list = ConnectionsStandIn.NETWORK.suggestions( pattern, context );
		for( JsonNode line : urbanLines.values() )
			if( pattern != null && line.get( "name" ).asText().startsWith( pattern.trim() ) )
				for( JsonNode direction : line.get( "directions" ) )
				{
					Map<String, Object> last = stop( last( direction ) );
					list.getMatches().add( bean( PWSSuggestionsResult.class, "name", line.get( "name" ), "type", "LINE", "dbId", line.get( "id" ), "cityDbId", last.get( "cityId" ),
							"city", last.get( "cityName" ), "additionalInfo", List.of( last.get( "id" ) + "," + last.get( "name" ) + "," + last.get( "cityName" ) + ","
									+ carriers.get( line.get( "carrierId" ).asLong() ).get( "name" ).asText(), line.get( "lineType" ).asText() ) ) );
				}
		return list;
	}

	private static long last( JsonNode direction )
	{
		JsonNode s = direction.get( "stops" );
		return s.get( s.size() - 1 ).get( "stopId" ).asLong();
	}

	// ---- a stop's departures

	/** A course leaving a stop: the index of the stop on the course. */
	private record Leaving( JsonNode course, int index )
	{
		String time()
		{
			return course.get( "stops" ).get( index ).get( "departure" ).asText();
		}
	}

	private long cityOf( JsonNode course, int index )
	{
		return stops.get( course.get( "stops" ).get( index ).get( "stopId" ).asLong() ).get( "cityId" ).asLong();
	}

	PWSTimeTable timeTable( PWSTTSearchingParams params ) throws PWSEmptyTimeTableException
	{
		LocalDate day = day( params.getDate() );
		List<Leaving> leaving = new ArrayList<>();
		for( JsonNode course : courses )
			for( int i = 0; i < course.get( "stops" ).size() - 1 && runs( course.get( "days" ), day ); i++ )
				if( course.get( "stops" ).get( i ).get( "stopId" ).asLong() == params.getStopId() )
					leaving.add( new Leaving( course, i ) );
		if( leaving.isEmpty() )
			throw new PWSEmptyTimeTableException();
		leaving.sort( Comparator.comparing( Leaving::time ) );
		// the departures by the cities they pass, the destination last
		Map<List<Long>, List<Object>> departures = new LinkedHashMap<>();
		for( Leaving l : leaving )
		{
			int last = l.course().get( "stops" ).size() - 1;
			Set<Long> route = new LinkedHashSet<>();
			for( int k = l.index() + 1; k < last; k++ )
				route.add( cityOf( l.course(), k ) );
			route.remove( cityOf( l.course(), l.index() ) );
			route.remove( cityOf( l.course(), last ) );
			route.add( cityOf( l.course(), last ) );
			departures.computeIfAbsent( List.copyOf( route ), r -> new ArrayList<>() ).add( Map.of( "time", at( day, l.time(), 0 ), "connection", Map.of( "id", l.course().get( "id" ) ) ) );
		}
		List<Object> found = new ArrayList<>();
		departures.forEach( ( route, times ) -> found.add( Map.of( "city", cities.get( route.get( route.size() - 1 ) ),
				"throughCities", route.subList( 0, route.size() - 1 ).stream().map( cities::get ).toList(), "stopsInTime", times ) ) );
		return bean( PWSTimeTable.class, "stop", stop( params.getStopId() ), "departures", found );
	}

	// ---- urban lines

	PWSUrbanLinesAtStop linesAtStop( PWSUrbanLinesAtStopQuery query )
	{
		List<Object> found = new ArrayList<>();
		for( JsonNode line : urbanLines.values() )
			for( JsonNode direction : line.get( "directions" ) )
				if( index( direction, query.getStopId() ) >= 0 && last( direction ) != query.getStopId() )
					found.add( Map.of( "line", Map.of( "id", line.get( "id" ), "name", line.get( "name" ), "carrierId", line.get( "carrierId" ) ),
							"destinationStop", stop( last( direction ) ), "nearestDepartures", List.of() ) );
		return bean( PWSUrbanLinesAtStop.class, "lineDirections", found );
	}

	private static int index( JsonNode direction, Long stopId )
	{
		for( int i = 0; i < direction.get( "stops" ).size(); i++ )
			if( stopId != null && direction.get( "stops" ).get( i ).get( "stopId" ).asLong() == stopId )
				return i;
		return -1;
	}

	private JsonNode direction( Long lineId, Long destinationStopId )
	{
		JsonNode line = lineId == null ? null : urbanLines.get( lineId );
		for( JsonNode direction : line == null ? List.<JsonNode> of() : line.get( "directions" ) )
			if( destinationStopId != null && last( direction ) == destinationStopId )
				return direction;
		return null;
	}

	PWSStopsOnLineInDirection stopsOnLine( Long lineId, Long destinationStopId )
	{
		JsonNode direction = direction( lineId, destinationStopId );
		List<Object> track = new ArrayList<>();
		for( JsonNode s : direction == null ? List.<JsonNode> of() : direction.get( "stops" ) )
			track.add( stop( s.get( "stopId" ).asLong() ) );
		return bean( PWSStopsOnLineInDirection.class, "mainTrack", track );
	}

	/** The line's departures from the stop in the direction: each unit of days, and the nearest ones from the asked time on its day. */
	PWSUrbanTimetable urbanTimetable( PWSUrbanTimeTableQuery query )
	{
		JsonNode direction = direction( query.getLineId(), query.getDestinationStopId() );
		int i = direction == null ? -1 : index( direction, query.getStopId() );
		LocalDate day = day( query.getDate() );
		Date from = query.getDate() != null ? query.getDate() : new Date();
		List<Object> units = new ArrayList<>();
		List<Date> nearest = new ArrayList<>();
		for( JsonNode unit : i < 0 ? List.<JsonNode> of() : direction.get( "units" ) )
		{
			List<Object> times = new ArrayList<>();
			for( JsonNode d : unit.get( "departures" ) )
			{
				Date time = at( day, d.asText(), direction.get( "stops" ).get( i ).get( "minutes" ).asInt() );
				times.add( Map.of( "time", time ) );
				if( runs( unit.get( "days" ), day ) && !time.before( from ) )
					nearest.add( time );
			}
			units.add( Map.of( "daysForUnit", unit.get( "days" ), "departures", Map.of( "departuresInHour", times ) ) );
		}
		nearest.sort( null );
		List<Object> next = nearest.stream().limit( NEAREST ).map( t -> (Object) Map.of( "time", t ) ).toList();
		return bean( PWSUrbanTimetable.class, "schedule", Map.of( "stopId", query.getStopId() == null ? 0 : query.getStopId(), "nearestDepartures", next, "scheduleUnits", units ) );
	}
}
