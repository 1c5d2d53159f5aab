/*
 * Shows the details of one connection search result across five tabs: general, advices, prices,
 * route and carrier. The result is looked up in the application data store by the id carried in
 * the start intent, and the activity closes when that result has no sticks. General and advices
 * are built at once from the result itself. Prices, route and carrier are fetched through the web
 * service executor the first time their tab is selected, with one background load running at a
 * time. Loaded data is kept in the data store across instance-state saves so the fetched tabs can
 * be rebuilt without new calls. Buttons open the map, navigation and ticket purchase, and a
 * checkbox moves the current search parameters between history and favourites.
 */
package com.sylelix.epodroznik.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sylelix.epodroznik.android.adapters.AdvicesDetailsAdapter;
import com.sylelix.epodroznik.android.adapters.CarrierDetailsAdapter;
import com.sylelix.epodroznik.android.adapters.GeneralConnectionDetailsAdapter;
import com.sylelix.epodroznik.android.adapters.PriceDetailsAdapter;
import com.sylelix.epodroznik.android.adapters.RouteConnectionDetailAdapter;
import com.sylelix.epodroznik.android.adapters.StickHolder;
import com.sylelix.epodroznik.android.adapters.StickHolderWithParent;
import com.sylelix.epodroznik.android.common.ActivityUtils;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.Door2DoorUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Door2DoorData;
import com.sylelix.epodroznik.android.datamodel.EBuyTicketType;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.ResultPriceDetails;
import com.sylelix.epodroznik.android.datamodel.ResultRouteDetails;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickPriceDetails;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.StopInTime;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datastore.IHistoryStorage;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.activityBases.StylizedTabActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.CarrierTask;
import com.sylelix.epodroznik.android.webservice.task.ExternalSalesSystemTaskFactory;
import com.sylelix.epodroznik.android.webservice.task.PricesTask;
import com.sylelix.epodroznik.android.webservice.task.RouteDetailsTask;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSDataInconsistencyException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Searching results detail activity.
 * <p/>
 * Detail displayed to user after search is done.
 */
public class ConnectionDetailActivity extends StylizedTabActivity implements IWebServiceListener
{
  /**
   * Bundle key for the start time, so the six-hour expiry in onResume counts from the first
   * creation and not from a recreation.
   */
  private static final String ACTIVITY_START_TIMESTAMP_KEY = "ACTIVITY_START_TIMESTAMP";
  //tab ids
  private final static int TAB_ID_GENERAL = 0;
  /**
   * Tab ids are the tag strings of the TabHost specs and the keys of isFilledMap and
   * listPositionMap; they are not the positions of the tabs on screen.
   */
  private final static int TAB_ID_ADVICES = 1;
  private final static int TAB_ID_CARRIER = 2;
  private final static int TAB_ID_PRICES = 3;
  private final static int TAB_ID_ROUTE = 4;
  /**
   * Positions used with tabHost.setCurrentTab, matching the order tabs are added in createTabs:
   * general 0, advices 1, prices 2, route 3, carrier 4. Carrier has id 2 but sits at position 4.
   */
  private final static int TAB_PRICES_INDEX = 2;
  private final static int TAB_CARRIER_INDEX = 4;
  private final static int TAB_ADVICES_INDEX = 1;
  /**
   * Task ids passed to executeTask and createGUITasks; they also go to the progress helper and to
   * onWebServiceException.
   */
  private final static int TASK_ID_CARRIER = 1;
  private final static int TASK_ID_PRICES = 2;
  private final static int TASK_ID_ROUTE = 3;

  private Button mapButton;
  private Button navigateButton;
  private Button buyTicketButton;
  private CheckBox favourtesCheckbox;
  /**
   * Shared by the general, route, advices and prices adapters so that a tap on a row can switch
   * tabs and scroll to the matching row.
   */
  private GeneralConnectionDetailsAdapter.ItemClickListener detailItemClickListener;

  /**
   * Each tab's content root; the progress helper shows its indicator inside them, and showError
   * replaces their children with an error text.
   */
  private ViewAnimator routeViewSwitcher;
  private ViewAnimator pricesViewSwitcher;
  private ViewAnimator carrierViewSwitcher;

  /**
   * Null until the carrier task returns; a non-null value makes the carrier loader return at once.
   */
  private List<CarrierCard> carrierList;
  // Route details are loaded only on demand ...
  private ResultRouteDetails routeDetails;
  // ...and so are prices
  private ResultPriceDetails pricesData;
  /**
   * Connection being shown; once onCreate has passed its check it holds at least one stick.
   */
  private SingleSearchingResult result;
  private StickGraphicsProvider stickGraphicsProvider;
  private long activityStartTimestamp;
  /**
   * Adapter built for each tab id; a tab counts as filled only while its adapter is present and
   * not empty, otherwise onTabChanged builds or fetches it again.
   */
  private Map<Integer, BaseAdapter> isFilledMap;
  /**
   * Row to scroll to per tab id, stored when the target tab may still be loading; the fill methods
   * apply it and then reset it to 0.
   */
  private Map<Integer, Integer> listPositionMap;
  /**
   * Future of the last background load started by executeTask; while it is not done, onTabChanged
   * ignores tab switches.
   */
  private Future guiTask;
  /**
   * Created once on first need by createGUITasks and reused on later runs.
   */
  private Runnable pricesGUITask;
  private Runnable carrierGUITask;
  private Runnable routeDataGUITask;
  private WebServiceExecutor webServiceExecutor;
  private PendingGUIHelper dialogHelper;
  /**
   * Created lazily on the first buy with a door-to-door stick and reused afterwards.
   */
  private ButtonDialog d2dDialog;

  public ConnectionDetailActivity()
  {
    super(true, true);
  }

  /**
   * Tab data is lazy loaded: fetched when the corresponding tab is selected, except of general data.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    // The base class calls createTabs during this call, so tabHost exists before onTabChanged is
    // used below.
    super.onCreate(savedInstanceState);

    stickGraphicsProvider = new StickGraphicsProvider(this);

    setContentView(R.layout.activity_connection_search_result_detail);

    retrieveComponents();

    // The maps hold one entry for each of the five tabs.
    dialogHelper = getInProgressComponentsManager();
    isFilledMap = new HashMap<Integer, BaseAdapter>(5);
    listPositionMap = new HashMap<Integer, Integer>(5);

    result = getSearchingResultFromIntent();

    // Without a result or with an empty stick list nothing can be shown, so the activity closes;
    // the fields set in the else branch then stay unset.
    if (result == null || result.getSticks() == null || result.getSticks().size() == 0)
    {
      finish();
    } else
    {
      // Needs result, so it must run after the lookup above and after retrieveComponents has found
      // the buy button.
      setBuyable();

      webServiceExecutor = getWSTaskManager();

      initialize();

      // Selecting the initial tab does not call onTabChanged for the tab already shown, so the
      // general tab is filled here by hand.
      onTabChanged(Integer.toString(TAB_ID_GENERAL));

      HelpDataProvider.attachDescriptionsFromXMLAndLog(getContentRoot(), R.xml.help_connection_result);

      // Starting point of the six-hour limit in onResume; onRestoreInstanceState overwrites it
      // with the saved value after a recreation.
      activityStartTimestamp = System.currentTimeMillis();
    }
  }

  /**
   * Shows the buy button only for results sold directly or through an external sales link, and
   * styles it as a promotion when a promotional price exists.
   */
  private void setBuyable()
  {
    final EBuyTicketType buyTicketType = result.getBuyTicketType();
    final boolean isBuyable = EBuyTicketType.ACTIVE == buyTicketType
        || EBuyTicketType.EXTERNAL_SALE_SYSTEM_LINK == buyTicketType;

    buyTicketButton.setVisibility(isBuyable ? View.VISIBLE : View.GONE);

    if (result.isPromotionalPriceAvailable())
    {
      ViewUtils.setBuyButtonStyle(this, buyTicketButton, R.style.PromoButtonBuyTicketWithIcon);
    } else
    {
      ViewUtils.setBuyButtonStyle(this, buyTicketButton, R.style.ButtonBuyTicketWithIcon);
    }
  }

  /**
   * Looks up the views, wires the button, favourite and row click handlers, and sets the favourite
   * checkbox from storage.
   */
  private void retrieveComponents()
  {
    routeViewSwitcher = (ViewAnimator) findViewById(R.id.activity_search_result_detail_route_switcher);
    pricesViewSwitcher = (ViewAnimator) findViewById(R.id.activity_search_result_detail_price_switcher);
    carrierViewSwitcher = (ViewAnimator) findViewById(R.id.activity_search_result_detail_carrier_switcher);

    mapButton = (Button) findViewById(R.id.activity_search_result_detail_button_map);
    navigateButton = (Button) findViewById(R.id.activity_search_result_detail_button_navigate);
    buyTicketButton = (Button) findViewById(R.id.activity_search_result_detail_button_buy_ticket);

    // A single listener serves three buttons and picks the action by view id.
    final View.OnClickListener clickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        switch (v.getId())
        {
          case R.id.activity_search_result_detail_button_buy_ticket:
          {
            onBuyButtonClicked();
            break;
          }
          case R.id.activity_search_result_detail_button_map:
          {
            final Intent intent = new Intent(ConnectionDetailActivity.this, MapActivity.class);
            intent.putExtra("SEARCH_RESULT_INTENT_KEY", result.getId());
            startActivity(intent);
            break;
          }
          case R.id.activity_search_result_detail_button_navigate:
          {
            // Navigation needs fine location; a denial does nothing, and a permanent denial shows
            // the rationale dialog instead of starting navigation.
            getPermissionHelper()
                .check(Manifest.permission.ACCESS_FINE_LOCATION)
                .onSuccess(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    Intent intent = new Intent(ConnectionDetailActivity.this, NavigationActivity.class);
                    intent.putExtra("SEARCH_RESULT_INTENT_KEY", result.getId());
                    startActivity(intent);
                  }
                })
                .onDenied(new Runnable()
                {
                  @Override
                  public void run()
                  {
                  }
                })
                .onNeverAskAgain(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    getPermissionHelper().getNavigationRationaleMessageDialog().show();
                  }
                })
                .run();
            break;
          }
        }
      }
    };
    mapButton.setOnClickListener(clickListener);
    navigateButton.setOnClickListener(clickListener);
    buyTicketButton.setOnClickListener(clickListener);

    favourtesCheckbox = (CheckBox) findViewById(R.id.activity_search_result_detail_general_favourite_checkbox);
    final IHistoryStorage historyStorage = EPApplication.getDataStore().getHistoryStorage();
    final ConnectionSearchingParams connectionSearchingParams = EPApplication.getDataStore().getConnectionSearchingParams();
    // Checked before the change listener is attached, so setting the initial state does not move
    // the parameters between lists.
    favourtesCheckbox.setChecked(historyStorage.getSearchingParams().favouritesContains(connectionSearchingParams));
    favourtesCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        final IHistoryStorage historyStorage = EPApplication.getDataStore().getHistoryStorage();
        final ConnectionSearchingParams connectionSearchingParams = EPApplication.getDataStore().getConnectionSearchingParams();
        // Checking moves the current search parameters from history to favourites; unchecking
        // moves them back, so each entry stays in only one of the two lists.
        if (isChecked)
        {
          historyStorage.getSearchingParams().remHistory(connectionSearchingParams);
          historyStorage.getSearchingParams().addToFavourties(connectionSearchingParams);
        } else
        {
          historyStorage.getSearchingParams().remFromFavourties(connectionSearchingParams);
          historyStorage.getSearchingParams().addToHistory(connectionSearchingParams);
        }
      }
    });
    // Makes the whole row area toggle the checkbox, which in turn fires the change listener above.
    findViewById(R.id.activity_search_result_detail_general_favourite_checkbox_area).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        favourtesCheckbox.toggle();
      }
    });

    // Row taps from the detail adapters jump to the related tab and scroll to the matching row.
    // Advices lists one row per simple sub-stick, so it needs the flat index; prices and carrier
    // list one row per top-level stick and use parentIndex directly.
    detailItemClickListener = new GeneralConnectionDetailsAdapter.ItemClickListener()
    {

      @Override
      public void onAdvicesClick(int parentIndex, int listIndex, View view)
      {
        // Switching tabs fills the advices tab at once through onTabChanged, so the list has its
        // adapter when setSelection runs next.
        tabHost.setCurrentTab(TAB_ADVICES_INDEX);
        ListView list = (ListView) findViewById(R.id.activity_search_result_detail_advices_item_layout);
        list.setSelection(getStickFlatIntex(parentIndex, listIndex));
        // Also stored because the tab may be rebuilt later; fillAdvicesTab applies the position
        // and resets it to 0.
        listPositionMap.put(TAB_ID_ADVICES, getStickFlatIntex(parentIndex, listIndex));
      }

      @Override
      public void onDiscountsClick(int parentIndex, int listIndex, View view)
      {
        // Prices may still be loading in the background; the position stored below is applied by
        // fillPriceTab when the data arrives.
        tabHost.setCurrentTab(TAB_PRICES_INDEX);
        ListView list = (ListView) findViewById(R.id.activity_search_result_detail_prices_item_layout);
        list.setSelection(parentIndex);
        listPositionMap.put(TAB_ID_PRICES, parentIndex);
      }

      @Override
      public void onCarrierClick(int parentIndex, int listIndex, View view)
      {
        // Carrier data may also still be loading; fillCarriersTab applies the stored position.
        tabHost.setCurrentTab(TAB_CARRIER_INDEX);
        ListView list = (ListView) findViewById(R.id.activity_search_result_detail_carrier_item_layout);
        list.setSelection(parentIndex);
        listPositionMap.put(TAB_ID_CARRIER, parentIndex);
      }

    };
  }

  /**
   * Opens ticket purchase for this result; d2DData is null when no door-to-door order was placed.
   */
  private void goToDefineTicket(Serializable d2DData)
  {
    final Intent intent = new Intent(this, TicketBuyActivity.class);
    intent.putExtra("SEARCH_RESULT_INTENT_KEY", result.getId());
    intent.putExtra("D2D_DATA_INTENT_KEY", d2DData);
    startActivity(intent);
  }

  private void onBuyButtonClicked()
  {
    // Direct sale goes to ticket definition, first through the door-to-door dialog when the result
    // has such a stick; an external sale link runs a task that opens that system. Any other buy
    // type does nothing.
    if (EBuyTicketType.ACTIVE == result.getBuyTicketType())
    {
      final StickWithSellingData d2dStick = Door2DoorUtils.getD2DStick(result);

      if (d2dStick == null)
      {
        goToDefineTicket(null);
      } else
      {
        showDoor2DoorDialog(d2dStick);
      }
    } else if (EBuyTicketType.EXTERNAL_SALE_SYSTEM_LINK == result.getBuyTicketType())
    {
      final User user = EPApplication.getDataStore().getUser();

      final Runnable openExternalSaleSystemLinkTask = new ExternalSalesSystemTaskFactory().getOpenExternalSaleSystemLinkTask(result.getExternalSaleSystemLinkDataBag(), user, this, getInProgressComponentsManager());

      // Runs through the web service executor instead of directly on the click thread.
      webServiceExecutor.executeRunnable(openExternalSaleSystemLinkTask);
    }
  }

  /**
   * Builds the door-to-door dialog once and reuses it; each call shows it with the given stick,
   * and an order from it continues to ticket definition with the order data.
   */
  private void showDoor2DoorDialog(StickWithSellingData d2dStick)
  {
    if (d2dDialog == null)
    {
      final Door2DoorUtils.OnD2DDialogListener listener = new Door2DoorUtils.OnD2DDialogListener()
      {
        @Override
        public void onDoor2DoorOrdered(Door2DoorData data)
        {
          goToDefineTicket(data);
        }
      };

      d2dDialog = Door2DoorUtils.createDoor2DoorDialog(this, listener);
    }

    Door2DoorUtils.showDoor2DoorDialog(d2dDialog, d2dStick);
  }

  /**
   * @param taskId see TASK_ID_ROUTE, TASK_ID_PRICES, TASK_ID_CARRIER
   */
  private void createGUITasks(final int taskId)
  {
    // Each loader is created only for its own task id and only once. Each runs on a background
    // thread: it returns at once if its data is already loaded, shows the in-tab progress, blocks
    // on the web service future, then builds the tab on the UI thread. Any failure goes to
    // onWebServiceException, and the finally block always hides the progress.
    if ((pricesGUITask == null) && (taskId == TASK_ID_PRICES))
    {
      pricesGUITask = new Runnable()
      {
        private PricesTask task;

        @Override
        public void run()
        {
          // Already loaded data is not fetched again, even when the loader is started a second
          // time.
          if (pricesData != null)
          {
            return;
          }

          dialogHelper.showEmbededInProgress(pricesViewSwitcher, null, taskId);
          final User user = EPApplication.getDataStore().getUser();
          // The web service task is kept in the Runnable and refilled with the current result and
          // user on later runs instead of being created again.
          if (task == null)
          {
            task = new PricesTask(result, user);
          } else
          {
            task.fill(result, user);
          }
          // future.get() blocks this background thread until the call finishes or throws.
          final Future future = webServiceExecutor.executeCallable(task);
          try
          {
            // Stored before the UI update is posted, so fillPriceTab reads the new data on the UI
            // thread.
            pricesData = (ResultPriceDetails) future.get();
            runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                // Views may only be changed on the UI thread, so building the tab is posted there.
                fillPriceTab();
              }
            });
          } catch (Exception ex)
          {
            // Covers both web service failures and a failed cast of the returned value.
            onWebServiceException(ex, taskId);
          } finally
          {
            dialogHelper.hideEmbededInProgress(pricesViewSwitcher);
          }
        }

      };
    }

    if ((carrierGUITask == null) && (taskId == TASK_ID_CARRIER))
    {
      carrierGUITask = new Runnable()
      {
        private CarrierTask task;

        @Override
        public void run()
        {
          if (carrierList != null)
          {
            return;
          }

          dialogHelper.showEmbededInProgress(carrierViewSwitcher, null, taskId);
          final User user = EPApplication.getDataStore().getUser();
          if (task == null)
          {
            // The carrier task works from the stick list alone, not the whole result.
            task = new CarrierTask(result.getSticks(), user);
          } else
          {
            task.fill(result.getSticks(), user);
          }
          final Future future = webServiceExecutor.executeCallable(task);
          try
          {
            carrierList = (List<CarrierCard>) future.get();
            runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                fillCarriersTab();
              }
            });
          } catch (Exception ex)
          {
            onWebServiceException(ex, taskId);
          } finally
          {
            dialogHelper.hideEmbededInProgress(carrierViewSwitcher);
          }
        }

      };
    }

    if ((routeDataGUITask == null) && (taskId == TASK_ID_ROUTE))
    {
      routeDataGUITask = new Runnable()
      {
        private RouteDetailsTask task;

        @Override
        public void run()
        {
          if (routeDetails != null)
          {
            return;
          }

          dialogHelper.showEmbededInProgress(routeViewSwitcher, null, taskId);
          final User user = EPApplication.getDataStore().getUser();
          // The whole-city ids from the stored search only decide two flags passed to the task:
          // whether the source or the target was searched as a whole city. Without a stored search
          // both flags are false.
          final SearchingResultWithSellingData searchingResultWithSellingData = EPApplication.getDataStore().getConnectionSearchingResult();
          final Long sourceWholeCityId;
          final Long targetWholeCityId;
          if (searchingResultWithSellingData != null)
          {
            sourceWholeCityId = searchingResultWithSellingData.getSourceWholeCityIdFromQuery();
            targetWholeCityId = searchingResultWithSellingData.getTargetWholeCityIdFromQuery();
          } else
          {
            sourceWholeCityId = null;
            targetWholeCityId = null;
          }

          if (task == null)
          {
            task = new RouteDetailsTask(result.getSticks(), sourceWholeCityId != null, targetWholeCityId != null, user);
          } else
          {
            task.fill(result.getSticks(), sourceWholeCityId != null, targetWholeCityId != null, user);
          }
          final Future future = webServiceExecutor.executeCallable(task);
          try
          {
            routeDetails = (ResultRouteDetails) future.get();
            runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                // A failure while matching route data to the sticks shows the error text in the
                // route tab instead of stopping the activity.
                try
                {
                  fillRouteTab();
                } catch (NullPointerException ex)
                {
                  showError(routeViewSwitcher);
                }
              }
            });
          } catch (Exception ex)
          {
            onWebServiceException(ex, taskId);
          } finally
          {
            dialogHelper.hideEmbededInProgress(routeViewSwitcher);
          }
        }


      };
    }
  }

  /**
   * Search results are stored in the application data store and pulled from there by the id passed in the intent.
   */
  private SingleSearchingResult getSearchingResultFromIntent()
  {
    final Intent intent = getIntent();
    final SingleSearchingResult result;

    // Without the extra there is no result, and onCreate then finishes the activity; the default 0
    // is never used, since hasExtra is checked first.
    if (intent.hasExtra("SEARCH_RESULT_INTENT_KEY"))
    {
      final int resultId = intent.getIntExtra("SEARCH_RESULT_INTENT_KEY", 0);
      result = EPApplication.getDataStore().getConnectionSingleSearchingResult(resultId);
    } else
    {
      result = null;
    }

    return result;
  }

  @Override
  public void createTabs()
  {
    // The order of addTab calls fixes the tab positions used by the TAB_*_INDEX constants; each
    // spec's tag is its tab id as text.
    TabHost.TabSpec spec;

    // ---------------------- tab 1 ------------------------------------------
    spec = tabHost.newTabSpec(Integer.toString(TAB_ID_GENERAL));
    spec.setIndicator(createTabIndicator(getString(R.string.ep_str_connection_details_tab_general), R.id.tab_search_result_general));
    spec.setContent(R.id.activity_search_result_detail_general_switcher);
    tabHost.addTab(spec);

    // ---------------------- tab 2 ------------------------------------------
    spec = tabHost.newTabSpec(Integer.toString(TAB_ID_ADVICES));
    spec.setIndicator(createTabIndicator(getString(R.string.ep_str_connection_details_tab_advices), R.id.tab_search_result_advices));
    spec.setContent(R.id.activity_search_result_detail_advices_switcher);
    tabHost.addTab(spec);

    // ---------------------- tab 3 ------------------------------------------
    spec = tabHost.newTabSpec(Integer.toString(TAB_ID_PRICES));
    spec.setIndicator(createTabIndicator(getString(R.string.ep_str_connection_details_tab_prices), R.id.tab_search_result_prices));
    spec.setContent(R.id.activity_search_result_detail_price_switcher);
    tabHost.addTab(spec);

    // ---------------------- tab 4 ------------------------------------------
    spec = tabHost.newTabSpec(Integer.toString(TAB_ID_ROUTE));
    spec.setIndicator(createTabIndicator(getString(R.string.ep_str_connection_details_tab_track), R.id.tab_search_result_track));
    spec.setContent(R.id.activity_search_result_detail_route_switcher);
    tabHost.addTab(spec);

    // ---------------------- tab 5 ------------------------------------------
    spec = tabHost.newTabSpec(Integer.toString(TAB_ID_CARRIER));
    spec.setIndicator(createTabIndicator(getString(R.string.ep_str_connection_details_tab_carrier), R.id.tab_search_result_carrier));
    spec.setContent(R.id.activity_search_result_detail_carrier_switcher);
    tabHost.addTab(spec);

    layoutTabs();
  }

  /**
   * Turns a top-level stick index and a sub-stick index into the row index of the advices list by
   * adding the simple sub-stick counts of all earlier sticks. Example: with 3 and 2 simple
   * sub-sticks in sticks 0 and 1, (2, 1) gives 3 + 2 + 1 = 6. It must count the same way
   * fillAdvicesTab adds rows.
   */
  private int getStickFlatIntex(int stickIndex, int subStickIndex)
  {
    int position = 0;
    for (int i = 0; i < stickIndex; i++)
    {
      StickWithSellingData stickWS = (StickWithSellingData) result.getSticks().get(i);
      List<Stick> subSticks = SearchingResultUtils.getSimpleSticksForUI(stickWS);
      int subSize = subSticks.size();
      position += subSize;
    }
    return position + subStickIndex;
  }

  private void fillGeneralTab()
  {
    TextView textLeft = (TextView) findViewById(R.id.activity_search_result_detail_general_course_duration);

    // The duration text uses the unit names from resources.
    String[] time_units = getResources().getStringArray(R.array.time_units);
    String totalDuration = DateUtils.formatDuration(ConnectionDetailActivity.this, result.getTotalJourneyTime(), true, true, time_units);
    textLeft.setText(getString(R.string.ep_str_connection_details_duration) + ": " + totalDuration);

    TextView textRight = (TextView) findViewById(R.id.activity_search_result_detail_general_course_prize);
    // A null price means no data, a positive one is formatted, and zero or a negative value is
    // shown as incomplete data.
    Float price = result.getPrice(true);
    String price_str;
    if (price == null)
    {
      price_str = getString(R.string.ep_str_connection_price_no_data);
    } else if (price > 0)
    {
      price_str = PriceUtils.formatPrize(price);
    } else
    {
      price_str = getString(R.string.ep_str_connection_price_incomplete_data);
    }
    textRight.setText(getString(R.string.ep_str_connection_details_price) + ": " + price_str);

    // Registered before filling, so onTabChanged treats the tab as filled once the adapter has
    // rows.
    GeneralConnectionDetailsAdapter adapter = new GeneralConnectionDetailsAdapter(this, stickGraphicsProvider, detailItemClickListener);
    isFilledMap.put(TAB_ID_GENERAL, adapter);

    int topStickCount = 0;
    // Interchange entries are added as they are; a NORMAL stick is expanded into its sub-sticks,
    // with interchanges between them. topStickCount counts only NORMAL entries, so interchanges do
    // not shift the top-level index given to each row.
    for (int i = 0; i < result.getSticksWithInterchanges().size(); i++)
    {
      IStick stick = result.getSticksWithInterchanges().get(i);
      if (stick.getStickType().equals(EStickType.NORMAL))
      {
        StickWithSellingData stickWS = (StickWithSellingData) stick;
        List<IStick> subSticks = SearchingResultUtils.getSubStickListWitchInterchanges(stickWS);
        List<Stick> simpleSticks = SearchingResultUtils.getSimpleSticksForUI(stickWS);
        int subSize = simpleSticks.size();
        int subStickPosition = 0;
        for (IStick substick : subSticks)
        {
          if (substick.getStickType().equals(EStickType.NORMAL))
          {
            // The holder carries the top-level index, the position among the simple sub-sticks and
            // their count, so the row can draw its place in the trip and report parentIndex and
            // listIndex to the click listener.
            StickHolderWithParent stimuliHolder = new StickHolderWithParent((Stick) substick, topStickCount, subStickPosition, subSize);
            // The parent stick is attached so the row can reach the data of the whole stick it
            // belongs to.
            stimuliHolder.setParent(stickWS);
            adapter.add(stimuliHolder);
            // Only NORMAL sub-sticks advance the position, so it matches the index in
            // getSimpleSticksForUI.
            subStickPosition++;
          } else
          {
            adapter.add(substick);
          }
        }
        topStickCount++;
      } else
      {
        adapter.add(stick);
      }
    }
    adapter.setStickCount(result.getSticks().size());

    ListView list = (ListView) findViewById(R.id.activity_search_result_detail_general_item_layout);
    list.setAdapter(adapter);
  }

  /**
   * Builds the route tab the same way as the general tab, pairing each NORMAL sub-stick with the
   * next entry of the route list in order.
   */
  private void fillRouteTab()
  {
    if (routeDetails == null)
    {
      showError(routeViewSwitcher);
    }
    RouteConnectionDetailAdapter adapter = new RouteConnectionDetailAdapter(this, stickGraphicsProvider, detailItemClickListener);
    isFilledMap.put(TAB_ID_ROUTE, adapter);
    int topStickCount = 0;
    // Runs across all NORMAL sub-sticks of all sticks, so the route list must hold one entry per
    // sub-stick in trip order. Example: sticks with 2 and 3 sub-sticks use route entries 0 to 4.
    int stimuliIndex = 0;
    for (int i = 0; i < result.getSticksWithInterchanges().size(); i++)
    {
      IStick stick = result.getSticksWithInterchanges().get(i);
      if (stick.getStickType().equals(EStickType.NORMAL))
      {
        StickWithSellingData stickWS = (StickWithSellingData) stick;
        List<IStick> subSticks = SearchingResultUtils.getSubStickListWitchInterchanges(stickWS);
        List<Stick> simpleSticks = SearchingResultUtils.getSimpleSticksForUI(stickWS);
        int subSize = simpleSticks.size();
        int subIndex = 0;
        for (IStick substick : subSticks)
        {
          if (substick.getStickType().equals(EStickType.NORMAL))
          {
            adapter.add(new StickHolder((Stick) substick, topStickCount, subIndex, subSize), routeDetails.getStickRoutes().get(stimuliIndex));
            subIndex++;
            stimuliIndex++;
          } else
          {
            // Interchanges have no route data of their own, hence null.
            adapter.add(substick, null);
          }
        }
        topStickCount++;
      } else
      {
        adapter.add(stick, null);
      }
      adapter.setStickCount(result.getSticks().size());
    }

    ListView list = (ListView) findViewById(R.id.activity_search_result_detail_route_item_layout);
    list.setAdapter(adapter);
    // Applies a pending scroll position once and then resets it to 0.
    if (listPositionMap.get(TAB_ID_ROUTE) != null)
    {
      list.setSelection(listPositionMap.get(TAB_ID_ROUTE));
      listPositionMap.put(TAB_ID_ROUTE, 0);
    }
  }

  /**
   * Builds a one-line view of a stop: its formatted hour and minute when a time is present,
   * otherwise the short no-data text, followed by the stop name.
   */
  private TextView createRouteStopView(StopInTime stopInTime)
  {
    String timeText = (stopInTime.getTime() != null) ? DateUtils.formatHourAndMinute(stopInTime.getTime() != null ? stopInTime.getTime() : stopInTime.getArrivalTime()) :
        getString(R.string.ep_str_no_data_short);
    TextView textView = new TextView(this);
    textView.setText(timeText + " " + stopInTime.getStop().getName());
    textView.setTextAppearance(this, R.style.TextView);
    return textView;
  }

  private void fillPriceTab()
  {
    // Prices are matched to sticks by index, so a list of a different length is shown as an error.
    // Clearing pricesData lets the prices loader fetch again on the next run instead of returning
    // early.
    if (pricesData == null || result.getSticks().size() != pricesData.getStickDiscounts().size())
    {
      showError(pricesViewSwitcher);
      pricesData = null;
    } else
    {
      PriceDetailsAdapter adapter = new PriceDetailsAdapter(this, stickGraphicsProvider, detailItemClickListener);
      isFilledMap.put(TAB_ID_PRICES, adapter);

      // Row i pairs stick i with discount i; this relies on the size check above.
      for (int i = 0; i < result.getSticks().size(); i++)
      {
        StickPriceDetails discount = pricesData.getStickDiscounts().get(i);
        adapter.add((StickWithSellingData) result.getSticks().get(i), discount);
      }

      ListView list = (ListView) findViewById(R.id.activity_search_result_detail_prices_item_layout);
      list.setAdapter(adapter);
      if (listPositionMap.get(TAB_ID_PRICES) != null)
      {
        list.setSelection(listPositionMap.get(TAB_ID_PRICES));
        listPositionMap.put(TAB_ID_PRICES, 0);
      }
    }
  }

  /**
   * Adds one row per stick whose first sub-stick's carrier has a card in the loaded list; the
   * first matching card is used, and a stick with no match gets no row.
   */
  private void fillCarriersTab()
  {
    if (carrierList == null)
    {
      showError(carrierViewSwitcher);
      // The adapter is not registered here, so selecting the tab again starts a new fetch.
      return;
    }

    final CarrierDetailsAdapter carrierDetailsAdapter = new CarrierDetailsAdapter(this, stickGraphicsProvider);
    isFilledMap.put(TAB_ID_CARRIER, carrierDetailsAdapter);

    for (int i = 0; i < result.getSticks().size(); i++)
    {
      for (final CarrierCard carrierCard : carrierList)
      {
        if (carrierCard.getCarrierId() == ((StickWithSellingData) result.getSticks().get(i)).getFirstSubStick().getCarrier().getId())
        {
          StickWithSellingData ssr = (StickWithSellingData) result.getSticks().get(i);
          carrierDetailsAdapter.add(ssr, carrierCard);
          break;
        }
      }
    }
    ListView list = (ListView) findViewById(R.id.activity_search_result_detail_carrier_item_layout);
    list.setAdapter(carrierDetailsAdapter);
    if (listPositionMap.get(TAB_ID_CARRIER) != null)
    {
      list.setSelection(listPositionMap.get(TAB_ID_CARRIER));
      listPositionMap.put(TAB_ID_CARRIER, 0);
    }
  }

  /**
   * Adds one row per simple sub-stick, in the same order getStickFlatIntex counts, so flat indexes
   * from the general tab land on the right row.
   */
  private void fillAdvicesTab()
  {
    // Built from the already loaded search result, no web service call needed.
    AdvicesDetailsAdapter adapter = new AdvicesDetailsAdapter(this, stickGraphicsProvider, detailItemClickListener);
    isFilledMap.put(TAB_ID_ADVICES, adapter);

    int stickIndex = 0;
    // The adapter is new, so this clear has no rows to remove.
    adapter.clear();
    for (StickWithSellingData stickWS : result.getSticks())
    {
      List<Stick> simpleSticks = SearchingResultUtils.getSimpleSticksForUI(stickWS);
      int subSize = simpleSticks.size();
      int subStickIndex = 0;
      for (Stick stick : simpleSticks)
      {
        adapter.add(new StickHolder(stick, stickIndex, subStickIndex, subSize));
        subStickIndex++;
      }
      stickIndex++;
    }
    adapter.setStickCount(result.getSticks().size());

    //Access advice list view
    ListView list = (ListView) findViewById(R.id.activity_search_result_detail_advices_item_layout);
    list.setAdapter(adapter);
    if (listPositionMap.get(TAB_ID_ADVICES) != null)
    {
      list.setSelection(listPositionMap.get(TAB_ID_ADVICES));
      listPositionMap.put(TAB_ID_ADVICES, 0);
    }
  }

  /**
   * Replaces the tab's content with a fixed error text and moves the animator on, so later fills
   * of the same tab work on a content root that holds only that text.
   */
  private void showError(ViewAnimator animator)
  {
    TextView textView = new TextView(this);
    textView.setText("Wystąpił błąd podaczas pobierania danych");
    animator.removeAllViews();
    animator.addView(textView);
    animator.showNext();
  }

  /**
   * Called from background loaders, so it may run off the UI thread; it relies on the progress
   * helper for showing dialogs.
   */
  @Override
  public void onWebServiceException(final Exception ex, final int taskId)
  {
    dialogHelper.hideInProgressDialog();
    try
    {
      // The common handler rethrows what it does not handle itself; the catch blocks below deal
      // with those cases.
      dialogHelper.handleCommonException(ex, taskId);
    } catch (final PWSDataInconsistencyException exception)
    {
      final OnDialogResultListener listener = new OnDialogResultListener()
      {
        @Override
        public void onDialogResult(final DialogBase dialog, final int resultCode, final int requestCode)
        {
          // After a data inconsistency the user is sent back to the search form, and the form
          // parameters are kept because false is passed.
          goToConnectionSearchingFormActivity(ConnectionDetailActivity.this, false);
        }
      };
      dialogHelper.showErrorDialog(ExceptionCauseFormatter.formatPWSDataInconsistencyException(exception), listener);
    } catch (final Exception exception)
    {
      dialogHelper.handleUncaughtException(ex);
    }
  }

  @Override
  public void onTabChanged(final String tabId)
  {
    super.onTabChanged(tabId);
    // Only one background load runs at a time; a tab chosen while one is running is not loaded
    // until it is selected again.
    if (guiTask != null && !guiTask.isDone())
    {
      return;
    }

    final int tabID = Integer.parseInt(tabId);
    // A tab is (re)built when it has no adapter or an empty one; general and advices fill at once,
    // the others start a background load.
    if (!isFilledMap.containsKey(tabID) || isFilledMap.get(tabID).isEmpty())
    {
      switch (tabID)
      {
        case TAB_ID_GENERAL:
        {
          fillGeneralTab();
          break;
        }
        case TAB_ID_ADVICES:
        {
          fillAdvicesTab();
          break;
        }
        case TAB_ID_PRICES:
        {
          executeTask(TASK_ID_PRICES);
          break;
        }
        case TAB_ID_ROUTE:
        {
          executeTask(TASK_ID_ROUTE);
          break;
        }
        case TAB_ID_CARRIER:
        {
          executeTask(TASK_ID_CARRIER);
          break;
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Closes any progress or error dialogs still held by the helper when the activity goes away.
    dialogHelper.dismissDialogs();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Buy type may have changed while the activity was suspended
    setBuyable();

    // 6 * 3600 * 1000 = 21,600,000 ms, six hours since first creation. After that, the stack
    // restarts at the search form with its parameters cleared.
    if (System.currentTimeMillis() - activityStartTimestamp > 6 * 3600 * 1000)
    {
      goToConnectionSearchingFormActivity(this, true);
    }
  }

  /**
   * Loaded tab data goes to the application data store as transitory data instead of into the
   * Bundle; only the start timestamp goes into the Bundle.
   */
  @Override
  protected void onSaveInstanceState(final Bundle outState)
  {
    if (pricesData != null)
    {
      EPApplication.getDataStore().putTransitoryData("PRICES_DATA_KEY", pricesData);
    }
    if (carrierList != null)
    {
      EPApplication.getDataStore().putTransitoryData("CARRIER_DATA_KEY", carrierList);
    }
    if (routeDetails != null)
    {
      EPApplication.getDataStore().putTransitoryData("ROUTE_DATA_KEY", routeDetails);
    }

    outState.putLong(ACTIVITY_START_TIMESTAMP_KEY, activityStartTimestamp);
    super.onSaveInstanceState(outState);
  }

  /**
   * Android calls this after onCreate, so the original start time replaces the one onCreate just
   * set, and stored data rebuilds the fetched tabs without new calls.
   */
  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState)
  {
    // Popping removes each entry, so the same data is not handed to a later restore.
    pricesData = (ResultPriceDetails) EPApplication.getDataStore().popTransitoryData("PRICES_DATA_KEY");
    if (pricesData != null)
    {
      fillPriceTab();
    }

    carrierList = (List<CarrierCard>) EPApplication.getDataStore().popTransitoryData("CARRIER_DATA_KEY");
    if (carrierList != null)
    {
      fillCarriersTab();
    }

    routeDetails = (ResultRouteDetails) EPApplication.getDataStore().popTransitoryData("ROUTE_DATA_KEY");
    if (routeDetails != null)
    {
      fillRouteTab();
    }

    if (savedInstanceState.containsKey(ACTIVITY_START_TIMESTAMP_KEY))
    {
      activityStartTimestamp = savedInstanceState.getLong(ACTIVITY_START_TIMESTAMP_KEY);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Creates the loader for the task if needed and starts it on the executor's GUI task path,
   * keeping its Future in guiTask; returns false for an unknown task id.
   */
  @Override
  public boolean executeTask(int taskId)
  {
    createGUITasks(taskId);
    switch (taskId)
    {
      case TASK_ID_PRICES:
      {
        guiTask = webServiceExecutor.executeGUITask(pricesGUITask);
        return true;
      }
      case TASK_ID_CARRIER:
      {
        guiTask = webServiceExecutor.executeGUITask(carrierGUITask);
        return true;
      }
      case TASK_ID_ROUTE:
      {
        guiTask = webServiceExecutor.executeGUITask(routeDataGUITask);
        return true;
      }
    }
    return false;
  }

  /**
   * With shouldClearParams the stored form parameters are cleared first; then the task stack is
   * restarted and the calling activity is finished.
   */
  public static void goToConnectionSearchingFormActivity(final Activity sourceActivity, final boolean shouldClearParams)
  {
    if (shouldClearParams == true)
    {
      EPApplication.getDataStore().setConnectionSearchingFormParams(null);
    }
    ActivityUtils.restartStack(sourceActivity);
    sourceActivity.finish();
  }


}
