/*
 * Builds and refreshes one stick card in the ticket-definition form: it inflates item_define_stick
 * once, and each call to fill rebuilds the relation list, colour bar, product tabs,
 * tariff-direction radios, place rows, add-place buttons and price summary from a
 * DefineTicketDataModel. The card changes no data itself. It forwards add-place clicks,
 * product-tab touches and checks, tariff-direction changes and carrier clicks to
 * IStickItemListener, along with the position and tab number stored by the last fill, so the owner
 * must call fill again to show the result. When the card sets the tariff direction in code, a flag
 * stops that change from reaching the listener. If the user has already modified the tab, a
 * changed direction must be confirmed in a dialog first.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.RoundedRectangleDrawable;
import com.sylelix.epodroznik.android.common.SearchingResultUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.EProductType;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfo;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfoList;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList.PlacesAdapter;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.ETariffsDirection;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.util.List;

public class StickItem extends FrameLayout
{

    private LinearLayout listView;
    private RadioGroup productTabsView;
    private View placeCombo;
    private TextView placesSummary;
    private SimpleStickInfoList relationsList;
    private PlacesAdapter ticketsAdapter;
    /**
     * Position passed to fill and reported in every listener callback; the model's modified state
     * is looked up at position - 1.
     */
    private int position;
    private final IStickItemListener stickListener;
    private final IPlaceItemListener placeListener;
    private RadioGroup tariffsDirectionTypes;
    /**
     * True only while selectTariffDirection runs, so handleTariffChanged ignores the check() it
     * triggers and only user changes are forwarded.
     */
    private boolean skipTariffDirectionTypeChangeHandler = false;
    private TextView notSellableInfo;
    /**
     * Radio id of the direction the model holds, or -1 for none; it is restored when the user
     * rejects the confirmation dialog.
     */
    private int mCheckedTariffDirection;
    /**
     * Copied from the model in fill; when true, a tariff-direction change needs confirmation
     * before it is forwarded.
     */
    private boolean modifiedByUser;
    /**
     * Active tab from the last fill, sent with add-place and tariff-direction callbacks.
     */
    private int productTabNumber;
    private RoundedRectangleDrawable stickColorDrawable;
    private View simpleAddHumanPlaceButton;
    private SimpleStickInfo.ISimpleStickInfoClickListener carrierClickListener;

    public StickItem(Context context, StickGraphicsProvider graphicsProvider, IStickItemListener stickListener,
        IPlaceItemListener placeListener)
    {
        super(context);
        this.stickListener = stickListener;
        this.placeListener = placeListener;
        // Both listener fields are set before this call because retrieveViews passes placeListener
        // into the PlacesAdapter it creates.
        retrieveViews();
    }

    private void retrieveViews()
    {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        inflate(getContext(), R.layout.item_define_stick, this);
        listView = (LinearLayout) findViewById(R.id.item_define_stick_places_list);
        productTabsView = (RadioGroup) findViewById(R.id.item_define_stick_product_tabs);
        placeCombo = findViewById(R.id.item_define_stick_add_place_combo);
        placesSummary = (TextView) findViewById(R.id.item_define_stick_places_summary);
        relationsList = (SimpleStickInfoList) findViewById(R.id.stickInfoList);
        notSellableInfo = (TextView) findViewById(R.id.item_define_stick_not_sellable_info);
        ImageView stickColorView = (ImageView) findViewById(R.id.item_define_stick_color_view);
        stickColorDrawable = new RoundedRectangleDrawable();
        stickColorView.setImageDrawable(stickColorDrawable);
        stickColorDrawable.setRadius(getContext().getResources().getDimension(R.dimen.stick_color_bar_drawable_radius));
        ticketsAdapter = new PlacesAdapter(getContext(), placeListener, true);
        // The lambda reads position when the click happens, so it reports the position stored by
        // the most recent fill, not the one current at creation.
        carrierClickListener = (carrierIndex) -> StickItem.this.stickListener
            .onCarrierButtonClicked(StickItem.this.position, carrierIndex);

        tariffsDirectionTypes = (RadioGroup) findViewById(R.id.tariffThereAndBackRadiosGroup);
        tariffsDirectionTypes.setOnCheckedChangeListener(this::handleTariffChanged);
        // Starts from whatever the layout has checked; prepareTariffDirectionsSwitchesView
        // overwrites it on every fill.
        mCheckedTariffDirection = tariffsDirectionTypes.getCheckedRadioButtonId();

        // setup listeners
        simpleAddHumanPlaceButton = findViewById(R.id.item_define_stick_place_add_human_place_simple);
        simpleAddHumanPlaceButton.setOnClickListener(this::onAddPlaceClick);
        TextViewUtils.underline(new TextView[] { (TextView) simpleAddHumanPlaceButton });
        // The simple button and both combo entries share one handler, which dispatches on the view
        // id.
        findViewById(R.id.item_define_stick_add_place_combo_human).setOnClickListener(this::onAddPlaceClick);
        findViewById(R.id.item_define_stick_add_place_combo_all).setOnClickListener(this::onAddPlaceClick);
    }

    /**
     * Human-place buttons call onAddHumanPlaceButtonClicked and the all-places entry calls
     * onAddPlaceButtonClicked, each with the current tab and position; any other id throws.
     */
    private void onAddPlaceClick(View view)
    {
        int id = view.getId();
        if (id == R.id.item_define_stick_place_add_human_place_simple
            || id == R.id.item_define_stick_add_place_combo_human)
        {
            stickListener.onAddHumanPlaceButtonClicked(productTabNumber, position);
        }
        else if (id == R.id.item_define_stick_add_place_combo_all)
        {
            stickListener.onAddPlaceButtonClicked(productTabNumber, position);
        }
        else
        {
            throw new IllegalArgumentException("onAddPlaceClick called from unrecognizable view.");
        }
    }

    /**
     * Maps the checked radio id to a direction. With nothing checked (-1) it returns ANY, the two
     * known ids give THERE_ONLY or THERE_AND_BACK, and any other id gives null.
     */
    private ETariffsDirection getSelectedTariffsDirection()
    {
        RadioGroup rg = (RadioGroup) findViewById(R.id.tariffThereAndBackRadiosGroup);
        int selectedRb = rg.getCheckedRadioButtonId();
        if (selectedRb == -1)
        {
            return ETariffsDirection.ANY;
        }
        if (selectedRb == R.id.tariffDirectionThereOnly)
        {
            return ETariffsDirection.THERE_ONLY;
        }
        if (selectedRb == R.id.tariffDirectionThereAndBack)
        {
            return ETariffsDirection.THERE_AND_BACK;
        }
        return null; 
    }

    /**
     * Rebuilds the whole card. Position and tab number are stored first because the adapter and
     * the later prepare steps, as well as click handlers fired afterwards, read them.
     */
    public void fill(int position, int color, final DefineTicketDataModel dataModel)
    {
        this.position = position;
        final int activeProductTab = dataModel.getActiveProductTab();
        this.productTabNumber = activeProductTab;
        final boolean sellable = dataModel.isSellable();
        // Flattens the model's sub-stick data for display, merging simple sticks into one entry
        // when the model asks for that.
        final List<SubStickSellingData> displayedSSSDL =
            SearchingResultUtils.getSubSticksSellingDataForUI(dataModel.getSubStickSellingDataList(),
                dataModel.getDisplaySimpleSticksAsOne());
        relationsList.fill(displayedSSSDL, carrierClickListener);
        stickColorDrawable.setColor(color);
        setItemBuyable(sellable);
        // The adapter gains one entry per row in preparePlacesView, so clearing it here stops rows
        // from piling up across repeated fills.
        ticketsAdapter.clear();
        ticketsAdapter.setStickPosition(position);
        // modifiedByUser is indexed by position - 1, one below the position stored above.
        this.modifiedByUser = dataModel.isModifiedByUser(activeProductTab, position - 1);
        final List<MultipliedTicketOrder> ticketList = dataModel.getActiveTabTickets();
        ticketsAdapter.setProductTabNumber(activeProductTab);
        prepareProductsTabs(dataModel, activeProductTab);
        prepareTariffDirectionsSwitchesView(dataModel, activeProductTab);
        preparePlacesView(dataModel, activeProductTab, ticketList);
        // Show or hide the add place buttons
        prepareAddPlaceButtonView(dataModel, activeProductTab);
        // Prepare places summary view
        preparePlacesSummaryView(ticketList);
    }

    /**
     * Shows add-place controls only for a sellable stick whose active tab allows more than one
     * seat per ticket.
     */
    private void prepareAddPlaceButtonView(final DefineTicketDataModel dataModel, final int activeProductTab)
    {
        final boolean sellable = dataModel.isSellable();
        final View addPlaceView = findViewById(R.id.item_define_stick_add_place_view);
        // The container is hidden first so that an early return for a non-sellable stick leaves it
        // hidden.
        addPlaceView.setVisibility(View.GONE);
        if (!sellable)
        {
            // Więcej nic nie robimy bo przycisków i tak nie ma.
            return;
        }

        if (!dataModel.isOnlyOneSeatPerTicket(activeProductTab))
        {
            addPlaceView.setVisibility(View.VISIBLE);
        }
        final List<?> availTravellingEntities =
            dataModel.getAvailableTravelingEntitiyTypes(activeProductTab);
        // With exactly one travelling-entity type, the plain underlined button is enough; with
        // zero or several, the combo is shown instead.
        if (availTravellingEntities.size() == 1)
        {
            simpleAddHumanPlaceButton.setVisibility(View.VISIBLE);
            placeCombo.setVisibility(View.GONE);
        }
        else
        {
            simpleAddHumanPlaceButton.setVisibility(View.GONE);
            placeCombo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts seats and their total price over all orders. Each order adds its multiplier to the
     * count and multiplier × place price to the sum.
     */
    private void preparePlacesSummaryView(List<MultipliedTicketOrder> ticketList)
    {
        int placesCount = 0;
        int placePriceSum = 0;
        for (int i = 0; i < ticketList.size(); i++)
        {
            final MultipliedTicketOrder ticketInfo = ticketList.get(i);
            // Example: orders with multipliers 2 and 1 and prices 500 and 300 give 3 places and
            // 2×500 + 1×300 = 1300, which is then formatted by PriceUtils.formatPrize.
            placesCount += ticketInfo.getMultipliedPlace().getMultipler();
            placePriceSum += ticketInfo.getMultipliedPlace().getMultipler()
                * ticketInfo.getMultipliedPlace().getPlace().getPrice();
        }
        // The plural resource picks its wording from placesCount, and the count is also passed as
        // the format argument.
        placesSummary.setText(getResources().getString(R.string.ep_str_places_define_summary, getResources()
            .getQuantityString(R.plurals.placesCount, placesCount, placesCount), PriceUtils
            .formatPrize(placePriceSum)));
        placesSummary.setVisibility(View.VISIBLE);
    }

    private void preparePlacesView(final DefineTicketDataModel dataModel, int activeProductTab,
        final List<MultipliedTicketOrder> ticketList)
    {
        // Removes the previous rows. k advances together with i, so it always equals i.
        listView.removeAllViews();
        // Jeżeli na stronie znajduje się tylko 1 bilet, to ustawiamy mu INVISIBLE Remove
        // Button po to, aby nie można było
        // usunąć ostatniego biletu na stronie
        boolean removeFirstRemoveButton = dataModel.getActiveTabTickets().size() == 1;
        for (int i = 0, k = 0; i < ticketList.size(); i++, k++)
        {
            final MultipliedTicketOrder ticketInfo = ticketList.get(i);
            ticketsAdapter.add(ticketInfo);
            // A null convertView makes the adapter build a fresh row for entry k, which was just
            // appended.
            final PlaceItem view = ticketsAdapter.getView(k, null, listView);
            if (k == 0 && removeFirstRemoveButton)
            {
                view.getRemoveButtonView().setVisibility(View.INVISIBLE);
            }
            listView.addView(view);
            // The error for row i of the active tab is applied after the row is attached.
            view.setError(dataModel.getPlacesError(activeProductTab, i));
        }

    }

    /**
     * Old tab buttons are dropped on every fill. With one tab or none, the whole bar is hidden and
     * no buttons are created.
     */
    private void prepareProductsTabs(final DefineTicketDataModel dataModel, int activeProductTab)
    {
        productTabsView.removeAllViews();
        // Hide tabs if amount of tabs is 1 or less
        // This can happen when ie. There is only one sellable ticket so we have
        // only one tab
        final int tabsCount = dataModel.getProductTabsCount();
        if (tabsCount > 1)
        {
            productTabsView.setVisibility(View.VISIBLE);
            // Create product tabs
            for (int i = 0; i < tabsCount; i++)
            {
                final RadioButton tmpTab = createProductTab(dataModel, activeProductTab, i);
                productTabsView.addView(tmpTab);
            }
            // Set tabs OnChangeListener
            productTabsView.setOnCheckedChangeListener(this::onTabChanged);
        }
        else
        {
            productTabsView.setVisibility(View.GONE);
        }
    }

    /**
     * This method should be used to create product tabs
     * 
     * @param productTabNumber
     *            tab number in product tabs array
     */
    private RadioButton createProductTab(final DefineTicketDataModel dataModel, int activeProductTab,
        int productTabNumber)
    {
        RadioButton tmpTab;
        final EProductType productTabType = dataModel.getProductTabType(productTabNumber);
        tmpTab = new RadioButton(getContext());
        // Simply change color to gray if there is no available tariff for this
        // product tab
        if (TicketUtils.anyPlaceTariffAvailable(dataModel.getTariffList(productTabNumber)))
        {
            ViewUtils.setTextExtendedAppearance(getContext(), tmpTab, R.style.TextView);
        }
        else
        {
            ViewUtils.setTextExtendedAppearance(getContext(), tmpTab, R.style.TextViewDisabled);
        }
        tmpTab.setText(getProductTabTitleByProductType(productTabType));
        tmpTab.setTag(productTabNumber);
        tmpTab.setId(productTabNumber);
        tmpTab.setChecked(activeProductTab == productTabNumber);
        tmpTab.setBackgroundResource(R.drawable.radiobutton_tab_bar);
        tmpTab.setButtonDrawable(android.R.color.transparent);
        tmpTab.setGravity(Gravity.CENTER);
        // Weight 1 makes the tabs share the group's spare width equally.
        tmpTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        tmpTab.setOnTouchListener(this::onProductTabTouch);
        return tmpTab;
    }

    /**
     * On ACTION_DOWN the listener's answer is returned, and true consumes the touch so the button
     * does not check itself. Every other action returns false and falls through to normal
     * RadioButton handling.
     */
    private boolean onProductTabTouch(View tab, MotionEvent tabTouchEvent)
    {
        if (tabTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            return stickListener.onProductTabTouch(position, tab.getId());
        }

        return false;
    }

    private void prepareTariffDirectionsSwitchesView(final DefineTicketDataModel dataModel, int activeProductTab)
    {
        // Reset to -1 each fill, so a direction other than the two known ones, or a non-sellable
        // stick, leaves nothing checked.
        mCheckedTariffDirection = -1;
        final boolean sellable = dataModel.isSellable();
        if (sellable)
        {
            final ETariffsDirection dir = dataModel.getProductTariffDirection(activeProductTab);
            if (dir == ETariffsDirection.THERE_ONLY)
            {
                mCheckedTariffDirection = R.id.tariffDirectionThereOnly;
            }
            else if (dir == ETariffsDirection.THERE_AND_BACK)
            {
                mCheckedTariffDirection = R.id.tariffDirectionThereAndBack;
            }
            // Runs only for sellable sticks. Checking -1 clears the group, which a RadioGroup
            // accepts.
            selectTariffDirection(mCheckedTariffDirection);
        }
        // The radios are shown only when the stick is sellable and the product needs a single
        // tariff direction. The model decides whether they can be changed, and that state is
        // applied to both buttons and the group.
        if (sellable && dataModel.productRequiresOneTariffDirection(activeProductTab))
        {
            final boolean tariffDirectionChangePossible = dataModel.isTariffDirectionChangePossible(activeProductTab);
            findViewById(R.id.tariffDirectionThereOnly).setEnabled(tariffDirectionChangePossible);
            findViewById(R.id.tariffDirectionThereAndBack).setEnabled(tariffDirectionChangePossible);
            tariffsDirectionTypes.setEnabled(tariffDirectionChangePossible);
            tariffsDirectionTypes.setVisibility(View.VISIBLE);
        }
        else
        {
            tariffsDirectionTypes.setVisibility(View.GONE);
        }
    }

    /**
     * check() notifies the group listener synchronously, so raising the flag around it makes
     * handleTariffChanged return at once.
     */
    private void selectTariffDirection(int directionId)
    {
        skipTariffDirectionTypeChangeHandler = true;
        tariffsDirectionTypes.check(directionId);
        skipTariffDirectionTypeChangeHandler = false;
    }

    /**
     * Direction changes made in code are ignored. A user change is forwarded straight away unless
     * the tab was already modified by the user, in which case a two-button dialog asks first.
     */
    private void handleTariffChanged(RadioGroup rg, int checkedRadioButtonId)
    {
        if (skipTariffDirectionTypeChangeHandler)
        {
            return;
        }
        Resources r = getResources();
        if (modifiedByUser)
        {
            TwoButtonDialog dlg =
                DialogUtils.createTwoButtonDialog(getContext(),
                    r.getString(R.string.dlgConfirmTariffDirectionChange_btnAcceptText),
                    r.getString(R.string.dlgConfirmTariffDirectionChange_btnRejectText));
            dlg.setHtmlMessageContent(r.getString(R.string.dlgConfirmTariffDirectionChage_questionText));
            dlg.setOnButtonClickListener((base, buttonId, extra) ->
                {
                    base.hide();
                    // Button id 1 forwards the direction now checked in the group. Any other
                    // button re-checks the model's direction through selectTariffDirection, so
                    // that undo is not forwarded.
                    if (buttonId == 1)
                    {
                        stickListener.onTariffDirectionChanged(position, productTabNumber,
                            getSelectedTariffsDirection());
                    }
                    else
                    {
                        selectTariffDirection(mCheckedTariffDirection);
                    }
                });
            dlg.show();
        }
        else
        {
            stickListener.onTariffDirectionChanged(position, productTabNumber, getSelectedTariffsDirection());
        }
    }

    /**
     * checkedId is the tab index because createProductTab uses the index as the view id.
     */
    private void onTabChanged(RadioGroup group, int checkedId)
    {
        stickListener.onProductTabChanged(position, checkedId);
    }

    /**
     * Shows either the selling options or the not-sellable notice, never both; the default notice
     * text is set only when the stick is not buyable.
     */
    public void setItemBuyable(boolean buyable)
    {
        findViewById(R.id.sellableOptions).setVisibility(buyable ? View.VISIBLE : View.GONE);
        notSellableInfo.setVisibility(buyable ? View.GONE : View.VISIBLE);
        if (!buyable)
        {
            notSellableInfo.setText(R.string.notSellableStickInfoText);
        }
    }

    /**
     * Maps the three listed product types to their tab title strings.
     */
    private String getProductTabTitleByProductType(EProductType productType)
    {
        int id = 0;
        switch (productType)
        {

            case DEFAULT_PRODUCT:
                id = R.string.ep_str_item_define_stick_product_type_default;
                break;
            case PARCEL_PRODUCT:
                id = R.string.ep_str_item_define_stick_product_type_parcel;
                break;
            case LONG_TIME_TICKET:
                id = R.string.ep_str_item_define_stick_product_type_longtime;
                break;
        }
        return getContext().getString(id);
    }

    /**
     * Works like setItemBuyable(false) with a custom message; a later fill for a non-sellable
     * stick replaces it with the default text.
     */
    public void setSellingUnavailableCauseMessage(String causeMessage)
    {
        findViewById(R.id.sellableOptions).setVisibility(View.GONE);
        notSellableInfo.setVisibility(View.VISIBLE);
        notSellableInfo.setText(causeMessage);
    }
}
