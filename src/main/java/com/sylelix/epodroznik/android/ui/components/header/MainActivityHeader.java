/*
 * Header bar for main-state screens that inflates its layout and builds two QuickAction popups,
 * one for the main menu and one for hotline info. The menu button and the optional hotline button
 * each toggle their own popup. All menu entries and the header's help button share one click
 * listener, which hands each click to the IMainStateHeaderController set through setController.
 * Back presses close whichever popup is open. Which entries are visible depends on the user's
 * registration state when refreshMenuItemsVisibility was last called.
 */
package com.sylelix.epodroznik.android.ui.components.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.ui.components.HotLineInfoView;
import com.sylelix.epodroznik.android.ui.components.QuickAction;

public class MainActivityHeader extends RelativeLayout {
	
	/**
	 * Main menu popup; its entries are looked up inside it, not in the header, and all of them
	 * share one click listener.
	 */
	private QuickAction quickAction;
	/**
	 * Hotline popup, filled once at construction with the hotline info from the app properties.
	 */
	private QuickAction hotLineAction;
	private View quickActionButton;
	/**
	 * Receives every menu and help click; it is null until setController is called, so it must be
	 * set before the user can tap any entry or the help button.
	 */
	private IMainStateHeaderController controller;

	public MainActivityHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MainActivityHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation has to happen first, because retrieveComponenets looks up views in the
		// inflated header and in both popups.
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public MainActivityHeader(Context context) {
		this(context, null);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_header, this);

        //general actions
        quickAction = new QuickAction(context, R.layout.component_header_main_menu);
        quickAction.setContentView(R.layout.dialog_quick_action_header);

        //hotline menu
        hotLineAction = new QuickAction(context, R.layout.component_header_infoline_menu);
        HotLineInfoView hotlineInfoView = new HotLineInfoView(context);
        hotlineInfoView.fill(DI.INSTANCE.getAppProperties().getHotLineInfo());
        hotLineAction.setContentView(hotlineInfoView);
	}

	private void retrieveComponenets() {
	    quickActionButton = findViewById(R.id.quickActionButton);
	    
		View.OnClickListener quickActionButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the button toggles the menu, so a second tap closes the menu it opened.
				if (quickAction.isShowing()) {
					quickAction.hide();
				} else {
					quickAction.showAtLocation(0, 0, 0, MainActivityHeader.this);
				}
			}
		};
		quickActionButton.setOnClickListener(quickActionButtonListener);

		//hotline quick action
		View hotlineButton = findViewById(R.id.hotline_button);
        // The hotline button may be absent from the header layout; when present it is made visible
        // and toggles the hotline popup the same way.
        if(hotlineButton != null) {
            hotlineButton.setVisibility(View.VISIBLE);
            hotlineButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotLineAction.isShowing()) {
                        hotLineAction.hide();
                    } else {
                        hotLineAction.showAtLocation(0, 0, 0, MainActivityHeader.this);
                    }
                }
            });
        }
		
		// One listener for all menu entries and the help button, which dispatches on the clicked
		// view's id.
		View.OnClickListener quickActionItemListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			    switch(v.getId()) {
                case R.id.header_quick_action_my_account:
                    controller.onGoToMyAccount();
                    break;
                case R.id.header_quick_action_settings:
                    controller.onGoToPreferences();
                    break;
                case R.id.header_quick_action_logout:
                    controller.logOutUser();
                    // Logout returns early, so the menu is not hidden after logOutUser.
                    return;
                case R.id.header_quick_action_about:
                    controller.onGoToAbout();
                    break;
                // Both help ids lead to the same call; helpButton sits in the header itself rather
                // than in the popup, and clicking it also closes the menu.
                case R.id.helpButton:
                    controller.showHelp();
                    break;
                case R.id.header_quick_action_help:
                    controller.showHelp();
                    break;
                case R.id.header_quick_action_connection_searching:
                    controller.onGoToSearchConnection();
                    break;
                case R.id.header_quick_action_time_tables:
                    controller.onGoToSearchTimeTable();
                    break;
                case R.id.header_quick_action_tickets:
                    controller.onGoToTickets();
                    break;
                case R.id.header_quick_action_moneybox:
                    controller.onGoToMoneyBox();
                    break;
                default:
                    break;
                }
				
	            // Every path except logout closes the menu after the action, including clicks from
	            // unknown ids.
	            hideQuickActionMenu();
			}

		};

		quickAction.findViewById(R.id.header_quick_action_my_account).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_settings).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_moneybox).setOnClickListener(quickActionItemListener);

		quickAction.findViewById(R.id.header_quick_action_logout).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_about).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_connection_searching).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_time_tables).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_tickets).setOnClickListener(quickActionItemListener);
		quickAction.findViewById(R.id.header_quick_action_help).setOnClickListener(quickActionItemListener);
        findViewById(R.id.helpButton).setOnClickListener(quickActionItemListener);
		// This sets the initial visibility only; it reflects the login state as of this call until
		// refreshMenuItemsVisibility runs again.
		refreshMenuItemsVisibility();
	}


	public void hideQuickActionMenu() {
		quickAction.hide();
	}

	public void showQuickActionMenu() {
	    quickAction.showAtLocation(0, 0, 0, MainActivityHeader.this);
	}


	public boolean isQuickActionShowing() {
		return quickAction.isShowing();
	}

	public void setController(IMainStateHeaderController controller) {
		this.controller = controller;
	}    
	
	/**
	 * The logout entry and its rule view show only for a registered user and are otherwise GONE;
	 * the money box and time tables entries are always forced visible.
	 */
	public void refreshMenuItemsVisibility() {
		int visibility = new UserProfileManager().isRegisteredUser() ? View.VISIBLE : View.GONE;
		quickAction.findViewById(R.id.header_quick_action_logout).setVisibility(visibility);
		quickAction.findViewById(R.id.header_quick_action_logout_rule).setVisibility(visibility);
		quickAction.findViewById(R.id.header_quick_action_moneybox).setVisibility(View.VISIBLE);
		quickAction.findViewById(R.id.header_quick_action_time_tables).setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the main menu first, otherwise the hotline popup, and returns true when it closed
	 * one; false tells the caller that nothing was open.
	 */
	public boolean onBackPressesed() {
		if (quickAction.isShowing()) {
			quickAction.hide();
			return true;
		} else if (hotLineAction.isShowing()) {
            hotLineAction.hide();
            return true;
        } else {
			return false;
		}
	}

}
