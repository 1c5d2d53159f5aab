package com.sylelix.epodroznik.android.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentFormData;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;

import epserver.host.AppHost;
import epserver.host.GatewayHost;
import p24gateway.GatewayStandIn;
import pl.welrilin.p24lib.transfer.TransferActivity;
import pl.welrilin.p24lib.transfer.TransferResult;
import pl.welrilin.p24lib.web.BaseWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class P24PaymentTest
{
    private GatewayStandIn gateway;

    @Before
    public void startGateway() throws Exception
    {
        gateway = GatewayHost.startGateway();
    }

    /** A P24 payment whose transaction the server registered with the gateway (registerP24Payment's answer). */
    private PaymentController registeredPayment( String token )
    {
        PaymentController controller = PaymentController.getInstace(
                new PaymentData<PaymentFormData>( new PaymentFormData( EPaymentMethodType.P24_v3, null, null ), null, 1250 ) );
        ReflectionHelpers.setField( controller, "p24PaymentId", new PWSP24PaymentId( "ep-1", token ) );
        return controller;
    }

    private ShadowActivity transfer( PaymentController controller ) throws Exception
    {
        Intent intent = controller.getIntent( RuntimeEnvironment.getApplication() );
        assertEquals( TransferActivity.class.getName(), intent.getComponent().getClassName() );
        Activity activity = AppHost.launch( TransferActivity.class, intent );
        GatewayHost.browse( activity );
        assertTrue( activity.isFinishing() );
        return Shadows.shadowOf( activity );
    }

    @Test
    public void transferEndsWithTheGatewaysOutcomeForThePaymentScreen() throws Exception
    {
        String token = GatewayHost.register( "ep-1", 1250 );
        PaymentController controller = registeredPayment( token );
        ShadowActivity unpaid = transfer( controller );
        assertEquals( Activity.RESULT_OK, unpaid.getResultCode() );
        TransferResult result = (TransferResult) unpaid.getResultIntent().getSerializableExtra( BaseWebActivity.EXTRA_RESULT );
        assertFalse( result.isSuccess() );
        assertEquals( "unpaid", result.getErrorCode() );
        // the payment screen goes on to confirm the payment with the server (checkP24PaymentStatus)
        assertTrue( controller.getPaymentResult( unpaid.getResultIntent() ).isSuccess() );

        gateway.setPaid( token );
        ShadowActivity paid = transfer( controller );
        assertEquals( Activity.RESULT_OK, paid.getResultCode() );
        assertTrue( ( (TransferResult) paid.getResultIntent().getSerializableExtra( BaseWebActivity.EXTRA_RESULT ) ).isSuccess() );
    }

    @Test
    public void leavingTheTransferCancelsIt() throws Exception
    {
        Activity activity = AppHost.launch( TransferActivity.class, registeredPayment( "T1" ).getIntent( RuntimeEnvironment.getApplication() ) );
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue( activity.isFinishing() );
        assertEquals( Activity.RESULT_CANCELED, Shadows.shadowOf( activity ).getResultCode() );
    }
}
