/*
 * Base screen that shows a single default item above a multiple-choice list of further items, with
 * add, edit, delete and set-default buttons. A subclass supplies the view for the default item and
 * creates a controller in onCreate, which fills this presenter through setView, setAdapter and
 * setDefaultItem. Button clicks are forwarded to the view set by setView. Every change of a check
 * state recomputes which buttons are enabled, counting the checked default item as one more
 * checked entry.
 */
package com.sylelix.epodroznik.android.ui.activityBases;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.defaultItemSelector.IDefaultItemPresenter;
import com.sylelix.epodroznik.android.defaultItemSelector.IDefaultItemSelectorView;
import com.sylelix.epodroznik.android.ui.components.items.CheckItemDecorator;
import com.sylelix.epodroznik.android.ui.components.items.IItem;

/**
 * List of the user's items: the default one and the others, which can be added, changed, removed
 * or set as default.
 */
public abstract class DefaultItemManagerActivity<T, V extends View & IItem<T>> extends MainStateActivity implements IDefaultItemPresenter<T> {

	private IDefaultItemSelectorView<T> view;
	private ArrayAdapter<T> adapter;
	private T defaultItem;

	private TextView infoBar;
	private View defaultItemLayout;
	private CheckItemDecorator<V> defaultItemView;
	private ListView listView;
	private Button addButton;
	private Button editButton;
	private Button deleteButton;
	private Button defaultButton;

	/**
	 * String resource id shown in the info bar when there is neither a default item nor any list
	 * item.
	 */
	private final int emptyInfoText;

	protected DefaultItemManagerActivity(boolean wsActivity, int emptyInfoText) {
		super(true, wsActivity);
		this.emptyInfoText = emptyInfoText;
	}

	/** The view that shows the default item. */
	protected abstract V createItemView();

	/** Creates the controller that fills this presenter. */
	protected abstract void createController();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The base onCreate may already have finished the activity; then no layout or controller
		// is created.
		if (isFinishing())
			return;

		setContentView(R.layout.activity_default_item_manager);

		retrieveComponenets();

		// Runs after the views are retrieved, because presenter calls such as setAdapter touch
		// listView and the buttons directly.
		createController();
	}

	@SuppressWarnings("unchecked")
	private void retrieveComponenets() {
		infoBar = (TextView) findViewById(R.id.activity_default_item_manager_info_bar);
		defaultItemLayout = findViewById(R.id.activity_default_item_manager_default_layout);
		// The layout holds a decorator that adds a check state; the subclass's item view is placed
		// inside it.
		defaultItemView = (CheckItemDecorator<V>) findViewById(R.id.activity_default_item_manager_default_item);
		defaultItemView.setView(createItemView());
		listView = (ListView) findViewById(R.id.activity_default_item_manager_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		addButton = (Button) findViewById(R.id.activity_default_item_manager_add_button);
		editButton = (Button) findViewById(R.id.activity_default_item_manager_edit_button);
		deleteButton = (Button) findViewById(R.id.activity_default_item_manager_delete_button);
		defaultButton = (Button) findViewById(R.id.activity_default_item_manager_default_button);

		defaultItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the default item toggles its own check, independent of the list's
				// choices.
				defaultItemView.toggle();
				updateButtons();
			}
		});

		// The list tracks its check states itself in multiple-choice mode; this listener only
		// refreshes the buttons.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				updateButtons();
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.activity_default_item_manager_add_button:
					view.onAddButtonClicked();
					break;
				case R.id.activity_default_item_manager_edit_button:
					view.onEditButtonClicked();
					break;
				case R.id.activity_default_item_manager_delete_button:
					view.onDeleteButtonClicked();
					break;
				case R.id.activity_default_item_manager_default_button:
					// Acts on the first checked list position only; with nothing checked in the
					// list the click does nothing.
					T checked = getFirstCheckedListItem();
					if (checked != null) {
						view.onDefaultChanged(checked);
					}
					break;
				default:
					break;
				}
			}
		};

		addButton.setOnClickListener(listener);
		editButton.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		defaultButton.setOnClickListener(listener);
	}

	/**
	 * Walks the checked positions in key order and returns the first one still checked and still
	 * inside the adapter, skipping positions left over from a larger data set. Returns null when
	 * there is no adapter or nothing is checked.
	 */
	private T getFirstCheckedListItem() {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		if (checked != null && adapter != null) {
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i) && checked.keyAt(i) < adapter.getCount()) {
					return adapter.getItem(checked.keyAt(i));
				}
			}
		}
		return null;
	}

	@Override
	public void setView(IDefaultItemSelectorView<T> view) {
		this.view = view;
	}

	@Override
	public void setAdapter(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		// A new adapter clears all checks and recomputes the empty-list information.
		onDataModelChanged();
	}

	@Override
	public void setAddButtonText(String text) {
		addButton.setText(text);
	}

	@Override
	public void setInfoBarText(String text) {
		infoBar.setText(text);
		// A null text hides the info bar entirely instead of showing it empty.
		infoBar.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void updateButtons() {
		// Edit needs exactly one entry, delete at least one, and set-default exactly one entry
		// that is not the default item. With the default item and one list item checked the count
		// is 2, so only delete is enabled.
		int checkedCount = listView.getCheckedItemCount() + (isDefaultItemChecked() ? 1 : 0);
		editButton.setEnabled(checkedCount == 1);
		deleteButton.setEnabled(checkedCount > 0);
		defaultButton.setEnabled(checkedCount == 1 && !isDefaultItemChecked());
	}

	@Override
	public SparseBooleanArray getCheckedItemPositions() {
		return listView.getCheckedItemPositions();
	}

	@Override
	public void ucheckAllItems() {
		listView.clearChoices();
		// Clearing the choices does not redraw the rows by itself, so invalidateViews refreshes
		// their check marks.
		listView.invalidateViews();
		setDefaultItemChecked(false);
		updateButtons();
	}

	@Override
	public void setDefaultItem(T item) {
		this.defaultItem = item;
		if (item == null) {
			defaultItemLayout.setVisibility(View.GONE);
		} else {
			defaultItemView.getView().fill(item);
			defaultItemLayout.setVisibility(View.VISIBLE);
		}
		// A new default item always starts unchecked, so an earlier check never carries over to a
		// different item.
		setDefaultItemChecked(false);
	}

	@Override
	public void onDataModelChanged() {
		ucheckAllItems();
		// The empty text appears only when the default item is missing and the list is missing or
		// empty.
		boolean empty = defaultItem == null && (adapter == null || adapter.isEmpty());
		setInfoBarText(empty ? getString(emptyInfoText) : null);
	}

	@Override
	public boolean isDefaultItemChecked() {
		// A hidden default item never counts as checked, even if its decorator still holds a
		// checked state.
		return defaultItem != null && defaultItemView.isChecked();
	}

	@Override
	public void setDefaultItemChecked(boolean b) {
		defaultItemView.setChecked(b);
	}

	@Override
	public boolean userAccountRequired() {
		return true;
	}
}
