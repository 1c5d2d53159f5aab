/*
 * Runs a moneybox payment on top of PaymentController without any external activity. getIntent
 * returns null, and getPaymentResult reports success for the stored price. The register task asks
 * the web service for a session ID for the reservation, and the pay task takes the funds with
 * useMoneyFromMB. Both tasks rethrow only those reservation exceptions that the inherited
 * significance checks flag and swallow the rest.
 */
package com.sylelix.epodroznik.android.payment;

import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.concurrent.Callable;

/**
 * Controller used for moneybox payment
 */
public class MoneyBoxController extends PaymentController {

	public MoneyBoxController(PaymentData paymentData) {
		super(paymentData);
	}

	/**
	 * Ignores the intent data and always reports success with the amount taken from the stored
	 * PaymentData.
	 */
	@Override
	public ConfirmPaymentData getPaymentResult(Intent data) {
		ConfirmPaymentData confirmData = new ConfirmPaymentData();
		confirmData.setAmount(getPaymentData().getPrice());
		confirmData.setErrorDescritpion(null);
		confirmData.setSuccess(true);
		return confirmData;
	}

	@Override
	public Callable<PaymentData> getRegisterPaymentTask(long eRespoRezId,
			String thirdPartyRespoRezId, String paymentDescription) throws Exception {
		// The third-party reservation ID and the description are not used for moneybox
		// registration.
		return new RegisterPaymentTask(eRespoRezId);
	}

	@Override
	public Callable<EPaymentStatus> getPaymentTask(long eRespoRezId,
			ConfirmPaymentData confirmData) throws Exception {
		// The confirmation data is ignored; only the order ID is needed to charge the moneybox.
		return new PayTask(eRespoRezId);
	}

	@Override
	public Intent getIntent(Context context) {
		// there is no intent
		return null;
	}

	/**
	 * Register moneybox payment
	 */
	private class RegisterPaymentTask implements Callable<PaymentData> {

		private long orderId;

		public RegisterPaymentTask(long orderId) {
			this.orderId = orderId;
		}

		@Override
		public PaymentData call() throws Exception {
			PWSTiReservationId reservationId = new PWSTiReservationId();
			reservationId.setId(orderId);

			PWSEnumParam paymentForm = DataModelConverter.convertPaymentForm(EPaymentMethodType.MONEYBOX);
			PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());

			// The shared PaymentData instance is updated in place and returned, so callers see the
			// new session ID through getPaymentData as well.
			PaymentData pd = getPaymentData();
			try {
				String sessionId = WebServiceHelper.getWebService().registerPayment(reservationId, paymentForm, userInfo);
				pd.setSessionId(sessionId);
			} catch (PWSTiReservationException e) {
				// An insignificant exception is swallowed, and pd is returned without a new
				// session ID.
				if (isSignificantReservationException(e)) {
					throw e;
				}
			}

			return pd;
		}

	}

	/**
	 * Task used to do money box payment after confirmation.
	 */
	private class PayTask implements Callable<EPaymentStatus> {

		private long orderId;

		public PayTask(long orderId) {
			this.orderId = orderId;
		}
		
		@Override
		public EPaymentStatus call() throws Exception {
			PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
			// Starts as true so that the swallowed-exception path below still yields DONE.
			boolean success = true;
			try {
				success = WebServiceHelper.getWebService().useMoneyFromMB(orderId, userInfo);
			} catch (PWSTiCommitResrvationException e) {
				if (isSignificantCommitReservationException(e)) {
					throw e;
				}
				// A commit exception judged insignificant is treated as a successful payment.
				success = true;
			}
			return success ? EPaymentStatus.DONE : EPaymentStatus.ERROR;
		}
		
	}

}
