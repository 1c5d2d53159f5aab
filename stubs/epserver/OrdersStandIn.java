// Part of the e-podróżnik server stand-in (README, "Stand-ins"): the users' orders and their tickets, kept in memory.
package epserver;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationExceptionFaultData;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Each user's reservations (an order with its payer and tickets), by reservation id, in the order they were made. */
public class OrdersStandIn
{
	private final Map<String, Map<Long, PWSTiDetailedReservation>> reservations = new ConcurrentHashMap<String, Map<Long, PWSTiDetailedReservation>>();

	public synchronized Map<Long, PWSTiDetailedReservation> reservationsOf( String login )
	{
		return reservations.computeIfAbsent( login, l -> new LinkedHashMap<Long, PWSTiDetailedReservation>() );
	}

	/** The user's reservation of that id, or the fault the server gives for another's or an unknown one. */
	public synchronized PWSTiDetailedReservation reservation( String login, Long id ) throws PWSTiReservationException
	{
		PWSTiDetailedReservation reservation = reservationsOf( login ).get( id );
		if( reservation == null )
		{
			PWSTiReservationException e = new PWSTiReservationException();
			e.setData( new PWSTiReservationExceptionFaultData() );
			e.getData().setCauses( new PListImpl<PWSEnumParam>() );
			e.getData().getCauses().add( new PWSEnumParam( "RESERVATION_NOT_EXISTS", "RESERVATION_NOT_EXISTS" ) );
			throw e;
		}
		return reservation;
	}

}
