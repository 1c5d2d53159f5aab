/*
 * Builds a carrier search for each distinct carrier used by the given sticks and, when called,
 * converts each returned carrier into a CarrierCard. fill collects carrier ids from every simple
 * stick, wraps them as PWSCarrierId entries and converts the user. call then sends one request and
 * keeps the server's result order.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierId;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierSearcherParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class CarrierTask implements Callable<List<CarrierCard>> {

	private PWSUserInfo wsUser;
	private PWSCarrierSearcherParams params;

	public CarrierTask(List<StickWithSellingData> sticks, User user) {
		fill(sticks, user);
	}

	/**
	 * fill replaces both the parameters and the user, so the task can be refilled before another
	 * call.
	 */
	public void fill(List<StickWithSellingData> sticksWithSellingData, User user) {
		params = new PWSCarrierSearcherParams();
		// The set removes repeated ids, e.g. simple sticks run by carriers 5, 5 and 7 send only 5
		// and 7. HashSet iteration leaves the order of ids in the request unspecified.
		Set<Long> carrierIdSet = new HashSet<Long>();
		for (StickWithSellingData stick : sticksWithSellingData) {
			for (Stick simpleStick : stick.getSimpleSticks()) {
				carrierIdSet.add(simpleStick.getCarrier().getId());
			}
		}
		PListImpl<PWSCarrierId> idList = new PListImpl<PWSCarrierId>();
		for (Long carrierId : carrierIdSet) {
			PWSCarrierId id = new PWSCarrierId();
			id.setCarrierId(carrierId);
			idList.add(id);
		}
		params.setCarrierIds(idList);
		wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());

	}

	@Override
	public List<CarrierCard> call() throws Exception {
		List<CarrierCard> carriers = new ArrayList<CarrierCard>();
		List<PWSCarrierDetails> searchCarriers = WebServiceHelper.getWebService().getCarriers(params, wsUser);
		for (PWSCarrierDetails pwsCarrierDetails : searchCarriers) {
			CarrierCard card = DataModelConverter.convertCarrier(pwsCarrierDetails);
			carriers.add(card);
		}
		return carriers;
	}

}
