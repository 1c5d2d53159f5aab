/*
 * Requests a ticket cancellation preview for the places the user selected and turns the reply into
 * a CancelPreview. call puts the place ids from all groups into one request. It then copies the
 * fee, the total to return, and per-group previews built by matching the server's place entries to
 * local places. Each group keeps its connection and ticket and is created even when none of its
 * places match.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.PlaceToCancel;
import com.sylelix.epodroznik.android.datamodel.PlacesToCancelGroup;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelPreview;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelPreview;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlacesCancelPreviewGroup;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelPreview;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlacesToCancel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CancelPreviewTask implements Callable<CancelPreview> {

	private List<PlacesToCancelGroup> places;
	private UserInfo userInfo;

	public CancelPreviewTask(UserInfo userInfo, List<PlacesToCancelGroup> places) {
		this.userInfo = userInfo;
		this.places = places;
	}

	@Override
	public CancelPreview call() throws Exception {
		CancelPreview preview = new CancelPreview();

		PWSUserInfo wsUserInfo = DataModelConverter.convertUserInfo(userInfo);
		PWSTiPlacesToCancel wsPlacesToCancel = new PWSTiPlacesToCancel();
		wsPlacesToCancel.setPlacesIds(getSelectedPlacesIds(places));
		PWSTiCancelPreview cancelPreview = WebServiceHelper.getWebService().getTicketCancelPreview(wsPlacesToCancel, wsUserInfo);
		// The fee may be absent in the reply and is then left unset; the total to return is
		// converted unconditionally.
		if (cancelPreview.getCancelFee() != null) {
			preview.setCancelFee(DataModelConverter.converNMoney(cancelPreview.getCancelFee()));
		}
		preview.setTotalToReturn(DataModelConverter.converNMoney(cancelPreview.getTotalToReturn()));
		preview.setPlacesCancelPreviewGroups(getPlaceCancelPreviews(places, cancelPreview.getPlaces()));
		return preview;
	}

	/**
	 * Ids come from each place's getPlace(), in group order; ids repeated across groups are kept.
	 */
	private List<Long> getSelectedPlacesIds(List<PlacesToCancelGroup> places) {
		List<Long> placesIds = new ArrayList<>(places.size());
		for (PlacesToCancelGroup group : places) {
			for (PlaceToCancel placeToCancel : group.getPlaces()) {
				placesIds.add(placeToCancel.getPlace().getId());
			}
		}
		return placesIds;
	}

	/**
	 * Each local place is compared with every server entry, so a place matching two entries is
	 * added twice and one with no match is left out. Matching uses the place's cancel data id, not
	 * the getPlace() id sent in the request.
	 */
	private List<PlacesCancelPreviewGroup> getPlaceCancelPreviews(List<PlacesToCancelGroup> placesToCancel, List<PWSTiPlaceCancelData> cancelData) {
		List<PlacesCancelPreviewGroup> groups = new ArrayList<>();
		for (PlacesToCancelGroup group : placesToCancel) {
			PlacesCancelPreviewGroup previewGroup = new PlacesCancelPreviewGroup();
			List<PlaceCancelPreview> places = new ArrayList<>();
			for (PlaceToCancel placeToCancel : group.getPlaces()) {
				for (PWSTiPlaceCancelData placeCancelData : cancelData) {

					if (placeToCancel.getCancelData().getPlaceId() == placeCancelData.getPlaceId()) {
						PlaceCancelPreview place = new PlaceCancelPreview();
						// Discount and price come from the local place; only the manipulation
						// amount comes from the server.
						place.setDiscount(placeToCancel.getPlace().getDiscount());
						place.setPrice(placeToCancel.getPlace().getPrice());
						place.setManipulation(DataModelConverter.converNMoney(placeCancelData.getAmountOfManipulation()));
						places.add(place);
					}
				}
			}
			previewGroup.setPlaces(places);
			previewGroup.setConnection(group.getConnection());
			previewGroup.setTicket(group.getTicket());
			groups.add(previewGroup);
		}
		return groups;

	}

}
