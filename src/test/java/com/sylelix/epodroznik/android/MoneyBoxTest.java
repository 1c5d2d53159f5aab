/*
 * Exercises the MoneyBox screens under Robolectric. Each test starts the server and keeps its
 * money-box object in box, through which tests begin, book and pay transactions and backdate them
 * before or during the UI steps. signIn logs in through the web service, creates a payer whose
 * e-mail is the login and switches the profile to the registered user. moneyBox opens the MoneyBox
 * screen from the quick-action popup and runs background work so the screen shows synced data.
 * history, list and text turn list rows and labels into strings, so balances and transaction lines
 * are compared as text formatted the way the app shows them.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserCreateParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;

import epserver.MoneyBoxStandIn;
import epserver.host.AppHost;
import epserver.host.SystemHost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith( RobolectricTestRunner.class )
public class MoneyBoxTest
{
    /**
     * Login shared by all tests but the disabled one; the transfer title on the recharge screen is
     * built from it.
     */
    private static final String JAN = "jan.kowalski@example.com";

    private MoneyBoxStandIn box;

    /**
     * Runs before each test: starts the server, then takes its money box so a test can seed
     * transactions on the server side before signing in.
     */
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
        box = AppHost.service().moneyBox();
    }

    /** The main screen with the user signed in (a payer with an e-mail on the server, as a recharge needs). */
    private static Activity signIn( String login, String password ) throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        // The login result's user info is what createPayer takes, and the payer's e-mail is set to
        // the login itself.
        PWSUserInfo user = WebServiceHelper.getWebService().login( login, password ).getUserInfo();
        PWSTiPayer payer = new PWSTiPayer();
        payer.setEmail( login );
        WebServiceHelper.getWebService().createPayer( payer, user );
        // LoginTask.call is invoked directly, so the login runs on the test thread before the
        // profile switch; the background run after it lets the syncs that sign-in requested
        // finish.
        new UserProfileManager().switchToRegisterdUser( new LoginTask( login, password ).call() );
        SystemHost.runBackground(); // the sign-in's syncs
        return main;
    }

    private static Activity moneyBox( Activity main ) throws Exception
    {
        // The MoneyBox entry is found in the application's latest popup window, so the
        // quick-action popup must be the last popup opened.
        main.findViewById( R.id.quickActionButton ).performClick();
        Shadows.shadowOf( main.getApplication() ).getLatestPopupWindow().getContentView().findViewById( R.id.header_quick_action_moneybox ).performClick();
        AppHost.settle();
        // The background run comes after follow, so the new screen exists when the sync it
        // requested completes.
        Activity box = AppHost.follow( main );
        SystemHost.runBackground(); // the MoneyBox sync the screens requested
        return box;
    }

    /**
     * Every row of the ListView with the given id, each as its list of texts from AppHost.rows.
     */
    private static List<List<String>> list( Activity screen, int id )
    {
        return AppHost.rows( (ListView) screen.findViewById( id ) );
    }

    /** The MoneyBox screen's history, each row's texts but its date. */
    private static List<String> history( Activity screen )
    {
        List<String> history = new ArrayList<String>();
        for( List<String> row : list( screen, R.id.activity_mmoneybox_list ) )
            history.add( row.get( 0 ) + " " + String.join( " ", row.subList( 2, row.size() ) ) );
        return history;
    }

    /**
     * Casts the view with this id to TextView; a different view type makes the cast fail.
     */
    private static String text( Activity screen, int id )
    {
        return ( (TextView) screen.findViewById( id ) ).getText().toString();
    }

    @Test
    public void rechargeByTransferStaysOpenUntilBookedThenBalanceAndHistoryShowIt() throws Exception
    {
        Activity main = signIn( JAN, "Podroz2026" );
        Activity screen = moneyBox( main );
        // A fresh account starts at a zero balance before any recharge.
        assertEquals( "0,00 PLN", text( screen, R.id.activity_mmoneybox_summary_balance ) );

        screen.findViewById( R.id.activity_mmoneybox_recharge_button ).performClick();
        Activity recharge = AppHost.follow( screen );
        View root = recharge.getWindow().getDecorView();
        // 50 is typed into the amount field and confirmed, which leads to the bank choice.
        AppHost.type( root, R.id.component_amount_form_vaule_view, "50" );
        recharge.findViewById( R.id.component_define_recharge_amount_confirm ).performClick();
        AppHost.tap( root, "PKO BP" );
        // The transfer view's texts must match this list exactly and in order: label and value
        // pairs, with the title formed from MB/1, a space and the login.
        assertEquals( Arrays.asList( "Odbiorca", "e-podróżnik.pl sp. z o.o.", "ul. Dworcowa 1, 00-950 Warszawa", "Numer rachunku",
                "61 1090 1014 0000 0712 1981 2874", "Tytuł przelewu", "MB/1 " + JAN, "Kwota", "50,00 PLN", "Bank", "PKO BP" ),
                AppHost.texts( recharge.findViewById( R.id.component_define_recharge_transfer_view ) ) );
        // Confirming the transfer opens the bank screen, whose web view must last have loaded the
        // chosen bank's login page.
        recharge.findViewById( R.id.component_define_recharge_transfer_confirm ).performClick();
        Activity bank = AppHost.follow( recharge );
        assertEquals( "https://bank.example/pko/login",
                Shadows.shadowOf( (WebView) bank.findViewById( R.id.activity_moneybox_bank_transfer_web_view ) ).getLastLoadedUrl() );
        // Finishing needs a Yes in the dialog; results are then passed back from the bank screen
        // to the recharge screen, then from the recharge screen to MoneyBox, the reverse of the
        // order they were opened.
        bank.findViewById( R.id.activity_moneybox_bank_finish_button ).performClick();
        AppHost.click( AppHost.dialog( bank ), bank.getString( R.string.ep_str_button_yes_finish ) );
        AppHost.result( bank, recharge );
        AppHost.result( recharge, screen );
        AppHost.click( AppHost.dialog( screen ), screen.getString( R.string.ep_str_button_close ) );
        // Closing the MoneyBox dialog leads to the open-recharges screen. After background work it
        // shows one open recharge of 50,00 PLN, while the balance stays 0,00 PLN until booking.
        Activity open = AppHost.follow( screen );
        SystemHost.runBackground();
        assertEquals( "Oczekujące doładowania (1)", text( open, R.id.activity_moneybox_open_recharges_summary_open_recharges ) );
        assertEquals( "50,00 PLN", list( open, R.id.activity_moneybox_open_recharges_list ).get( 0 ).get( 1 ) );
        assertEquals( "0,00 PLN", text( screen, R.id.activity_mmoneybox_summary_balance ) );

        box.book( JAN, 1 ); // the transfer came in; the user opens MoneyBox again
        // Both screens are closed and MoneyBox is reopened, so the background run in moneyBox
        // fetches the booked state: 50,00 PLN balance, no open recharges, one history line and a
        // recharge dialog.
        AppHost.close( open );
        AppHost.close( screen );
        screen = moneyBox( main );
        assertEquals( "50,00 PLN", text( screen, R.id.activity_mmoneybox_summary_balance ) );
        assertEquals( "Oczekujące doładowania (0)", text( screen, R.id.activity_mmoneybox_summary_open_recharges ) );
        assertEquals( Arrays.asList( "Doładowanie 50,00 PLN" ), history( screen ) );
        assertTrue( AppHost.texts( AppHost.dialog( screen ) ).contains( "Skarbonka została doładowana kwotą 50,00 zł." ) );
    }

    @Test
    public void rechargeFromAnyOtherBankShowsTheTransferDataAndBackAsksToFinish() throws Exception
    {
        Activity screen = moneyBox( signIn( JAN, "Podroz2026" ) );
        screen.findViewById( R.id.activity_mmoneybox_recharge_button ).performClick();
        Activity recharge = AppHost.follow( screen );
        View root = recharge.getWindow().getDecorView();
        AppHost.type( root, R.id.component_amount_form_vaule_view, "50" );
        recharge.findViewById( R.id.component_define_recharge_amount_confirm ).performClick();
        // Choosing the other-bank entry must still lead to a bank screen, whose texts include the
        // transfer title.
        AppHost.tap( root, "Inny bank" );
        recharge.findViewById( R.id.component_define_recharge_transfer_confirm ).performClick();
        Activity bank = AppHost.follow( recharge );
        assertTrue( AppHost.texts( bank ).contains( "MB/1 " + JAN ) );

        // Back on that screen must not leave directly; it must show the finish question.
        bank.onBackPressed();

        assertTrue( AppHost.texts( AppHost.dialog( bank ) ).contains( bank.getString( R.string.ep_str_moneybox_bank_transger_finish_question ) ) );
    }

    /**
     * Types amount into the field, confirms and returns the field's error; String.valueOf turns a
     * missing error into the text null, which is how an accepted amount shows up.
     */
    private static String amountError( Activity recharge, String amount )
    {
        View root = recharge.getWindow().getDecorView();
        AppHost.type( root, R.id.component_amount_form_vaule_view, amount );
        recharge.findViewById( R.id.component_define_recharge_amount_confirm ).performClick();
        return String.valueOf( AppHost.edit( root, R.id.component_amount_form_vaule_view ).getError() );
    }

    @Test
    public void rechargeAmountIsRequiredAboveZeroWithinTheLimitLessOpenRechargesAndAtLeastTheServersMinimum() throws Exception
    {
        // An open recharge of 150000 is begun before sign-in; the message below allows 500,00 PLN
        // under the 2000,00 PLN cap, so this recharge counts as 1500,00 PLN and the argument is in
        // hundredths of a złoty.
        box.beginRecharge( JAN, 150000, "O" );
        Activity screen = moneyBox( signIn( JAN, "Podroz2026" ) );
        screen.findViewById( R.id.activity_mmoneybox_recharge_button ).performClick();
        Activity recharge = AppHost.follow( screen );
        assertEquals( "Podaj kwotę.", amountError( recharge, "" ) );
        assertEquals( "Kwota musi być większa od zera.", amountError( recharge, "0,00" ) );
        // 500,01 is one hundredth over the 500,00 PLN left, so the limit message is shown.
        assertEquals( "Saldo skarbonki nie może przekroczyć 2000,00 PLN. Możesz doładować maksymalnie 500,00 PLN.", amountError( recharge, "500,01" ) );
        // 9,99 passes the field's own checks, but picking a bank then shows the incorrect-value
        // dialog, and the server still holds only the one transaction begun above.
        assertEquals( "null", amountError( recharge, "9,99" ) );
        AppHost.tap( recharge.getWindow().getDecorView(), "Inny bank" );
        assertTrue( AppHost.texts( AppHost.dialog( recharge ) ).contains( recharge.getString( R.string.ep_str_moneybox_recharge_mb_incorrect_value ) ) );
        assertEquals( 1, box.transactionsOf( JAN ).size() );
    }

    /**
     * Backdates t by hoursAgo hours, at 3600000 ms per hour; for example, 72 sets it three days
     * before now. The object is changed in place.
     */
    private void transaction( PWSHIstoryMBInfo t, long hoursAgo )
    {
        t.setTransactionDate( new Date( System.currentTimeMillis() - hoursAgo * 3600000 ) );
    }

    @Test
    public void historyListsNewestFirstSumsThisWeeksOpenRechargesAndADischargeWithinTheBalanceIsBooked() throws Exception
    {
        // own is read before any transaction exists and indexed after each one, so the test relies
        // on transactionsOf returning the list the server keeps adding to.
        List<PWSHIstoryMBInfo> own = box.transactionsOf( JAN );
        box.beginRecharge( JAN, 10000, "PKO" );
        box.book( JAN, 1 );
        // Index 0 is the booked 100,00 PLN recharge and index 1 is the 30,00 PLN payment, whose
        // returned transaction is backdated directly.
        transaction( own.get( 0 ), 72 );
        transaction( box.pay( JAN, 7L, new BigDecimal( "30.00" ) ), 48 );
        box.beginRecharge( JAN, 4000, "O" );
        transaction( own.get( 2 ), 8 * 24 ); // open for over a week
        box.beginRecharge( JAN, 2000, "O" );
        transaction( own.get( 3 ), 1 );

        Activity screen = moneyBox( signIn( JAN, "Podroz2026" ) );
        // 100,00 booked minus 30,00 paid gives 70,00; of the two open recharges only the one from
        // an hour ago counts, so the count is 1 and the amount is 20,00, and the eight-day-old
        // 40,00 PLN recharge is also absent from the history.
        assertEquals( "70,00 PLN", text( screen, R.id.activity_mmoneybox_summary_balance ) );
        assertEquals( "Oczekujące doładowania (1)", text( screen, R.id.activity_mmoneybox_summary_open_recharges ) );
        assertEquals( "20,00 PLN", text( screen, R.id.activity_mmoneybox_summary_open_recharges_amount ) );
        assertEquals( Arrays.asList( "Doładowanie 20,00 PLN Oczekuje na zaksięgowanie", "Płatność 30,00 PLN", "Doładowanie 100,00 PLN" ),
                history( screen ) );

        screen.findViewById( R.id.activity_mmoneybox_discharge_button ).performClick();
        View form = AppHost.dialog( screen );
        // 70,01 exceeds the 70,00 PLN balance by one hundredth, so the amount field gets the
        // over-balance error and the form stays open.
        AppHost.type( form, R.id.component_discharge_form_amount_view, "70,01" );
        AppHost.type( form, R.id.component_discharge_form_bank_account_view, "27 1140 2004 0000 3002 0135 5387" );
        AppHost.click( form, screen.getString( R.string.ep_str_button_confirm ) );
        assertEquals( "Kwota przekracza saldo skarbonki.", String.valueOf( AppHost.edit( form, R.id.component_discharge_form_amount_view ).getError() ) );
        // Exactly the balance is accepted; after background work the balance reads 0,00 PLN and
        // the newest history line is the withdrawal awaiting booking.
        AppHost.type( form, R.id.component_discharge_form_amount_view, "70" );
        AppHost.click( form, screen.getString( R.string.ep_str_button_confirm ) );
        assertTrue( AppHost.texts( AppHost.dialog( screen ) ).contains( screen.getString( R.string.moneybox_registering_discharge_complete ) ) );
        SystemHost.runBackground();
        assertEquals( "0,00 PLN", text( screen, R.id.activity_mmoneybox_summary_balance ) );
        assertEquals( "Wypłata 70,00 PLN Oczekuje na zaksięgowanie", history( screen ).get( 0 ) );
    }

    @Test
    public void theRechargeNoticeAddsTheBalanceWhenItDiffersAndClosesWithItsDialog() throws Exception
    {
        // Recharges of 20,00 and 50,00 PLN are both booked, so the balance is 70,00 PLN.
        box.beginRecharge( JAN, 2000, "O" );
        box.beginRecharge( JAN, 5000, "O" );
        box.book( JAN, 1 );
        box.book( JAN, 2 );
        moneyBox( signIn( JAN, "Podroz2026" ) );
        // The notice is started with an amount of 5000 in hundredths; because the 70,00 balance
        // differs from the 50,00 recharge, the dialog names both.
        Activity notice = AppHost.launch( MoneyBoxNotyficationActivity.class, new Intent( MainStateActivity.MONEYBOX_ACTION )
                .putExtra( MainStateActivity.MONEYBOX_RECHARGE_AMOUNT, 5000 ) );
        View dialog = AppHost.dialog( notice );
        assertTrue( AppHost.texts( dialog ).contains( "Skarbonka została doładowana kwotą 50,00 zł. Aktualne saldo skarbonki wynosi 70,00 zł." ) );
        AppHost.click( dialog, notice.getString( R.string.ep_str_button_close ) );
        // Closing the dialog must finish the notice activity itself.
        assertTrue( notice.isFinishing() );
    }

    @Test
    public void aDisabledMoneyBoxShowsItsStateAndTheScreenCloses() throws Exception
    {
        // A new account is created with only login and matching passwords; signing into it must
        // show the disabled state, and closing that dialog finishes MoneyBox.
        PWSUserCreateParams user = new PWSUserCreateParams();
        user.setLogin( "zablokowany@example.com" );
        user.setPassword( "Haslo123" );
        user.setPassword2( "Haslo123" );
        WebServiceHelper.getWebService().createAndroidAccount( user );
        Activity screen = moneyBox( signIn( "zablokowany@example.com", "Haslo123" ) );
        View dialog = AppHost.dialog( screen );
        assertTrue( AppHost.texts( dialog ).contains( screen.getString( R.string.ep_str_moneybox_recharge_mb_disabled ) ) );
        AppHost.click( dialog, screen.getString( R.string.ep_str_button_close ) );
        assertTrue( screen.isFinishing() );
    }
}
