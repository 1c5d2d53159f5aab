/*
 * Builds the footer of a ticket details list, whose buttons are show ticket, show ticket with
 * watermark and change holder, and sets them from the reservation type and ticket status.
 * prepareMainButton finds the buttons and reads the controller's reservation and adapter. It sets
 * each button's text and visibility, then attaches click listeners. The listeners read the
 * reservation type again at click time. An unpaid reservation starts the payment screen through
 * the stored activity, while active or archival reservations pass the request to the flow
 * controller. So setController must run before prepareMainButton, and setActivity must run before
 * an unpaid click.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.TicketBuyPayActivity;
import com.sylelix.epodroznik.android.adapters.TicketDetailsAdapter;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.ETicketStatus;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.TicketDetailsViewFlowController;

public class TicketDetailsListView extends TicketsListView {

	/**
	 * Same object as the one passed to the base class, kept with its narrower type so the
	 * reservation, adapter and flow controller can be reached.
	 */
	private TicketsDetailsListController controller;

	private Button showTicketButton;
	private Button showTicketWithWatermark;
	private Activity activity;

	public TicketDetailsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		decorate(this);
	}

	/**
	 * showTicketButton is assigned only in prepareMainButton, so this must not run before that.
	 */
	public void setShowTicketItemClickable(boolean value) {

		showTicketButton.setClickable(value);
		
	}

	@Override
	public void setController(ITicketsListController controller) {
		super.setController(controller);
		this.controller = (TicketsDetailsListController) controller;
	}

	/**
	 * Any reservation with more than one stick shows the button whatever its status; otherwise
	 * only ACTIVE does. For example, stickCount 2 with CANCELLED gives true, and stickCount 1 with
	 * CANCELLED gives false. Statuses not listed in the switch fall through to false.
	 */
	public boolean getShowTicketButtonVisible(int stickCount, ETicketStatus ticketState) {
		if (stickCount > 1) return true; 
		switch (ticketState) {
		case ACTIVE: 
			return true;
		case CANCELLED:
		case ARCHIVAL:
		case UNPAYED:
			return false;
		}
		return false;
	}

	/**
	 * Unlike the plain show button, there is no stick-count override here: a watermark is needed
	 * and the status must be ACTIVE.
	 */
	private boolean getShowWatermarkButtonVisible(boolean hasWatermark, ETicketStatus ticketState) {
		if(!hasWatermark) return false;
		switch (ticketState) {
		case ACTIVE: 
			return true;
		case CANCELLED:
		case ARCHIVAL:
		case UNPAYED:
			return false;
		}
		return false;
	}

	/**
	 * setButtonText makes the button visible itself, because the title is never null here; the
	 * explicit VISIBLE that follows repeats that.
	 */
	public void updateTicketButtonVisible(int stickCount, ETicketStatus ticketState, boolean hasWatermark) {
			
			if (getShowTicketButtonVisible(stickCount, ticketState)) {
				setButtonText(showTicketButton, 
						getResources().getString(R.string.ep_str_active_ticket_show_ticket),
						getResources().getString(R.string.ep_str_tickets_view_list_show_ticket_button_additional_QR));
				showTicketButton.setVisibility(View.VISIBLE);
			} else {
				showTicketButton.setVisibility(View.GONE);
			}
		
			if (getShowWatermarkButtonVisible(hasWatermark, ticketState)){
				setButtonText(showTicketWithWatermark, 
		    			getResources().getString(R.string.ep_str_active_ticket_show_ticket),
		    			getResources().getString(R.string.ep_str_tickets_view_list_show_ticket_button_additional_Watermark));
				showTicketWithWatermark.setVisibility(View.VISIBLE);
			} else { 
				showTicketWithWatermark.setVisibility(View.GONE);
			}
	}

	/**
	 * Shows the holder button for several sticks, or for a single ACTIVE ticket that TicketUtils
	 * allows to change.
	 */
	public boolean isHolderButtonVisible(int stickCount, ETicketStatus ticketState, Ticket ticket) {
		return (stickCount > 1 || (ticketState == ETicketStatus.ACTIVE && TicketUtils.canBeChanged(ticket)));
		
	}
	
	public void updateHolderButtonVisible(int stickCount, ETicketStatus ticketState, Ticket ticket) {
		if (isHolderButtonVisible(stickCount, ticketState, ticket)) {
			btnChangeHolder.setVisibility(View.VISIBLE);
		} else {
			btnChangeHolder.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * True as soon as any item's ticket asks for a watermark; an empty adapter gives false.
	 */
	private boolean hasWatermark(TicketDetailsAdapter adapter) {
		
		for(int i = 0; i < adapter.getCount(); i ++) {
			if(adapter.getItem(i).getTicket().getShouldHaveWatermark()) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Must run after setController, since it reads controller.getReservation() and
	 * controller.getAdapter().
	 */
	public void prepareMainButton() {

		TicketReservation.EReservationType reservationType = TicketUtils.getReservationType(controller.getReservation());

		showTicketButton = (Button)findViewById(R.id.components_tickets_view_list_show_ticket_button);
		showTicketWithWatermark = (Button) findViewById(R.id.components_tickets_view_list_show_ticket_watermark_button);
		
	    // UNPAYED, ACTIVE and ARCHIVAL each set the buttons their own way; any other type hides
	    // all three.
	    switch (reservationType) {
			case UNPAYED:	
				btnChangeHolder.setVisibility(View.GONE);
				showTicketWithWatermark.setVisibility(View.GONE);
				// The show button becomes a pay button only when a reservation exists and has no
				// payment date; otherwise it is hidden.
				if (controller.getReservation() != null && controller.getReservation().getPaymentDate() == null) {
					setButtonText(showTicketButton, 
						getResources().getString(R.string.ep_str_pay_ticket_pay_button), null);
				} else {
					showTicketButton.setVisibility(View.GONE);
				}
	    	break;
	    case ACTIVE:
	    	boolean hasWatermark = hasWatermark(controller.getAdapter());
	    	
	    	// Status and holder rules are taken from the first item, so this branch needs a
	    	// non-empty adapter.
	    	ETicketStatus ticketState = TicketUtils.getTicketType((controller.getAdapter().getItem(0).getTicket()));
	    	int stickCount = controller.getAdapter().getCount();
	    	updateTicketButtonVisible(stickCount, ticketState, hasWatermark);
	    	updateHolderButtonVisible(stickCount, ticketState, controller.getAdapter().getItem(0).getTicket());
	    	
	    	break;
			case ARCHIVAL:
				hasWatermark = hasWatermark(controller.getAdapter());
				ticketState = TicketUtils.getTicketType((controller.getAdapter().getItem(0).getTicket()));
				stickCount = controller.getAdapter().getCount();
				updateTicketButtonVisible(stickCount, ticketState, hasWatermark);
				// Archival reservations never offer a holder change, even when
				// isHolderButtonVisible would allow one.
				btnChangeHolder.setVisibility(View.GONE);
				break;
				
			default: 
			    btnChangeHolder.setVisibility(View.GONE);
			    showTicketButton.setVisibility(View.GONE);
			    showTicketWithWatermark.setVisibility(View.GONE);
		    }
		
		showTicketButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The type is read again at click time, so the action follows the reservation as
				// it is now, not as it was when the buttons were prepared.
				TicketReservation.EReservationType reservationType = TicketUtils.getReservationType(controller.getReservation());
				
				switch (reservationType) {
				case UNPAYED:			
					// Nothing happens when setActivity has not been called. Otherwise the payment
					// screen is started with the reservation id, and the current activity is
					// finished so it is left behind.
					if (activity != null){
						Intent intent = new Intent(activity,	TicketBuyPayActivity.class);
						intent.putExtra("RESERVATION_ID_KEY", controller.getReservation().getReservation().getId());
						activity.startActivity(intent);
						activity.finish();
					}
					break;
				case ARCHIVAL:
				case ACTIVE:
					((TicketDetailsViewFlowController)controller.getController()).onShowTicketView();
					break;
				default:
					break;
				}
			}
		});
		
		showTicketWithWatermark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TicketReservation.EReservationType reservationType = TicketUtils.getReservationType(controller.getReservation());
				
				switch (reservationType) {
				// The watermark button acts only for active or archival reservations; any other
				// type ignores the click.
				case ARCHIVAL:
				case ACTIVE:
					((TicketDetailsViewFlowController)controller.getController()).onShowTicketViewWithWaterMark();
					break;
				default:
					break;
				}
			}
		});
	}

	private void decorate(TicketsListView ticketsListView) {
    	// Inflates the button layout into the footer container, which must already exist in the
    	// view the super constructor built.
    	inflate(getContext(), R.layout.component_active_tickets_list, (ViewGroup)findViewById(R.id.components_tickets_view_list_footer));
    }

    /**
     * The title is bold and 1.3 times larger over its own characters only.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later unstyled. For example, "Show" and "QR"
     * give "Show\nQR" with both spans over 0 to 4.
     */
    private Spanned createSpanned(String title, String subTitle) {
    	
    	StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
        
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
       
        SpannableStringBuilder builder = new SpannableStringBuilder();
        
        if (title != null) {
        	builder.append(title);
        	builder.setSpan(relativeSizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	builder.setSpan(styleBold, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // The newline is added only when both parts exist, so a lone title or subtitle has no
        // blank line.
        if (title != null && subTitle != null) {
        	builder.append('\n');
        }
        
        if (subTitle != null) {
        	builder.append(subTitle);
        }
        return builder;
    }
    
    private void setButtonText(Button button, String title, String subTitle) {
    	
    	// With neither part there is nothing to show, so the button is hidden rather than given
    	// empty text.
    	if (title == null && subTitle == null){
    		button.setVisibility(View.GONE);
    		return;
    	}
    	
    	Spanned str = createSpanned(title, subTitle);
    	button.setText(str, TextView.BufferType.SPANNABLE);
    	button.setVisibility(View.VISIBLE);
    }
    
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
