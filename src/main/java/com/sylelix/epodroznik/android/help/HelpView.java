/*
 * Shows help as a dialog. It collects entries from the given anchor views through
 * HelpDataProvider, fills a single lazily created HelpViewComponent with them and shows the
 * dialog, which the component's close button dismisses through close(). A stored settings flag
 * limits the interaction hint to the first show.
 */
package com.sylelix.epodroznik.android.help;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;

import java.util.LinkedList;
import java.util.List;

public class HelpView implements IHelpView {
    private Dialog helpDialog;
    private IHelpViewComponent helpView;
    private Context context;
    private ISettingsStore store;

    public HelpView(Context ctx) {
        this.context = ctx;
        store = EPApplication.getSettingsStoreInstance();
    }

    public void show(Window window, View... anchors) {
        List<HelpEntry> data = new LinkedList<HelpEntry>();
        for (View anchor : anchors) {
            data.addAll(HelpDataProvider.getHelpData(anchor));
        }
        // This local shadows the helpDialog field, but getHelpDialog stores the created dialog in
        // the field, so close() reaches it.
        Dialog helpDialog = getHelpDialog(data, window);
        helpDialog.show();
        // The hint is requested only while the stored flag is false; setting the flag right after
        // means later shows skip it.
        helpView.onShow( ! store.getHelpTipWasShowed());
        store.setHelpTipWasShowed(true);
    }

    public void show(Window window) {
        show(window, window.getDecorView());
    }

    /**
     * Call only after show(), since the dialog field is created there.
     */
    public void close() {
        helpDialog.dismiss();
    }

    private Dialog createHelpDialog() {
        helpView = new HelpViewComponent(context);
        final Dialog helpDialog = DialogUtils.createDialog(context, R.style.HelpDialog);
        helpDialog.setContentView((View) helpView);
        helpView.setController(this);
        return helpDialog;
    }

    private Dialog getHelpDialog(List<HelpEntry> helpData, Window window) {
        if (helpDialog == null) {
            helpDialog = createHelpDialog();
        }
        helpView.fill(helpData, window);
        return helpDialog;
    }

}
