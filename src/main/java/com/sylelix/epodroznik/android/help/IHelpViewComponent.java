/*
 * View side of the help overlay, filled with entries and notified when shown.
 */
package com.sylelix.epodroznik.android.help;

import android.view.Window;

import java.util.List;

public interface IHelpViewComponent {
    void fill(List<HelpEntry> data, Window w);
    void relayoutTips();
    void setController(IHelpView controller);
    void onShow(boolean showHint);
}
