/*
 * Controller that shows help for a window's views and closes it.
 */
package com.sylelix.epodroznik.android.help;

import android.view.View;
import android.view.Window;

public interface IHelpView {
    void show(Window window, View...anchors);
    void show(Window window);
    void close();
}
