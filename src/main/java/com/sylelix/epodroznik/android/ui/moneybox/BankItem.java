/*
 * Shows one bank as an icon with its name, inflated from item_moneybox_bank by every constructor.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;

public class BankItem extends FrameLayout {
	private ImageView iconView;
	private TextView nameView;
	public BankItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setupView();
	}

	public BankItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupView();
		
	}

	public BankItem(Context context) {
		super(context);
		
		setupView();
	}

	private void setupView(){
		inflate(getContext(), R.layout.item_moneybox_bank, this);
		iconView = (ImageView) findViewById(R.id.item_moneybox_bank_icon);
		nameView = (TextView) findViewById(R.id.item_moneybox_bank_name);
	}
	
	public void fill(String name, Drawable icon){
		iconView.setImageDrawable(icon);
		nameView.setText(name);
	}

	/**
	 * Shows the icon_ep placeholder; getIconView lets a caller load the real logo into the same
	 * view.
	 */
	public void fill(MBank bank){
		iconView.setImageResource(R.drawable.icon_ep);
		nameView.setText(bank.getName());
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getNameView() {
		return nameView;
	}
}
