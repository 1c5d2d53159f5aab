package com.sylelix.epodroznik.android.help;

import android.view.Window;

/**
 * A caller checks isHelpAvaible before showHelp, as in the usage shown in HelpDataProvider.
 */
public interface IHelpManager {

    /**
     * 
     * @param w A window for which we want to display a <i>Help View</i> on it.
     */
    public abstract void showHelp(Window w);

    public abstract boolean isHelpAvaible(Window w);

}
