/*
 * Maps the app's domain objects (payer, holders, invoices, user, search parameters and results,
 * reservations, ticket send data, money-box data and sync errors) onto fixed string keys of an
 * injected IDataStore. Reads cast whatever getPersistentData returns, and most setters pair
 * putPersistentData with save(key) so the value is written at once. Lists, maps and sets are
 * created lazily and put into the store on first read. Callers then change that same live
 * instance, so helpers that only add or remove rely on a later save() to reach storage.
 * Reservation, ticket and error collections are locked on the stored collection itself, and a load
 * failure on one key deletes its whole group of related keys.
 */
package com.sylelix.epodroznik.android.datastore;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.ReservationSyncError;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketSendDataSyncError;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.tickets.payment.EInvoiceCustomerTypeSelection;
import com.sylelix.epodroznik.android.datastore.history.ConnectionsFavourtiesStorage;
import com.sylelix.epodroznik.android.datastore.history.TimeTableFavouritesStorage;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchingFormDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.CurrentUserLocationController;
import com.sylelix.epodroznik.android.ui.components.forms.TimeTableSearchingParamFormDataModel;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.businessLogic.searching.ScopeData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import outer.ALog;

/**
 * Registers itself as the data store's error listener, so key load failures come back through
 * onKeyLoadError and cleanKeyGroup.
 */
public class EPDataStore implements IEPDataStore, ISyncErrorDataStore, IDataErrorListener
{
	/**
	 * The two form-parameter keys hold serialized byte arrays in the big-data area, separate from
	 * the object entries under the other keys.
	 */
	private static final String TIME_TABLE_FORM_RPARAMS = "TIME_TABLE_FORM_RPARAMS";	
	private static final String CONNECTION_SEARCHING_FORM_RPARAMS = "CONNECTION_SEARCHING_FORM_RPARAMS";

	private static final String PAYER_STORE_KEY = "PAYER_STORE_KEY";
	public static final String USER_STORE_KEY = "USER_STORE_KEY";
	private static final String HOLDER_LIST_STORE_KEY = "HOLDER_LIST_STORE_KEY";
	private static final String INVOICE_STORE_KEY = "INVOICE_STORE_KEY";

	public static final String CONNECTION_SEARCHING_RESULTS = "CONNECTION_SEARCHING_RESULTS";
	private static final String CONNECTION_SEARCHING_RPARAMS = "CONNECTION_SEARCHING_RPARAMS";
	private static final String TIME_TABLE_SEARCHING_PARAMS = "TIME_TABLE_SEARCHING_PARAMS";
	private static final String TIME_TABLE_FAVOURITES_STORAGE = "TIME_TABLE_FAVOURITES_STORAGE";
	private static final String CONNECTION_FAVOURITES_STORAGE = "CONNECTION_FAVOURITES_STORAGE";
	private static final String CONNECTION_SUGGESTION_STORAGE = "CONNECTION_SUGGESTION_STORAGE";

	private static final String USER_TICKETS_LAST_SYNC_DATE = "USER_TICKETS_LAST_SYNC_DATE";
	
	/**
	 * Each route is stored under this prefix plus the route's key, so clearOsmConnectionRoutes can
	 * drop all of them with a single prefix delete.
	 */
	private static final String OSM_ROUTE_PREFIX = "OSM_ROUTE_PREFIX";
	
	/**
	 * Keys used together with USER_TICKETS_LAST_SYNC_DATE in the first group of getStoreGroups, so
	 * a load failure on any one of them removes all three.
	 */
	public static final String RESERVATIONS_MAP_KEY = "RESERVATIONS_MAP_KEY";
	public static final String TICKET_SEND_DATA_MAP_KEY = "TICKET_SEND_DATA_MAP_KEY";
	public static final String MB_TRANSACTIONS = "MB_TRANSACTIONS";
	public static final String MB_ACCOUNT = "MB_ACCOUNT";
	public static final String SENDDATA_ERRORS_LIST = "SENDDATA_ERRORS_LIST";
	public static final String RESERVATIONS_ERRORS_LIST = "RESERVATIONS_ERRORS_LIST";
	public static final String WATERMARK_ERRORS_LIST = "WATERMARK_ERRORS_LIST";
	private static final String MB_SYNC_DATE = "MB_SYNC_DATE";

	private static final String LAST_INVOICE_CUSTOMER_TYPE_SELECTION = "LAST_INVOICE_CUSTOMER_TYPE_SELECTION";
	
	/**
	 * Created on the first getHistoryStorage call and reused after that.
	 */
	private IHistoryStorage historyStorage;
	
	private IDataStore dataStore;
	
	private static final String CURRENT_USER_LOCATION_CONTROLLER = "CURRENT_USER_LOCATION_CONTROLLER_KEY";

	/**
	 * Measured in kilobytes by the sizeOf override, not in entry count.
	 */
	private LruCache<String, Bitmap> bitmapCache;
	
	public EPDataStore(IDataStore dataStore){
		this.dataStore = dataStore;
		
		dataStore.setErrorListener(this);
		
		// With sizeOf returning kilobytes, the limit of 100 means about 100 KB in total. For
		// example, a 200x100 ARGB_8888 bitmap is 80000 bytes, and 80000 / 1024 = 78, so only one
		// such bitmap fits before the least recently used entry is evicted. A single bitmap over
		// the limit cannot stay cached.
		bitmapCache = new LruCache<String, Bitmap>(100) {
			   @Override
			    protected int sizeOf(String key, Bitmap bitmap) {
			        // The cache size will be measured in kilobytes rather than
			        // number of items.
					 
					 if (Build.VERSION.SDK_INT < 12) {
				            // Bitmap.getByteCount exists only from API 12, so older devices
				            // compute the same byte count as row bytes times height.
				            return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
				        } else {
				            // Integer division rounds down, so a bitmap under 1024 bytes counts as
				            // 0 toward the limit.
				            return bitmap.getByteCount() / 1024;
				        }  	
			    }
		};
	}
	
	@Override
	public Payer getPayer(){
		// Returns null when no payer has been stored; the cast fails if a different type sits
		// under the key.
		return (Payer) dataStore.getPersistentData(PAYER_STORE_KEY);
	}
	
	@Override
	public synchronized void setPayer(Payer payerData){
		dataStore.putPersistentData(PAYER_STORE_KEY, payerData);
		dataStore.save(PAYER_STORE_KEY);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Holder> getHoldersList(){
		// The new empty list is put into the store but not saved, so it only reaches storage with
		// a later save.
		List<Holder> retVal = (List<Holder>) dataStore.getPersistentData(HOLDER_LIST_STORE_KEY);
		if(null == retVal){
			retVal = new LinkedList<Holder>();
			dataStore.putPersistentData(HOLDER_LIST_STORE_KEY, retVal);
		}
		return retVal;
	}
	
	@Override
	public Holder getDefaultHolder(){
		List<Holder> list = getHoldersList();
		
		if(null == list || list.isEmpty()){
			return null;
		}
		
		// The first holder flagged as default wins. With none flagged, the first holder is
		// returned without its flag being set, whereas getDefaulInvoice does set it.
		for (Holder holder : list) {
			if(holder.getIsDeafult()){
				return holder;
			}
		}
		
		return list.get(0);
	}
	
	@Override
	public void addHolder(Holder holder){
		// The first holder added to an empty list becomes the default; any later one is explicitly
		// marked non-default.
		if(getHoldersList().isEmpty()){
			holder.setIsDeafult(true);
		}else{
			holder.setIsDeafult(false);
		}
		
		// Appends to the live stored list; nothing is saved here, so the change is written only by
		// a later save.
		getHoldersList().add(holder);
		
	}	

	@Override
	public void removeHolder(Holder holder){
		// Removal relies on Holder.equals. If the default holder is removed, getDefaultHolder
		// falls back to the first remaining one.
		getHoldersList().remove(holder);
	}
	
	@Override
	public void setDefaultHolder(Holder holder){
		// Clears every flag first, so at most the passed holder carries the default mark.
		for (Holder holderItem : getHoldersList()) {
			holderItem.setIsDeafult(false);
		}
		
		holder.setIsDeafult(true);
		
		if(!getHoldersList().contains(holder)){
			addHolder(holder);
		}
	}

	@Override
	public void setHoldersList(List<Holder> list) {
		// Replaces the whole list and writes it at once, unlike add and remove, which only change
		// the live list.
		dataStore.putPersistentData(HOLDER_LIST_STORE_KEY, list);
		dataStore.save(HOLDER_LIST_STORE_KEY);		
	}	
	
	@Override
	public Invoice getDefaulInvoice(){
		// Uses the raw stored list, not the copy from getInvoicesList, so the flag set below
		// changes the stored invoice object.
		List<Invoice> list = getRawInvoicesList();
		
		if(null == list || list.isEmpty()){
			return null;
		}
		
		for (Invoice invoice : list) {
			if (invoice.isDefault()) {
				return invoice;
			}
		}
		
		// With no invoice flagged, the first one is promoted to default in place; this change is
		// not saved here.
		Invoice first = list.get(0);
		first.setDefault(true);
		
		return first;
	}
	
	@Override
	public void setDefaultInvoice(Invoice invoice){
		// Looking up the current default can itself flag the first invoice, which is then cleared
		// again below.
		Invoice current = getDefaulInvoice();
		
		if(null != current){
			current.setDefault(false);
		}
		
		invoice.setDefault(true);
		
		if(!getRawInvoicesList().contains(invoice)){
			addInvoice(invoice);
		}
		
	}
	
	@Override
	public List<Invoice> getInvoicesList(){
		// Returns a copy so callers cannot add or remove stored invoices through it; the Invoice
		// objects themselves are still shared.
		return new ArrayList<Invoice>(getRawInvoicesList());
	}
	
	@SuppressWarnings("unchecked")
	private List<Invoice> getRawInvoicesList(){
		List<Invoice> retVal = (List<Invoice>) dataStore.getPersistentData(INVOICE_STORE_KEY);
		if(null == retVal){
			retVal = new LinkedList<Invoice>();
			dataStore.putPersistentData(INVOICE_STORE_KEY, retVal);
		}
		return retVal;
	}
	
	@Override
	public void setInvoicesList(List<Invoice> invoicesList){
		dataStore.putPersistentData(INVOICE_STORE_KEY, invoicesList);
		dataStore.save(INVOICE_STORE_KEY);
	}
	
	@Override
	public void addInvoice(Invoice invoice){
		// Same rule as holders: only the first invoice added to an empty list becomes the default.
		if(getRawInvoicesList().isEmpty()){
			invoice.setDefault(true);
		}else{
			invoice.setDefault(false);
		}
		
		getRawInvoicesList().add(invoice);
	}
	
	@Override
	public void removeInvoice(Invoice invoice){
		getRawInvoicesList().remove(invoice);
	}
	
	//-----------------------------------------------------------------------------------------
	//
	//USER
	//
	//-----------------------------------------------------------------------------------------

	@Override
	public boolean isUserLogged(){
		// Being logged in means nothing more than a User object being stored under USER_STORE_KEY.
		return null != dataStore.getPersistentData(USER_STORE_KEY);
	}
	
	@Override
	public User getUser(){
		return (User) dataStore.getPersistentData(USER_STORE_KEY);
	}
	
	@Override
	public void setUser(User user){
		dataStore.putPersistentData(USER_STORE_KEY, user);
		dataStore.save(USER_STORE_KEY);
	}
	
	@Override
	public void logout(){
		// Clears the store, then deletes the two serialized form-parameter entries explicitly.
		dataStore.clear();
		
		dataStore.deletePersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS);
		dataStore.deletePersistentBigData(TIME_TABLE_FORM_RPARAMS);
		
		// getHistoryStorage may first create and load the favourites storages just so they can be
		// cleared here.
		getHistoryStorage().getSearchingParams().clear();
		getHistoryStorage().getTimeTableParams().clear();
	}
	
	//-----------------------------------------------------------------------------------------
	//
	//CONNECTION SEARCHING
	//
	//-----------------------------------------------------------------------------------------

	@Override
	public void setConnectionSearchingResult(SearchingResultWithSellingData searchingResult){
		dataStore.putPersistentData(CONNECTION_SEARCHING_RESULTS, searchingResult);
		dataStore.save(CONNECTION_SEARCHING_RESULTS);
	}
	
	@Override
	public ConnectionSearchingParams getConnectionSearchingParams()
	{
		return (ConnectionSearchingParams) dataStore.getPersistentData(CONNECTION_SEARCHING_RPARAMS);
	}

	@Override
	public SearchingResultWithSellingData getConnectionSearchingResult(){
		return (SearchingResultWithSellingData) dataStore.getPersistentData(CONNECTION_SEARCHING_RESULTS);
	}
	
	@Override
    public SingleSearchingResult getConnectionSingleSearchingResult(int resultId)
    {
	    // Each call reads the result from the store again; the loop below calls it a second time.
	    if (null == getConnectionSearchingResult())
	    {
	    	return null;
	    }
	    
	    for (SingleSearchingResult singleSearchingResult : getConnectionSearchingResult().getResults())
    	{
    		// Ids are compared as ints; the first result with a matching id is returned, and null
    		// means no match.
    		if (singleSearchingResult.getId() == resultId){
    			return singleSearchingResult;
    		}
    	}
        
        return null;
    }
	
		  //-----------------------------------------------------------------------------------------
		  //
		  //TIME TABLE
		  //
		  //-----------------------------------------------------------------------------------------

	
	@Override
    public void setTimeTableSearchingParams(TimeTableSearchingParams timetableSearchingParams)
    {
		dataStore.putPersistentData(TIME_TABLE_SEARCHING_PARAMS, timetableSearchingParams);
    	dataStore.save(TIME_TABLE_SEARCHING_PARAMS);		
    }
	
	@Override
	public TimeTableSearchingParams getTimeTableSearchingParams(){
		return (TimeTableSearchingParams) dataStore.getPersistentData(TIME_TABLE_SEARCHING_PARAMS);  
	}
	
	@Override
	public void putTransitoryData(String key, Object data){
		dataStore.putTransitoryData(key, data);
	}
	
	@Override
	public Object getTransitoryData(String key){
		return dataStore.getTransitoryData(key);
	}
	
	@Override
	public Object popTransitoryData(String key){
		Object forReturn = dataStore.getTransitoryData(key);
		dataStore.deleteTransitoryData(key);
		return forReturn;
	}
	
	//-----------------------------------------------------------------------------------------
	//
	//COMMON
	//
	//-----------------------------------------------------------------------------------------

 	@Override
	public void save(){
		dataStore.save();
	}
	
	@Override
	public void load(){
		dataStore.load();
	}
	
	@Override
	public PConnectionRoute getOsmConnectionRoute(PConnectionRouteId connectionRouteId){
		
		// Returns null before building a key when the route id or its first-stop ids are missing.
		if(null == connectionRouteId || null == connectionRouteId.getStickFirstStopIntimeIds()){
			return null;
		}
		
		String key = OSM_ROUTE_PREFIX + connectionRouteId.getConnectionRouteKey();
		return (PConnectionRoute) dataStore.getPersistentData(key);
	}
	
	@Override
	public void setOsmConnectionRoute(PConnectionRoute connectionRoute){
		// No null check here, so the route and its id must both be set.
		String key = OSM_ROUTE_PREFIX + connectionRoute.getId().getConnectionRouteKey();
		dataStore.putPersistentData(key, connectionRoute);
		dataStore.save(key);
	}
	
	@Override
	public void clearOsmConnectionRoutes(){
		// Deletes every key starting with the prefix, then saves under the bare prefix key.
		dataStore.clearWithPrefix(OSM_ROUTE_PREFIX);
		dataStore.save(OSM_ROUTE_PREFIX);
	}

	@Override
	public void clearSearchingConnectionResults() {
		dataStore.deletePersistentData(CONNECTION_SEARCHING_RESULTS);
		dataStore.save(CONNECTION_SEARCHING_RESULTS);
	}
	
    //-----------------------------------------------------------------------------------------
    //
    //RESERVATION SYNCHRONIZATION 
    //
    //-----------------------------------------------------------------------------------------
	@Override
	public Date getTicketLastSynchrozniationDate()
	{
		// Returns null when nothing is stored.
		Object storeValue = dataStore.getPersistentData(USER_TICKETS_LAST_SYNC_DATE);
		
		if(storeValue == null){
			return null;
		}
		
		// If something other than a Date is stored, the entry is deleted and saved away, and null
		// is returned instead of throwing.
		try{
			return (Date) storeValue;
		}catch (ClassCastException exp){
			dataStore.deletePersistentData(USER_TICKETS_LAST_SYNC_DATE);
			dataStore.save(USER_TICKETS_LAST_SYNC_DATE);
		}
		
		return null;
	}

	@Override
	public void setTicketLastSynchrozniationDate(Date date){
		
		// Passing null removes the date rather than storing a null value; the key is saved in both
		// cases.
		if(date == null){
			dataStore.deletePersistentData(USER_TICKETS_LAST_SYNC_DATE);
		}else{
			dataStore.putPersistentData(USER_TICKETS_LAST_SYNC_DATE, date);
		}
		
		dataStore.save(USER_TICKETS_LAST_SYNC_DATE);
	}
	
	@Override
	public synchronized void addReservation(PWSTiDetailedReservation reservation){
		
		if(reservation == null){
			return;
		}
		
		// Reaches through three getters, so the reservation must carry a nested reservation with
		// an id.
		Long reservationId = reservation.getReservation().getId().getId();
		
		// Works on the live stored map, not a copy, so the put below changes stored state
		// directly.
		Map<Long, PWSTiDetailedReservation> tmpMap = getReservationsMap(false);
		
		synchronized (tmpMap) {
			// Replacing an existing reservation also drops its ticket send data, so data from the
			// old version does not linger.
			if(tmpMap.containsKey(reservationId)){
				removeTicketsSendingData(reservationId);
			}
			
			tmpMap.put(reservationId, reservation);				
		}
		
		// Both keys are saved in one call because the step above may have changed the ticket send
		// data map.
		dataStore.save(RESERVATIONS_MAP_KEY, TICKET_SEND_DATA_MAP_KEY);
	}

	/**
	 * The long id is boxed to Long on removal, so it matches the Long keys used in
	 * addTicketSendData.
	 */
	private synchronized void removeTicketsSendingData(long reservationId) {
		Map<Long, Map<String, PWSTiSendNormalTicketData>> tmpMap = getTicketSendDataMap();
		
		synchronized (tmpMap) {			
			tmpMap.remove(reservationId);
		}
	}

	@Override
	public synchronized void removeReservation(Long reservationId){
		Map<Long, PWSTiDetailedReservation> tmpMap = getReservationsMap(false);
		
		synchronized (tmpMap) {
			// Send data is removed before the reservation. If the map rejects removal, the error
			// is logged and both keys are still saved.
			try{
				removeTicketsSendingData(reservationId);
				tmpMap.remove(reservationId);
			}catch (UnsupportedOperationException e) {
				ALog.e(EPDataStore.class.getCanonicalName(), "removeReservation");
			}			
		}
		
		dataStore.save(RESERVATIONS_MAP_KEY, TICKET_SEND_DATA_MAP_KEY);
	}
	
	@Override
	public Map<Long, TicketDetailedReservation> getReservationsMap(){
		// Builds a new HashMap of converted reservations, so changes to the result do not touch
		// the stored map.
		Map<Long, TicketDetailedReservation> forReturn = new HashMap<>();
		
		Map<Long, PWSTiDetailedReservation> tmpMap = getReservationsMap(false);

		synchronized (tmpMap) {
			for(Map.Entry<Long, PWSTiDetailedReservation> entry : tmpMap.entrySet()){
				synchronized (entry) {
					forReturn.put(entry.getKey(), DataModelConverter.convertTicketDetailedReservation(entry.getValue()));	
				}
			}
		}
		
		return forReturn;
	}
	
	
	
	@SuppressWarnings("unchecked")
	private Map<Long, PWSTiDetailedReservation> getReservationsMap(boolean copy){
		Object storeValue = dataStore.getPersistentData(RESERVATIONS_MAP_KEY);
		Map<Long, PWSTiDetailedReservation> retMap = null;
		
		if(storeValue == null){
			retMap = new ConcurrentHashMap<>();
			dataStore.putPersistentData(RESERVATIONS_MAP_KEY, retMap);
		}else{
			try{
				// The generic cast only checks that the value is a Map; a non-Map value throws and
				// takes the reset path below.
				retMap = (Map<Long, PWSTiDetailedReservation>) storeValue;
			}catch (ClassCastException exp){
				retMap = new HashMap<>();
				dataStore.putPersistentData(RESERVATIONS_MAP_KEY, retMap);
				
				// Resetting the map also deletes the last sync date, and both keys are saved
				// together.
				dataStore.deletePersistentData(USER_TICKETS_LAST_SYNC_DATE);
				dataStore.save(RESERVATIONS_MAP_KEY, USER_TICKETS_LAST_SYNC_DATE);
			}
		}
		
		if(copy){
			return new HashMap<Long, PWSTiDetailedReservation>(retMap);
		}
		
		return retMap;
	}
	
	@Override
	public void addTicketSendData(Long reservationId, String ticketId, PWSTiSendNormalTicketData ticketSendData){
		// Inner maps are keyed by ticket id and created on first use; this method takes no lock on
		// the outer map.
		Map<Long, Map<String, PWSTiSendNormalTicketData>> tmpMap = getTicketSendDataMap();
		
		Map<String, PWSTiSendNormalTicketData> tmpTicketMap = tmpMap.get(reservationId);
		
		if(tmpTicketMap == null){
			tmpTicketMap = new HashMap<>();
			tmpMap.put(reservationId, tmpTicketMap);
		}
		
		tmpTicketMap.put(ticketId, ticketSendData);
		
		dataStore.save(TICKET_SEND_DATA_MAP_KEY);
	}
	
	
	
	@SuppressWarnings("unchecked")
	private synchronized Map<Long, Map<String, PWSTiSendNormalTicketData>> getTicketSendDataMap(){
		// A missing entry is replaced by a new empty map that is saved at once.
		Object value = dataStore.getPersistentData(TICKET_SEND_DATA_MAP_KEY);
		
		if(value == null)
		{
			return createTicketSendDataMap();
		}
		
		try
		{
			// The stored value must be a HashMap. Anything else throws and is replaced by a fresh
			// empty map, discarding what was stored.
			return (HashMap<Long, Map<String, PWSTiSendNormalTicketData>>) value;
		}
		catch (ClassCastException e)
		{
			return createTicketSendDataMap();
		}
		
	}

	private Map<Long, Map<String, PWSTiSendNormalTicketData>> createTicketSendDataMap()
	{
		Map<Long, Map<String, PWSTiSendNormalTicketData>> forReturn = new HashMap<>();
		
		dataStore.putPersistentData(TICKET_SEND_DATA_MAP_KEY, forReturn);
		
		dataStore.save(TICKET_SEND_DATA_MAP_KEY);
		
		return forReturn;
	}
	
	@Override
	public NormalTicketData getTicketSendData(long reservationId, String ticketId){
		Map<Long, Map<String, PWSTiSendNormalTicketData>> tmpMap = getTicketSendDataMap();
		
		synchronized (tmpMap) {
			// Two-level lookup by reservation id, then ticket id; null is returned as soon as
			// either level lacks the key.
			if(!tmpMap.containsKey(reservationId)){
				return null;
			}
			
			Map<String, PWSTiSendNormalTicketData> tmpTicketMap = tmpMap.get(reservationId);
			
			if(!tmpTicketMap.containsKey(ticketId)){
				return null;
			}
			
			return DataModelConverter.convertTicketData(tmpTicketMap.get(ticketId));
		}
	}
	
	@Override
	public TicketDetailedReservation getReservation(long reservationId){
		// The reservation stays null when the id is absent and is still passed to the converter.
		PWSTiDetailedReservation reservation = null;
		Map<Long, PWSTiDetailedReservation> tmpMap = getReservationsMap(false);
		
		synchronized (tmpMap) {
			reservation = tmpMap.get(reservationId);
		}
		
		return DataModelConverter.convertTicketDetailedReservation(reservation);
	}
	
	@Override
	public ScopeData getScopeData(String scopeKey){
		ScopeData forReturn = null;
		
		Object value = dataStore.getPersistentData(scopeKey);
		
		// The instanceof check turns both a missing value and a value of another type into a null
		// result.
		if(value instanceof ScopeData){
			forReturn = (ScopeData) value;
		}
		
		return forReturn;
	}
	
	@Override
	public void saveScopeData(String scopeKey, ScopeData data){
		// The caller's scope key is used as-is, so it shares the key space with every constant in
		// this class.
		dataStore.putPersistentData(scopeKey, data);
		dataStore.save(scopeKey);
	}
	
	@Override
    public void setConnectionSearchingParams(ConnectionSearchingParams searchingRequest)
    {
        dataStore.putPersistentData(CONNECTION_SEARCHING_RPARAMS, searchingRequest);
        dataStore.save(CONNECTION_SEARCHING_RPARAMS);        
    }
	
	/**
	 * Varargs form that saves several keys in one store call.
	 */
	private void save(String... key){
		dataStore.save(key);
	}

	@Override
	public void setConnectionSearchingFormParams(ConnectionSearchingFormDataModel params) {
		try {
			// If serialization fails, the old entry is deleted so a stale form is not returned
			// later.
			byte[] bytes = SerializationUtil.toBytesArray(params);
			dataStore.putPersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS, bytes);
		} catch (IOException exp) {
			dataStore.deletePersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS);
		}
	}

	@Override
	public ConnectionSearchingFormDataModel getConnectionSearchingFormParams() {

		try {
			
			// Returns null when nothing is stored. A failure to deserialize deletes the entry, so
			// later reads also return null.
			byte[] bytes = dataStore.getPersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS);
			
			if(null != bytes){
				return (ConnectionSearchingFormDataModel) SerializationUtil.fromBytesArray(bytes);
			}
			
		} catch (IOException exp) {
			exp.printStackTrace();
			dataStore.deletePersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			dataStore.deletePersistentBigData(CONNECTION_SEARCHING_FORM_RPARAMS);
		}
		
		return null;
	}

	@Override
	public void setTimeTableFormParams(TimeTableSearchingParamFormDataModel params) {
		try {
			byte[] bytes = SerializationUtil.toBytesArray(params);
			dataStore.putPersistentBigData(TIME_TABLE_FORM_RPARAMS, bytes);
		} catch (IOException exp) {
			dataStore.deletePersistentBigData(TIME_TABLE_FORM_RPARAMS);
		}
		
		// Saves the key whether the write succeeded or the entry was deleted.
		dataStore.save(TIME_TABLE_FORM_RPARAMS);
	}

	@Override
	public TimeTableSearchingParamFormDataModel getTimeTableFormParams() {

		try {
			byte[] bytes = dataStore.getPersistentBigData(TIME_TABLE_FORM_RPARAMS);
			
			if(null != bytes){
				// Read failures of either kind delete the entry and fall through to null.
				return (TimeTableSearchingParamFormDataModel) SerializationUtil.fromBytesArray(bytes);
			}
			
		} catch (IOException | ClassNotFoundException exp) {
			dataStore.deletePersistentBigData(TIME_TABLE_FORM_RPARAMS);
		}
		
		return null;
	}
	
	@Override
	public IHistoryStorage getHistoryStorage(){
		
		if(null == historyStorage){
			// Each favourites storage is created and loaded on first access, then reused. Both
			// share this data store under their own keys.
			historyStorage = new  IHistoryStorage() {
				private ConnectionsFavourtiesStorage connectionFavouritesStorage;
				private TimeTableFavouritesStorage	timetableFavouritesStorage;
				
				@Override
				public ConnectionsFavourtiesStorage getSearchingParams(){
					if(null == connectionFavouritesStorage){
						connectionFavouritesStorage = new ConnectionsFavourtiesStorage(dataStore, CONNECTION_FAVOURITES_STORAGE, CONNECTION_SUGGESTION_STORAGE);
						connectionFavouritesStorage.load();
					}
					return connectionFavouritesStorage;
				}
				
				@Override
				public TimeTableFavouritesStorage getTimeTableParams(){
					if(null == timetableFavouritesStorage){
						timetableFavouritesStorage = new TimeTableFavouritesStorage(dataStore, TIME_TABLE_FAVOURITES_STORAGE);
						timetableFavouritesStorage.load();
					}
					return timetableFavouritesStorage;
				}
			};
		}
		
		return historyStorage;
	}
	
	/**
	 * Each set lists keys whose values must stay consistent with one another: reservation sync
	 * data, connection search results with their parameters, and payer with user.
	 */
	private List<Set<String>> getStoreGroups(){
		List<Set<String>> groups = new ArrayList<>();
		
		Set<String> group = new HashSet<>();
		group.add(USER_TICKETS_LAST_SYNC_DATE);
		group.add(RESERVATIONS_MAP_KEY);
		group.add(TICKET_SEND_DATA_MAP_KEY);
		
		groups.add(group);
		
		
		group = new HashSet<>();
		group.add(CONNECTION_SEARCHING_RESULTS);
		group.add(CONNECTION_SEARCHING_RPARAMS);
		
		groups.add(group);
		
		group = new HashSet<>();
		group.add(PAYER_STORE_KEY);
		group.add(USER_STORE_KEY);
		
		groups.add(group);
		
		return groups;
	}

	/**
	 * Deletes every key of the first group containing failKey. For example, a load error on
	 * TICKET_SEND_DATA_MAP_KEY also removes the reservations map and the last sync date. A key in
	 * no group is deleted alone. Nothing is saved here.
	 */
	private void cleanKeyGroup(String failKey){
		
		for (Set<String> group : getStoreGroups()) {
			if(group.contains(failKey)){
				for (String keyToRemove : group) {
					dataStore.deletePersistentData(keyToRemove);
				}
				
				return;
			}
		}
		
		dataStore.deletePersistentData(failKey);
	}

	@Override
	public void onKeyLoadError(String key, Throwable e){
		cleanKeyGroup(key);
	}
	
	@SuppressWarnings("unchecked")
	private Set<WatermarkSyncError> getWatermarkList(boolean asCopy) {
		// The copy is taken while holding the set's lock, the same lock the add and remove methods
		// use.
		Set<WatermarkSyncError> set = (Set<WatermarkSyncError>) getSetFromStore(WATERMARK_ERRORS_LIST);
		
		synchronized (set) {
			
			if(asCopy){
				return new HashSet<>(set);
			}else{
				return set;
			}
		}		
	}

	@Override
	public boolean hasWatermarkSyncErrors(){
		return !getWatermarkSyncErrorsSet().isEmpty();
	}
	
	@Override
	public Set<WatermarkSyncError> getWatermarkSyncErrorsSet() {
		return getWatermarkList(true);
	}

	@SuppressWarnings("unchecked")
	private Set<?> getSetFromStore(String key) {
		// The cast assumes a Set is stored. A missing set is created as a HashSet and saved at
		// once.
		Set<?> set = (Set<?>) dataStore.getPersistentData(key);
		
		if(null == set){
			set = new HashSet();
			dataStore.putPersistentData(key, set);
			
			dataStore.save(key);
		}
		return set;
	}

	@Override
	public void setMoneyBoxAccount(MAccount account) {
		dataStore.putPersistentData(MB_ACCOUNT, account);
		dataStore.save(MB_ACCOUNT);		
	}

	@Override
	public MAccount getMoneyBoxAccount() {
		return (MAccount) dataStore.getPersistentData(MB_ACCOUNT);
	}
	
	@SuppressWarnings("unchecked")
	private Map<Long, MTransaction> getMoneyBoxTransationsMap(boolean asCopy) {
		// Same pattern as the reservations map: created empty when missing, and reset with the
		// money-box sync date dropped when the stored value is not a Map.
		Object storeValue = dataStore.getPersistentData(MB_TRANSACTIONS);		
		Map<Long, MTransaction> set;
		
		if(storeValue == null){
			set = new ConcurrentHashMap<Long, MTransaction>();
			dataStore.putPersistentData(MB_TRANSACTIONS, set);
		}else{
			try{
				set = (Map<Long, MTransaction>) storeValue; 	
			}catch (ClassCastException e) {
				set = new HashMap<Long, MTransaction>();
				dataStore.putPersistentData(MB_TRANSACTIONS, set);
				
				dataStore.deletePersistentData(MB_SYNC_DATE);
				dataStore.save(MB_TRANSACTIONS, MB_SYNC_DATE);
			}
			
		}
		
		if(asCopy){
			return new HashMap<Long, MTransaction>(set);
		}
		
		return set;
	}
	
	@Override
	public List<MTransaction> getMoneyBoxTransations(){
		// The list is filled while holding the map's lock; its order follows map iteration and is
		// not defined.
		Map<Long, MTransaction> set = getMoneyBoxTransationsMap(false);
		
		List<MTransaction> forReturn = new ArrayList<>(set.size());
		
		synchronized (set) {
			for(Map.Entry<Long, MTransaction> entry : set.entrySet()){
				MTransaction transaction = entry.getValue();
				forReturn.add(transaction);
			}
		}
		
		return forReturn;
	}

	@Override
	public EInvoiceCustomerTypeSelection getLastInvoiceCustomerTypeSelection() {
		return (EInvoiceCustomerTypeSelection) dataStore.getPersistentData(LAST_INVOICE_CUSTOMER_TYPE_SELECTION);
	}

	@Override
	public void setLastInvoiceCustomerTypeSelection(EInvoiceCustomerTypeSelection customerTypeSelection) {
		dataStore.putPersistentData(LAST_INVOICE_CUSTOMER_TYPE_SELECTION, customerTypeSelection);
		dataStore.save(LAST_INVOICE_CUSTOMER_TYPE_SELECTION);
	}

	@Override
	public void addMoneyBoxTransaction(MTransaction transation) {

		if(null == transation){
			return;
		}
		
		Map<Long, MTransaction> set = getMoneyBoxTransationsMap(false);
		
		synchronized (set) {
			// Keyed by transaction id, so a transaction with an existing id replaces the stored
			// one.
			set.put(transation.getId(), transation);
		}
		
		dataStore.save(MB_TRANSACTIONS);
	}
	
	@Override
	public Date getMoneyBoxSynchrozniationDate() {
		// Returns null when unset; throws if a non-Date value is stored.
		return (Date) dataStore.getPersistentData(MB_SYNC_DATE);
	}
	
	@Override
	public void setMoneyBoxSynchrozniationDate(Date date) {
		dataStore.putPersistentData(MB_SYNC_DATE, date);
		dataStore.save(MB_SYNC_DATE);
	}

	@Override
	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	@Override
	public void remMoneyBoxTransaction(long transactionId) {
		Map<Long, MTransaction> set = getMoneyBoxTransationsMap(false);
		// Removes without taking the map's lock, then saves.
		set.remove(transactionId);
		dataStore.save(MB_TRANSACTIONS);
	}

	@Override
	public WatermarkSyncError getWatermarkSyncError(long reservationId, long ticketId) {
		// Iterates a copy, so concurrent changes to the stored set do not disturb the loop.
		for (WatermarkSyncError error : getWatermarkSyncErrorsSet()) {
			if(error.getReservationId() == reservationId && error.getTicketId() == ticketId){
				return error;
			}
		}
		return null;
	}

	@Override
	public void removeWatermarkSyncError(long reservationId, long ticketId) {
		// Removes only the first matching error, saves while still holding the lock, then stops.
		Set<WatermarkSyncError> errorList = getWatermarkList(false);
		
		synchronized (errorList) {
			
			Iterator<WatermarkSyncError> it = errorList.iterator();
			
			while(it.hasNext()){
				WatermarkSyncError error = it.next();
				
				if(error.getReservationId() == reservationId && error.getTicketId() == ticketId){
					it.remove();
					save(WATERMARK_ERRORS_LIST);
					break;
				}
			}
		}
	}
	
	@Override
	public void removeWatermarkSyncError(long reservationId){
		// Removes every error for the reservation and saves even when none matched.
		Set<WatermarkSyncError> errorList = getWatermarkList(false);
		
		synchronized (errorList) {
			Iterator<WatermarkSyncError> it = errorList.iterator();
			
			while(it.hasNext()){
				WatermarkSyncError error = it.next();
				
				if(error.getReservationId() == reservationId){
					it.remove();
				}
			}
			
			save(WATERMARK_ERRORS_LIST);
		}
	}

	@Override
	public void addWatermarkSyncError(WatermarkSyncError error) {
		Set<WatermarkSyncError> errorList = getWatermarkList(false);
		
		synchronized (errorList) {
			// HashSet.add keeps an existing equal element, so removing first ensures the new
			// instance replaces it.
			errorList.remove(error);
			errorList.add(error);
			save(WATERMARK_ERRORS_LIST);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Set<ReservationSyncError> getReservationsErrorsList() {
		return (Set<ReservationSyncError>) getSetFromStore(RESERVATIONS_ERRORS_LIST);
	}

	@Override
	public ReservationSyncError getReservationError(long reservationId) {
		// Iterates the live stored set without a lock and returns the first match.
		Set<ReservationSyncError> errorsList = getReservationsErrorsList();
		
		for (ReservationSyncError reservationSyncError : errorsList) {
			if(reservationSyncError.getReservationId() == reservationId){
				return reservationSyncError;
			}
		}
		
		return null;
	}

	@Override
	public void removeReservationError(long reservationId) {
		// Only saves when a matching error was found and removed.
		ReservationSyncError error = getReservationError(reservationId);
		
		if(null != error){
			getReservationsErrorsList().remove(error);
			save(RESERVATIONS_ERRORS_LIST);
		}
	}

	@Override
	public void addReservationError(ReservationSyncError error) {
		Set<ReservationSyncError> list = getReservationsErrorsList();
		
		synchronized (list) {
			list.remove(error);
			list.add(error);
		}
		
		save(RESERVATIONS_ERRORS_LIST);
	}
	
	@Override
	public boolean hasReservationErrors(){
		// True if either send-data or reservation errors exist; watermark errors are not counted
		// here.
		return !getSendDataErrorsCollection().isEmpty() || !getReservationsErrorsList().isEmpty();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Set<TicketSendDataSyncError> getSendDataErrorsCollection() {
		Set<TicketSendDataSyncError> forReturn = (Set<TicketSendDataSyncError>) getSetFromStore(SENDDATA_ERRORS_LIST); 
		return forReturn;
	}

	@Override
	public TicketSendDataSyncError getTicketSendDataSyncError(long reservationId){
		Set<TicketSendDataSyncError> collection = getSendDataErrorsCollection();
		
		for (TicketSendDataSyncError ticketSendDataSyncError : collection) {
			if(ticketSendDataSyncError.getReservationId() == reservationId){
				return ticketSendDataSyncError;
			}
		}
		
		return null;
	}
	
	@Override
	public void removeTicketSendDataSyncError(long reservationId) {
		// Looks up the first error for the reservation and removes it; the key is saved even when
		// nothing matched.
		getSendDataErrorsCollection().remove(getTicketSendDataSyncError(reservationId));
		save(SENDDATA_ERRORS_LIST);
	}
	

	@Override
	public void addTicketSendDataSyncError(TicketSendDataSyncError error) {
		Set<TicketSendDataSyncError> collection = getSendDataErrorsCollection();
		
		synchronized (collection) {
			// Removing first lets the new error replace an equal one already in the set.
			collection.remove(error);
			collection.add(error);
		}
		
		save(SENDDATA_ERRORS_LIST);
	}

	@Override
	public CurrentUserLocationController retrieveCurrentUserLocationController(){
		// One-time hand-off: the controller is deleted from transitory data as soon as it is read,
		// so a second call returns null.
		CurrentUserLocationController controller = (CurrentUserLocationController)dataStore.getTransitoryData(CURRENT_USER_LOCATION_CONTROLLER);
		
		dataStore.deleteTransitoryData(CURRENT_USER_LOCATION_CONTROLLER);
		 
		return controller;
	}

	@Override
	public void passCurrentUserLocationController(CurrentUserLocationController controller)
	{
		// Passing null clears any controller waiting to be retrieved instead of storing null.
		if(null != controller)
			dataStore.putTransitoryData(CURRENT_USER_LOCATION_CONTROLLER, controller);
		else
			dataStore.deleteTransitoryData(CURRENT_USER_LOCATION_CONTROLLER);
	}

}
