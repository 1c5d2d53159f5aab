/*
 * Shows the places that can be cancelled, grouped per ticket, as an expandable list in which each
 * group header is only a separator line and each child is a checkbox describing one place.
 * setDataModel builds a parallel grid of Boolean flags, one per place and all false. The bulk
 * setters, toggleChild and the checkbox listener update that grid and refresh the list, and
 * getCheckedItems reads it back into new groups that hold only the checked places. Each checkbox
 * carries a "group,child" tag set in getChildView, so the one shared listener knows which flag to
 * update and what to report to the optional OnItemCheckedListener.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.PlaceToCancel;
import com.sylelix.epodroznik.android.datamodel.PlacesToCancelGroup;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.API21SpannableStringBuilder;
import com.sylelix.epodroznik.android.ui.components.HorizontalLine;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlacesAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives the group position, child position and new state of a checkbox the user changed;
	 * only checkboxListener calls it, so setCheked, setGroupChecked and toggleChild do not report
	 * here.
	 */
	public interface OnItemCheckedListener {
		public void onCheckedChanged(int groupPosId, int childPosId, boolean isChecked);
	}
	
	private List<PlacesToCancelGroup> dataModel;
	private Context context;
	/**
	 * Checked state indexed [group][child] in the same order as dataModel; setDataModel must
	 * rebuild it whenever the groups change, or positions stop matching the places they stand for.
	 */
	private ArrayList<ArrayList<Boolean>> checkboxStatus = new ArrayList<ArrayList<Boolean>>();

	private OnItemCheckedListener listener;
	
	
	public PlacesAdapter(Context ctx) {
		super();
		this.context = ctx;
	}
	
	/**
	 * Builds the checkbox label: an optional discount line, the money-back text with the place
	 * price, a smaller manipulation-amount line, and, for a non-human travelling entity, its type
	 * title in parentheses and a highlight colour.
	 */
	private SpannableStringBuilder setItemDescription(Tariff tariff, PlaceToCancel place) {
		String discountInfo = getContext().getString(R.string.ep_str_place_discount_info);
		
		getContext().getString(R.string.ep_str_place_money_back_info);
		
		API21SpannableStringBuilder ssb = new API21SpannableStringBuilder();
		Place usedPlace = place.getPlace();
		
		if (usedPlace.getDiscount() != null) {
			// discountInfo is a format string whose placeholder takes the discount's percent text.
			ssb.append(String.format(discountInfo, DescriptionUtils.getDiscountNameOnlyPrecentValue(usedPlace.getDiscount())));
		}
		
		ssb.append(getContext().getString(R.string.ep_str_place_money_back_info,
				PriceUtils.formatPrize(usedPlace.getPrice())));
		
		Integer amountOfManipulation = place.getCancelData().getAmountOfManipulation();
		
		// A null or zero manipulation amount adds nothing; otherwise a comma and newline end the
		// previous text and the manipulation line is drawn at 85% size.
		if (amountOfManipulation != null && amountOfManipulation > 0) {
			ssb.append(",\n");
			RelativeSizeSpan rss = new RelativeSizeSpan(0.85f);
			ssb.append(getContext().getString(R.string.ep_str_place_money_back_info_manipulation,
					PriceUtils.formatPrize(amountOfManipulation)), rss, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}			
		
		if (! tariff.getTravellingEntityType().isHuman()) {
			// Appending entity type description
			int baggageColor = getContext().getResources().getColor(R.color.ep_text_highlighted_info);
			ForegroundColorSpan colorspan = new ForegroundColorSpan(baggageColor);
			
			// Records where the suffix starts, so the colour span covers exactly " (title)" and
			// none of the earlier text.
			int startIndex = ssb.length();							
			ssb.append(" (");
			ssb.append(TicketUtils.getTravellingEntityTypeTitle(getContext(), tariff.getTravellingEntityType()));
			ssb.append(")");
			ssb.setSpan(colorspan, startIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Replaces the groups and resets every flag to false, sized to each group's place count;
	 * groups holding 2 and 3 places give [[false,false],[false,false,false]]. A null list fails at
	 * size().
	 */
	public void setDataModel(List<PlacesToCancelGroup> dataModel) {
		this.dataModel = dataModel;
		int gropsCount = dataModel.size();
		
		checkboxStatus.clear();
		
		for (int i = 0; i < gropsCount; i++) {
			int items = this.dataModel.get(i).getPlaces().size();
			ArrayList<Boolean> tmp = new ArrayList<Boolean>();
			
			for (int j = 0; j < items; j++) {
				tmp.add(Boolean.valueOf(false));
			}
			
			checkboxStatus.add(tmp);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Applies the value to every group; each setGroupChecked call triggers its own refresh, and
	 * setDataModel must have run first.
	 */
	public void setCheked(boolean value) {
		int gropsCount = dataModel.size();
		
		for (int i = 0; i < gropsCount; i++) {
			setGroupChecked(i, value);
		}
	}
	
	public void setGroupChecked(int groupId, boolean checked) {
		List<Boolean> tmpGroup = checkboxStatus.get(groupId);
		
		for (int i = 0; i < tmpGroup.size(); i++) {
			tmpGroup.set(i, Boolean.valueOf(checked));
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * True unless some flag in the group is false, so a group with no places yields true.
	 */
	public boolean allGroupChildsAreChecked(int groupId) {
		List<Boolean> checkBoxes = checkboxStatus.get(groupId);
		boolean result = true;
		
		for (Boolean item : checkBoxes) {
			if (item.booleanValue() == false)
				result = false;
		}
		return result;
	}
	
	/**
	 * Flips one flag and refreshes without calling the OnItemCheckedListener.
	 */
	public void toggleChild(int groupPosId, int childPosId) {
		Boolean status = Boolean.valueOf(checkboxStatus.get(groupPosId).get(childPosId));
		checkboxStatus.get(groupPosId).set(childPosId, !status);
		
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataModel.get(groupPosition).getPlaces().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataModel.get(groupPosition).getPlaces().size();
	}

	@Override
	public View getChildView(int gropuPosition, int childPosition, boolean lastChild, View view, ViewGroup viewParent) {
		CheckBox checkBox = null;
		FrameLayout layout = null;
		
		// A new row is a FrameLayout wrapping an inflated checkbox with half the extended vertical
		// padding above and below; a recycled row is taken to have that shape, so its checkbox is
		// child 0.
		if (view == null) {
			checkBox = (CheckBox) LayoutInflater.from(getContext()).
					inflate(R.layout.style_checkbox_left, null);
			int paddingApprox = (int) getContext().getResources().getDimension(R.dimen.epodroznik_controls_vertical_padding_ext);
			checkBox.setPadding(checkBox.getPaddingLeft(), paddingApprox / 2,
					checkBox.getPaddingRight(), paddingApprox / 2);
			
			layout = new FrameLayout(getContext());
			layout.addView(checkBox);
		} else {
			layout = (FrameLayout) view;
			checkBox = (CheckBox) layout.getChildAt(0);
		}

		// Encodes the positions as "group,child", e.g. "1,0", parsed back in checkboxListener; it
		// is set before setChecked so any callback that call fires on a recycled row refers to
		// this row's positions.
		checkBox.setTag(gropuPosition + "," + childPosition);

		PlacesToCancelGroup portion = getGroup(gropuPosition);
		Tariff tariff = portion.getTicket().getTariff();
		PlaceToCancel item = (PlaceToCancel) getChild(gropuPosition, childPosition);
		CharSequence desc = setItemDescription(tariff, item);
		checkBox.setText(desc);
		
		checkBox.setChecked(checkboxStatus.get(gropuPosition).get(childPosition));
		checkBox.setOnCheckedChangeListener(checkboxListener);
	
		int dependent = (int) getContext().getResources().getDimension(R.dimen.epodroznik_controls_horizontal_padding_ext);
		// Dependent groups are indented by the extended horizontal padding; other groups get no
		// left padding.
		layout.setPadding(!portion.isDependedGroup() ? 0 : dependent, 0, 0, 0);
		
		return layout;
	}

	@Override
	public PlacesToCancelGroup getGroup(int groupPosition) {
		return dataModel.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Reports zero groups before setDataModel, so the list renders empty instead of failing.
		return dataModel != null ? dataModel.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are ticket ids, which getGroupPosById searches to resolve parent tickets.
		return this.getGroup(groupPosition).getTicket().getTicketId();
	}

	/**
	 * Gives the position of the group whose ticket id equals this group's parent ticket id, or
	 * null when there is no parent id or no loaded group matches it.
	 */
	public Integer getParentGroupPos(int groupPosition) {
		
		if (getGroup(groupPosition).getParentTicketId() == null)
			return null;

		return this.getGroupPosById(getGroup(groupPosition).getParentTicketId());
	}
	
	/**
	 * Linear scan over the groups; the first matching ticket id wins.
	 */
	public Integer getGroupPosById(long id) {
		
		for (int i = 0; i < this.getGroupCount(); i++)
			if (this.getGroupId(i) == id)
				return i;
		
		return null;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup arg3) {
		if (view == null) {
			// Group headers show only a separator line and no group data.
			return new HorizontalLine(getContext());
		} else {
			return view;
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by all child checkboxes: reads the positions from the tag, stores the new state,
	 * forwards it to the listener when one is set, then refreshes.
	 */
	private CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean value) {
			String tag = button.getTag().toString();
			int groupPosId = Integer.valueOf(tag.split(",")[0]);
			int childPosId = Integer.valueOf(tag.split(",")[1]);
			
			if (childPosId >= 0) {
				checkboxStatus.get(groupPosId).set(childPosId, value);
				
				if (listener != null) {
					listener.onCheckedChanged(groupPosId, childPosId, value);
				}
			}

			notifyDataSetChanged();
		}
	};

	/**
	 * Builds new groups with the same ticket, connection and parent ticket id but only the checked
	 * places, in their original order; groups with nothing checked are left out, so an
	 * all-unchecked state yields an empty list.
	 */
	public List<PlacesToCancelGroup> getCheckedItems() {
		List<PlacesToCancelGroup> result = new LinkedList<PlacesToCancelGroup>();

		for (int i = 0; i < checkboxStatus.size(); i++) {
			ArrayList<Boolean> grp = checkboxStatus.get(i);
			List<PlaceToCancel> selectedChilds = new LinkedList<PlaceToCancel>();

			for (int j = 0; j < grp.size(); j++) {
				if (grp.get(j)) {
					PlaceToCancel item = (PlaceToCancel) getChild(i, j);
					selectedChilds.add(item);
				}
			}
			
			if (selectedChilds.size() > 0) {
				PlacesToCancelGroup origData = getGroup(i);
				PlacesToCancelGroup newData = 
						new PlacesToCancelGroup(origData.getTicket(), selectedChilds, origData.getConnection(), origData.getParentTicketId());
				result.add(newData);
			}
		}
		
		return result;
	}

	public OnItemCheckedListener getListener() {
		return listener;
	}

	public void setListener(OnItemCheckedListener listener) {
		this.listener = listener;
	}
}
