/*
 * Opens an external sale system link. It sends the given data bag and user info to the web
 * service, gets back an action with a URL, and starts a view intent for that URL. A progress
 * dialog is shown for the request and hidden on both success and failure. Any exception, including
 * one from starting the activity, ends in an error dialog with a localized message.
 * getOpenExternalSaleSystemLinkTask wraps the same call in a Runnable.
 */
package com.sylelix.epodroznik.android.webservice.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLAction;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLActionConstructionParams;

public class ExternalSalesSystemTaskFactory {

    /**
     * The Runnable only captures its arguments; nothing is sent until run is called.
     */
    public Runnable getOpenExternalSaleSystemLinkTask(final byte[] esslDataBag, final User user, final Context context, final PendingGUIHelper uiHelper) {
        return new Runnable() {
            @Override
            public void run() {
                openExternalSaleSystemLink(esslDataBag, user, context, uiHelper);
            }
        };
    }

    public void openExternalSaleSystemLink(byte[] esslDataBag, User user, Context context, PendingGUIHelper gui) {
        try {
            gui.showInProgressDialog(R.string.ep_str_essl_connecting_in_progress);

            PWSUserInfo wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
            PWSESSLActionConstructionParams esslConstructionData = new PWSESSLActionConstructionParams();
            esslConstructionData.setExternalSaleSystemLinkDataBag(esslDataBag);
            PWSESSLAction esslAction = WebServiceHelper.getWebService().getExternalSaleSystemLinkAction(esslConstructionData, wsUser);

            // The dialog is hidden before the activity starts; if startActivity throws, the catch
            // hides it again before showing the error.
            gui.hideInProgressDialog();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(esslAction.getActionUrl()));
            context.startActivity(browserIntent);
        } catch (Exception ex) {
            String errorMessage = context.getResources().getString(R.string.ep_str_essl_connection_error);
            gui.hideInProgressDialog();
            gui.showErrorDialog(errorMessage);
        }
    }

}
