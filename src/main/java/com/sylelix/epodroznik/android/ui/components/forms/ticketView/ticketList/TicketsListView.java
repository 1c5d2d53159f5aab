/*
 * Inflates a layout holding a ticket list and a holder row, adds a code-built underlined change
 * button to the holder row, and sends clicks on that button to the controller. The list adapter,
 * the holder data, the button's visibility and the holder's validation error all come in through
 * the interface methods. The click listener reads the controller field only when clicked, so
 * setController must run before the first click.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.ui.components.SimpleHolderView;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

public class TicketsListView extends LinearLayout implements ITicketsListView{

	private ListView listView;
	private ITicketsListController controller;
	private SimpleHolderView holderItem;
	protected TextView btnChangeHolder;

	public TicketsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Orientation is set before inflating, so the inflated children stack top to bottom.
		setOrientation(VERTICAL);
		inicializeView();

	}

	private TicketsListView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setOrientation(VERTICAL);
		inicializeView();
	}

	private void inicializeView() {
		// The three-argument inflate attaches the layout to this view, which is why findViewById
		// on this view finds the children below.
		inflate(getContext(), R.layout.component_tickets_list, this);

		listView = (ListView) findViewById(R.id.components_tickets_view_list);
		holderItem = (SimpleHolderView) findViewById(R.id.components_tickets_view_list_holder_item);
		// The button is built in code rather than taken from the layout, and gets its resource id
		// on the next lines.
		btnChangeHolder = new TextView(getContext());
		btnChangeHolder.setText( getResources().getString(R.string.btnChangeText) );
        btnChangeHolder.setId( R.id.component_simple_clickable_view_change_button );
		btnChangeHolder.setTextColor( getResources().getColor(R.color.ep_text_light) );		
        
        TextViewUtils.underline(btnChangeHolder);
        
		// The holder row is passed twice, once as the parent and once as the view that receives
		// the button.
		ViewUtils.wrapExpandableChangeble(getContext(), //activity context
				holderItem, //parent
				btnChangeHolder, //change button
				holderItem, //where to insert button
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						controller.onHolderItemSelected();
					}
				});
		
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
		
	}

	@Override
	public void scrollToPosition(int position) {
		
	}

	@Override
	public void setHolderDescription(Holder holder) {
		// A null holder hides the row; fill is called in both cases.
		holderItem.setVisibility(holder==null?View.GONE:View.VISIBLE);
		holderItem.fill(holder);
	}

	@Override
	public void updateRelationInfo(SimpleStopInTime timeOfDeparture, SimpleStopInTime timeOfArrival) {
	}

	@Override
	public void updateSummaryInfo(int stickCount, int ticketCount, int paxCount, Integer totalPrice) {
	}

	public ITicketsListController getController() {
		return controller;
	}

	@Override
	public void setController(ITicketsListController controller) {
		this.controller = controller;
		updateView();
	}

	private void updateView() {
		
	}

	@Override
	public void setHolderItemClickable(boolean isClickable) {
		// GONE takes the button out of the layout, not only out of sight.
		btnChangeHolder.setVisibility( isClickable ? View.VISIBLE : View.GONE );
	}

	@Override
	public void setHolderItemError(ValidationError error) {
		// Only VALID and NO_HOLDER change what is shown; every other value leaves the current
		// error as it is.
		switch (error) {
		case VALID:
            // Passing null clears any error shown on the holder row.
            holderItem.setError( null );
			break;
		case NO_HOLDER:
            holderItem.setError(getContext().getString(R.string.ep_val_field_requied));
			break;
		default:
			break;
		}
	}
    /**
     *  refreshes the entire view of the list
     */
    @Override
    public void invalidateListViews() {
        // invalidateViews redraws every visible row, for example after the adapter's data changed
        // in place.
        listView.invalidateViews();
    }
}
