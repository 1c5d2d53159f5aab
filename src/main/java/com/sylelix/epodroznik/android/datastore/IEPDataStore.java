/*
 * Declares the app-level store for the logged-in user and sync dates, cached routes and search
 * data, the payer, reservations and send data, invoices and holders with a default of each,
 * transitory values, favourites history, the wallet account and its transactions, and saved
 * scopes. Most members are paired getters and setters keyed by an id or a string.
 */
package com.sylelix.epodroznik.android.datastore;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.tickets.payment.EInvoiceCustomerTypeSelection;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionSearchingFormDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.CurrentUserLocationController;
import com.sylelix.epodroznik.android.ui.components.forms.TimeTableSearchingParamFormDataModel;
import com.sylelix.epodroznik.businessLogic.searching.ScopeData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IEPDataStore
{
  User getUser();

  void setUser(User user);

  Date getTicketLastSynchrozniationDate();

  void setTicketLastSynchrozniationDate(Date date);

  Date getMoneyBoxSynchrozniationDate();

  boolean isUserLogged();

  void logout();

  // load - save all data
  void load();

  void save();

  ///////////////////////
  // OSM
  ///////////////////////

  void clearOsmConnectionRoutes();

  /**
   * Routes are fetched by a PConnectionRouteId, while the setter takes only the route itself.
   */
  PConnectionRoute getOsmConnectionRoute(PConnectionRouteId routeId);

  void setOsmConnectionRoute(PConnectionRoute route);

  ///////////////////////
  // Searching fields
  ///////////////////////
  SingleSearchingResult getConnectionSingleSearchingResult(int connectionId);

  SearchingResultWithSellingData getConnectionSearchingResult();

  void setConnectionSearchingResult(SearchingResultWithSellingData result);

  void clearSearchingConnectionResults();

  ConnectionSearchingParams getConnectionSearchingParams();

  void setConnectionSearchingParams(ConnectionSearchingParams searchingConnectionParams);

  /**
   * Form data models are kept apart from the search parameter objects, for both connection and
   * timetable searches.
   */
  ConnectionSearchingFormDataModel getConnectionSearchingFormParams();

  void setConnectionSearchingFormParams(ConnectionSearchingFormDataModel connectionSearchingParams);

  TimeTableSearchingParams getTimeTableSearchingParams();

  void setTimeTableSearchingParams(TimeTableSearchingParams timeTableSearchingParams);

  TimeTableSearchingParamFormDataModel getTimeTableFormParams();

  void setTimeTableFormParams(TimeTableSearchingParamFormDataModel timeTableSearchingFormParams);

  ///////////////////////
  // Bitmaps
  ///////////////////////

  LruCache<String, Bitmap> getBitmapCache();

  ///////////////////////
  // Payer data fields
  ///////////////////////
  Payer getPayer();

  void setPayer(Payer payerData);

  ///////////////////////
  // Reservations
  ///////////////////////
  void addReservation(PWSTiDetailedReservation reservation);

  void removeReservation(Long reservationId);

  Map<Long, TicketDetailedReservation> getReservationsMap();

  TicketDetailedReservation getReservation(long id);

  ///////////////////////
  // Send data
  ///////////////////////
  void addTicketSendData(Long reservationId, String sendData, PWSTiSendNormalTicketData ws);

  NormalTicketData getTicketSendData(long reservationId, String sendData);

  ///////////////////////
  // Invoices
  ///////////////////////
  List<Invoice> getInvoicesList();

  void setInvoicesList(List<Invoice> invoices);

  void addInvoice(Invoice i);

  void removeInvoice(Invoice i);

  Invoice getDefaulInvoice();

  void setDefaultInvoice(Invoice i);

  EInvoiceCustomerTypeSelection getLastInvoiceCustomerTypeSelection();

  void setLastInvoiceCustomerTypeSelection(EInvoiceCustomerTypeSelection e);

  ///////////////////////
  // Holders
  ///////////////////////
  List<Holder> getHoldersList();

  void setHoldersList(List<Holder> holders);

  void addHolder(Holder h);

  void removeHolder(Holder h);

  Holder getDefaultHolder();

  void setDefaultHolder(Holder h);

  ///////////////////////
  // Transitory data
  ///////////////////////
  void putTransitoryData(String key, Object data);

  Object getTransitoryData(String key);

  Object popTransitoryData(String key);

  /// history storage
  IHistoryStorage getHistoryStorage();

  //////////////////////
  // current location
  //////////////////////

  void passCurrentUserLocationController(CurrentUserLocationController controller);

  CurrentUserLocationController retrieveCurrentUserLocationController();

  /// Wallet
  void setMoneyBoxAccount(MAccount account);

  MAccount getMoneyBoxAccount();

  void addMoneyBoxTransaction(MTransaction mTransaction);

  void remMoneyBoxTransaction(long mTransactionId);

  List<MTransaction> getMoneyBoxTransations();

  void setMoneyBoxSynchrozniationDate(Date date);

  /** Saved scopes */
  void saveScopeData(String key, ScopeData data);

  ScopeData getScopeData(String collectionName);
}
