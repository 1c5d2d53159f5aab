/*
 * Boots the app against the local server, opens the search scope choice and presses its help
 * button. It checks that the first help shows a hint toast and that clicking a help tip reveals
 * that tip's description. Then it closes help and reopens it from the same button to prove the
 * hint toast is not shown again.
 */
package com.sylelix.epodroznik.android.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.epodroznik.android.BootActivity;
import com.sylelix.epodroznik.android.R;

import epserver.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class HelpViewTest
{
    @Test
    public void theScopeChoiceOffersHelpWhoseTipOpensItsDescriptionAndTheHintComesOnce() throws Exception
    {
        AppHost.startServer();
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        main.findViewById( R.id.component_form_connection_search_params_scope ).performClick();
        // The help button belongs to the scope choice dialog, which is the latest dialog at this
        // point; it is kept so help can be reopened later without reopening the scope choice.
        View helpButton = ShadowDialog.getLatestDialog().findViewById( R.id.dialog_with_button_help );
        helpButton.performClick();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue( help.isShowing() );
        TextView hint = ShadowToast.getLatestToast().getView().findViewById( R.id.toast_text );
        assertEquals( main.getString( R.string.ep_str_help_info_hint ), hint.getText().toString() );
        // Tips are found as siblings of the description view. The loop keeps the last child tagged
        // with a HelpEntry, so that tip is clicked; if no child has such a tag, tip stays null and
        // the click throws.
        ViewGroup tips = (ViewGroup) help.findViewById( R.id.help_descritpion ).getParent();
        View tip = null;
        for( int i = 0; i < tips.getChildCount(); i++ )
            if( tips.getChildAt( i ).getTag() instanceof HelpEntry )
                tip = tips.getChildAt( i );
        tip.performClick();
        TextView description = help.findViewById( R.id.help_descritpion );
        assertEquals( View.VISIBLE, description.getVisibility() );
        assertEquals( "Szukaj według wpisanej nazwy.", description.getText().toString() );

        // the hint comes with the first help only
        help.findViewById( R.id.help_close_button ).performClick();
        assertFalse( help.isShowing() );
        helpButton.performClick();
        assertTrue( help.isShowing() );
        // One toast in total over both openings of help shows that the hint came only with the
        // first.
        assertEquals( 1, ShadowToast.shownToastCount() );
    }
}
