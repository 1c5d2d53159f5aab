/*
 * Cancels tickets or places of one reservation through the web service and returns the service's
 * Boolean answer. fill() builds everything up front: a range naming the reservation, tickets and
 * places, an info object with the refund bank account and return form, and the converted user.
 * call() only sends them, and calling fill() again replaces all three.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelRange;

import java.util.List;
import java.util.concurrent.Callable;

public class TicketCancelTicket implements Callable<Boolean> {
	private PWSTiReservationCancelRange cancelRange;
	private PWSTiReservationCancelInfo cancelInfo;
	private PWSUserInfo user;

	public TicketCancelTicket(Long reservationId, List<Long> ticketIds, List<Long> placesIds,
			String bankAccountNumber, ETiMoneyReturnForm form, User user) {
		fill(reservationId, ticketIds, placesIds, bankAccountNumber, form, user);
	}

	public void fill(Long reservationId, List<Long> ticketIds, List<Long> placesIds, String bankAccountNumber,
			ETiMoneyReturnForm form, User user) {
		cancelRange = new PWSTiReservationCancelRange();
		cancelRange.setReservationId(reservationId);
		// A null list leaves the range's ticket ids unset. A PListImpl is stored as the same
		// instance, so later changes by the caller are seen. Any other list is copied into a new
		// PListImpl, e.g. an ArrayList [5, 7] becomes a fresh PListImpl [5, 7].
		if (ticketIds!=null){
			if (ticketIds instanceof PListImpl<?>)
				cancelRange.setTicketIds((PListImpl<Long>) ticketIds);
			else {
				PListImpl<Long> list = new PListImpl<>();
				list.addAll(ticketIds);
				cancelRange.setTicketIds(list);
			}
		}
		// Places get the same handling as tickets: null is skipped, a PListImpl is shared, and
		// anything else is copied.
		if (placesIds!=null){
			if (placesIds instanceof PListImpl<?>)
				cancelRange.setPlacesIds((PListImpl<Long>) placesIds);
			else {
				PListImpl<Long> list = new PListImpl<>();
				list.addAll(placesIds);
				cancelRange.setPlacesIds(list);
			}
		}

		cancelInfo = new PWSTiReservationCancelInfo();
		cancelInfo.setBankAccountNumber(bankAccountNumber);
		cancelInfo.setReturnForm(DataModelConverter.convertReturnForm(form));
		this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public Boolean call() throws Exception {
		return WebServiceHelper.getWebService().cancelTicket(cancelRange, cancelInfo, user);
	}

}
