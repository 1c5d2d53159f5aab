/*
 * Checks the signed-in ticket screens under Robolectric. Before each test the server is started
 * and TicketsHost buys two tickets for one login, kept in bought. The single test signs in through
 * the my-account screens, runs the requested sync and opens the first ticket. It then decodes its
 * QR code, cancels one place, moves the date, changes the holder and sends the ticket. Last, it
 * opens the second ticket's details in watermark mode to enter its password. details holds the
 * open detail screen; dialog and press read that screen's latest dialog, so both work only after
 * details is set.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylelix.epodroznik.android.synchronization.TicketSyncAdapter;
import com.sylelix.epodroznik.android.ui.components.GifMovieView;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;

import epserver.host.AppHost;
import epserver.host.SystemHost;
import epserver.host.TicketsHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith( RobolectricTestRunner.class )
public class MyTicketsTest
{
    private static final String LOGIN = "jan.kowalski@example.com", PASSWORD = "Podroz2026";

    private PWSTiDetailedReservation bought;
    /**
     * Assigned partway through the test; dialog() and press() read it, so calling them earlier
     * would pass null to AppHost.dialog.
     */
    private Activity details;

    @Before
    public void startServerWithTwoBoughtTickets() throws Exception
    {
        AppHost.startServer();
        bought = TicketsHost.buyTwoTickets( LOGIN, PASSWORD );
    }

    /**
     * Copies the bitmap into an int array row by row, with stride equal to the width, and wraps it
     * as a ZXing luminance source. It then binarizes the source with HybridBinarizer, decodes the
     * QR code and parses its text as JSON. The drawable must be a BitmapDrawable, and decode
     * throws if no code is found.
     */
    private static JsonNode decode( ImageView code ) throws Exception
    {
        Bitmap bitmap = ( (BitmapDrawable) code.getDrawable() ).getBitmap();
        int[] pixels = new int[ bitmap.getWidth() * bitmap.getHeight() ];
        bitmap.getPixels( pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );
        return new ObjectMapper().readTree( new QRCodeReader().decode( new BinaryBitmap( new HybridBinarizer( new RGBLuminanceSource( bitmap.getWidth(),
                bitmap.getHeight(), pixels ) ) ) ).getText() );
    }

    /**
     * Clicks the view and lets pending work settle before the caller looks at what opened.
     */
    private static void clickIn( Activity activity, int id )
    {
        activity.findViewById( id ).performClick();
        AppHost.settle();
    }

    private View dialog()
    {
        return AppHost.dialog( details );
    }

    /**
     * Looks the dialog up again on every call, so each press acts on whatever dialog is latest
     * after the previous click.
     */
    private void press( String button )
    {
        AppHost.click( dialog(), button );
    }

    @Test
    public void signedInUserSeesBothTicketsAndCancelsAPlaceChangesDateAndHolderSendsAndOpensTheWatermarkTicket() throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        main.findViewById( R.id.quickActionButton ).performClick();
        Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView().findViewById( R.id.header_quick_action_my_account ).performClick();
        AppHost.settle();
        // follow is applied twice, going from the main screen through the screen the popup opened
        // to the login form.
        Activity login = AppHost.follow( AppHost.follow( main ) );
        AppHost.type( login.getWindow().getDecorView(), R.id.component_login_form_login, LOGIN );
        AppHost.type( login.getWindow().getDecorView(), R.id.component_login_form_login_password, PASSWORD );
        AppHost.idle( 1000 ); // the login check's delay
        clickIn( login, R.id.btnLogin );
        Activity account = AppHost.follow( login );
        // signing in asked for a sync of the tickets, which the system runs
        SystemHost.runBackground();
        clickIn( account, R.id.activity_my_account_tickets_button_text_view );
        Activity list = AppHost.follow( account );
        ListView active = list.findViewById( R.id.activity_disposable_active_tickests_list_view );
        PWSTiTicket jans = bought.getTickets().get( 0 ), ewas = bought.getTickets().get( 1 );
        String codes = AppHost.rows( active ).toString();
        // Both tickets' codes must appear somewhere in the active list's rows.
        assertTrue( codes, codes.contains( "Kod biletu: " + jans.getTicketLoginCode() ) && codes.contains( "Kod biletu: " + ewas.getTicketLoginCode() ) );

        // Within row 0, clicks the first view that has a click listener and whose texts contain
        // the first ticket's code.
        AppHost.find( active.getAdapter().getView( 0, null, active ), View.class, v -> v.hasOnClickListeners()
                && AppHost.texts( v ).stream().anyMatch( t -> t.contains( jans.getTicketLoginCode() ) ) ).performClick();
        AppHost.settle();
        details = AppHost.follow( list );
        assertTrue( AppHost.texts( details ).containsAll( List.of( "Jan Kowalski", "Katowice Sądowa » Kraków MDA", "Małopolskie Linie Autobusowe", "36,00 PLN" ) ) );
        clickIn( details, R.id.components_tickets_view_list_show_ticket_button );
        JsonNode code = decode( dialog().findViewById( R.id.component_ticket_driver_details_view_2Dcode ) );
        // The JSON must carry the ticket code, verify code, first name, destination stop and the
        // first place group's count of 2.
        assertEquals( List.of( jans.getTicketLoginCode(), jans.getCodeToVerify(), "Jan", "Kraków MDA", "2" ), List.of( code.get( "ticketNo" ).asText(),
                code.get( "verCode" ).asText(), code.get( "name" ).asText(), code.get( "toStop" ).asText(), code.at( "/placesGroups/0/plCnt" ).asText() ) );
        press( "OK" );

        clickIn( details, R.id.ticket_details_view_cancel_button );
        ExpandableListView places = dialog().findViewById( R.id.component_places_cancel_items_layout );
        ( (ViewGroup) places.getExpandableListAdapter().getChildView( 0, 0, false, null, places ) ).getChildAt( 0 ).performClick();
        press( details.getString( R.string.ep_str_button_places_rollback ) );
        // The ticket's 36,00 PLN covers two places, so one place is 18,00 PLN; the details then
        // show the refund as -16,20 PLN.
        assertTrue( AppHost.texts( dialog() ).contains( "Kwota zwrotu: 16,20 PLN" ) ); // 90% of 18,00
        press( "OK" );
        assertTrue( AppHost.texts( dialog() ).contains( details.getString( R.string.ep_str_places_cances_succes_onet_place ) ) );
        press( "OK" );
        assertTrue( AppHost.texts( details ).contains( "-16,20 PLN" ) );

        clickIn( details, R.id.ticket_details_view_go_change_button );
        Date later = new Date( jans.getConnectionDate().getTime() + 2 * 86400000L ); // the picked day goes at 00:00; the ride leaves at 15:00
        // getYear counts from 1900 and getMonth is zero-based, as DatePicker.updateDate expects,
        // so only the year needs the added 1900.
        AppHost.find( dialog(), DatePicker.class, v -> true ).updateDate( later.getYear() + 1900, later.getMonth(), later.getDate() );
        press( "OK" );
        press( details.getString( R.string.ep_str_button_save ) );
        press( "OK" );
        // The new date must show in dd.MM.yyyy, HH:mm form, with the time of day kept from the
        // connection.
        assertTrue( AppHost.texts( details ).contains( new SimpleDateFormat( "dd.MM.yyyy, HH:mm" ).format( later ) ) );

        clickIn( details, R.id.component_simple_clickable_view_change_button );
        // The holder's name and phone are filled in and saved, then the new name must appear among
        // the details' texts.
        AppHost.type( dialog(), R.id.component_address_form_user_name_edit_text, "Adam Nowak" );
        AppHost.type( dialog(), R.id.component_content_creditor_phone, "600100200" );
        press( details.getString( R.string.ep_str_button_save ) );
        press( "OK" );
        assertTrue( AppHost.texts( details ).contains( "Adam Nowak" ) );

        clickIn( details, R.id.ticket_details_view_send_ticket );
        View send = dialog();
        AppHost.click( send, "OK" );
        // Sending with an empty address must put the address-required error on the field and keep
        // the dialog open.
        assertEquals( "Podaj adres, na który wyślemy bilet.", String.valueOf( AppHost.edit( send, R.id.component_ticket_send_sending_address_text_view ).getError() ) );
        AppHost.type( send, R.id.component_ticket_send_sending_address_text_view, "ewa@example.com" );
        AppHost.click( send, "OK" );
        assertTrue( AppHost.texts( dialog() ).contains( details.getString( R.string.ep_str_ticket_sending_success ) ) );

        // the notification of a watermark ticket's password opens its details so
        Activity watermark = AppHost.launch( TicketDetailsActivity.class, new Intent().putExtra( "RESERVATION_STRING", bought.getReservation().getId().getId() )
                .putExtra( "TICKET_STRING", ewas.getTicketLoginCode() ).putExtra( "TICKET_ID_STRING", ewas.getTicketId() )
                .putExtra( TicketDetailsActivity.INTENT_OPEN_PASS_WINDOW_EXTRA, true ) );
        // The password dialog opens on launch because of INTENT_OPEN_PASS_WINDOW_EXTRA.
        View password = AppHost.dialog( watermark );
        AppHost.type( password, R.id.component_watermark_pass_picker_edit, "AAAA-BBBB-CCCC-DDDD-EEEE" );
        AppHost.click( password, "OK" );
        // A well-formed but wrong password must leave the wrong-password error on the field.
        assertEquals( watermark.getString( R.string.ep_validate_password_wrong ), String.valueOf( AppHost.edit( password, R.id.component_watermark_pass_picker_edit ).getError() ) );
        // The right password is asked from the server by the second ticket's id.
        AppHost.type( password, R.id.component_watermark_pass_picker_edit, AppHost.service().watermarkPassword( ewas.getTicketId() ) );
        AppHost.click( password, "OK" );
        assertEquals( 160, AppHost.find( AppHost.dialog( watermark ), GifMovieView.class, v -> true ).getMinimumWidth() ); // the decrypted ticket's picture
        AppHost.click( AppHost.dialog( watermark ), "OK" );
        synchronized( TicketSyncAdapter.syncLock ) // the app now holds the password; a sync runs while the dialog is laid out
        {
            clickIn( watermark, R.id.components_tickets_view_list_show_ticket_watermark_button );
        }
        // settle runs only after syncLock is released, and the ticket dialog must then still
        // contain a shown GifMovieView; its texts are the failure message.
        AppHost.settle();
        assertNotNull( AppHost.texts( AppHost.dialog( watermark ) ).toString(), AppHost.find( AppHost.dialog( watermark ), GifMovieView.class, View::isShown ) );
    }
}
