/*
 * Keeps the registered user's payer and holders in step between the web service and the app's data
 * store. synchronizeUserData syncs the payer first and then the holder list, stopping at the first
 * failure. A payer with local changes is pushed to the server; otherwise the server's copy
 * replaces the local one. Holders that exist only locally are created on the server, and then the
 * whole local list is replaced by the server's list. The instance methods wrap single holder edits
 * in HolderGUITask runnables, which show progress, apply the change, save the store and post a
 * follow-up task to the UI thread.
 */
package com.sylelix.epodroznik.android.synchronization;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import outer.ALog;

/**
 * Synchronizacja danych zalogowanego użytkownika (płatnik wraz z danymi do faktury, podróżni)
 * pomiędzy serwerem a magazynem danych.
 */
public class UserDataSynchronizer {

	private static final String TAG = "UserDataSynchronizer";

	/**
	 * Wysyła lokalne zmiany płatnika i podróżnych zarejestrowanego użytkownika na serwer
	 * oraz pobiera ich aktualny stan.
	 *
	 * @return czy synchronizacja się powiodła
	 */
	public static boolean synchronizeUserData() {
		// Unregistered users have no server data, so the sync reports failure without any web
		// service call.
		if (!UserProfileManager.isRegisteredUser()) {
			return false;
		}
		try {
			// The && short-circuits, so the holder list is not synced when the payer sync fails.
			return synchronizePayer() && synchronizeHolderList();
		} catch (Exception e) {
			ALog.e(TAG, e);
			return false;
		}
	}

	/**
	 * Płatnik zmieniony lokalnie (dirty) jest zapisywany na serwerze, w przeciwnym razie pobierany z serwera.
	 */
	public static boolean synchronizePayer() throws Exception {
		IEPDataStore store = EPApplication.getDataStore();
		User user = store.getUser();
		Payer payer = store.getPayer();

		// Local changes win: a dirty payer is uploaded and never overwritten by the server copy in
		// the same run.
		if (payer != null && payer.isDirty()) {
			if (payer.getId() == null) {
				payer.setId(new CreatePayerTask(user, payer).call());
			} else if (!Boolean.TRUE.equals(new UpdatePayerDataTask(user, payer).call())) {
				return false;
			}
			// The dirty flag is cleared only after the server accepted the create or the update.
			payer.setDirty(false);
			store.setPayer(payer);
			return true;
		}

		// This is reached when there is no local payer or it is clean; a null answer leaves the
		// local payer untouched.
		PWSTiPayer pwsPayer = WebServiceHelper.getWebService().getPayerForUser(getWsUser(user));
		if (pwsPayer == null) {
			return false;
		}
		store.setPayer(DataModelConverter.convertPayer(pwsPayer));
		return true;
	}

	/**
	 * Zakłada na serwerze podróżnych dodanych lokalnie i zastępuje listę podróżnych listą z serwera.
	 */
	public static boolean synchronizeHolderList() throws Exception {
		IEPDataStore store = EPApplication.getDataStore();

		// Each holder without an id exists only locally and is created on the server first, so the
		// download below includes it. An exception aborts the whole list sync.
		for (Holder holder : new ArrayList<Holder>(store.getHoldersList())) {
			if (holder.getId() == null) {
				createHolder(holder);
			}
		}

		List<PWSTiHolder> pwsHolders = WebServiceHelper.getWebService().getHolders(null, getWsUser(store.getUser()));
		if (pwsHolders == null) {
			return false;
		}

		List<Holder> holders = new LinkedList<Holder>();
		for (PWSTiHolder pwsHolder : pwsHolders) {
			holders.add(DataModelConverter.convertHolder(pwsHolder));
		}
		// The server list fully replaces the local one, including the holders just created.
		store.setHoldersList(holders);
		return true;
	}

	/**
	 * Zakłada podróżnego na serwerze i nadaje mu otrzymany identyfikator.
	 */
	public static Long createHolder(Holder holder) throws Exception {
		// The id is set on the given holder, but the holder is not added to the store; the GUI
		// variant does that itself.
		PWSUserInfo wsUser = getWsUser(EPApplication.getDataStore().getUser());
		Long id = WebServiceHelper.getWebService().createHolder(DataModelConverter.convertHolder(holder), wsUser);
		holder.setId(id);
		return id;
	}

	public Runnable createHolder(final Holder holder, final IWebServiceActivity activity, final Runnable postTask,
			final int taskId) {
		return new HolderGUITask(activity, postTask, taskId) {
			@Override
			protected void execute(IEPDataStore store) throws Exception {
				// The server call runs first, so the holder reaches the store only with its server
				// id; if it throws, the store is unchanged.
				createHolder(holder);
				store.addHolder(holder);
			}
		};
	}

	public Runnable updateHolder(final Holder oldHolder, final Holder newHolder, final IWebServiceActivity activity,
			final Runnable postTask, final int taskId) {
		return new HolderGUITask(activity, postTask, taskId) {
			@Override
			protected void execute(IEPDataStore store) throws Exception {
				// The new holder takes the old one's server id and default flag, so changeHolder
				// updates the same record and keeps the default status.
				newHolder.setId(oldHolder.getId());
				newHolder.setIsDeafult(oldHolder.getIsDeafult());
				new UpdateHolderTask(newHolder).call();

				List<Holder> holders = store.getHoldersList();
				// Found by Holder equality; if the old holder is not in the list, the new one is
				// appended instead.
				int index = holders.indexOf(oldHolder);
				if (index >= 0) {
					holders.set(index, newHolder);
				} else {
					store.addHolder(newHolder);
				}
			}
		};
	}

	public Runnable removeHoldersList(final List<Holder> holdersList, final IWebServiceActivity activity,
			final Runnable postTask, final int taskId) {
		return new HolderGUITask(activity, postTask, taskId) {
			@Override
			protected void execute(IEPDataStore store) throws Exception {
				PWSUserInfo wsUser = getWsUser(store.getUser());
				for (Holder holder : holdersList) {
					// Holders without an id were never created on the server, so they are only
					// removed locally.
					if (holder.getId() != null) {
						WebServiceHelper.getWebService().removeHolder(holder.getId(), wsUser);
					}
					// If a later server call throws, holders already processed stay removed in
					// memory, but HolderGUITask then skips the save.
					store.removeHolder(holder);
				}
			}
		};
	}

	public Runnable setDefaultHolder(final Holder holder, final IWebServiceActivity activity, final Runnable postTask,
			final int taskId) {
		return new HolderGUITask(activity, postTask, taskId) {
			@Override
			protected void execute(IEPDataStore store) throws Exception {
				// The server gets a default-flagged version built from the holder; the store
				// changes its default only after that call returns without an exception.
				Holder defaultHolder = new Holder(holder);
				defaultHolder.setIsDeafult(true);
				new UpdateHolderTask(defaultHolder).call();
				store.setDefaultHolder(holder);
			}
		};
	}

	/**
	 * Converts the stored user info into the form that every web service call here takes.
	 */
	private static PWSUserInfo getWsUser(User user) {
		return DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	/**
	 * Operacja na podróżnych wykonywana z ekranu: okno postępu, zapis magazynu i odświeżenie widoku.
	 */
	private abstract static class HolderGUITask implements Runnable {

		private IWebServiceActivity activity;
		private Runnable postTask;
		/**
		 * Passed to onWebServiceException so that the activity can tell which operation failed.
		 */
		private int taskId;

		private HolderGUITask(IWebServiceActivity activity, Runnable postTask, int taskId) {
			this.activity = activity;
			this.postTask = postTask;
			this.taskId = taskId;
		}

		protected abstract void execute(IEPDataStore store) throws Exception;

		@Override
		public void run() {
			// The dialog is hidden in finally, so it closes on failure as well.
			activity.getInProgressComponentsManager().showInProgressDialog(R.string.ep_str_account_actualization_in_progress);
			try {
				IEPDataStore store = EPApplication.getDataStore();
				execute(store);
				// The store is saved only after execute succeeds, and postTask runs only after the
				// save; on an exception neither happens.
				store.save();
				if (postTask != null) {
					activity.runOnUiThread(postTask);
				}
			} catch (Exception e) {
				activity.onWebServiceException(e, taskId);
			} finally {
				activity.getInProgressComponentsManager().hideInProgressDialog();
			}
		}
	}

	/**
	 * The user info is converted at construction, but the payer is converted in call, so changes
	 * made to it before call are sent.
	 */
	public static class CreatePayerTask implements Callable<Long> {

		private PWSUserInfo wsUser;
		private Payer payer;

		public CreatePayerTask(User user, Payer payer) {
			this.wsUser = getWsUser(user);
			this.payer = payer;
		}

		@Override
		public Long call() throws Exception {
			return WebServiceHelper.getWebService().createPayer(DataModelConverter.convertPayer(payer), wsUser);
		}
	}

	/**
	 * Returns the service's Boolean as it is; synchronizePayer treats anything other than TRUE as
	 * failure.
	 */
	public static class UpdatePayerDataTask implements Callable<Boolean> {

		private PWSUserInfo wsUser;
		private Payer payer;

		public UpdatePayerDataTask(User user, Payer payer) {
			this.wsUser = getWsUser(user);
			this.payer = payer;
		}

		@Override
		public Boolean call() throws Exception {
			return WebServiceHelper.getWebService().updatePayerData(DataModelConverter.convertPayer(payer), wsUser);
		}
	}

	public static class UpdateHolderTask implements Callable<Boolean> {

		private PWSUserInfo wsUser;
		private Holder holder;

		public UpdateHolderTask(User user, Holder holder) {
			this.wsUser = getWsUser(user);
			this.holder = holder;
		}

		/**
		 * Reads the current user from the data store when the task is constructed, not when it is
		 * called.
		 */
		public UpdateHolderTask(Holder holder) {
			this(EPApplication.getDataStore().getUser(), holder);
		}

		@Override
		public Boolean call() throws Exception {
			return WebServiceHelper.getWebService().changeHolder(DataModelConverter.convertHolder(holder), wsUser);
		}
	}
}
