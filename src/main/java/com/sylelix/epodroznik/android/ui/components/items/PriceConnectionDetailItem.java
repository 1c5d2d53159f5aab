package com.sylelix.epodroznik.android.ui.components.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.DiscountAdapter;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.datamodel.StickPriceDetails;
import com.sylelix.epodroznik.android.datamodel.StickTariffWithPlaceLimit;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shows the start and end stops of a connection, then either price rows (default price with a
 * selectable discount, then promotional tariffs) or a single no-price row.
 */
public class PriceConnectionDetailItem extends StickItemBase {
	private TextView priceView = null;
	private TextView currencyView = null;
	private Button discountButton = null;
	private View infoImage = null;
	private DiscountAdapter adapter = null;
	private PriceDiscount selectedDiscount = null;

	public PriceConnectionDetailItem(Context context) {
		super(context);

		adapter = new DiscountAdapter(getContext(), false);
	}

	/**
	 * Wypelnia kontrolke danymi o cenie z podanego polaczenia (
	 * {@link StickWithSellingData}).
	 * 
	 * @param connectionData
	 *            Dane o cenie z ktorych bedzie budowana reprezentacja
	 *            kontrolki.
	 * @param defaultTariffs
	 *            Domyslne taryfy - potrzebne do wyswietlenia informacji o
	 *            kwotach domyslnych oraz ulgach.
	 * @param plusXIconImage
	 *            Obrazek do wyswietlenia przy polaczeniu "+X" - jezeli ma
	 *            zostac wyswietlony.
	 */
	public void fill(StickWithSellingData connectionData, StickPriceDetails defaultTariffs, Bitmap plusXIconImage) {
		// czyszczenie zawartosci kontrolki
		removeContent();

		// przystanki poczatkowy i koncowy dodajemy niezaleznie od tego,
		// czy uda sie wypelnic kontrolke
		boolean startDateTimeKnown = connectionData.getFirstSubStick().getConnectionDateTime() != null;
		// The stops are filled before the price check, so they show even when the no-price row is
		// used.
		fill(connectionData.getSourceStop(), connectionData.getTargetStop(),
			startDateTimeKnown);

		// czyszczenie list rabatow poprzednio wybranych rabatow
		adapter.clear();
		// These refer to views from the previous fill. They stay null unless the discount row is
		// built again, so updateView skips the price and currency.
		priceView = null;
		currencyView = null;
		discountButton = null;

		selectedDiscount = null;

		// Any one of default price, discounts or promotional tariffs is enough. With only
		// promotional tariffs present, the discount row still shows the zero discount, whose price
		// may be missing.
		if (isInfoComponentNeeded(connectionData, defaultTariffs)) {
			// The zero discount is always added first, so it sits at position 0 ahead of the real
			// discounts.
			PriceDiscount newDiscount = createZeroDiscount(defaultTariffs.getWholePrice());
			adapter.addDiscount(newDiscount);
			adapter.addList(defaultTariffs.getDiscounts());
			
			// This must be set before createDiscountsRow, because getDiscountWithPriceView calls
			// updateView(selectedDiscount), which dereferences it.
			selectedDiscount = newDiscount;
			
			// rzad 1 - kontrolka z ikona '+X' - opcjonalna
			Collection<StickItemBase.StickItemRow<TableRow>> rows = new ArrayList<StickItemBase.StickItemRow<TableRow>>();
			StickItemRow<TableRow> plusXIconRow = createPromoIconRow(plusXIconImage, 1);
			if (plusXIconRow != null) {
				rows.add(plusXIconRow);
			}

			// 2 rzad - tytul taryf domyslnych
			StickItemBase.StickItemRow<TableRow> titleRow = getDefaultTariffTitleRow();
			if (titleRow != null) {
				rows.add(titleRow);
			}

			// rzad 3 - wybor ulg
			StickItemBase.StickItemRow<TableRow> discountRow = createDiscountsRow();
			if (discountRow != null) {
				rows.add(discountRow);
			}

			// rzady 4+ - tyle ile taryf promocyjnych (jesli podano taryfy
			// promocyjne)
			// WARUNKOWE!
			Collection<StickItemRow<TableRow>> promoTariffRows = createPromotionalTariffsRows(connectionData.getAllAvailableTariffsWithPlaceLimits());
			if (promoTariffRows != null) {
				rows.addAll(promoTariffRows);
			}

			// Rows appear in the order collected: icon, default title, discount, promotional rows.
			addRowsUnderConnectionTypeRow(rows);
		} else {
			// brak informacji o cenie / uslugach

			StickItemRow<TableRow> noPriceInfoRow = getNoPricesRow();

			if (noPriceInfoRow != null) {
				addRowsUnderConnectionTypeRow(Arrays.asList(noPriceInfoRow));
			}
		}
	}

	/**
	 * Funkcja sprawdza czy kontrolka <code>PriceConnectionDetailItem</code>
	 * zawiera jakakolwiek przydatna informacje o cenie. Sprawdzana jest
	 * obecnosc takich informacji jak:
	 * <ul>
	 * <li>cena taryfy domyslnej
	 * <li>ulgi
	 * <li>promocyjne taryfy
	 * </ul>
	 * Jezeli brakuje wszystkich powyzszych informacji, kontrolka jest uznawana
	 * za "pusta" i funkcja zwraca <code>false</code>.
	 * 
	 * @param connectionData
	 *            Podstawowe informacje o polaczeniu.
	 * @param defaultTariffs
	 *            Domyslne taryfy - potrzebne do wyswietlenia informacji o
	 *            kwotach domyslnych oraz ulgach.
	 * @return Czy kontrolka zawiera przydatna informacje o cenie.
	 */
	private boolean isInfoComponentNeeded(StickWithSellingData connectionData,
			StickPriceDetails defaultTariffs) {
		boolean needed;
		
		boolean areDiscountsNull = false;
		boolean defaultTariffPriceNull = false;
		boolean promotionalTariffsNull = false;
		
		// do wyswietlania uzywane dane dotyczace rabatow oraz domyslnej taryfy
		// pochodza z defaultTariffs 
		areDiscountsNull = defaultTariffs.getDiscounts() == null 
				|| defaultTariffs.getDiscounts().isEmpty();
		// A price of exactly 0 counts as missing, the same as null.
		defaultTariffPriceNull = defaultTariffs.getWholePrice() == null 
				|| (defaultTariffs.getWholePrice().floatValue() == 0);
		
		promotionalTariffsNull = connectionData.getAllAvailableTariffsWithPlaceLimits() == null 
				|| connectionData.getAllAvailableTariffsWithPlaceLimits().isEmpty();
		
		needed = !areDiscountsNull || !defaultTariffPriceNull || !promotionalTariffsNull;

		return needed;
	}

	/**
	 * Buduje wiersz z ikona informacji oraz polem wyboru rabatu z cena.
	 * <p>
	 * Wiersz nie jest dodawany do kontrolki - robi to wywolujacy.
	 * 
	 * @return Zbudowany wiersz.
	 */
	private StickItemRow<TableRow> createDiscountsRow() {
		TableRow rowWithDiscount = newRowForItem(getContext());
		
		// Kept in a field so updateView can hide it when the selected discount has no description.
		// It is assigned before getDiscountWithPriceView renders the first discount.
		infoImage = getInfoImageView();
		infoImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				LayoutInflater inflater = (LayoutInflater) PriceConnectionDetailItem.this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View content = inflater.inflate(R.layout.component_price_discount_description, null);
				
				TextView discountName = (TextView) content.findViewById(R.id.dialogDiscountName);
				TextView discountDescription = (TextView) content.findViewById(R.id.dialogDiscountDescription);
				String dialogTitle = null;
				// This reads the selection at click time. If none is set, the title stays null and
				// the layout's own texts remain.
				if (selectedDiscount != null) {
					dialogTitle = getContext().getResources().getString(selectedDiscount.isDefaultDis() ? R.string.ep_str_discount_default : R.string.ep_str_discount_non_default);					
					discountName.setText(DescriptionUtils.getDiscountNameWithPriceAfter(selectedDiscount));
					discountDescription.setText(selectedDiscount.getDescription());
				}
					
				ButtonDialog infoDialog = DialogUtils.createInfoViewDialog(					
					getContext(), 
					dialogTitle, 
					content);
				infoDialog.setOnButtonClickListener(new OnDialogResultListener() {
					
					@Override
					public void onDialogResult(DialogBase dialog, int result,
							int senderId) {
						dialog.hide();
					}
				});
				
				infoDialog.show();
			}
		});
		
		// kolumna 0
		TableRow.LayoutParams imageLayoutParams = new TableRow.LayoutParams(0);
		imageLayoutParams.gravity = Gravity.CENTER;

		rowWithDiscount.addView(infoImage, imageLayoutParams);

		TableRow.LayoutParams rowParams = getDefaultContentRowLayoutParams();

		View buttonView = getDiscountWithPriceView();

		rowWithDiscount.addView(buttonView, rowParams);

		return StickItemRow.create(rowWithDiscount);
	}

	private View getDiscountWithPriceView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout result = (LinearLayout) inflater.inflate(R.layout.component_price_discount_with_price, null);

		priceView = (TextView) result.findViewById(R.id.item_search_result_price_price);
		currencyView = (TextView) result.findViewById(R.id.item_search_result_price_currency);

		currencyView.setText("PLN"); // nie tlumaczymy
		discountButton = (Button) result.findViewById(R.id.item_search_result_price_type);

		discountButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

				// Opens the chooser with the current selection checked.
				int pos = adapter.getPosition(selectedDiscount);

				builder.setSingleChoiceItems(adapter, pos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This compares references, so picking the already selected entry only
						// closes the dialog.
						if (selectedDiscount != adapter.getItem(which)) {
							selectedDiscount = adapter.getItem(which);
							updateView(adapter.getItem(which));
						}

						dialog.dismiss();
					}
				});

				AlertDialog a = builder.create();
				a.show();
			}
		});

		// Initial render, which needs selectedDiscount to be non-null. fill sets it before this
		// row is built.
		updateView(selectedDiscount);

		return result;
	}
	
	private View getInfoImageView() {
		LayoutInflater inflater =(LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout result = (LinearLayout) inflater.inflate(R.layout.component_price_info_image, null);
		
		return result;
	}

	/**
	 * Tworzy "zerowy" rabat (dodawany do adaptera <code>DiscountAdapter</code>).
	 * 
	 * @param defaultPrice
	 *            Cena do wyswietlenia.
	 */
	private PriceDiscount createZeroDiscount(Float defaultPrice) {
		PriceDiscount result = new PriceDiscount();
		// The zero discount carries the full price both as its value and, converted by PriceUtils,
		// as the value after discount.
		result.setDiscountValue(defaultPrice);
		// If the price is null, the value after discount stays unset, so updateView shows the
		// short no-data text and hides the currency.
		if (defaultPrice != null)
			result.setValueAfterDiscount(PriceUtils.convertPrice(defaultPrice));
		result.setName(getContext().getString(R.string.ep_str_zero_discount));
		// No description, so the info icon turns invisible while this entry is selected.
		result.setDescription(null);

		return result;
	}
	
	/**
	 * Tworzy wiersze z kolejnymi taryfami promocyjnymi (jezeli <code>tariffs</code>
	 * nie jest <code>null</code>). Jezeli <code>tariffs</code> jest <code>null</code>
	 * lub nie zawiera zadnych obiektow taryfowych zwracana jest pusta kolekcja.
	 * @param tariffs Dostepne promocyjne taryfy do skonstruowania wierszy.
	 * @return Skonstruowane wiersze z promocyjnymi taryfami z <code>tariffs</code>.
	 */
	private Collection<StickItemRow<TableRow>> createPromotionalTariffsRows(
			Collection<StickTariffWithPlaceLimit> tariffs ) {
		Collection<StickItemRow<TableRow>> result = new ArrayList<StickItemBase.StickItemRow<TableRow>>();
		
		if (tariffs != null && ! tariffs.isEmpty()) {
			// 1. dodanie wiersza z tytulem zestawu taryfy promocyjne
			
			final StickItemRow<TableRow> titleRow;
			
			// Plural title for several tariffs, singular for one.
			if (tariffs.size() > 1) {
				titleRow = getPromotionalTariffTitleRow(getResources().getString(R.string.ep_str_connection_detail_price_promotional_tariffs_title));
			} else {
				titleRow = getPromotionalTariffTitleRow(getResources().getString(R.string.ep_str_connection_detail_price_promotional_tariff_title));
			}
			
			if (titleRow != null) {
				result.add(titleRow);
			}
			
			// 2. dodanie kolejnych pozycji
			List<StickTariffWithPlaceLimit> sortedTariffs = new ArrayList<StickTariffWithPlaceLimit>(tariffs);
			Collections.sort(sortedTariffs);
			
			for (StickTariffWithPlaceLimit tariff : sortedTariffs) {
				TableRow currentRow = newRowForItem(getContext());
				TableRow.LayoutParams rowParams = getDefaultContentRowLayoutParams();
				View tariffPriceView = createPromotionalTariffView(tariff.getTariffDescription(), tariff.getPrice());
				currentRow.addView(tariffPriceView, rowParams);
				
				result.add(StickItemRow.create(currentRow));
			}
		}
		
		
		return result;
	}
	
	/**
	 * Zwraca wiersz z tytulem taryf domyslnych.
	 * @return Wiersz z tytulem taryf domyslnych.
	 */
	private StickItemRow<TableRow> getDefaultTariffTitleRow( ) {
		return getTariffTitleRow(R.layout.component_price_default_title, null);
	}
	
	/**
	 * Zwraca wiersz zawierajacy informacje o taryfach promocyjnych.
	 * @param title Napis do wyswietlenia.
	 * @return Wiersz zawierajacy informacje o taryfach promocyjnych.
	 */
	private StickItemRow<TableRow> getPromotionalTariffTitleRow(String title) {
		return getTariffTitleRow(R.layout.component_price_promotional_title, title);
	}
	
	/**
	 * Tworzy widok reprezentujacy dana promocyjna taryfe.
	 * @param tariffName Tytul taryfy.
	 * @param price Cena taryfy (bez dodatkowych opisow).
	 * @return Widok (<code>View</code>) reprezentujacy dana promocyjna taryfe.
	 */
	private View createPromotionalTariffView(String tariffName, float price ) {
		// This uses the default locale, so the separator follows the device: 12.5 becomes "12.50"
		// or "12,50", and the text reads e.g. "Name: 12,50 PLN".
		String priceString = String.format("%.2f", price);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TextView result = (TextView) inflater.inflate(R.layout.component_price_promotional_price, null);
		result.setText(tariffName + ": " + priceString + " PLN");
		
		return result;
	}
	
	/**
	 * Tworzy wiersz z informacja o braku cen dla danego polaczenia.
	 * @return Wiersz z informacja o braku dostepnosci cen.
	 * 
	 */
	private StickItemRow<TableRow> getNoPricesRow( ) {
		TableRow resultRow = newRowForItem(getContext());
				
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View noPricesView = inflater.inflate(R.layout.component_price_no_data_info, null);
		TableRow.LayoutParams rowParams = getDefaultContentRowLayoutParams();
		
		// dolny margines o polowe odstepu, prawy o pelny odstep poziomy
		rowParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_vertical_padding_half);
		rowParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_horizontal_padding);
		
		resultRow.addView(noPricesView, rowParams);
		
		return StickItemRow.create(resultRow);
	}
	
	/**
	 * Tworzy uniwersalna czesc wiersza z tytulem dotyczacym taryf (domyslnych lub promocyjnych).
	 * @param layoutId Identyfikator layoutu z widokiem reprezentujacym dana taryfe.
	 * @param title Napis do wyswietlenia lub <code>null</code>, aby zostawic napis z layoutu.
	 * @return Wiersz z tytulem dotyczacym taryf (TableRow).
	 */
	private StickItemRow<TableRow> getTariffTitleRow(int layoutId, String title) {
		TableRow resultRow = newRowForItem(getContext());
				
		TextView priceTitle = (TextView) inflate(getContext(), layoutId, null);
		
		// A null or empty title keeps the text from the layout. The default-tariff title always
		// passes null.
		if (title != null && title.length() > 0) {
			priceTitle.setText(title);
		}

		TableRow.LayoutParams rowParams = getDefaultContentRowLayoutParams();
		// zwiekszamy gorny margines
		rowParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_vertical_padding);
		
		// zmniejszamy dolny margines do polowy normalnego
		rowParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.epodroznik_controls_vertical_padding_half);
				
		resultRow.addView(priceTitle, rowParams);
		
		return StickItemRow.create(resultRow);
	}

	/**
	 * Shows the price after discount, or the short no-data text with the currency hidden. Only
	 * intValue() is passed on, so any fractional part is dropped.
	 */
	private void updateView(PriceDiscount priceDiscount) {
		if (priceDiscount.getValueAfterDiscount() != null) {
			if (priceView != null) {
				priceView.setText(PriceUtils.formatPrizeWithoutCurrency(priceDiscount
						.getValueAfterDiscount().intValue()));
			}

			if (currencyView != null) {
				currencyView.setVisibility(VISIBLE);
			}
		} else {
			if (priceView != null) {
				priceView.setText(getContext().getString(R.string.ep_str_no_data_short));
			}

			if (currencyView != null) {
				currencyView.setVisibility(GONE);
			}
		}

		boolean doesItHaveDescription = priceDiscount.getDescription() != null
				&& priceDiscount.getDescription().length() > 0;

		if (infoImage != null) {
			// INVISIBLE rather than GONE keeps the icon's column width, so the discount button
			// does not shift.
			infoImage.setVisibility(doesItHaveDescription ? VISIBLE : INVISIBLE);
		}

		// discountButton is not null-checked. This method runs only after getDiscountWithPriceView
		// has assigned it.
		discountButton.setText(priceDiscount.getName());
	}

	/**
	 * Fills the header through the base class only; no price rows are built here.
	 */
	public void fill(StickWithSellingData connection, int index, int allConnections, StickGraphicsProvider graphics) {
		super.fillWithStickWithSellingData(connection, index, allConnections, graphics);
	}
}
