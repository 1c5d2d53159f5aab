/*
 * Drives RegisterCardActivity against the gateway GatewayHost starts. A transaction is registered,
 * the activity is launched with prefilled card data, GatewayHost.browse runs its web page, and the
 * result intent is read back. The same token is tried first unpaid and then after the gateway
 * marks it paid.
 */
package pl.welrilin.p24lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import epserver.host.AppHost;
import epserver.host.GatewayHost;
import p24gateway.GatewayStandIn;
import pl.welrilin.p24lib.util.P24Constants;
import pl.welrilin.p24lib.web.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith( RobolectricTestRunner.class )
public class RegisterCardActivityTest
{
    private Activity registerCard( String token ) throws Exception
    {
        // Parameters point at the gateway's card page for token and carry the card to prefill.
        RegisterCardParams params = RegisterCardParams.createPrefilled( P24Constants.DEFAULT_P24_URL + "card/" + token,
                new CardData( "4111111111111111", 12, 2030, "123" ) );
        Activity activity = AppHost.launch( RegisterCardActivity.class, RegisterCardActivity.getStartIntent( RuntimeEnvironment.getApplication(), params ) );
        GatewayHost.browse( activity );
        // Both outcomes finish with RESULT_OK; success or error is carried by the serialized
        // result.
        assertEquals( Activity.RESULT_OK, Shadows.shadowOf( activity ).getResultCode() );
        return activity;
    }

    private static RegisterCardResult result( Activity activity )
    {
        // The result is the RegisterCardResult stored under EXTRA_RESULT in the result intent.
        return (RegisterCardResult) Shadows.shadowOf( activity ).getResultIntent().getSerializableExtra( BaseWebActivity.EXTRA_RESULT );
    }

    @Test
    public void prefilledFormEndsWithTheGatewaysOutcome() throws Exception
    {
        GatewayStandIn gateway = GatewayHost.startGateway();
        String token = GatewayHost.register( "card-1", 100 );
        Activity unpaid = registerCard( token );
        assertTrue( result( unpaid ).isError() );
        assertEquals( "unpaid", result( unpaid ).getErrorCode() );
        // The form's WebView is the first child of the content view, and its last loaded URL is
        // the script that filled the form.
        WebView form = (WebView) ( (ViewGroup) unpaid.findViewById( android.R.id.content ) ).getChildAt( 0 );
        String filled = Shadows.shadowOf( form ).getLastLoadedUrl();
        // The card number, month 12 as selectedIndex 12, and the code "123" must all appear in the
        // script.
        assertTrue( filled, filled.startsWith( "javascript:" ) && filled.contains( "value = \"4111111111111111\"" )
                && filled.contains( "selectedIndex = 12" ) && filled.contains( "\"123\"" ) );

        // After the token is marked paid, registering again with the same token succeeds, and the
        // card token is "card-" plus the transaction token.
        gateway.setPaid( token );
        RegisterCardResult paid = result( registerCard( token ) );
        assertFalse( paid.isError() );
        assertEquals( "card-" + token, paid.getCardToken() );
    }
}
