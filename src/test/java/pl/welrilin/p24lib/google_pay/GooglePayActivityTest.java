/*
 * Tests GooglePayActivity with an optional test payment token on PaymentsClient and a registrar
 * lambda acting as the shop. pay launches the activity, which must already be finishing with
 * RESULT_OK and a GooglePayResult; every payment token the registrar gets is recorded. Without a
 * token the flow ends with the services' status. With a token, the token reaches the shop and the
 * gateway's state decides the outcome.
 */
package pl.welrilin.p24lib.google_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wallet.PaymentsClient;

import epserver.host.AppHost;
import epserver.host.GatewayHost;
import p24gateway.GatewayStandIn;
import pl.welrilin.p24lib.web.BaseWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith( RobolectricTestRunner.class )
public class GooglePayActivityTest
{
    /**
     * The payment tokens the registrar received, in order.
     */
    private final List<String> paymentTokens = new ArrayList<String>();

    /**
     * Clears the test token after each test, so a test that sets none runs without Google Pay.
     */
    @After
    public void noGooglePay()
    {
        PaymentsClient.setTestPaymentToken( null );
    }

    /** Pays with Google Pay; the shop registers the payment token's transaction as {@code transactionToken}. */
    private GooglePayResult pay( final String transactionToken )
    {
        // Records the payment token and at once reports the given transaction token as registered.
        GooglePayTransactionRegistrar registrar = ( paymentToken, callback ) -> {
            paymentTokens.add( paymentToken );
            callback.onTransactionRegistered( transactionToken );
        };
        // The amount, 1250 PLN, equals the amount the gateway transaction is registered with in
        // the paying test.
        GooglePayParams params = GooglePayParams.create( 1, 1250, "PLN" ).setSandbox( true );
        Activity activity = AppHost.launch( GooglePayActivity.class, GooglePayActivity.getStartIntent( RuntimeEnvironment.getApplication(), params, registrar ) );
        assertTrue( activity.isFinishing() );
        assertEquals( Activity.RESULT_OK, Shadows.shadowOf( activity ).getResultCode() );
        return (GooglePayResult) Shadows.shadowOf( activity ).getResultIntent().getSerializableExtra( BaseWebActivity.EXTRA_RESULT );
    }

    @Test
    public void withoutGooglePayItEndsWithTheServicesStatus()
    {
        GooglePayResult result = pay( "T1" );
        assertTrue( result.isError() );
        // The error code is the SERVICE_MISSING constant as text, and the registrar never ran.
        assertEquals( String.valueOf( ConnectionResult.SERVICE_MISSING ), result.getErrorCode() );
        assertTrue( paymentTokens.isEmpty() );
    }

    @Test
    public void paymentTokenGoesBase64ToTheShopAndTheGatewaysOutcomeEnds() throws Exception
    {
        GatewayStandIn gateway = GatewayHost.startGateway();
        String transaction = GatewayHost.register( "gp-1", 1250 );
        // A test token containing a non-ASCII character.
        PaymentsClient.setTestPaymentToken( "{\"signature\":\"ś\"}" );
        GooglePayResult unpaid = pay( transaction );
        // The shop must receive the token in this encoded form, not as the raw JSON.
        assertEquals( "eyJzaWduYXR1cmUiOiLFmyJ9", paymentTokens.get( 0 ) );
        assertTrue( unpaid.isError() );
        assertEquals( "unpaid", unpaid.getErrorCode() );

        // Once the gateway marks the transaction paid, paying again for it completes.
        gateway.setPaid( transaction );
        assertTrue( pay( transaction ).isCompleted() );
    }
}
