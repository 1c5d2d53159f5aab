/*
 * Runs one payment of the chosen method against the server. getInstace picks the subclass from the
 * method in the form data, and the caller then runs the register task, launches getIntent when it
 * is not null, builds the confirmation with getPaymentResult and finally runs the payment task to
 * get an EPaymentStatus. In the P24 controller this order matters: the payment id saved by the
 * register task is what getIntent and getPaymentResult read, and getPaymentTask reads that id back
 * out of the confirmation. Server exceptions that only report an already finished reservation step
 * are treated as success rather than rethrown.
 */
package com.sylelix.epodroznik.android.payment;

import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.EPTiCommitExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EPTiReservationExceptionCause;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentFormData;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.EWSP24PaymentStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.concurrent.Callable;

import pl.welrilin.p24lib.transfer.TransferActivity;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;

/**
 * Runs a payment of the chosen method: registers it on the server, gives the intent which carries the
 * payment out (if any) and confirms the payment on the server.
 */
public abstract class PaymentController {

	private PaymentData paymentData;

	public PaymentController(PaymentData paymentData) {
		this.paymentData = paymentData;
	}

	/**
	 * Maps the form's payment method to a controller, and any method outside the three cases
	 * throws IllegalArgumentException.
	 */
	public static PaymentController getInstace(PaymentData<PaymentFormData> paymentData) {
		EPaymentMethodType method = paymentData.getPaymentTypeSpecificData().getMethod();
		switch (method) {
			case P24_v3:
				return new P24Controller(paymentData);
			case MONEYBOX:
				return new MoneyBoxController(paymentData);
			case ZERO_PAYMENT:
				return new ZeroPaymentController(paymentData);
			default:
				throw new IllegalArgumentException("Unsupported payment method: " + method);
		}
	}

	public PaymentData getPaymentData() {
		return paymentData;
	}

	public abstract ConfirmPaymentData getPaymentResult(Intent data);

	public abstract Callable<PaymentData> getRegisterPaymentTask(long eRespoRezId,
			String thirdPartyRespoRezId, String paymentDescription) throws Exception;

	public abstract Callable<EPaymentStatus> getPaymentTask(long eRespoRezId,
			ConfirmPaymentData confirmData) throws Exception;

	public abstract Intent getIntent(Context context);

	/**
	 * Returns false only when the exception lists at least one cause and every cause is one of the
	 * five listed below. For example, causes RESERVATION_PAIED and RESERVATION_COMMITED give
	 * false, while RESERVATION_PAIED plus any other cause gives true. Missing data or an empty
	 * cause list also counts as significant.
	 */
	protected boolean isSignificantReservationException(PWSTiReservationException e) {
		if (e.getData() == null) {
			return true;
		}
		PListImpl<PWSEnumParam> causes = e.getData().getCauses();
		if (causes == null || causes.isEmpty()) {
			return true;
		}
		for (PWSEnumParam cause : causes) {
			EPTiReservationExceptionCause reservationCause;
			try {
				// valueOf throws for a name that is not in the enum, and for a null name. Either
				// case is caught and the cause is treated as significant.
				reservationCause = EPTiReservationExceptionCause.valueOf(cause.getName());
			} catch (Exception ex) {
				return true;
			}
			switch (reservationCause) {
				case RESERVATION_COMMITED:
				case RESERVATION_PAIED:
				case RESERVATION_NOT_ROLLED_BACK:
				case RESERVATION_PAYMENT_EP:
				case RESERVATION_PAYMENT_P24:
					break;
				default:
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns false only when every listed cause is RESREVATION_ALLREADY_COMMITED. Missing data,
	 * missing cause data or an empty list all count as significant.
	 */
	protected boolean isSignificantCommitReservationException(PWSTiCommitResrvationException e) {
		if (e.getData() == null || e.getData().getCauseData() == null) {
			return true;
		}
		PListImpl<PWSEnumParam> causes = e.getData().getCauseData().getCauses();
		if (causes == null || causes.isEmpty()) {
			return true;
		}
		for (PWSEnumParam cause : causes) {
			if (!EPTiCommitExceptionCause.RESREVATION_ALLREADY_COMMITED.name().equals(cause.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts the current user's info from the application data store into the web-service form
	 * that each server call here takes.
	 */
	protected static PWSUserInfo getUserInfo() {
		return DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
	}

	private static class P24Controller extends PaymentController {

		private static final int STATUS_CHECK_ATTEMPTS = 10;
		private static final long STATUS_CHECK_INTERVAL_MS = 3000;

		/**
		 * Set by the register task and then read by getIntent and getPaymentResult. It stays null
		 * until a registration succeeds.
		 */
		private PWSP24PaymentId p24PaymentId;

		public P24Controller(PaymentData paymentData) {
			super(paymentData);
		}

		@Override
		public ConfirmPaymentData getPaymentResult(Intent data) {
			ConfirmPaymentData<PWSP24PaymentId> confirmData = new ConfirmPaymentData<PWSP24PaymentId>();
			confirmData.setAmount(getPaymentData().getPrice());
			confirmData.setPaymentTypeSpecificData(p24PaymentId);
			confirmData.setErrorDescritpion(null);
			// The intent data is not inspected, so success means only that the payment was
			// registered and has an id.
			confirmData.setSuccess(p24PaymentId != null);
			return confirmData;
		}

		@Override
		public Callable<PaymentData> getRegisterPaymentTask(final long eRespoRezId,
				String thirdPartyRespoRezId, String paymentDescription) throws Exception {
			return new Callable<PaymentData>() {

				@Override
				public PaymentData call() throws Exception {
					PWSTiReservationId reservationId = new PWSTiReservationId();
					reservationId.setId(eRespoRezId);

					PaymentData pd = getPaymentData();
					try {
						// Registers the payment for the reservation and stores the returned id.
						// Its external id becomes the session id of the payment data.
						p24PaymentId = WebServiceHelper.getWebService().registerP24Payment(reservationId,
								new PWSP24PaymentParams(), getUserInfo());
						pd.setSessionId(p24PaymentId.getExtSysPaymentId());
					} catch (PWSTiReservationException e) {
						// An exception with no significant cause is swallowed, and the data is
						// returned without a new session id.
						if (isSignificantReservationException(e)) {
							throw e;
						}
					}
					return pd;
				}
			};
		}

		@Override
		public Callable<EPaymentStatus> getPaymentTask(long eRespoRezId,
				final ConfirmPaymentData confirmData) throws Exception {
			return new Callable<EPaymentStatus>() {

				@Override
				public EPaymentStatus call() throws Exception {
					PWSP24PaymentId paymentId = (PWSP24PaymentId) confirmData.getPaymentTypeSpecificData();
					if (paymentId == null) {
						return EPaymentStatus.ERROR;
					}
					// Polls the payment status up to 10 times, sleeping 3000 ms before every
					// attempt but the first, which is at most 27 s of sleeping. AUTHORIZED gives
					// DONE, IN_PROGRESS polls again, and any other status gives ERROR, including a
					// null result. Ten IN_PROGRESS answers in a row give STILL_IN_PROGRESS.
					for (int attempt = 0; attempt < STATUS_CHECK_ATTEMPTS; attempt++) {
						if (attempt > 0) {
							Thread.sleep(STATUS_CHECK_INTERVAL_MS);
						}
						PWSP24PaymentResult result;
						try {
							result = WebServiceHelper.getWebService().checkP24PaymentStatus(paymentId, getUserInfo());
						} catch (PWSTiCommitResrvationException e) {
							if (isSignificantCommitReservationException(e)) {
								throw e;
							}
							// An insignificant commit exception means the reservation is already
							// committed, so the payment counts as done.
							return EPaymentStatus.DONE;
						}
						EWSP24PaymentStatus status = result != null ? result.getStatus() : null;
						if (EWSP24PaymentStatus.AUTHORIZED == status) {
							return EPaymentStatus.DONE;
						}
						if (EWSP24PaymentStatus.IN_PROGRESS != status) {
							return EPaymentStatus.ERROR;
						}
					}
					return EPaymentStatus.STILL_IN_PROGRESS;
				}
			};
		}

		@Override
		public Intent getIntent(Context context) {
			// Without a registered payment id there is no transfer screen to open, so the method
			// returns null.
			if (p24PaymentId == null) {
				return null;
			}
			// The transfer request uses the registration token, and the app properties decide
			// whether the sandbox is used.
			TrnRequestParams params = TrnRequestParams.create(p24PaymentId.getToken())
					.setSandbox(DI.INSTANCE.getAppProperties().getP24sandbox());
			return TransferActivity.getIntentForTrnRequest(context, params);
		}
	}

	private static class ZeroPaymentController extends PaymentController {

		public ZeroPaymentController(PaymentData paymentData) {
			super(paymentData);
		}

		@Override
		public ConfirmPaymentData getPaymentResult(Intent data) {
			// A zero payment has no external step, so the confirmation always reports success for
			// the reservation's price.
			ConfirmPaymentData confirmData = new ConfirmPaymentData();
			confirmData.setAmount(getPaymentData().getPrice());
			confirmData.setErrorDescritpion(null);
			confirmData.setSuccess(true);
			return confirmData;
		}

		@Override
		public Callable<PaymentData> getRegisterPaymentTask(long eRespoRezId,
				String thirdPartyRespoRezId, String paymentDescription) throws Exception {
			// Nothing is registered on the server for a zero payment, and the payment data is
			// returned unchanged.
			return new Callable<PaymentData>() {

				@Override
				public PaymentData call() throws Exception {
					return getPaymentData();
				}
			};
		}

		@Override
		public Callable<EPaymentStatus> getPaymentTask(final long eRespoRezId,
				ConfirmPaymentData confirmData) throws Exception {
			return new Callable<EPaymentStatus>() {

				@Override
				public EPaymentStatus call() throws Exception {
					PWSTiReservationId reservationId = new PWSTiReservationId();
					reservationId.setId(eRespoRezId);
					try {
						// Confirms the zero payment on the server. An insignificant commit
						// exception, such as one for an already committed reservation, still ends
						// in DONE.
						WebServiceHelper.getWebService().confirmZeroPayment(reservationId, getUserInfo());
					} catch (PWSTiCommitResrvationException e) {
						if (isSignificantCommitReservationException(e)) {
							throw e;
						}
					}
					return EPaymentStatus.DONE;
				}
			};
		}

		@Override
		public Intent getIntent(Context context) {
			return null;
		}
	}
}
