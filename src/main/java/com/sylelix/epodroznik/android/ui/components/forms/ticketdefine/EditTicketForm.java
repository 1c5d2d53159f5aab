/*
 * Lets the user edit one ticket order line: how many places it takes, which tariff and which
 * discount, and shows the resulting price. `fill` binds an order and the ticket data model first.
 * After that, each change of count, tariff or discount runs through listeners that refill the
 * tariff list, reset the place-count range, refresh the price and toggle the
 * discount-not-applicable panel. Place availability adds back the places the edited order already
 * holds, so those places count as free while editing. A discount fits a tariff only when some
 * tariff-price-after-discount entry pairs the tariff's price id with the discount's travel group
 * id.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novak.picker.NumberPicker;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TariffPriceAfterDiscount;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.MessageButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.forms.DiscountForTariffView;
import com.sylelix.epodroznik.android.ui.components.forms.DiscountForm;
import com.sylelix.epodroznik.android.ui.components.forms.TariffForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * `fill` must run before any listener fires or getter is called, because the helpers read
 * `stickModel`, `ticketOrder` and `tariffPriceAfterDiscounts`, which only `fill` sets.
 */
public class EditTicketForm extends LinearLayout {

    private TextView placesLabel;
    /**
     * Number of places on this ticket; its range comes from the selected tariff's availability,
     * and each change runs `onCountChanged`.
     */
    private NumberPicker placesCountEditor;
    private TextView tariffPlacesLabel;
    private TextView selectedPlacesCountInfo;
    private TariffForm tariffForm;
    private TextView discountLabel;
    private DiscountForm discountForm;
    private TextView priceView;
    /**
     * Shows the struck-out per-place price times the count, only when the selected tariff's
     * purchasing data carries one.
     */
    private TextView strikiedPriceView;

    private ImageView discountNotApplyInfoButton;
    private RelativeLayout discountNotApplyPanel;
    private TextView onePlacePerTicketInfo;

    public EditTicketForm(Context context) {
        super(context);
        // The layout is inflated into this view itself, so the `findViewById` calls in
        // `retrieveComponenets` must come after this line.
        inflate(context, R.layout.component_form_edit_ticket, EditTicketForm.this);
        retrieveComponenets();
    }

    /**
     * Discounts of the active product tab, set by `fill`; the allowed-discount dialog filters this
     * list.
     */
    private List<Discount> discounts;
    /**
     * Entries pairing a tariff price id with a travel group id; `isTariffValidWithoutDiscount`
     * reads a null travel group id as the tariff being usable without a discount.
     */
    private List<TariffPriceAfterDiscount> tariffPriceAfterDiscounts;

    private void retrieveComponenets() {
        placesLabel = findViewById(R.id.component_form_edit_ticket_places_count_label);
        placesCountEditor = findViewById(R.id.component_form_edit_ticket_places_count);
        tariffPlacesLabel = findViewById(R.id.component_form_edit_ticket_tariff_places_count_info);
        selectedPlacesCountInfo = findViewById(R.id.component_form_edit_ticket_places_count_info);
        tariffForm = findViewById(R.id.component_form_edit_ticket_tariff);
        discountLabel = findViewById(R.id.component_form_edit_ticket_discount_label);
        discountForm = findViewById(R.id.component_form_edit_ticket_discount);
        priceView = findViewById(R.id.component_form_edit_ticket_price);
        strikiedPriceView = findViewById(R.id.component_form_edit_ticket_striked_price);
        discountNotApplyInfoButton = findViewById(R.id.component_form_edit_ticket_discount_not_apply_info_button);
        discountNotApplyPanel = findViewById(R.id.component_form_edit_ticket_discount_not_apply_panel);
        onePlacePerTicketInfo = findViewById(R.id.component_form_edit_ticket_places_one_seat_per_ticket_info);

        placesCountEditor.setOnChangeListener(new NumberPicker.OnChangedListener() {
            @Override
            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
                onCountChanged();
            }
        });
        // If the current discount still fits the new tariff, only the dependent views are
        // refreshed. Otherwise the code falls back to no discount when the tariff allows that, or
        // else asks the user to pick one of the tariff's allowed discounts.
        tariffForm.setOnTarifChangedListener(new TariffForm.OnTarifChangedListener() {
            @Override
            public void onChange() {
                if (isDiscountAllowedInTariff()) {
                    onPlaceConfigurationChanged();
                } else if (isTariffValidWithoutDiscount()) {
                    selectZeroDiscount();
                } else {
                    showTariffAllowedDiscountSelector();
                }
            }
        });
        // A discount the current tariff does not accept makes the form switch to the tariff best
        // suited to that discount instead of rejecting the choice.
        discountForm.setOnDiscountChangedListener(new DiscountForm.OnDiscountChangedListener() {
            @Override
            public void onChanged() {
                if (isDiscountAllowedInTariff()) {
                    onPlaceConfigurationChanged();
                } else {
                    selectBestTariffForDiscount();
                }
            }
        });
        discountNotApplyInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscountNotApplyInfoExplanation();
            }
        });
    }

    /**
     * Source of free-place counts, tariff and discount lists and the per-tab one-seat-per-ticket
     * flags.
     */
    private DefineTicketDataModel stickModel;
    /**
     * The order being edited; its multiplier is the number of places it already holds, added back
     * into availability.
     */
    private MultipliedTicketOrder ticketOrder;

    /**
     * Order matters: discounts are filled first because `fillTariffs` reads the selected discount.
     * Tariffs come before `setPlacesCountLimitations`, which reads the selected tariff. That call
     * resets the count to 1, so the order's own count is restored right after it.
     */
    public void fill(MultipliedTicketOrder multipliedTicketOrder, DefineTicketDataModel defineTicketDataModel, boolean confirmDiscount) {
        this.ticketOrder = multipliedTicketOrder;
        this.stickModel = defineTicketDataModel;
        this.tariffPriceAfterDiscounts = defineTicketDataModel.getTicketSellingData().getTariffPricesAfterDiscount();
        this.discounts = defineTicketDataModel.getDiscountList(defineTicketDataModel.getActiveProductTab());

        discountForm.fill(this.discounts);
        discountForm.setSelectedDiscount(multipliedTicketOrder.getMultipliedPlace().getPlace().getDiscount());

        // With 4 free places and an order holding 2, all available places are 6, so 6 - 2 = 4
        // places are passed as excluded.
        int initialPlacesAvailableForDefinedTicket = getAllAvailablePlaces() - multipliedTicketOrder.getMultipliedPlace().getMultipler();
        fillTariffs(this.ticketOrder.getTariff(), initialPlacesAvailableForDefinedTicket);
        setPlacesCountLimitations();
        placesCountEditor.setCurrent(multipliedTicketOrder.getMultipliedPlace().getMultipler());

        setSelectedPlacesCountInfo(tariffForm.getSelectedTariff());
        refreshPrice();
        configureDiscountNotApplyPanel();

        setOnlyOnePlacePerTicket(stickModel.isOnlyOneSeatPerTicket(stickModel.getActiveProductTab()),
                stickModel.showOneSeatPerTicketInfo(stickModel.getActiveProductTab()));
        setDiscountFormVisibility(confirmDiscount);
    }

    private void setOnlyOnePlacePerTicket(boolean onlyOnePlacePerTicket, boolean showOnePlacePerTicketInfo) {
        // The info text only appears when the one-seat restriction is actually in force.
        showOnePlacePerTicketInfo = onlyOnePlacePerTicket && showOnePlacePerTicketInfo;
        onePlacePerTicketInfo.setVisibility(showOnePlacePerTicketInfo ? VISIBLE : GONE);
        placesCountEditor.setVisibility(onlyOnePlacePerTicket ? GONE : VISIBLE);
        if (onlyOnePlacePerTicket) {
            // The picker is hidden in this mode, so the label itself shows the fixed count of 1.
            placesLabel.setText(getContext().getString(R.string.ep_str_places_edit_places_count_label) + " 1");
        } else {
            placesLabel.setText(getContext().getString(R.string.ep_str_places_edit_places_count_label));
        }
    }

    private void setDiscountFormVisibility(boolean makeVisible) {
        if (makeVisible) {
            discountForm.setVisibility(VISIBLE);
            discountLabel.setVisibility(VISIBLE);
        } else {
            discountForm.setVisibility(GONE);
            discountLabel.setVisibility(GONE);
        }
    }

    /**
     * With 5 places available in the tariff, a count of 3 and a threshold of 2, 2 places are left,
     * so both info labels become visible.
     */
    private void setSelectedPlacesCountInfo(Tariff selectedTariff) {
        int placesLeftInSelectedTariff = getAvailablePlacesInTariff(selectedTariff) - placesCountEditor.getCurrent();
        int placesLeftOverall = getAllAvailablePlaces() - placesCountEditor.getCurrent();

        int placesLeftTreshold = DI.INSTANCE.getAppProperties().getPlacesLeftShowInfoTreshold();
        int visibility = GONE;
        if (placesLeftInSelectedTariff <= placesLeftTreshold) {
            visibility = VISIBLE;
            String text = getResources().getString(R.string.ep_str_places_edit_total_places_left_info, placesLeftOverall);
            // The plural form is picked from the number of places left in the tariff.
            String tariffPlacesText = getResources().getQuantityString(R.plurals.selectedTariffLeftPlacesText, placesLeftInSelectedTariff, placesLeftInSelectedTariff);
            selectedPlacesCountInfo.setText(text);
            tariffPlacesLabel.setText(tariffPlacesText);
        }
        selectedPlacesCountInfo.setVisibility(visibility);
        tariffPlacesLabel.setVisibility(visibility);
    }

    /**
     * Keeps only tariffs valid for the user that still have free places. When filtering is on, it
     * also keeps only those whose travelling entity type matches the given one.
     */
    private List<Tariff> getAvailableTariffs(List<Tariff> inputTariffs, ETravellingEntityType selectedTariffTravelingEntityType, boolean travelingEntityFilteringAplied) {
        List<Tariff> result = new ArrayList<>();
        List<Tariff> userValidTariffs = TicketUtils.getTariffsAvailableForUser(inputTariffs);
        for (Tariff tariff : userValidTariffs) {
            if (getAvailablePlacesInTariff(tariff) > 0 // tylko te taryfy, dla których są wolne miejsca
                    && (!travelingEntityFilteringAplied || selectedTariffTravelingEntityType == tariff.getTravellingEntityType())) {
                result.add(tariff);
            }
        }
        return result;
    }

    /**
     * Sets the range to 1..places available in the selected tariff and resets the count to 1;
     * callers wanting another count must set it afterwards.
     */
    private void setPlacesCountLimitations() {
        Tariff selectedTariff = tariffForm.getSelectedTariff();
        int availablePlacesInTariff = getAvailablePlacesInTariff(selectedTariff);

        placesCountEditor.setRange(1, availablePlacesInTariff);
        placesCountEditor.setCurrent(1);
    }

    /**
     * Dynamic tariffs use their own pool: 3 free in the tariff plus 2 held by the order in the
     * same tariff gives 5. Other tariffs share the overall pool.
     */
    private int getAvailablePlacesInTariff(Tariff tariff) {
        int result;
        if (tariff.isDynamicTariff()) {
            result = stickModel.getFreePlacesInTariff(tariff);
            result += getTariffPlacesInCurrentTicket(tariff);
        } else {
            result = getAllAvailablePlaces();
        }
        return result;
    }

    /**
     * With 5 free places in the model and an order holding 2, this returns 7.
     */
    private int getAllAvailablePlaces() {
        return stickModel.getFreePlaces() + ticketOrder.getMultipliedPlace().getMultipler();
    }

    /**
     * Only the tariff with the same price id as the order's tariff gets the order's places back;
     * any other tariff gets 0.
     */
    private int getTariffPlacesInCurrentTicket(Tariff tariff) {
        int result = 0;
        if (ticketOrder.getTariff().getPriceId().equals(tariff.getPriceId())) {
            result = ticketOrder.getMultipliedPlace().getMultipler();
        }
        return result;
    }

    /**
     * Tariffs are refilled so their place figures reflect what remains after the new count, and
     * the current tariff is reselected.
     */
    private void onCountChanged() {
        refreshPrice();
        setSelectedPlacesCountInfo(tariffForm.getSelectedTariff());

        int initialPlacesAvailableForDefindTicket = getAllAvailablePlaces() - placesCountEditor.getCurrent();
        fillTariffs(tariffForm.getSelectedTariff(), initialPlacesAvailableForDefindTicket);
    }

    private void selectZeroDiscount() {
        // The no-discount entry is built with a localized name, so it can be set on the discount
        // form like any listed discount.
        Discount zeroDiscount = TicketUtils.getZeroDiscount(getContext().getString(R.string.ep_str_no_discount));
        discountForm.setSelectedDiscount(zeroDiscount);
        onPlaceConfigurationChanged();
    }

    /**
     * Takes the tariff that `TicketUtils.getBestTariffForDiscount` returns for the selected
     * discount among tariffs with free places. The candidates are limited to the current
     * travelling entity type unless the tab allows only one seat per ticket.
     */
    private void selectBestTariffForDiscount() {
        Tariff selectedTariff = tariffForm.getSelectedTariff();
        ETravellingEntityType selectedTravelingEntityType = selectedTariff.getTravellingEntityType();
        Discount selectedDiscount = discountForm.getSelectedDiscount();
        List<Tariff> tariffs = stickModel.getTariffList(stickModel.getActiveProductTab());
        fillTariffs(TicketUtils.getBestTariffForDiscount(
                getAvailableTariffs(tariffs, selectedTravelingEntityType,
                        !stickModel.isOnlyOneSeatPerTicket(stickModel.getActiveProductTab())),
                selectedDiscount, tariffPriceAfterDiscounts),
                getAllAvailablePlaces() - placesCountEditor.getCurrent());
        onPlaceConfigurationChanged();
    }

    /**
     * Repopulates the tariff form from the active tab's tariffs and then selects `tariff`.
     * `excludeTheseManyPlaces` is forwarded as is, and the warning flag is set when it is at or
     * below the app's threshold.
     */
    private void fillTariffs(Tariff tariff, int excludeTheseManyPlaces) {

        boolean placesLeftTresholdWarningReach = excludeTheseManyPlaces <= DI.INSTANCE.getAppProperties().getPlacesLeftShowInfoTreshold();
        ETravellingEntityType selectedTravelingEntityType = tariff.getTravellingEntityType();
        List<Tariff> tariffs = stickModel.getTariffList(stickModel.getActiveProductTab());
        List<Tariff> availableTariffs = getAvailableTariffs(tariffs, selectedTravelingEntityType,
                !stickModel.isOnlyOneSeatPerTicket(stickModel.getActiveProductTab()));
        Map<Long, Integer> availablePlacesInTariffs = new HashMap<>();
        for (Tariff availableTariff : availableTariffs) {
            // Keyed by price id, holding the model's free-place count for each listed tariff.
            availablePlacesInTariffs.put(availableTariff.getPriceId(), stickModel.getFreePlacesInTariff(availableTariff));
        }
        Discount selectedDiscount = discountForm.getSelectedDiscount();
        tariffForm.fill(availableTariffs, availablePlacesInTariffs, selectedDiscount, excludeTheseManyPlaces, placesLeftTresholdWarningReach);

        // Reselection is needed because `fill` replaces the tariff form's list.
        tariffForm.setSelectedTariff(tariff);
    }

    private boolean isTariffValidWithoutDiscount() {
        // The selected tariff counts as usable without a discount if any of its entries has a null
        // travel group id.
        return getTariffAllowedDiscountsIds().contains(null);
    }

    private boolean isDiscountAllowedInTariff() {
        Long expectedDiscountId = discountForm.getSelectedDiscount().getTravelGroupId();
        List<Long> allowedDiscountsIds = getTariffAllowedDiscountsIds();
        // `List.contains` uses `equals` and matches a null id against null entries.
        return allowedDiscountsIds.contains(expectedDiscountId);
    }

    /**
     * Collects the travel group ids of every entry whose price id equals the selected tariff's;
     * the result may hold duplicates and null.
     */
    private List<Long> getTariffAllowedDiscountsIds() {
        List<Long> allowedDiscountsIds = new ArrayList<>();
        for (TariffPriceAfterDiscount tpad : tariffPriceAfterDiscounts) {
            if (tpad.getPriceId().equals(getSelectedTariff().getPriceId())) {
                allowedDiscountsIds.add(tpad.getTravelGroupId());
            }
        }
        return allowedDiscountsIds;
    }

    /**
     * The range is reset first, which sets the count to 1. The info text and the price are then
     * computed from that count.
     */
    private void onPlaceConfigurationChanged() {
        setPlacesCountLimitations();
        setSelectedPlacesCountInfo(tariffForm.getSelectedTariff());
        refreshPrice();
        configureDiscountNotApplyPanel();
    }

    /**
     * Opens a fullscreen dialog listing only the discounts the selected tariff accepts. Picking
     * one applies it; cancelling leaves the discount and instead changes the tariff.
     */
    private void showTariffAllowedDiscountSelector() {
        final DialogBase dialog = DialogUtils.createContentDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.ep_str_discount_for_tariff_selector_dialog_title));
        DiscountForTariffView tariffAllowedDiscountSelector = new DiscountForTariffView(getContext());
        float padding = getContext().getResources().getDimension(R.dimen.epodroznik_content_padding);
        tariffAllowedDiscountSelector.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        List<Discount> allowedDiscounts = new ArrayList<>();
        List<Long> allowedDiscountIds = getTariffAllowedDiscountsIds();
        for (Discount discount : discounts) {
            if (allowedDiscountIds.contains(discount.getTravelGroupId())) {
                allowedDiscounts.add(discount);
            }
        }
        // Sorted by name, ignoring case, so the list order does not depend on the model's order.
        Collections.sort(allowedDiscounts, new Comparator<PriceDiscount>() {
            @Override
            public int compare(PriceDiscount o1, PriceDiscount o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        tariffAllowedDiscountSelector.fill(tariffForm.getSelectedTariff(), allowedDiscounts, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row's adapter item is the `Discount` to apply before the dialog
                // hides.
                Discount adapteredDiscount = (Discount) adapterView.getAdapter().getItem(position);
                discountForm.setSelectedDiscount(adapteredDiscount);
                dialog.hide();
                onPlaceConfigurationChanged();
            }
        });
        // On cancel, the tariff becomes the best one for no discount (null) among tariffs of the
        // same travelling entity type. Here filtering is forced on, whatever the one-seat setting.
        dialog.getDialogWindow().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // przywracaj domyślny tariff
                Tariff selectedTariff = tariffForm.getSelectedTariff();
                List<Tariff> tariffs = stickModel.getTariffList(stickModel.getActiveProductTab());
                Tariff bestTariffForDiscount = TicketUtils.getBestTariffForDiscount(
                        getAvailableTariffs(tariffs, selectedTariff.getTravellingEntityType(), true),
                        null, tariffPriceAfterDiscounts);
                tariffForm.setSelectedTariff(bestTariffForDiscount);
                onPlaceConfigurationChanged();
            }
        });

        dialog.setContent(tariffAllowedDiscountSelector, 0);
        dialog.setFullscreen(true);
        dialog.show();
    }

    /**
     * Shows the price for the current count and, when the tariff carries a struck-out price, that
     * price crossed out beside it.
     */
    private void refreshPrice() {
        int placesCount = placesCountEditor.getCurrent();
        int price = getPlacePrice(placesCount);
        priceView.setText(PriceUtils.formatPrize(price));

        Integer strikiedPrice = getStrikedPlacePrice(placesCount);
        if (strikiedPrice != null) {
            strikiedPriceView.setText(PriceUtils.formatPrize(strikiedPrice));
            strikiedPriceView.setVisibility(VISIBLE);
            // OR-ing the flag keeps the view's existing paint flags.
            strikiedPriceView.setPaintFlags(strikiedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            strikiedPriceView.setVisibility(GONE);
        }
    }

    public int getPlaceCount() {
        return placesCountEditor.getCurrent();
    }

    /**
     * The price comes from `TicketUtils.getPriceAfterDiscount` for the count, the selected tariff
     * and the discount, using the tariff-price-after-discount entries.
     */
    private int getPlacePrice(int placesCount) {
        Tariff selectedTariff = getSelectedTariff();
        Discount selectedDiscount = discountForm.getSelectedDiscount();
        int price = TicketUtils.getPriceAfterDiscount(placesCount, selectedTariff, selectedDiscount, tariffPriceAfterDiscounts);
        return price;
    }

    /**
     * A struck-out per-place price of 1250 with 3 places gives 3750; null when the tariff has no
     * purchasing data or no struck-out price.
     */
    private Integer getStrikedPlacePrice(int placesCount) {
        Integer strikedPrice = null;
        if (getSelectedTariff().getPurchasingProcessData() != null) {
            strikedPrice = getSelectedTariff().getPurchasingProcessData().getStrikedOutPrice();
        }

        if (strikedPrice != null) {
            return strikedPrice * placesCount;
        }
        return null;
    }

    public Tariff getSelectedTariff() {
        return tariffForm.getSelectedTariff();
    }

    public Discount getSelectedDiscount() {
        // The no-discount entry is reported as null, so callers see either a real discount or
        // none.
        return discountForm.getSelectedDiscount().isNoDiscount() ? null : discountForm.getSelectedDiscount();
    }

    public boolean isDiscountNotAvailable() {
        // True when `TicketUtils` finds no pairing of the selected discount's travel group id with
        // the selected tariff's price id.
        return !TicketUtils.isDiscountAvailableInTariff(discountForm.getSelectedDiscount().getTravelGroupId(),
                tariffForm.getSelectedTariff().getPriceId(), tariffPriceAfterDiscounts);
    }

    public int getOnePlacePrice() {
        // Per-place price with the current tariff and discount, independent of the picker's count.
        return getPlacePrice(1);
    }

    /**
     * Reveals the explanation panel only while the chosen discount cannot be applied in the chosen
     * tariff.
     */
    private void configureDiscountNotApplyPanel() {
        if (isDiscountNotAvailable()) {
            discountNotApplyPanel.setVisibility(VISIBLE);
        } else {
            discountNotApplyPanel.setVisibility(GONE);
        }
    }

    /**
     * Shows the explanation as HTML-formatted text in a one-button dialog whose button only hides
     * it.
     */
    private void showDiscountNotApplyInfoExplanation() {
        String title = getContext().getString(R.string.ep_str_places_edit_discount_not_apply_title);
        String okLabel = getContext().getString(R.string.ep_str_button_ok);
        final MessageButtonDialog dialog = DialogUtils.createMessageButtonDialog(getContext(), title, okLabel, null, R.layout.style_button_static);
        dialog.setMessage(Html.fromHtml(getContext().getString(R.string.ep_str_places_edit_discount_not_apply_info_explanation)));
        dialog.setOnButtonClickListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialog, int xmlId, int buttonId) {
                dialog.hide();
            }
        });
        dialog.show();
    }
}
