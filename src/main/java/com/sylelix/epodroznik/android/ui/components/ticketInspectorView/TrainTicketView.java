/*
 * Fills a vertical layout with the details of a train ticket so an inspector can check it. A
 * caller passes a NormalTicketData to fill, which writes text fields, shows or hides sections, and
 * builds rows for route segments, carrier text and HTML, and the passenger breakdown. It also
 * draws the ticket's 2D code and any carrier-supplied codes. The layout is inflated once in init,
 * and its child containers are cached there. The last rendered ticket is kept, so code bitmaps are
 * rebuilt only when a different ticket arrives. clearView recycles the bitmaps held as view tags
 * before the code views are dropped.
 */
package com.sylelix.epodroznik.android.ui.components.ticketInspectorView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.EnumValueObjectMapper;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCustomTicketData;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.Passengers;
import com.sylelix.epodroznik.android.datamodel.Ticket2DCode;
import com.sylelix.epodroznik.android.datamodel.TicketTrainData;
import com.sylelix.epodroznik.android.datamodel.TrainTicketStick;
import com.sylelix.epodroznik.android.ui.API21SpannableStringBuilder;
import com.sylelix.epodroznik.android.utils.ResourceUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Ticket view for train tickets, reported through getViewTicketType as TRAIN_TICKET.
 */
public class TrainTicketView extends AbstractTicketView {

    /**
     * Last ticket passed to fill. fill compares it with equals to decide whether to redraw 2D
     * codes. It starts as null, so the first fill always draws them.
     */
    private NormalTicketData ticketData;
    /**
     * Built in init from the id_card_array_values and id_card_array resource arrays, in that
     * order.
     */
    EnumValueObjectMapper<String> nameMapper;
    /**
     * Holds carrier text rows and the optional HTML view. renderCourseConditions clears and
     * refills it on each fill.
     */
    private LinearLayout customDataListView;
    /**
     * Main ticket code image. clearView recycles a Bitmap stored in its tag.
     */
    private ImageView ticketQrCodeView;
    /**
     * Holds one inflated view per carrier 2D code, each tagged with its bitmap so clearView can
     * recycle it.
     */
    private LinearLayout ticket2DCodesListView;
    /**
     * Holds one horizontal row per route segment. fill empties it first because renderTrainSticks
     * only appends.
     */
    private LinearLayout stickList;

    /**
     * The view takes the parent's width and wraps its height; init then inflates the content.
     */
    public TrainTicketView(Context context) {
        super(context);
        this.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        this.init();
    }

    /**
     * Orientation is set before inflating. The findViewById calls must come after inflate, because
     * the children only exist once the layout is attached to this view.
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.nameMapper = new EnumValueObjectMapper<>(this.getResources().getStringArray(R.array.id_card_array_values),
                this.getResources().getStringArray(R.array.id_card_array));
        inflate(getContext(), R.layout.component_train_ticket_driver_details_view, this);

        this.ticketData = null;
        this.ticket2DCodesListView = findViewById(R.id.component_train_ticket_driver_2dcodes);
        this.customDataListView = findViewById(
                R.id.component_train_ticket_driver_details_view_carrier_custom_data_list);
        this.ticketQrCodeView = findViewById(R.id.component_train_ticket_driver_details_view_2Dcode);
        this.stickList = findViewById(R.id.component_train_ticket_driver_details_view_sticks_list);

    }

    /**
     * Returns this so fill can chain the simple setters.
     */
    private TrainTicketView setCommitDateText(Date date) {
        setText(R.id.component_train_ticket_driver_details_view_commit_date, DateUtils.formatFullDate(date));
        return this;
    }

    private TrainTicketView setCarrierName(String name) {
        setText(R.id.component_train_ticket_driver_carrier, name);
        return this;
    }

    /**
     * A null value from createTransportedItemsDescription reaches setText unchanged.
     */
    private TrainTicketView setTicketPassengers(Spannable ticketPassengers) {
        setText(R.id.component_train_ticket_driver_details_view_relation_ticket_passengers, ticketPassengers);
        return this;
    }

    /**
     * Updates every text and visibility on each call. Only the 2D code part is skipped when the
     * same ticket is shown again.
     */
    @Override
    public void fill(final NormalTicketData normalTicketData, boolean isTicketValid) {
        // Clears rows from a previous ticket; without this, segments would pile up across calls.
        stickList.removeAllViews();
        // renderTicketValidity returns void, so it has to end the chain.
        setCommitDateText(normalTicketData.getCommitTimestamp())
                .setCarrierName(normalTicketData.getCarrierName())
                .setTicketPassengers(createTransportedItemsDescription(normalTicketData.getTravellingEntityType(), normalTicketData.getPassengers()))
                .renderTicketValidity(normalTicketData);

        // The train data is dereferenced without a null check, so callers must supply it.
        TicketTrainData ticketTrainData = normalTicketData.getTrainData();
        if (ticketTrainData.getSticks() != null) {
            renderTrainSticks(ticketTrainData.getSticks(), normalTicketData.isZonalTicket());
        }

        // The header and the value are shown or hidden together, so a header never appears without
        // content.
        if (ticketTrainData.getTroughStations() != null) {
            setText(R.id.component_train_ticket_driver_view_trough_stations,
                    ticketTrainData.getTroughStations());
            setVisibility(R.id.component_train_ticket_driver_view_trough_stations_header, View.VISIBLE);
            setVisibility(R.id.component_train_ticket_driver_view_trough_stations, View.VISIBLE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_view_trough_stations_header, View.GONE);
            setVisibility(R.id.component_train_ticket_driver_view_trough_stations, View.GONE);
        }

        this.renderCourseConditions(normalTicketData);

        setText(R.id.component_train_ticket_driver_ticket_offer, getOfferDescription(normalTicketData));
        setText(R.id.component_train_ticket_driver_details_view_relation_ticket_number, normalTicketData.getTicketLoginCode());
        // The same pairing applies here: the header and value rows appear only when a distance is
        // present.
        if (normalTicketData.getDistanceInKm() != null) {
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_distance_in_km_header, View.VISIBLE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_distance_in_km, View.VISIBLE);
            setText(R.id.component_train_ticket_driver_details_view_relation_ticket_distance_in_km, normalTicketData.getDistanceInKm());
        } else {
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_distance_in_km_header, View.GONE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_distance_in_km, View.GONE);
        }
        setText(R.id.component_train_ticket_driver_details_view_relation_ticket_price, getPriceDescription(normalTicketData));

        renderManualVerificationData(normalTicketData);
        renderTicketOwner(normalTicketData);
        renderImportantTicketInfoItems(normalTicketData);

        // 2D codes are regenerated only when a different ticket is shown
        if (!normalTicketData.equals(ticketData)) {
            // The new ticket is stored before drawing, so a repeat call with an equal ticket skips
            // the redraw.
            ticketData = normalTicketData;

            // Recycles bitmaps from the previous ticket before new ones replace them.
            clearView();
            draw2DCode(ticketQrCodeView, normalTicketData.getTicket2DCode(), get2DCodeDesiredSize());
            final CarrierCustomTicketData carrierCustomTicketData = normalTicketData.getCarrierCustomTicketData();
            if (carrierCustomTicketData != null && carrierCustomTicketData.getTicket2DCodes() != null) {
                // Carrier codes are rendered later via post on the view's message queue. The
                // lambda reads the code list again from the ticket when it runs.
                post(() -> renderCarrierCustom2DCodes(normalTicketData.getCarrierCustomTicketData().getTicket2DCodes()));
            }
        }
    }

    /**
     * Each bound gets its own line. The header shows if either bound exists, so a ticket with only
     * an end date shows the header and the "to" line, while the "from" line is hidden.
     */
    private void renderTicketValidity(NormalTicketData normalTicketData) {
        if (normalTicketData.getBeginOfValidity() == null && normalTicketData.getEndOfValidity() == null) {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_header, View.GONE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_header, View.VISIBLE);
        }

        if (normalTicketData.getBeginOfValidity() != null) {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_from, View.VISIBLE);
            String ticketValidityFrom = DateUtils.formatTicketValidityBegin(normalTicketData.getBeginOfValidity());
            setText(R.id.component_train_ticket_driver_ticket_validity_time_from, getResources().getString(R.string.ep_str_driver_ticket_view_ticket_validity_time_from, ticketValidityFrom));
        } else {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_from, View.GONE);
        }
        if (normalTicketData.getEndOfValidity() != null) {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_to, View.VISIBLE);
            String ticketValidityTo = DateUtils.formatTicketValidityEnd(normalTicketData.getEndOfValidity());
            setText(R.id.component_train_ticket_driver_ticket_validity_time_to, getResources().getString(R.string.ep_str_driver_ticket_view_ticket_validity_time_to, ticketValidityTo));
        } else {
            setVisibility(R.id.component_train_ticket_driver_ticket_validity_time_to, View.GONE);
        }
    }

    /**
     * Gross price and VAT amount are converted to float before formatting. The rate is multiplied
     * by 100 and truncated toward zero, so a rate of 0.085 prints as "8%".
     */
    private String getPriceDescription(final NormalTicketData normalTicketData) {
        return PriceUtils.formatPrize(normalTicketData.getGrossPrice().floatValue()) + " " + getContext().getString(R.string.ep_str_driver_ticket_include_vat) + " " + (int) (normalTicketData.getVatRate() * 100.0F) + "% (" + PriceUtils.formatPrize(normalTicketData.getVatValue().floatValue()) + ")";
    }

    /**
     * Builds a bold label, ": ", the tariff number, then the tariff name on a second line. 0x21 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the bold style does not extend to text appended later.
     */
    private Spannable getOfferDescription(final NormalTicketData normalTicketData) {
        API21SpannableStringBuilder builder = new API21SpannableStringBuilder();
        builder.append(getResources().getString(R.string.ep_str_driver_ticket_view_train_ticket_offer), new StyleSpan(Typeface.BOLD), 0x21);
        builder.append(": ");
        builder.append(normalTicketData.getTariffNumber());
        builder.append('\n');
        builder.append(normalTicketData.getTariffName());

        return builder;
    }

    @Override
    public ETicketType getViewTicketType() {
        return ETicketType.TRAIN_TICKET;
    }

    /**
     * The holder name is always written, but it is visible only when the ticket flags owner data.
     */
    private void renderTicketOwner(final NormalTicketData normalTicketData) {
        setText(R.id.component_train_ticket_driver_details_view_relation_ticket_holder_name,
                normalTicketData.getForename() + " " + normalTicketData.getSurname());
        // && binds tighter than ||. The document line therefore shows whenever manual verification
        // applies, or when the document type is not NAME and owner data is flagged.
        if (showManualVerificationData(normalTicketData) || !EPTiDocType.NAME.equals(normalTicketData.getDocType()) && normalTicketData.getShouldShowTicketOwnerData()) {
            setText(R.id.component_train_ticket_driver_view_ticket_holder_doc_value, ResourceUtils.getDocTypeName(getContext(), normalTicketData.getDocType()) + ": " + normalTicketData.getIdDocValue());
            setVisibility(R.id.component_train_ticket_driver_view_ticket_holder_doc_value, View.VISIBLE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_view_ticket_holder_doc_value, View.GONE);
        }

        // The divider, the header and the name row are toggled as one group.
        if (normalTicketData.getShouldShowTicketOwnerData()) {
            setVisibility(R.id.component_train_ticket_driver_details_view_ticket_holder_divider, View.VISIBLE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_holder_header, View.VISIBLE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_holder_name, View.VISIBLE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_details_view_ticket_holder_divider, View.GONE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_holder_header, View.GONE);
            setVisibility(R.id.component_train_ticket_driver_details_view_relation_ticket_holder_name, View.GONE);
        }
    }

    /**
     * Message resource ids, reused across calls and cleared at the start of each render.
     */
    private final List<Integer> importantInfoTexts = new ArrayList<>(2);

    /**
     * Builds the important-info text from one or two messages. With two messages, each line is
     * numbered, giving "1) …\n2) …". With only the date/time/relation message, no number is added.
     */
    private void renderImportantTicketInfoItems(final NormalTicketData normalTicketData) {
        importantInfoTexts.clear();
        StringBuilder importantInfoText = new StringBuilder();

        // Owner data adds a first message that depends on whether the proof is a document or the
        // name itself.
        if (normalTicketData.getShouldShowTicketOwnerData()) {
            if (!EPTiDocType.NAME.equals(normalTicketData.getDocType())) {
                importantInfoTexts.add(R.string.ep_str_driver_ticket_view_ticket_is_valid_info_holder_document);
            } else {
                importantInfoTexts.add(R.string.ep_str_driver_ticket_view_ticket_is_valid_info_holder_name_as_doc);
            }
        }

        importantInfoTexts.add(R.string.ep_str_driver_ticket_view_train_ticket_is_valid_info_date_time_relation);

        importantInfoText.delete(0, importantInfoText.length());

        int i = 1;
        for (Iterator<Integer> iterator = importantInfoTexts.iterator(); iterator.hasNext(); ) {
            Integer textId = iterator.next();

            // Numbers only when there are at least two items. i counts from 1 and advances once
            // per item.
            if (importantInfoTexts.size() > 1) {
                importantInfoText.append(i);
                importantInfoText.append(") ");
                ++i;
            }

            importantInfoText.append(getResources().getString(textId));

            // A newline goes between items only, never after the last one.
            if (iterator.hasNext()) {
                importantInfoText.append("\n");
            }
        }

        setText(R.id.component_train_ticket_driver_details_important_info_text, importantInfoText.toString());

        // Visibility does not depend on the text built above. The block shows for long-term
        // tickets or human travellers, and otherwise hides.
        if (normalTicketData.getLongTimeTicket() || normalTicketData.getTravellingEntityType().isHuman()) {
            setVisibility(R.id.component_train_ticket_driver_details_important_info_text, View.VISIBLE);
            setVisibility(R.id.component_train_ticket_driver_details_important_info_header, View.VISIBLE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_details_important_info_header, View.GONE);
            setVisibility(R.id.component_train_ticket_driver_details_important_info_text, View.GONE);
        }
    }

    /**
     * Fills the course-conditions section. The header shows if the tariff has an offer description
     * or the carrier supplied at least one text line. The carrier container is then rebuilt from
     * the text lines and optional HTML.
     */
    private void renderCourseConditions(final NormalTicketData normalTicketData) {
        final TicketTrainData ticketTrainData = normalTicketData.getTrainData();
        final CarrierCustomTicketData carrierCustomTicketData = normalTicketData.getCarrierCustomTicketData();
        final boolean hasCustomTextInfos = carrierCustomTicketData != null && carrierCustomTicketData.getTextInfosList() != null && !carrierCustomTicketData.getTextInfosList().isEmpty();
        final boolean hasOfferDescription = !StringUtils.isEmpty(ticketTrainData.getTariffOfferDescription());

        if (hasOfferDescription || hasCustomTextInfos) {
            setVisibility(R.id.component_train_ticket_driver_view_course_conditions_header, View.VISIBLE);
        } else {
            setVisibility(R.id.component_train_ticket_driver_view_course_conditions_header, View.GONE);
        }

        if (hasOfferDescription) {
            setVisibility(R.id.component_train_ticket_driver_view_offer_description, View.VISIBLE);
            setText(R.id.component_train_ticket_driver_view_offer_description, ticketTrainData.getTariffOfferDescription());
        } else {
            setVisibility(R.id.component_train_ticket_driver_view_offer_description, View.GONE);
        }

        // Cleared before the null check, so views from a previous ticket disappear even when the
        // new ticket has no carrier data.
        customDataListView.removeAllViews();
        if (carrierCustomTicketData == null) {
            return;
        }

        if (hasCustomTextInfos) {
            renderCarrierCustomData(carrierCustomTicketData.getTextInfosList());
        }

        final String customDataHtml = carrierCustomTicketData.getCustomDataHtml();
        if (customDataHtml != null) {
            final String trimmedHtml = customDataHtml.trim();

            if (!trimmedHtml.isEmpty()) {
                // A new WebView is created for each render. Long clicks are consumed and haptic
                // feedback is turned off, so pressing the HTML starts no selection or vibration.
                final WebView customDataWebView = new WebView(getContext());
                customDataWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The trimmed HTML is loaded as UTF-8 text/html. Whitespace-only HTML was already
                // rejected above.
                customDataWebView.loadData(trimmedHtml, "text/html", StandardCharsets.UTF_8.name());
                customDataWebView.setHapticFeedbackEnabled(false);
                customDataWebView.setOnLongClickListener(v -> true);

                // Each block of HTML is placed after a divider.
                customDataListView.addView(createDivider());
                customDataListView.addView(customDataWebView);
            }
        }

        // The container is hidden when neither text lines nor HTML were added.
        customDataListView.setVisibility(customDataListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends one row per segment to stickList. Each row has a left text with from/to stops, a
     * 1-pixel black divider, and a right text with train type and optional class. Both texts share
     * one params object with weight 1, so they split the row width equally.
     */
    private void renderTrainSticks(List<TrainTicketStick> sticks, boolean isZonalTicket) {
        final LinearLayout.LayoutParams stickedStopNamesParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        final int padding = (int) getResources().getDimension(R.dimen.epodroznik_content_padding);
        for (TrainTicketStick stick : sticks) {
            LinearLayout adapterView = new LinearLayout(getContext());
            adapterView.setOrientation(LinearLayout.HORIZONTAL);

            TextView stickedStopNames = new TextView(getContext());
            ViewUtils.setTextExtendedAppearance(getContext(), stickedStopNames, R.style.TextView);
            API21SpannableStringBuilder ticketPassengersBuilder = new API21SpannableStringBuilder();

            // For zonal tickets both stop names are replaced with "*".
            ticketPassengersBuilder.append(getResources().getString(R.string.ep_str_driver_ticket_view_train_ticket_stick_from), new StyleSpan(Typeface.BOLD), 0x21)
                    .append(' ')
                    .append(isZonalTicket ? "*" : stick.getFromStopName()).append('\n')
                    .append(getResources().getString(R.string.ep_str_driver_ticket_view_train_ticket_stick_to), new StyleSpan(Typeface.BOLD), 0x21)
                    .append(' ')
                    .append(isZonalTicket ? "*" : stick.getToStopName());

            // Padding is on the top and right here, and on the top and left for the right-hand
            // text, so the gap sits on both sides of the divider.
            stickedStopNames.setPadding(0, padding, padding, 0);
            stickedStopNames.setText(ticketPassengersBuilder);
            adapterView.addView(stickedStopNames, stickedStopNamesParams);

            View divider = new View(getContext());
            divider.setBackgroundColor(getResources().getColor(android.R.color.black));
            adapterView.addView(divider, dividerParams);

            API21SpannableStringBuilder trainTypInfoBuilder = new API21SpannableStringBuilder();
            TextView trainTypInfo = new TextView(getContext());
            ViewUtils.setTextExtendedAppearance(getContext(), trainTypInfo, R.style.TextView);

            trainTypInfoBuilder
                    .append(getResources().getString(R.string.ep_str_driver_ticket_view_train_ticket_train_type), new StyleSpan(Typeface.BOLD), 0x21)
                    .append(' ')
                    .append(stick.getTrainTypeName());

            // The class label and value are added only when the class is neither null nor empty.
            if (!TextUtils.isEmpty(stick.getTrainClass())) {
                trainTypInfoBuilder
                        .append(' ')
                        .append(getResources().getString(R.string.ep_str_driver_ticket_view_train_ticket_train_class), new StyleSpan(Typeface.BOLD), 0x21)
                        .append(' ')
                        .append(stick.getTrainClass());
            }
            trainTypInfo.setText(trainTypInfoBuilder);
            trainTypInfo.setPadding(padding, padding, 0, 0);

            adapterView.addView(trainTypInfo, stickedStopNamesParams);

            stickList.addView(adapterView);
        }

    }

    /**
     * Returns null when the entity type is null or not one of the handled cases. passengersCount
     * sums every entry's number, so entries of 1 and 2 give 3. That total goes into the baggage,
     * bike, dog and parcel messages. Non-human types first get a bold header line.
     */
    private Spannable createTransportedItemsDescription(ETravellingEntityType travellingEntityType, List<Passengers> passengers) {
        if (travellingEntityType == null) {
            return null;
        }

        int passengersCount = 0;
        // The passenger list is iterated before any type check other than null, so it must be
        // non-null.
        for (Passengers passenger : passengers) {
            passengersCount += passenger.getNumber().intValue();
        }

        API21SpannableStringBuilder passengersDescriptionBuilder = new API21SpannableStringBuilder();
        Resources resources = getResources();

        if (!travellingEntityType.isHuman()) {
            passengersDescriptionBuilder
                    .append(resources.getString(R.string.ep_str_driver_ticket_view_places_non_human), new StyleSpan(Typeface.BOLD), 0x21)
                    .append('\n');
        }

        switch (travellingEntityType) {
            case BAGGAGE:
                passengersDescriptionBuilder.append(resources.getString(R.string.ep_str_driver_ticket_view_ticket_transported_things_baggage, passengersCount));
                break;
            case BIKE:
                passengersDescriptionBuilder.append(resources.getString(R.string.ep_str_driver_ticket_view_ticket_transported_things_bike, passengersCount));
                break;
            case DOG:
                passengersDescriptionBuilder.append(resources.getString(R.string.ep_str_driver_ticket_view_ticket_transported_things_dog, passengersCount));
                break;
            case PARCEL:
                passengersDescriptionBuilder.append(resources.getString(R.string.ep_str_driver_ticket_view_ticket_transported_things_parcel, passengersCount));
                break;
            // Human tickets list each passenger group instead of using the total.
            case HUMAN:
                passengersDescriptionBuilder.append(createPassengersDiscountsInfo(passengers));
                break;
            default:
                return null;
        }
        return passengersDescriptionBuilder;
    }

    /**
     * Splits entries into those with and without a discount. Entries without a discount are listed
     * under a bold "N:", e.g. "N: 2  groupName\n" with two spaces. Discounted entries are listed
     * under a bold "U", e.g. "U 50%: 1\n" followed by the group name and "(code)" when a code
     * exists. An empty group prints "N: 0\n" or "U: 0".
     */
    private Spannable createPassengersDiscountsInfo(List<Passengers> passengers) {
        List<Passengers> passengersWithoutDiscounts = new ArrayList<>();
        List<Passengers> passengersWithDiscounts = new ArrayList<>();
        for (Passengers p : passengers) {
            if (p.getWithDiscount()) {
                passengersWithDiscounts.add(p);
            } else {
                passengersWithoutDiscounts.add(p);
            }
        }

        API21SpannableStringBuilder builder = new API21SpannableStringBuilder();

        // Without undiscounted entries, a zero line keeps the N row present.
        if (passengersWithoutDiscounts.isEmpty()) {
            builder
                    .append("N:", new StyleSpan(Typeface.BOLD), 0x21)
                    .append(" 0\n");
        } else {
            for (Passengers p : passengersWithoutDiscounts) {
                builder
                        .append("N:", new StyleSpan(Typeface.BOLD), 0x21)
                        .append(" ").append(Integer.toString(p.getNumber().intValue()));
                // A null group name is skipped on N lines. On U lines it is appended directly.
                if (p.getGroupName() != null) {
                    builder.append(" ").append(" ").append(p.getGroupName());
                }
                builder.append('\n');
            }
        }

        if (passengersWithDiscounts.isEmpty()) {
            builder.append("U:", new StyleSpan(Typeface.BOLD), 0x21).append(" 0");
        } else {
            for (Passengers p : passengersWithDiscounts) {
                builder
                        .append("U", new StyleSpan(Typeface.BOLD), 0x21)
                        .append(" ").append(Long.toString(p.getDicountValue().intValue())).append("%")
                        .append(": ").append(Integer.toString(p.getNumber().intValue())).append('\n')
                        .append(p.getGroupName());

                if (p.getDiscountCode() != null) {
                    builder
                            .append("(")
                            .append(p.getDiscountCode())
                            .append(")");
                }
            }
        }
        return builder;
    }

    /**
     * Builds one labelled view per carrier code. Codes whose bitmap comes back null are skipped.
     * Each view is inflated with attachToRoot false and added explicitly. The label is hidden when
     * the code has none.
     */
    private void renderCarrierCustom2DCodes(final List<Ticket2DCode> carrierCustom2DCodes) {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (Ticket2DCode ticket2DCode : carrierCustom2DCodes) {
            final Bitmap bitmap = get2DCodeBitmap(ticket2DCode, get2DCodeDesiredSize());
            if (bitmap != null) {
                final View qrCodeView = layoutInflater.inflate(R.layout.qrcode_view, ticket2DCodesListView, false);
                final TextView label = qrCodeView.findViewById(R.id.qrCode_view_label);

                if (ticket2DCode.getLabel() != null) {
                    label.setText(ticket2DCode.getLabel());
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }

                ((ImageView) qrCodeView.findViewById(R.id.qrCode_view_code)).setImageBitmap(bitmap);
                // the bitmap is kept as tag so clearView can recycle it
                qrCodeView.setTag(bitmap);
                ticket2DCodesListView.addView(qrCodeView);
            }
        }
    }

    /**
     * A null list adds nothing. Each string becomes its own TextView in customDataListView.
     */
    private void renderCarrierCustomData(List<String> customDataList) {
        if (customDataList == null) {
            return;
        }

        for (String s : customDataList) {
            TextView customDataItem = new TextView(getContext());
            ViewUtils.setTextExtendedAppearance(getContext(), customDataItem, R.style.TextView);
            customDataItem.setText(s);
            customDataListView.addView(customDataItem);
        }
    }

    /**
     * Recycles the bitmaps held as tags of the main code view and of each carrier code view, then
     * removes the carrier views. The instanceof test also rules out a null tag. The main code view
     * is kept and is not removed.
     */
    @Override
    public void clearView() {
        if (ticketQrCodeView.getTag() != null && ticketQrCodeView.getTag() instanceof Bitmap) {
            ((Bitmap) ticketQrCodeView.getTag()).recycle();
        }

        for (int i = 0; i < ticket2DCodesListView.getChildCount(); ++i) {
            final View codeView = ticket2DCodesListView.getChildAt(i);
            if (codeView.getTag() != null && codeView.getTag() instanceof Bitmap) {
                ((Bitmap) codeView.getTag()).recycle();
            }
        }

        ticket2DCodesListView.removeAllViews();
    }

    /**
     * The dimension resource is read in pixels and truncated to int. It sizes both the main and
     * the carrier codes.
     */
    private int get2DCodeDesiredSize() {
        return (int) getResources().getDimension(R.dimen.ticket_2DCode_desired_size);
    }

    /**
     * Shows the manual-verification block only when showManualVerificationData allows it, and
     * fills it only in that case. The relation joins the first segment's origin and the last
     * segment's destination with "»", so segments A→B and B→C give "A » C". With no segments, the
     * relation is an empty string.
     */
    private void renderManualVerificationData(NormalTicketData ticketData) {
        final boolean shouldShow = showManualVerificationData(ticketData);
        findViewById(R.id.component_train_ticket_driver_details_view_manual_verification).setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (shouldShow) {
            final TicketTrainData ticketTrainData = ticketData.getTrainData();
            final List<TrainTicketStick> trainTicketSticks = ticketTrainData.getSticks();
            final String relation = trainTicketSticks == null || trainTicketSticks.isEmpty() ? ""
                    : trainTicketSticks.get(0).getFromStopName() + " \u00bb " + trainTicketSticks.get(trainTicketSticks.size() - 1).getToStopName();

            setText(R.id.component_train_ticket_driver_details_view_manual_verification_relation, relation);
            setText(R.id.component_train_ticket_driver_details_view_manual_verification_train_no, ticketTrainData.getTrainNumbers());
            setText(R.id.component_train_ticket_driver_details_view_manual_verification_ticket_code, ticketData.getTicketCodeToVerify());
        }
    }

    /**
     * True only for human travellers on a ticket that is not long-term and has no carrier 2D
     * codes.
     */
    private boolean showManualVerificationData(NormalTicketData ticketData) {
        return !hasExternal2DCodes(ticketData)
                && !ticketData.getLongTimeTicket()
                && ticketData.getTravellingEntityType().isHuman();
    }


    /**
     * Carrier codes count only when the carrier data and its code list are non-null and the list
     * has at least one entry.
     */
    private boolean hasExternal2DCodes(NormalTicketData ticketData) {
        return ticketData.getCarrierCustomTicketData() != null
                && ticketData.getCarrierCustomTicketData().getTicket2DCodes() != null
                && !ticketData.getCarrierCustomTicketData().getTicket2DCodes().isEmpty();
    }
}
