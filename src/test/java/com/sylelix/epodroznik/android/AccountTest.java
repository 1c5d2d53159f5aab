/*
 * Exercises account flows end to end under Robolectric: registration, logout and login through the
 * header menu, editing payer data and holders, and changing the password. It also covers login
 * screen validation, refused registrations and profile checks. Private helpers wrap the common
 * moves: menu clicks a header popup item, signIn fills the login form and presses a button, logOut
 * confirms the logout dialog, and open follows a My account button. Results are checked both on
 * screen and through the web service and the data store, so UI and stored state must agree.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylelix.epodroznik.android.common.EPSharedPreferences;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.android.webservice.task.LoginTask;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserCreateParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;

import epserver.host.AppHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith( RobolectricTestRunner.class )
public class AccountTest
{
    /**
     * The server is started before every test, not once per class.
     */
    @Before
    public void startServer() throws Exception
    {
        AppHost.startServer();
    }

    /**
     * Opens the header quick-action popup on the screen, clicks the given item, lets pending work
     * finish with settle, and returns what follow gives for that screen. follow may give null, as
     * logOut asserts and signIn allows for.
     */
    private static Activity menu( Activity screen, int item ) throws Exception
    {
        screen.findViewById( R.id.quickActionButton ).performClick();
        Shadows.shadowOf( screen.getApplication() ).getLatestPopupWindow().getContentView().findViewById( item ).performClick();
        AppHost.settle();
        return AppHost.follow( screen );
    }

    /** My account from the header menu: without a signed-in user it asks to log in or register, then goes on to My account. */
    private static Activity signIn( Activity main, String login, String password, int button ) throws Exception
    {
        // Following the screen that menu returns once more gives the form whose fields are typed
        // into below.
        Activity screen = AppHost.follow( menu( main, R.id.header_quick_action_my_account ) );
        View root = screen.getWindow().getDecorView();
        AppHost.type( root, R.id.component_login_form_login, login );
        AppHost.type( root, R.id.component_login_form_login_password, password );
        AppHost.idle( 1000 ); // the login check's delay
        // Registration needs the regulations agreement ticked first; login does not.
        if( button == R.id.btnCreateAccount )
            screen.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        screen.findViewById( button ).performClick();
        AppHost.settle();
        Activity next = AppHost.follow( screen );
        // When the press opens no new screen, as on a refused registration, the form itself is
        // returned so its field errors can be read.
        return next != null ? next : screen;
    }

    private static void logOut( Activity screen ) throws Exception
    {
        // Logging out opens no new screen, only a confirmation dialog whose OK is pressed next.
        assertEquals( null, menu( screen, R.id.header_quick_action_logout ) );
        AppHost.click( AppHost.dialog( screen ), screen.getString( R.string.ep_str_button_ok ) );
    }

    private static Activity open( Activity account, int button ) throws Exception
    {
        account.findViewById( button ).performClick();
        return AppHost.follow( account );
    }

    /**
     * Converts the data store's current user to the web service form, so server calls can be made
     * as that user.
     */
    private static PWSUserInfo wsUser()
    {
        return DataModelConverter.convertUserInfo( EPApplication.getDataStore().getUser().getUserInfo() );
    }

    @Test
    public void newUserRegistersLogsOutAndInEditsPayerAndHoldersAndChangesPassword() throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        // Registering leads straight to My account and makes the login the user's name.
        Activity account = signIn( main, "ala@example.com", "Tajne123", R.id.btnCreateAccount );
        assertEquals( MyAccountActivity.class, account.getClass() );
        assertEquals( "ala@example.com", EPApplication.getDataStore().getUser().getUserInfo().getName() );
        logOut( account );
        // After logout the store holds the default user name from the app properties again.
        assertEquals( DI.INSTANCE.getAppProperties().getDefaultUserName(), EPApplication.getDataStore().getUser().getUserInfo().getName() );
        account = signIn( main, "ala@example.com", "Tajne123", R.id.btnLogin );
        assertTrue( UserProfileManager.isRegisteredUser() );

        Activity profile = open( account, R.id.activity_my_account_profile_button_text_view );
        View root = profile.getWindow().getDecorView();
        // The full name typed here is split: the server reports its last word as the surname, and
        // after a later login the store holds the first word as the forename.
        AppHost.type( root, R.id.component_address_form_user_name_edit_text, "Ala Nowak" );
        AppHost.type( root, R.id.component_form_payer_email, "ala@example.com" );
        AppHost.type( root, R.id.component_form_phone_text, "600700800" );
        profile.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        profile.findViewById( R.id.activity_profile_data_save_data_button ).performClick();
        AppHost.settle();
        assertTrue( AppHost.texts( AppHost.dialog( profile ) ).contains( profile.getString( R.string.ep_str_payer_data_update_success ) ) );
        // The server, not just the screen, must hold the saved payer.
        assertEquals( "Nowak", WebServiceHelper.getWebService().getPayerForUser( wsUser() ).getSurname() );

        Activity holders = open( account, R.id.activity_my_account_holders_button_text_view );
        // Each row holds a name, an e-mail and a document number for one holder added through the
        // dialog form.
        String[][] people = { { "Jan Nowak", "jan@example.com", "ABA300000" }, { "Ewa Nowak", "ewa@example.com", "ABB400000" } };
        for( String[] person : people )
        {
            holders.findViewById( R.id.activity_default_item_manager_add_button ).performClick();
            View form = AppHost.dialog( holders );
            AppHost.type( form, R.id.component_address_form_user_name_edit_text, person[ 0 ] );
            AppHost.type( form, R.id.component_content_creditor_phone, "600100200" );
            AppHost.type( form, R.id.component_content_creditor_email, person[ 1 ] );
            AppHost.type( form, R.id.component_document_number_picker_number, person[ 2 ] );
            AppHost.click( form, holders.getString( R.string.ep_str_button_save ) );
        }
        // Both holders must reach the server before one is removed.
        assertEquals( 2, WebServiceHelper.getWebService().getHolders( null, wsUser() ).size() );
        // Row 0 of the list is the second holder added: after the deletion only the first-added
        // forename is left.
        Shadows.shadowOf( (android.widget.ListView) holders.findViewById( R.id.activity_default_item_manager_list ) ).performItemClick( 0 );
        holders.findViewById( R.id.activity_default_item_manager_delete_button ).performClick();
        AppHost.click( AppHost.dialog( holders ), holders.getString( R.string.ep_str_button_ok ) );
        List<PWSTiHolder> left = WebServiceHelper.getWebService().getHolders( null, wsUser() );
        assertEquals( "Jan", left.get( 0 ).getHolderData().getForename() );
        assertEquals( 1, left.size() );
        // The local holder list must shrink along with the server's.
        assertEquals( 1, EPApplication.getDataStore().getHoldersList().size() );

        profile = open( account, R.id.activity_my_account_profile_button_text_view );
        root = profile.getWindow().getDecorView();
        // The current password is the one set at registration; a wrong one is refused, as the last
        // test shows.
        AppHost.type( root, R.id.component_form_password_data_current_password_edit, "Tajne123" );
        AppHost.type( root, R.id.component_form_password_data_new_password_edit, "Nowe4567" );
        profile.findViewById( R.id.activity_profile_data_change_password_button ).performClick();
        AppHost.settle();
        assertTrue( AppHost.texts( AppHost.dialog( profile ) ).contains( profile.getString( R.string.ep_str_password_change_success ) ) );
        logOut( account );
        // Only the new password is used to sign back in.
        account = signIn( main, "ala@example.com", "Nowe4567", R.id.btnLogin );
        assertEquals( MyAccountActivity.class, account.getClass() );
        assertEquals( "Ala", EPApplication.getDataStore().getPayer().getForename() );
        root = open( account, R.id.activity_my_account_profile_button_text_view ).getWindow().getDecorView();
        // The phone number saved earlier must come back in the profile form after a fresh login.
        assertEquals( "600700800", AppHost.edit( root, R.id.component_form_phone_text ).getText().toString() );
        // Holders are loaded again on login, and exactly one remains.
        assertEquals( 1, EPApplication.getDataStore().getHoldersList().size() );
    }

    @Test
    public void loginScreenAsksForEmptyFieldsRejectsAWrongPasswordAndSignsTheUserIn() throws Exception
    {
        // With first run turned off, boot leads to the login screen instead of the main screen.
        EPSharedPreferences.setFirstRun( false );
        Activity login = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        View root = login.getWindow().getDecorView();
        login.findViewById( R.id.activity_login_login_button ).performClick();
        // Pressing login with both fields empty sets an error on each field.
        assertEquals( "Podaj login.", String.valueOf( AppHost.edit( root, R.id.component_login_form_login ).getError() ) );
        assertEquals( "Podaj hasło.", String.valueOf( AppHost.edit( root, R.id.component_login_form_login_password ).getError() ) );

        AppHost.type( root, R.id.component_login_form_login, "jan.kowalski@example.com" );
        AppHost.type( root, R.id.component_login_form_login_password, "Podroz2025" );
        login.findViewById( R.id.activity_login_login_button ).performClick();
        AppHost.settle();
        // A wrong password shows the incorrect-credential message in a dialog and leaves the user
        // logged out.
        assertTrue( AppHost.texts( AppHost.dialog( login ) ).contains( login.getString( R.string.LoginException_ACCOUNT_INCORRECT_CREDENTIAL ) ) );
        assertFalse( EPApplication.isUserLoggedIn() );

        AppHost.type( root, R.id.component_login_form_login_password, "Podroz2026" );
        login.findViewById( R.id.activity_login_login_button ).performClick();
        AppHost.settle();
        // On success the login screen finishes with RESULT_OK for its caller.
        assertEquals( Activity.RESULT_OK, Shadows.shadowOf( login ).getResultCode() );
        assertTrue( UserProfileManager.isRegisteredUser() );
    }

    @Test
    public void registrationRefusesATakenLoginAndUnequalPasswords() throws Exception
    {
        Activity main = AppHost.follow( AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) ) );
        // The login is already taken on the server, so the form stays open with an error on the
        // login field instead of moving on.
        Activity screen = signIn( main, "jan.kowalski@example.com", "Haslo123", R.id.btnCreateAccount );
        assertEquals( LoginRegisterActivity.class, screen.getClass() );
        assertEquals( screen.getString( R.string.ep_validation_login_not_avaible ),
                String.valueOf( AppHost.edit( screen.getWindow().getDecorView(), R.id.component_login_form_login ).getError() ) );

        PWSUserCreateParams ewa = new PWSUserCreateParams(); // a login too short for the screen's check, taken meanwhile
        ewa.setLogin( "ewa" );
        ewa.setPassword( "Haslo123" );
        ewa.setPassword2( "Haslo123" );
        // The account is created directly through the web service, so the register screen meets it
        // only on the server.
        WebServiceHelper.getWebService().createAndroidAccount( ewa );
        Activity register = AppHost.launch( RegisterActivity.class, new Intent() );
        View root = register.getWindow().getDecorView();
        AppHost.type( root, R.id.component_user_data_from_login, "ewa" );
        AppHost.type( root, R.id.component_user_data_from_password, "Haslo123" );
        // A mismatched repeat is flagged on the repeat field at once, without a settle.
        AppHost.type( root, R.id.component_user_data_from_repeat, "Haslo124" );
        register.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        register.findViewById( R.id.activity_register_register_button ).performClick();
        assertEquals( register.getString( R.string.PWSCreateUserException_PASSWORDS_NOT_EQUAL ),
                String.valueOf( AppHost.edit( root, R.id.component_user_data_from_repeat ).getError() ) );
        AppHost.type( root, R.id.component_user_data_from_repeat, "Haslo123" );
        register.findViewById( R.id.activity_register_register_button ).performClick();
        AppHost.settle();
        // With matching passwords the server refuses the taken login, a dialog shows the
        // user-exists message, and the user stays unregistered.
        assertTrue( AppHost.texts( AppHost.dialog( register ) ).contains( register.getString( R.string.PWSCreateUserException_USER_EXISTS ) ) );
        assertFalse( UserProfileManager.isRegisteredUser() );
    }

    @Test
    public void profileChecksTheCurrentPasswordAndThePayersRequiredFields() throws Exception
    {
        AppHost.launch( BootActivity.class, new Intent( Intent.ACTION_MAIN ) );
        // Signs in directly with a LoginTask result, skipping the login screens, before the
        // profile is opened.
        new UserProfileManager().switchToRegisterdUser( new LoginTask( "jan.kowalski@example.com", "Podroz2026" ).call() );
        Activity profile = AppHost.launch( ProfileDataActivity.class, new Intent() );
        View root = profile.getWindow().getDecorView();
        // The current password typed here is not the user's real one, so the change is refused
        // with an error on the current password field.
        AppHost.type( root, R.id.component_form_password_data_current_password_edit, "Podroz2025" );
        AppHost.type( root, R.id.component_form_password_data_new_password_edit, "Nowe4567" );
        profile.findViewById( R.id.activity_profile_data_change_password_button ).performClick();
        assertEquals( profile.getString( R.string.ep_validate_password_wrong ),
                String.valueOf( AppHost.edit( root, R.id.component_form_password_data_current_password_edit ).getError() ) );

        profile.findViewById( R.id.component_rodo_agreements_regulations ).performClick();
        profile.findViewById( R.id.activity_profile_data_save_data_button ).performClick();
        AppHost.settle();
        // Saving with an empty name and e-mail marks both fields and stores no payer.
        assertEquals( "Podaj imię i nazwisko.", String.valueOf( AppHost.edit( root, R.id.component_address_form_user_name_edit_text ).getError() ) );
        assertEquals( "Podaj adres e-mail.", String.valueOf( AppHost.edit( root, R.id.component_form_payer_email ).getError() ) );
        assertEquals( null, EPApplication.getDataStore().getPayer() );
    }
}
