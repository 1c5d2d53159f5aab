/*
 * Checks that leaving a Przelewy24 transfer cancels it. The gateway host is started before each
 * test. A payment controller is built as if the server had already registered the transaction, and
 * its intent launches the library's transfer activity. The test backs out and confirms the dialog,
 * then expects the activity to finish with a cancelled result.
 */
package com.sylelix.epodroznik.android.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentFormData;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;

import epserver.host.AppHost;
import epserver.host.GatewayHost;
import pl.welrilin.p24lib.transfer.TransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class P24PaymentTest
{
    @Before
    public void startGateway() throws Exception
    {
        GatewayHost.startGateway();
    }

    /** A P24 payment whose transaction the server registered with the gateway (registerP24Payment's answer). */
    private PaymentController registeredPayment( String token )
    {
        // The payment uses the P24_v3 method with no further form fields and 1250 as the third
        // argument of the payment data.
        PaymentController controller = PaymentController.getInstace(
                new PaymentData<PaymentFormData>( new PaymentFormData( EPaymentMethodType.P24_v3, null, null ), null, 1250 ) );
        // The private field is written by reflection, so the controller holds id "ep-1" and the
        // given token before getIntent builds the launch intent.
        ReflectionHelpers.setField( controller, "p24PaymentId", new PWSP24PaymentId( "ep-1", token ) );
        return controller;
    }

    @Test
    public void leavingTheTransferCancelsIt() throws Exception
    {
        Activity activity = AppHost.launch( TransferActivity.class, registeredPayment( "T1" ).getIntent( RuntimeEnvironment.getApplication() ) );
        activity.onBackPressed();
        // Backing out raises a confirmation alert; its positive button confirms leaving the
        // transfer.
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        // Idling the main looper runs the work the confirmation posted, so finishing and the
        // result code are set before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue( activity.isFinishing() );
        assertEquals( Activity.RESULT_CANCELED, Shadows.shadowOf( activity ).getResultCode() );
    }
}
