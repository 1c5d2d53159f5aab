/*
 * Shows the signed-in user's ticket reservations in four tabs (unpaid, active, archival,
 * cancelled), each a list filled from the application data store. It watches the system sync state
 * for tickets: while a sync runs the refresh button is hidden, and once the sync ends the lists
 * are rebuilt from the store. Taps on a reservation row open its details or the payment screen, or
 * start an invoice dialog. The invoice dialog stores a Runnable in a field and then calls
 * executeTask with a task code. executeTask runs it through the web service task manager, and web
 * service failures come back through onWebServiceException as error dialogs.
 */
package com.sylelix.epodroznik.android;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.EInvoiceAction;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation.EReservationType;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.ui.activityBases.StylizedTabActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.TicketSendingAddressSelector;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.InvoiceForm;
import com.sylelix.epodroznik.android.ui.components.items.ReservationInfoItem;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebService;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the row listener interfaces so that every ReservationInfoItem created by the adapter
 * reports ticket, invoice and pay clicks back to this activity, and implements the web service
 * listener to receive task failures.
 */
public class DisposableTicketsManagerActivity extends StylizedTabActivity 
  implements IWebServiceListener, ReservationInfoItem.OnTicketClickListener, ReservationInfoItem.OnSendInvoiceClickListener, ReservationInfoItem.OnPayClickListener {

  /**
   * Intent extra key under which a serialized ConfirmPaymentData is read by
   * getConfirmatnionDataFromIntent when confirmTask runs.
   */
  public static final String CONFRIM_RESERVATION_STRING = "CONFRIM_RESERVATION_STRING";

  /**
   * Task codes that executeTask dispatches on and that the invoice runnables pass to
   * onWebServiceException; each code selects one of the stored Runnable fields.
   */
  public static final int INVOICE_ISSUE_TASK = 1;
  public static final int INVOICE_DUPLICATE_TASK = 2;

  /**
   * Content type tags passed with the form to the dialog in onSendInvoiceClick: a full invoice
   * form or only an email address selector.
   */
  private static final int DLG_CONTENT_INVOICE_FORM = 0;
  private static final int DLG_CONTENT_INVOICE_SENDING_ADDRESS = 1;

  private Button btnRefresh;
  private TextView txtSyncInProgress;
  /**
   * Mirrors the last state seen by refreshSyncStatus; the refresh button ignores clicks while it
   * is true, so a manual sync is not requested on top of a running one.
   */
  private boolean syncActive;

  private PendingGUIHelper dialogHelper;
  /**
   * Each task field holds only the most recently built Runnable; it must be assigned before
   * executeTask is called with the matching code.
   */
  private Runnable confirmTask;
  private Runnable invoiceIssueTask;
  private Runnable invoiceDuplicateTask;
  
  /**
   * One TabEntry per reservation type, created in onCreate for exactly four types; createTabs and
   * fillFromStore look entries up here, so a type without an entry yields null.
   */
  private Map<TicketReservation.EReservationType, TabEntry> adapterMap;
  /**
   * Handle returned by addStatusChangeListener in onStart, kept so onPause can unregister the same
   * observer.
   */
  private Object handleSyncObserver;
  /**
   * The status callback only posts refreshSyncStatus to the UI thread, because that method changes
   * view visibility and list adapters.
   */
  SyncStatusObserver syncObserver = new SyncStatusObserver(){
    @Override
    public void onStatusChanged(int which) {
      runOnUiThread(new Runnable(){
        @Override
        public void run() {
          refreshSyncStatus();
        }
      });
    }};
    
  public DisposableTicketsManagerActivity(){
    super(true, true);
  }
  
  
  /**
   * Builds one tab's entry: the list gets its empty view and is tagged with the entry, and a fresh
   * adapter is attached. setList and setAdapter each try to connect list and adapter, so the
   * adapter is bound as soon as both are set.
   */
  private TabEntry prepareTabEntry(int listId, int swtichedId, int emptyId, TabHost.TabSpec tabSpec){
    TabEntry entry = new TabEntry();
    ListView l = (ListView)findViewById(listId);
    l.setEmptyView( findViewById(emptyId) );
    l.setTag(entry);
    entry.setList(l);
    entry.setSwitcher( (ViewSwitcher) findViewById( swtichedId ) );
    entry.setAdapter(new ReservationsAdapter(this));
    entry.setTabSpec(tabSpec);
    return entry;
  }

  /**
   * Creates the tab spec for one reservation type with a tag equal to the matching ETicketStatus
   * name; those tags are what setCurrentTabByTag uses elsewhere. Any other type, such as
   * ROLLEDBACK, throws.
   */
  private void prepareTabEntry(EReservationType type){
    switch (type){
      case UNPAYED:
        TabSpec tabUnpaid = tabHost.newTabSpec(ETicketStatus.UNPAYED.name());
        tabUnpaid.setIndicator(createTabIndicator(this.getString(R.string.ep_str_unpayed_ticker_tab_title), R.id.tab_ticket_unpayed));
        tabUnpaid.setContent(R.id.activity_disposable_unpaid_tickests_switcher);
        adapterMap.put(type, prepareTabEntry(R.id.activity_disposable_unpaid_tickests_list_view, R.id.activity_disposable_unpaid_tickests_switcher, R.id.activity_disposable_unpaid_tickests_empty_view, tabUnpaid));
        break;
      case ACTIVE:
        TabSpec tabActive = tabHost.newTabSpec(ETicketStatus.ACTIVE.name());
        tabActive.setIndicator(createTabIndicator(this.getString(R.string.ep_str_active_ticket_tab_title), R.id.tab_ticket_active));
        tabActive.setContent(R.id.activity_disposable_active_tickests_switcher);
        adapterMap.put(type, prepareTabEntry( R.id.activity_disposable_active_tickests_list_view, R.id.activity_disposable_active_tickests_switcher,R.id.activity_disposable_active_tickests_empty_view, tabActive));
        break;
      case ARCHIVAL:
        TabSpec tabArchival = tabHost.newTabSpec(ETicketStatus.ARCHIVAL.name());
        tabArchival.setIndicator(createTabIndicator(this.getString(R.string.ep_str_archival_ticket_tab_title), R.id.tab_ticket_archival));
        tabArchival.setContent(R.id.activity_disposable_archival_tickests_switcher);
        adapterMap.put(type, prepareTabEntry(R.id.activity_disposable_archival_tickests_list_view, R.id.activity_disposable_archival_tickests_switcher,R.id.activity_disposable_archival_tickests_empty_view, tabArchival));
        break;
      case CANCELLED:
        TabSpec tabCancelled = tabHost.newTabSpec(ETicketStatus.CANCELLED.name());
        tabCancelled.setIndicator(createTabIndicator(this.getString(R.string.ep_str_cancelled_ticket_tab_title), R.id.tab_ticket_cancelled));
        tabCancelled.setContent(R.id.activity_disposable_cancelled_tickests_switcher);
        adapterMap.put(type, prepareTabEntry(R.id.activity_disposable_cancelled_tickests_list_view, R.id.activity_disposable_cancelled_tickests_switcher,R.id.activity_disposable_cancelled_tickests_empty_view, tabCancelled));
        break;

      default:
        throw new IllegalStateException("Unallowed ticket type:" + type );
    }
    
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    
    // When coming back to the activity with the unpaid tab selected but no unpaid reservations
    // left in the store, the active tab is shown instead.
    if(ETicketStatus.UNPAYED.name().equals(tabHost.getCurrentTabTag()) && !hasUnpayedReservations())
      tabHost.setCurrentTabByTag(ETicketStatus.ACTIVE.name());

  }


  @Override
  protected void onStart() {
    super.onStart();
    // Registers for both pending and active sync changes, then refreshes once so the button and
    // lists match any sync state that began before registration.
    handleSyncObserver = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, syncObserver);
    refreshSyncStatus();
  }


  /**
   * Posts the tab change to the UI thread so it can be requested from task runnables such as
   * confirmTask.
   */
  private void setActiveTab( final ETicketStatus type ){
    runOnUiThread( new Runnable() {
      @Override
      public void run() {
        tabHost.setCurrentTabByTag( type.name() );
      }});
  }
  
  @Override
  protected void onPause() {
    // Unregisters the observer added in onStart; the null check covers the case where no handle
    // was ever stored.
    if(handleSyncObserver != null)
      ContentResolver.removeStatusChangeListener(handleSyncObserver);
    super.onPause();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops setup when the base class has already decided to finish this activity.
    if(isFinishing())
      return;

    setContentView(R.layout.activity_disposable_ticket_manager);
    
    dialogHelper = getInProgressComponentsManager();

    // The map and all four entries must exist before createTabs runs, because createTabs reads
    // each tab spec from this map.
    adapterMap = new HashMap<TicketReservation.EReservationType, TabEntry>(4);

    retrieveComponenets();

    prepareTabEntry(EReservationType.ACTIVE);
    prepareTabEntry(EReservationType.UNPAYED);
    prepareTabEntry(EReservationType.ARCHIVAL);
    prepareTabEntry(EReservationType.CANCELLED);

    createTabs();

    // On a fresh start the tab listener is attached here; when state is restored,
    // onRestoreInstanceState attaches it instead, after the base class has restored its state.
    if(savedInstanceState == null){
      tabHost.setOnTabChangedListener(this);
    }

    HelpDataProvider.attachDescriptionsFromXMLAndLog(getContentRoot(), R.xml.help_tickets);

    btnRefresh = (Button)findViewById(R.id.activity_disposable_refresh_list);
    txtSyncInProgress = (TextView)findViewById(R.id.activity_disposable_refresh_in_progress);

    btnRefresh.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Manual sync is requested only while no sync is active; the observer then reports the
        // change and hides the button.
        if (!syncActive)
        SyncUtils.synchronizeTicketsManually(DisposableTicketsManagerActivity.this);
      }
    });
    // Chooses the starting tab and fills all lists from the store once the views are ready.
    refreshTabs();
  }




  /**
   * Selects the unpaid tab when any unpaid reservation exists, otherwise the active tab, then
   * rebuilds every list.
   */
  private void refreshTabs() {
    if(hasUnpayedReservations())
      tabHost.setCurrentTabByTag(ETicketStatus.UNPAYED.name());
    else
      tabHost.setCurrentTabByTag(ETicketStatus.ACTIVE.name());
    fillFromStore();
  }


  /**
   * The details intent always carries the reservation id; the ticket login code and ticket id are
   * added only when the reservation is not unpaid. FLAG_ACTIVITY_SINGLE_TOP reuses a details
   * activity that is already at the top of the stack instead of stacking another one.
   */
  private void goToDetails(TicketDetailedReservation item, Ticket ticket) {
    Intent i = new Intent(this, TicketDetailsActivity.class);
    i.putExtra("RESERVATION_STRING", item.getReservation().getId());
    if(TicketUtils.getReservationType(item) != EReservationType.UNPAYED){
      i.putExtra("TICKET_STRING",       ticket.getTicketLoginCode());
      i.putExtra("TICKET_ID_STRING",    ticket.getTicketId());
    }

    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    startActivity(i);
  }


  /**
   * Groups one tab's list, view switcher, adapter and tab spec so the tab can be rebuilt and
   * refilled by reservation type.
   */
  class TabEntry {


    private ReservationsAdapter adapter;
    private ListView            list;
    private ViewSwitcher        switcher;
    private TabSpec tabSpec;

    public ReservationsAdapter getAdapter() {
      return adapter;
    }


    /**
     * Connecting from both setters makes the order of setAdapter and setList irrelevant; the list
     * is bound once both are non-null.
     */
    public void setAdapter(ReservationsAdapter adapter) {
      this.adapter = adapter;
      connectListWithAdapter();
    }


    public ListView getList() {
      return list;
    }


    public void setList(ListView list) {
      this.list = list;
      connectListWithAdapter();
    }


    public ViewSwitcher getSwitcher() {
      return switcher;
    }


    public void setSwitcher(ViewSwitcher switcher) {
      this.switcher = switcher;
    }


    /**
     * A tab counts as filled only when it has an adapter holding at least one reservation.
     */
    public boolean isTabFilled(){
      return adapter != null && !adapter.isEmpty();
    }


    private void connectListWithAdapter() {
      if(list != null && adapter != null )
        list.setAdapter( adapter );
    }


    public TabSpec getTabSpec() {
      return tabSpec;
    }


    public void setTabSpec(TabSpec tabSpec) {
      this.tabSpec = tabSpec;
    }

  }


  @Override
  protected void createTabs() {
    // The current tag is read before clearAllTabs so the same tab can be selected again after the
    // rebuild.
    String selected = tabHost.getCurrentTabTag();
    
    tabHost.clearAllTabs();
    // Tabs are always added in the order unpaid, active, archival, cancelled; all four entries
    // must already be in adapterMap.
    tabHost.addTab(adapterMap.get(TicketReservation.EReservationType.UNPAYED).getTabSpec());
    tabHost.addTab(adapterMap.get(TicketReservation.EReservationType.ACTIVE).getTabSpec());
    tabHost.addTab(adapterMap.get(TicketReservation.EReservationType.ARCHIVAL).getTabSpec());
    tabHost.addTab(adapterMap.get(TicketReservation.EReservationType.CANCELLED).getTabSpec());
    layoutTabs();
    if (selected != null)
      tabHost.setCurrentTabByTag(selected);

  }
  

  /**
   * Scans every reservation in the data store and returns true at the first one that TicketUtils
   * classifies as UNPAYED.
   */
  private boolean hasUnpayedReservations(){
    IEPDataStore ds = EPApplication.getDataStore();
    Collection<TicketDetailedReservation> reservations = ds.getReservationsMap().values();
    for(TicketDetailedReservation r : reservations)
      if(EReservationType.UNPAYED.equals(TicketUtils.getReservationType(r)))
        return true;
    return false;
  }
  

  private void refreshSyncStatus() {
    // Locking on the class object serializes concurrent refreshes, including those from the
    // observer and from onStart.
    synchronized ( getClass() ) {
      Account account = SyncUtils.getSyncAccount( this );
      // Sync state is checked for the account from SyncUtils under the tickets provider authority;
      // the lists are refilled only when no sync is active, so they show the store after the sync
      // has written it.
      boolean syncInProgress = ContentResolver.isSyncActive( account,  "pl.majerbus.epodroznik.tickets.provider");
      ContentResolver.isSyncPending( account,  "pl.majerbus.epodroznik.tickets.provider");
      setSyncActive(syncInProgress);
      if(!syncInProgress){
        fillFromStore();
      }
    }
  }
  
  /**
   * While active, the refresh button stays INVISIBLE so it keeps its space, and the in-progress
   * text replaces it; when inactive, the text is GONE.
   */
  private void setSyncActive( boolean active){
    syncActive = active;
    if( active  ){
      btnRefresh.setVisibility( View.INVISIBLE );
      txtSyncInProgress.setVisibility( View.VISIBLE );
    } else {
      btnRefresh.setVisibility( View.VISIBLE );
      txtSyncInProgress.setVisibility( View.GONE );
    }
  }



  @Override
  public void onWebServiceException(Exception exception_, int taskCode) {
    // The progress dialog is hidden first so no error dialog appears under it.
    getInProgressComponentsManager().hideInProgressDialog();
    try{
      // handleCommonException handles the common cases itself and passes the rest on. Each
      // ticket-specific exception it passes on gets its own formatted error dialog, and anything
      // else goes to handleUncaughtException.
      getInProgressComponentsManager().handleCommonException( exception_, taskCode);
    } catch ( PWSTiCommitResrvationException e ){
      getInProgressComponentsManager().showErrorDialog( ExceptionCauseFormatter.formatPWSTiCommitResrvationException( e ));
    } catch ( PWSTiKasaUnavailableException e){
      getInProgressComponentsManager().showErrorDialog( ExceptionCauseFormatter.formatPWSTiKasaUnavailableException( e ));
    } catch ( PWSTiOrderUnavailableException e ){
      getInProgressComponentsManager().showErrorDialog( ExceptionCauseFormatter.formatPWSTiOrderUnavailableException( e ));
    } catch ( PWSTiReservationException e ){
      getInProgressComponentsManager().showErrorDialog(  ExceptionCauseFormatter.formatPWSTiReservationException( e, false ));
    } catch ( PWSValidationException e ){
      getInProgressComponentsManager().showErrorDialog( ExceptionCauseFormatter.formatPWSValidationExcpetion( e ));
    } catch ( PWSTiSendTicketsException e){
      getInProgressComponentsManager().showErrorDialog( ExceptionCauseFormatter.formatPWSTiSendTicketsExceptionForInvoice( e ));
    } catch (Exception e) {
      getInProgressComponentsManager().handleUncaughtException( e );
    }
  }

  @Override
  protected boolean shouldCheckForVersionCriticalUpgrade() {
    return false;
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Attaches the tab listener after the base class restores state; see onCreate for the
    // fresh-start case.
    tabHost.setOnTabChangedListener(this);
  }


  /**
   * Clears every tab's adapter, then copies the store's reservations into a list, sorts them with
   * ReservationComparator and adds each to the adapter for its type. ROLLEDBACK reservations are
   * skipped, and so are unpaid ones whose payment time has run out by the current time. An unpaid
   * reservation past its deadline therefore vanishes from every tab on the next refill.
   */
  private synchronized void fillFromStore() {
    for( EReservationType r: adapterMap.keySet()){
      adapterMap.get(r).getAdapter().clear();
    }
    IEPDataStore ds = EPApplication.getDataStore();
    List<TicketDetailedReservation> res = new ArrayList<TicketDetailedReservation>( ds.getReservationsMap().values() );
    Collections.sort(res, new ReservationComparator());
    for(TicketDetailedReservation trd : res) {
      EReservationType reservationType = TicketUtils.getReservationType( trd );
      boolean timeout = TicketUtils.isPaymenyTimeout( trd, new Date() );
      if (reservationType != TicketReservation.EReservationType.ROLLEDBACK)
        if (!((reservationType == EReservationType.UNPAYED) && timeout ))
      adapterMap.get(reservationType).getAdapter().add( trd );
    }
    
  }

  /**
   * Orders reservations by their latest ticket connection date, newest first; reservations with no
   * tickets, or a null ticket list, go last. Example: if A's latest connection is later than B's,
   * d1.compareTo(d2) is positive, the negated result is negative, and A comes before B.
   */
  class ReservationComparator implements Comparator<TicketDetailedReservation> {

    private TicketComparator ticketComparator;
    
    public ReservationComparator(){
      this.ticketComparator = new TicketComparator();
    }
    
    @Override
    public int compare(TicketDetailedReservation o1, TicketDetailedReservation o2) {
      Date d1 = null;
      Date d2 = null;

      if(o1.getTickets() == null || o1.getTickets().isEmpty())
        d1 = null;
      else {
        // Sorts the ticket list returned by getTickets in place, newest connection first, so index
        // 0 holds the latest date. This reorders that list as a side effect of comparing.
        if(o1.getTickets().size() > 1)
          Collections.sort(o1.getTickets(), ticketComparator);
        d1 = o1.getTickets().get(0).getConnectionDate();
      }

      if(o2.getTickets() == null || o2.getTickets().isEmpty())
        d2 = null;
      else {
        if(o2.getTickets().size() > 1)
          Collections.sort(o2.getTickets(), ticketComparator);
        d2 = o2.getTickets().get(0).getConnectionDate();
      }

      if(d1 != null && d2 != null)
        return -1 * d1.compareTo(d2);

      if(d1 == null && d2 != null)
        return 1;

      if(d1 != null && d2 == null)
        return -1;

      return 0;
    }

    private class TicketComparator implements Comparator<Ticket> {

      @Override
      public int compare(Ticket object1, Ticket object2) {
        // The negated compareTo gives descending order by connection date.
        return -1 * object1.getConnectionDate().compareTo(object2.getConnectionDate());
      }
    }
  }

    // **********************************************
    // ************* Adapter
    // **********************************************

    private class ReservationsAdapter extends ArrayAdapter<TicketDetailedReservation> {

        public ReservationsAdapter(Context context) {
            // The resource id is 0 because getView builds its own ReservationInfoItem rather than
            // inflating a layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TicketDetailedReservation currentRole = getItem(position);
            ReservationInfoItem item;

            // A new row gets its layout params converted to AbsListView params and is wired to
            // this activity's listeners once; recycled rows keep the listeners they already have.
            if (convertView == null) {
                item = new ReservationInfoItem(getContext());
                item.setLayoutParams(new AbsListView.LayoutParams(item.getLayoutParams()));
                
                item.setOnTicketClick(DisposableTicketsManagerActivity.this);
                item.setOnSendInvoiceClick(DisposableTicketsManagerActivity.this);
                item.setOnPayListener(DisposableTicketsManagerActivity.this);
            } else {
                item = (ReservationInfoItem) convertView;
            }

            // refill only when the recycled view shows a different reservation
            if (item.getTag() != currentRole) {
                // The tag holds the reservation object itself, and the check above compares by
                // reference, so refilling the store with new objects refills every row.
                item.setTag(currentRole);
                item.fill(currentRole);
            }

            return item;
        }

    }

    /**
     * The activity requires a signed-in user account.
     */
    @Override
    public boolean userAccountRequired() {
      return true;
    }


    private ConfirmPaymentData getConfirmatnionDataFromIntent(){
      // Returns null when the intent has no extra under this key.
      return (ConfirmPaymentData) getIntent().getSerializableExtra(CONFRIM_RESERVATION_STRING);
    }

    /**
     * Reads the payment result from the intent when the task runs. On success it requests a manual
     * ticket sync and switches to the active tab; otherwise it switches to the unpaid tab.
     */
    private void createTasks(){
      confirmTask = new Runnable() {
        
        @Override
        public void run() {
          ConfirmPaymentData data = getConfirmatnionDataFromIntent();
          if(data.isSuccess()){
            SyncUtils.synchronizeTicketsManually(DisposableTicketsManagerActivity.this);
            setActiveTab( ETicketStatus.ACTIVE );
          } else {
            setActiveTab( ETicketStatus.UNPAYED );
          }
        }
      };
    }

    /**
     * Holds TicketSyncAdapter.syncLock for the whole exchange so it does not overlap with the sync
     * adapter. It first sets the invoice data for the reservation and then sends the invoice to
     * the address. On the first failure it reports through onWebServiceException and returns
     * without the later steps. After both succeed it syncs that one reservation into the store and
     * shows a success dialog; finally hides the progress dialog on every path.
     */
    private void issueInvoice(final long reservationId, final Invoice i, final String sendAddress){
      invoiceIssueTask =  new Runnable(){

        @Override
        public void run() {
          synchronized (TicketSyncAdapter.syncLock) {
            dialogHelper.showInProgressDialog(getResources().getString(R.string.ep_str_ticket_invoice_sending_inprogress));
            try{
              IWebService webservice = WebServiceHelper.getWebService();
              PWSUserInfo pws = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
              try{
                webservice.setInvoiceForOrder(new PWSTiReservationId(reservationId), DataModelConverter.convertInvoiceData(i), pws);
              }catch(Exception e) {
                onWebServiceException(e, INVOICE_ISSUE_TASK);
                return;
              }
              try{
                webservice.sendInvoice(reservationId, sendAddress, pws);
              }catch(Exception e){
                onWebServiceException(e, INVOICE_ISSUE_TASK);
                return;
              }

              TicketSyncAdapter.syncReservation(reservationId);
              getInProgressComponentsManager().showSuccessDialog(getString(R.string.ep_str_ticket_invoice_sending_success));
            }finally{
              dialogHelper.hideInProgressDialog();
            }
          }
        
          
        }
      };
      // executeTask runs the invoiceIssueTask that was just stored.
      executeTask(INVOICE_ISSUE_TASK);
    }

    /**
     * Same locking and dialog handling as issueInvoice, but it only sends the invoice that already
     * exists again and does not resync the reservation afterwards.
     */
    private void sendInvoiceDuplicate(final long reservationId, final String sendAddress){
      invoiceDuplicateTask = new Runnable(){

        @Override
        public void run() {
          synchronized (TicketSyncAdapter.syncLock) {
            dialogHelper.showInProgressDialog(getResources().getString(R.string.ep_str_ticket_invoice_sending_inprogress));
            try{
              IWebService webservice = WebServiceHelper.getWebService();
              PWSUserInfo pws = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
              try{
                webservice.sendInvoice(reservationId, sendAddress, pws);
              }catch(Exception e){
                onWebServiceException(e, INVOICE_DUPLICATE_TASK);
                return;
              }

              getInProgressComponentsManager().showSuccessDialog(getString(R.string.ep_str_ticket_invoice_sending_success));
            }finally{
              dialogHelper.hideInProgressDialog();
            }
          }
        
          
        }
      };
      executeTask(INVOICE_DUPLICATE_TASK);

    }

    /**
     * Dispatches on the task code. Integer.MAX_VALUE rebuilds confirmTask before running it, while
     * the invoice codes run whichever Runnable was stored last. Any other code returns false.
     */
    @Override
    public boolean executeTask(int taskCode) {
      if(taskCode == Integer.MAX_VALUE){
        createTasks();
        getWSTaskManager().executeGUITask(this.confirmTask);
        return true;
      }

      if(taskCode == INVOICE_ISSUE_TASK){
        getWSTaskManager().executeGUITask(this.invoiceIssueTask);
        return true;
      }

      if(taskCode == INVOICE_DUPLICATE_TASK){
        getWSTaskManager().executeGUITask(this.invoiceDuplicateTask);
        return true;
      }

      return false;
    }

 @Override
 public void onTicketClick(View source, TicketDetailedReservation reservation, Ticket ticket) {
   // Opens the details screen for the tapped reservation and ticket.
   this.goToDetails(reservation, ticket);
 }


 @Override
 public void onSendInvoiceClick(View view, final TicketDetailedReservation reservation) {
   TwoButtonDialog d = DialogUtils.createTwoButtonDialog(this, getResources().getString(R.string.ep_str_button_send), getResources().getString(R.string.ep_str_button_cancel));
   d.setTitle(getResources().getString(R.string.btnSendInvoiceText));
   Invoice invoice = reservation.getReservation().getInvoiceData();
   ValidatableForm form;
   int contentType;
   // When ISSUE is among the reservation's invoice actions, the dialog shows an invoice form. The
   // form is prefilled from the existing invoice or, if none exists, from the payer data, and its
   // NIP field is locked.
   if(reservation.getReservation().getInvoiceActions().contains(EInvoiceAction.ISSUE)){
     InvoiceForm inForm = new InvoiceForm(this);
     form = inForm;
     contentType = DLG_CONTENT_INVOICE_FORM;
     
     if(invoice != null){
       inForm.fill(invoice);
     } else {
       inForm.fillEqualData(reservation.getPayer());
     }
     
     inForm.disableNipEdit();
      
    } else {
      // Otherwise the dialog shows only an address selector limited to email, prefilled with the
      // invoice's email, with the type selector hidden.
      contentType = DLG_CONTENT_INVOICE_SENDING_ADDRESS;
      TicketSendingAddressSelector sendingForm = new TicketSendingAddressSelector(this);
      form = sendingForm;
      sendingForm.setSpinnerList(new EPTiSendingType[] {EPTiSendingType.EMAIL});
      sendingForm.setSelection(0);
      sendingForm.setSendingAddress(invoice.getEmail());
      sendingForm.hideTypeSelector();
      sendingForm.refresSendingAddressLabel();
    }
   
    
    
   // The reservation is stored as the form's tag along with the content type given to the dialog.
   form.setTag(reservation);
   d.setContent(form, contentType);
   d.show();
   d.setOnButtonClickListener(new OnDialogResultListener(){
    @Override
    public void onDialogResult(DialogBase source, int result, int buttonNumber) {
      View c = source.getContent();
      // For result 1 an invalid form returns without hiding the dialog, so the user can correct
      // it. Button 0 issues an invoice from the form data and its email, and button 1 sends a
      // duplicate to the selected address; every other outcome just hides the dialog.
      if(result == 1){
        if(!((ValidatableForm)c).isValid())
          return;
        if(buttonNumber == 0)
          issueInvoice(reservation.getReservation().getId(), ((InvoiceForm)c).getFormData(), ((InvoiceForm)c).getFormData().getEmail() );
        else if( buttonNumber == 1 )
          sendInvoiceDuplicate(reservation.getReservation().getId(),  ((TicketSendingAddressSelector)c).getSendingAddress() );
      }
      source.hide();
    }});
 }


@Override
public void onPay(View view, TicketDetailedReservation reservation) {
  Intent i = new Intent(this, TicketBuyPayActivity.class);
  i.putExtra("RESERVATION_ID_KEY", reservation.getReservation().getId());
  startActivity(i);
}

  }
