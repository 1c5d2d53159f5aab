/*
 * Checks the addresses that the transfer parameter classes build and how a register answer is
 * read. With no gateway system property, the sandbox flag picks between the production host and
 * the sandbox host. With the property set, its value replaces the host whatever the flag says. The
 * property is JVM-wide state, so it is cleared after every test and again before the
 * default-address checks.
 */
package pl.welrilin.p24lib.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;
import pl.welrilin.p24lib.transfer.register.TrnRegisterUrl;
import pl.welrilin.p24lib.transfer.request.TrnRequestParams;
import pl.welrilin.p24lib.transfer.request.TrnRequestUrl;
import pl.welrilin.p24lib.util.P24Constants;

import org.junit.After;
import org.junit.Test;

public class TransferUrlsTest
{
    @After
    public void noGatewaySetting()
    {
        // Without this, the value set in gatewaySettingTakesTheirPlace would stay in the JVM and
        // change the addresses that later tests expect.
        System.clearProperty( P24Constants.BASE_URL_PROPERTY );
    }

    private static String request( boolean sandbox )
    {
        return TrnRequestUrl.create( TrnRequestParams.create( "T1" ).setSandbox( sandbox ) ).toString();
    }

    private static String register( boolean sandbox )
    {
        // An empty TransactionParams is enough here, since the expected register addresses below
        // carry no per-transaction part.
        return TrnRegisterUrl.create( TrnRegisterParams.create( new TransactionParams() ).setSandbox( sandbox ) ).toString();
    }

    @Test
    public void addressesFollowTheSandboxFlag()
    {
        // @After runs only after a test, so a property set before the first test, for example on
        // the command line, is cleared here.
        System.clearProperty( P24Constants.BASE_URL_PROPERTY );
        assertEquals( "https://secure.welrilin.pl/trnRequest/T1", request( false ) );
        assertEquals( "https://sandbox.welrilin.pl/trnRequest/T1", request( true ) );
        assertEquals( "https://secure.welrilin.pl/trnRegister", register( false ) );
        assertEquals( "https://sandbox.welrilin.pl/trnRegister", register( true ) );
        assertEquals( "https://sandbox.welrilin.pl/mobile/googlePay/rpc", P24Constants.GP_RPC_URL_SANDBOX.toString() );
    }

    @Test
    public void gatewaySettingTakesTheirPlace()
    {
        System.setProperty( P24Constants.BASE_URL_PROPERTY, "http://127.0.0.1:8080" );
        assertEquals( "http://127.0.0.1:8080/trnRequest/T1", request( false ) );
        // Once the property is set the sandbox flag no longer matters: false and true give the
        // same address.
        assertEquals( "http://127.0.0.1:8080/trnRequest/T1", request( true ) );
        // The Google Pay address is expected to follow the property as well, even though it was
        // set only inside this test.
        assertEquals( "http://127.0.0.1:8080/mobile/googlePay/rpc", P24Constants.GP_RPC_URL.toString() );
    }

    @Test
    public void registerAnswerGivesItsToken()
    {
        assertEquals( "a1b2", TrnRegisterResult.fromResponse( "error=0&token=a1b2" ).getToken() );
        // An error answer with no token field gives a null token rather than an exception.
        assertNull( TrnRegisterResult.fromResponse( "error=err00&errorMessage=p24_session_id" ).getToken() );
    }
}
