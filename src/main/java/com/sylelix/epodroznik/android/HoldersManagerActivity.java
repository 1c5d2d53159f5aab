package com.sylelix.epodroznik.android;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.defaultItemSelector.HolderSelectorController;
import com.sylelix.epodroznik.android.defaultItemSelector.IDefaultItemPresenter;
import com.sylelix.epodroznik.android.defaultItemSelector.IDefaultItemSelectorView;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.items.CheckItemDecorator;
import com.sylelix.epodroznik.android.ui.components.items.HolderItem;

/**
 * List of the user's holders: the default one and the others, which can be added, changed, removed
 * or set as default.
 */
public class HoldersManagerActivity extends MainStateActivity implements IDefaultItemPresenter<Holder> {

	private IDefaultItemSelectorView<Holder> view;
	private ArrayAdapter<Holder> adapter;
	private Holder defaultItem;

	private TextView infoBar;
	private View defaultItemLayout;
	private CheckItemDecorator<HolderItem> defaultItemView;
	private ListView listView;
	private Button addButton;
	private Button editButton;
	private Button deleteButton;
	private Button defaultButton;

	public HoldersManagerActivity() {
		super(true, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isFinishing())
			return;

		setContentView(R.layout.activity_holders_manager);

		retrieveComponenets();

		new HolderSelectorController(this, EPApplication.getDataStore(), this);

		setAddButtonText(getString(R.string.ep_str_holders_add_button));
	}

	@SuppressWarnings("unchecked")
	private void retrieveComponenets() {
		infoBar = (TextView) findViewById(R.id.activity_holders_manager_info_bar);
		defaultItemLayout = findViewById(R.id.activity_holders_manager_default_layout);
		defaultItemView = (CheckItemDecorator<HolderItem>) findViewById(R.id.activity_holders_manager_default_item);
		defaultItemView.setView(new HolderItem(this, null));
		listView = (ListView) findViewById(R.id.activity_holders_manager_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		addButton = (Button) findViewById(R.id.activity_holders_manager_add_button);
		editButton = (Button) findViewById(R.id.activity_holders_manager_edit_button);
		deleteButton = (Button) findViewById(R.id.activity_holders_manager_delete_button);
		defaultButton = (Button) findViewById(R.id.activity_holders_manager_default_button);

		defaultItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultItemView.toggle();
				updateButtons();
			}
		});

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
				case R.id.activity_holders_manager_add_button:
					view.onAddButtonClicked();
					break;
				case R.id.activity_holders_manager_edit_button:
					view.onEditButtonClicked();
					break;
				case R.id.activity_holders_manager_delete_button:
					view.onDeleteButtonClicked();
					break;
				case R.id.activity_holders_manager_default_button:
					Holder checked = getFirstCheckedListItem();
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

	private Holder getFirstCheckedListItem() {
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
	public void setView(IDefaultItemSelectorView<Holder> view) {
		this.view = view;
	}

	@Override
	public void setAdapter(ArrayAdapter<Holder> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		onDataModelChanged();
	}

	@Override
	public void setAddButtonText(String text) {
		addButton.setText(text);
	}

	@Override
	public void setInfoBarText(String text) {
		infoBar.setText(text);
		infoBar.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void updateButtons() {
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
		listView.invalidateViews();
		setDefaultItemChecked(false);
		updateButtons();
	}

	@Override
	public void setDefaultItem(Holder item) {
		this.defaultItem = item;
		if (item == null) {
			defaultItemLayout.setVisibility(View.GONE);
		} else {
			defaultItemView.getView().fill(item);
			defaultItemLayout.setVisibility(View.VISIBLE);
		}
		setDefaultItemChecked(false);
	}

	@Override
	public void onDataModelChanged() {
		ucheckAllItems();
		boolean empty = defaultItem == null && (adapter == null || adapter.isEmpty());
		setInfoBarText(empty ? getString(R.string.ep_str_holders_empty_info) : null);
	}

	@Override
	public boolean isDefaultItemChecked() {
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
