/*
 * Loads one watermarked ticket on a background task and steps the view through its status screens
 * until the ticket or a reason for not showing it is displayed. Each show call stores a new
 * ShowTask, holding either the reservation and ticket ids or a stored watermark's reveal date, key
 * and refresh flag, and executeTask hands that task to the web-service executor, keeping its
 * Future for killTask. The task reads the watermark from the store, syncing it through the
 * reservation when it is missing, then checks the delete and reveal dates, downloads the key if
 * needed and decodes the stored ticket file into a stream for the view.
 */
package com.sylelix.epodroznik.android.ui.components.watermarks;

import com.sylelix.common.zip.encryption.NZipDecrypter;
import com.sylelix.common.zip.encryption.exception.NZipEncryptedException;
import com.sylelix.common.zip.encryption.exception.NZipWrongPasswordException;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.watermark.PTicketWatermarkDeobfuscator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.Future;

import net.lingala.zip4j.io.ZipInputStream;

public class WatermarkTicketController implements IWebServiceListener {

	private WatermarkTicketView view;
	private WebServiceExecutor wsExecutor;
	private PendingGUIHelper dialogHelper;
	/**
	 * The last ShowTask built by show; executeTask(SHOW_TASK) always submits this field, so show
	 * must assign it first.
	 */
	private ShowTask task;
	/**
	 * Copied to a local in killTask so that a reassignment between the null check and the kill
	 * call cannot change which task is cancelled.
	 */
	private Future<?> asyncTask;
	private IWaterMarkStore wStore;

	private NZipDecrypter zipDecrypter;

	private static final int SHOW_TASK = 1;
	/**
	 * Shared by every ShowTask of this controller: a run that gets past the reveal check returns
	 * at once while another is inside the try block, and finally clears it again.
	 */
	private volatile boolean isShowTaskRunning = false;

	public WatermarkTicketController(WatermarkTicketView view, WebServiceExecutor wsExecutor, PendingGUIHelper diagHelper) {
		super();
		this.view = view;
		this.wsExecutor = wsExecutor;
		this.dialogHelper = diagHelper;
		this.wStore = EPApplication.getWatermarksStore();

		this.zipDecrypter = new NZipDecrypter();
	}

	/**
	 * unlockDate and key stay null here, so the first reveal check is skipped and the key is
	 * always downloaded once the ticket is revealed.
	 */
	public void show(long reservationId, long ticketId) {
		this.task = new ShowTask(reservationId, ticketId);
		executeTask(SHOW_TASK);
	}

	/**
	 * reservationId keeps its default of 0 on this path; the stored key and reveal date are
	 * reused.
	 */
	public void show(Watermark watermark) {
		this.task = new ShowTask(watermark.getTicketId(), watermark.getRevealDate(), watermark.getPass(), watermark.getRequiresRefresh());
		executeTask(SHOW_TASK);
	}

	public void killTask() {
		Future<?> currentTask = asyncTask;
		if (currentTask != null)
			wsExecutor.killFutue(currentTask);
	}

	@Override
	public void onWebServiceException(Exception e, int taskId) {
		dialogHelper.handleOnlyCommonExceptions(e, this, taskId);
	}

	@Override
	public boolean executeTask(int taskId) {
		// Returns false for any task id other than SHOW_TASK, meaning nothing was submitted.
		boolean res = true;

		switch (taskId) {
		case SHOW_TASK:
			asyncTask = wsExecutor.executeGUITask(task);
			break;
		default:
			res = false;
			break;
		}

		return res;
	}

	private class ShowTask implements Runnable {

		private long reservationId;
		private long ticketId;
		private String key;
		private Date unlockDate;

		private boolean watermarkRequiresRefresh = false;

		public ShowTask(long reservationId, long ticketId) {
			super();
			this.ticketId = ticketId;
			this.reservationId = reservationId;
		}

		public ShowTask(long ticketId, Date unlockDate, String key, boolean isupdateAvailable) {
			super();
			this.ticketId = ticketId;
			this.unlockDate = unlockDate;
			this.key = key;
			this.watermarkRequiresRefresh = isupdateAvailable;
		}

		@Override
		public void run() {
			// if the reveal date is still in the future, only the reveal
			// information is shown

			if (shouldShowRevealInformation(unlockDate)) {
				// The caller's reveal date lies ahead, so the store is not touched at all.
				view.switchToTickedRevealDate(unlockDate);
			} else if (isShowTaskRunning) {
				return;
			} else {
				isShowTaskRunning = true;
				try {
					// try to find watermark in database by Ticket Id
					Watermark watermark = wStore.getWatermarkPassword(ticketId);

					// if is null check for Ticket in reservation and sync to
					// get those information
					if (watermark == null) {
						view.switchToDownloadInfo();
						PWSUserInfo user = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());

						TicketDetailedReservation reservation = EPApplication.getDataStore().getReservation(reservationId);

						Ticket tickectDetailed = null;
						for (Ticket ticket : reservation.getTickets()) {
							if (ticket.getTicketId().equals(ticketId)) {
								tickectDetailed = ticket;
							}
						}

						// No ticket in the reservation has this id; returning here still runs
						// finally and clears the running flag.
						if (tickectDetailed == null) {
							view.switchToNoDataInfo();
							return;
						}

						watermark = TicketSyncAdapter.msyncWatermark(view.getContext(), wStore, user, reservationId, tickectDetailed);
					}

					// if the delete time has passed, show expired info
					if (System.currentTimeMillis() >= watermark.getDeleteTime().getTime()) {
						view.switchToTickedExpiredDate(watermark.getDeleteTime());
					} else if (shouldShowRevealInformation(watermark.getRevealDate())) {
						// reveal date of the stored watermark is still in the
						// future
						view.switchToTickedRevealDate(watermark.getRevealDate());
					} else {
						// Reading the ticket file and fetching the key happen under the same lock
						// object the sync adapter exposes, so they cannot interleave with other
						// code holding it.
						synchronized (TicketSyncAdapter.syncLock) {
							File ticketFile = getTicketData(ticketId);

							// no ticket data available
							if (ticketFile == null) {
								view.switchToNoDataInfo();
							} else {
								if (key == null) {
									// no key yet, so it is downloaded
									view.switchToDownloadKeyInfo();
									PWSUserInfo user = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
									watermark = TicketSyncAdapter.syncWatermarkKey(view.getContext(), wStore, watermark, user);

									// Kept in the task field, so a later run of this same task
									// skips the key download.
									key = watermark.getPass();
									// reload ticket data after key sync
									ticketFile = getTicketData(ticketId);
								}

								// if refresh is required, show the recreation
								// date instead of the ticket
								if (watermark.getRequiresRefresh()) {
									// A watermark needing refresh shows its recreation date
									// through the reveal-date text instead of decoding.
									view.switchToTickedRevealDate(watermark.getRecreationDate());
								} else {
									view.switchToDecriptionInfo();
									// The decoded stream is passed to the view unclosed and is
									// read there.
									view.switchToTicket(decode(ticketFile, key));
								}
							}
						}
					}

				} catch (PWSTiWatermarkTicketException ex) {
					// The watermark-specific failure only shows the error text; any other
					// exception is also passed to the dialog helper with SHOW_TASK.
					view.switchToDownloadErrorInfo();
				} catch (Exception ex) {
					view.switchToDownloadErrorInfo();
					dialogHelper.handleExceptionInGUIThread(ex, SHOW_TASK, WatermarkTicketController.this);
				} finally {
					isShowTaskRunning = false;
				}
			}
		}

		/**
		 * A null date means there is no reveal limit, giving false; with reveal 10:00 it is true
		 * at 9:59 and false from 10:00 on.
		 */
		private boolean shouldShowRevealInformation(Date revealDate) {
			return revealDate != null && System.currentTimeMillis() < revealDate.getTime();
		}

		/**
		 * Decrypts the single zip entry with the key, unscrambles it with the ticket id and
		 * buffers 16 KiB; the mark lets a reader reset to the start if it has read at most 16384
		 * bytes. A wrong key throws here and ends in the error screen.
		 */
		private InputStream decode(File ticketFile, String key) throws IOException, InterruptedException, NZipWrongPasswordException, NZipEncryptedException {
			ZipInputStream zipStream = zipDecrypter.decryptAndExtractSingleEntry(ticketFile, key);

			InputStream inputStream = new PTicketWatermarkDeobfuscator(zipStream, ticketId);
			InputStream ticketBitStream = new BufferedInputStream(inputStream, 16 * 1024);

			ticketBitStream.mark(16 * 1024);
			return ticketBitStream;

		}

		/**
		 * May return null, which the caller turns into the no-data screen.
		 */
		private File getTicketData(long ticketId) throws IOException, ClassNotFoundException {
			return wStore.getTicketWatermarkDataAsFile(ticketId);
		}
	}

}
