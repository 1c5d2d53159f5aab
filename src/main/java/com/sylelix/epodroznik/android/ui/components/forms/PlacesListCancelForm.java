/*
 * Shows a cancellable ticket's places as an expandable list of ticket groups with checkable
 * places, keeps a summary of the checked place count and refund total, and shows the refund method
 * chosen by the caller. The constructor inflates the layout and finds the views. fill must then be
 * called to create the adapter, load the groups and set the refund method, and the later getters
 * read from that adapter. Check changes arrive through the adapter's listener, which spreads
 * checks across whole-cancellation tickets, dependent tickets and parent groups and refreshes the
 * summary. isValid combines the XML validation rules, applied only for bank-account refunds, with
 * a need for at least one checked group.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.PlacesAdapter;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.PlaceToCancel;
import com.sylelix.epodroznik.android.datamodel.PlacesToCancelGroup;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlacesListCancelForm extends ValidatableForm
{
	//layouts
	private ExpandableListView itemsList;
		
	private TextView selectedInfoTextView;
	private TextView cancelFeeInfoTextView;
	private TextView cancelBackInfoTextView,
					 returnFormTitle,
					 returnFormInfo;
	
	private LabeledEditText bankAccountEditText;
		
	//listeners
	private PlacesAdapter.OnItemCheckedListener itemCheckListener; 
	
	//adapters
	private PlacesAdapter adapter;
	
	/**
	 * Refund sum of the checked places, recomputed on every summary refresh; getTotalCancelPrice
	 * returns this cached value.
	 */
	private int 					totalCancelPrice;
	/**
	 * Set by fill; decides which panel updateReturnFormInfo shows and whether isValid applies the
	 * XML rules.
	 */
	private ETiMoneyReturnForm 		returnForm;
	
	private SimpleDateFormat		dateFormatter;
	
	public PlacesListCancelForm(Context context) 
	{
		super(context, null);
		
		initializeLayoutBasics(context);		
		retrieveComponenets();
		// No adapter exists yet, so getCancelList returns null and the summary shows zero places
		// and a zero total.
		updateSelectedPlacesInfoTextView();
		
		attachValidation(R.xml.validation_form_cancel_places);
		
		dateFormatter = new SimpleDateFormat(getContext().getString(R.string.ep_format_date), context.getResources().getConfiguration().locale);
	}	

	private void initializeLayoutBasics(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_places_cancel, this);
	}
	
	private void retrieveComponenets() 
	{
		itemsList = (ExpandableListView) findViewById(R.id.component_places_cancel_items_layout);
				
		// Handed to the adapter on the first fill; every cascade below goes through
		// adapter.setGroupChecked.
		itemCheckListener = new PlacesAdapter.OnItemCheckedListener()
		{
			@Override
			public void onCheckedChanged( int groupPos, int childPosition, boolean isChecked )
			{
				updateSelectedPlacesInfoTextView();
				PlacesToCancelGroup group = adapter.getGroup(groupPos);
				// For a ticket that can only be cancelled whole, the whole group takes the new
				// state of the toggled place.
				if(group.getTicket().getOnlyWholeCancellation())
				{
					adapter.setGroupChecked(groupPos, isChecked);
				}
				
				//check if all child items of given group ticket are checked
				if(adapter.allGroupChildsAreChecked(groupPos))
				{
					//if so - check all dependent tickets
					List<Integer> groupsToCheck = getCancellationDependencies(groupPos);
					// Dependent tickets are checked once the group becomes fully checked; this
					// step does not uncheck them when the group stops being fully checked.
					for(Integer group2check : groupsToCheck)
					{
						adapter.setGroupChecked(group2check, true);
					}
				}
				
				if( ! isChecked)
				{
					// On uncheck, a parent group that still reads as fully checked is unchecked
					// too; a null parent position is skipped.
					Integer parentGrpPos = adapter.getParentGroupPos(groupPos);
					if(parentGrpPos != null &&  adapter.allGroupChildsAreChecked(parentGrpPos))
					{
						adapter.setGroupChecked(parentGrpPos, false);
					}					
				}
			}
			
			// Scans every group and returns the positions whose ticket id is in the clicked
			// group's dependent list, or an empty list when that list is null. Example: dependents
			// {42} with the group at position 3 having id 42 gives [3].
			List<Integer> getCancellationDependencies(int groupPos)
			{
				PlacesToCancelGroup group =  adapter.getGroup(groupPos);				
				List<Integer> cancelList = new ArrayList<Integer>();
				
				if( group.getTicket().getDependentTicketsToCancel() == null)
					return cancelList;
				
				for(int j = 0; j < adapter.getGroupCount(); j++)
				{
					PlacesToCancelGroup item = adapter.getGroup(j);
					Long id = item.getTicket().getTicketId();
					if (group.getTicket().getDependentTicketsToCancel().contains(id))
					{
						int posToCheck = j;
						cancelList.add( posToCheck );
					}					
				}
				return (cancelList);
			}
		};
		
		cancelBackInfoTextView = (TextView) findViewById(R.id.component_places_cancel_back_info_text_view);
		selectedInfoTextView = (TextView) findViewById(R.id.component_places_cancel_selected_places_info_text_view);
		cancelFeeInfoTextView = (TextView) findViewById(R.id.component_places_cancel_cancelFee_info_text_view);
		bankAccountEditText = (LabeledEditText) findViewById(R.id.component_places_cancel_bank_account_number_edit);
		returnFormTitle = (TextView) findViewById(R.id.component_places_cancel_return_form_title);
		returnFormInfo = (TextView) findViewById(R.id.component_places_cancel_return_form_info);
	}
	
	private void updateSelectedPlacesInfoTextView()
	{		
		// The format takes the place count first and the formatted total second.
		String 	formatText = getContext().getString(R.string.ep_str_places_cancel_selected_info);			
		int 	selectedPlaces = 0;
		// Reset before summing, so each call recomputes the total from scratch instead of adding
		// to the previous one.
		totalCancelPrice = 0;
						
		List<PlacesToCancelGroup> cancelList = getCancelList();
		
		if(cancelList != null)
		{
			for(PlacesToCancelGroup caneclGroup : cancelList)
			{				
				// Each place counts once and adds its amountToReturn; e.g. one group with places
				// returning 1000 and 500 and another with 250 gives 3 places and 1750.
				for(PlaceToCancel ptc : caneclGroup.getPlaces())
				{					
					totalCancelPrice += ptc.getCancelData().getAmountToReturn();
					selectedPlaces++;
				}
			}
		}
		selectedInfoTextView.setText(String.format(formatText, selectedPlaces, PriceUtils.formatPrize(totalCancelPrice)));
	}
	
	public void fill (	List<PlacesToCancelGroup> 	placeToCancel,
						boolean 					isCancelFeeShown, 
						ETiMoneyReturnForm 			returnForm,
						boolean 					startChecked )
	{
		this.returnForm = returnForm;
		
		// The adapter and its listener are created on the first fill only; later calls reuse them
		// and just replace the data.
		if(adapter == null)
		{
			adapter = new PlacesAdapter(getContext());	
			adapter.setListener(itemCheckListener);
			itemsList.setAdapter(adapter);			
		}
		
		adapter.setDataModel(placeToCancel);
		// Expanded after the data is set, so getGroupCount covers the new groups.
		expandListView();
		adapter.setCheked(startChecked);
		
		// Starts from the first group, so placeToCancel must hold at least one group; the loop
		// then keeps the latest return expiry date of all groups for the back-info text.
		Date latestReturnDate = TicketUtils.getReturnExpiryDate(placeToCancel.get(0).getTicket());
		
		for(PlacesToCancelGroup group : placeToCancel)					
		{
			Date candidateDate = TicketUtils.getReturnExpiryDate(group.getTicket());			
			if(latestReturnDate.before(candidateDate))
			{
				latestReturnDate = candidateDate;
			}			
		}
			
		String backInfoStr = getContext().getString(R.string.ep_str_place_tariff_money_back_info);
				
		cancelBackInfoTextView.setText(String.format(backInfoStr, dateFormatter.format(latestReturnDate)));
		cancelFeeInfoTextView.setVisibility(isCancelFeeShown ? View.VISIBLE : View.GONE);
		// Refreshed after the starting check state is applied, so the summary matches it.
		updateSelectedPlacesInfoTextView();
		updateReturnFormInfo( returnForm );		
	}	

	/**
	 * Only BANK_ACCOUNT shows the account field and hides the short title; the other handled
	 * values show a short title and a long text. A null returnForm makes the switch throw
	 * NullPointerException, and a constant without a case throws IllegalStateException.
	 */
	private void updateReturnFormInfo(ETiMoneyReturnForm returnForm)
	{			
		switch(returnForm)
		{
			case BANK_ACCOUNT:
				returnFormTitle.setVisibility(View.GONE);
				returnFormInfo.setText(R.string.ep_str_places_cancel_form_bank_account_info);
				bankAccountEditText.setVisibility(View.VISIBLE);
				break;
			case PAYMENT_SYSTEM:
				returnFormTitle.setVisibility(View.VISIBLE);
				returnFormTitle.setText(R.string.ep_str_places_cancel_payment_system_short_info);
				returnFormInfo.setText(R.string.ep_str_places_cancel_payment_system_long_info);
				bankAccountEditText.setVisibility(View.GONE);
				break;
			case VOUCHER:
				returnFormTitle.setVisibility(View.VISIBLE);
				returnFormTitle.setText(R.string.ep_str_places_cancel_voucher_short_info);
				returnFormInfo.setText(R.string.ep_str_places_cancel_voucher_long_info);
				bankAccountEditText.setVisibility(View.GONE);
				break;
			case MONEYBOX:
				returnFormTitle.setVisibility(View.VISIBLE);
				returnFormTitle.setText(R.string.ep_str_places_cancel_moneybox_short_info);
				returnFormInfo.setText(R.string.ep_str_places_cancel_moneybox_long_info);
				bankAccountEditText.setVisibility(View.GONE);
				break;
			default:
				throw new IllegalStateException("Not supported ETiReturnForm value: "+returnForm.name());
		}
	}

	private void expandListView()
	{
		for(int i =0 ; i < adapter.getGroupCount() ; i++)
			itemsList.expandGroup(i);			
	}
		
	/**
	 * Does nothing before the first fill, when no adapter exists.
	 */
	public void setItemsChecked(boolean check)
	{
		if(adapter != null)
			adapter.setCheked(check);						
	}
	
	/**
	 * Returns null before the first fill; after that, the groups the adapter reports as checked.
	 */
	public List<PlacesToCancelGroup> getCancelList()
	{
		if(adapter != null)
			return adapter.getCheckedItems();
		
		return null;
	}
	
	public String getBankAccountNumber()
	{
		// Reads the field's text even when the field is hidden for other refund methods.
		return bankAccountEditText.getEditText().getText().toString();
	}
	
	public int getTotalCancelPrice()
	{
		return totalCancelPrice;
	}

	/**
	 * The XML rules are checked only for bank-account refunds, the only case that shows the
	 * account field. getCancelList returns null before fill, so fill must have run before this is
	 * called.
	 */
	@Override
	public boolean isValid()
	{
		boolean validation = true;
		if(returnForm == ETiMoneyReturnForm.BANK_ACCOUNT)
		{
			validation &= super.isValid();
		}
		
		return validation && getCancelList().size() > 0;
	}
}
