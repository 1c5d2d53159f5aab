// The host's part of a run of the app under Robolectric (README, "Start the app"): not part of the app.
package epserver.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run Android's own code: Robolectric's shadow of it keeps the tabs apart from the widget, so a
 * TabHost that has tabs has no current tab view.
 */
@Implements( TabHost.class )
public class RealTabHost extends ShadowViewGroup
{
    /** Its tabs too. */
    @Implements( TabHost.TabSpec.class )
    public static class RealTabSpec
    {
    }
}
