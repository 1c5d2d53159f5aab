/*
 * Shows and edits the signed-in user's profile: the payer form, phone, marketing checkbox and
 * login label are filled from the data store, and the two buttons feed executeTask with a task id.
 * executeTask validates the matching forms, builds the matching Runnable once through
 * createGUITask and passes it to WebServiceExecutor.executeGUITask. The password Runnable waits on
 * a ChangePasswordTask future. The payer Runnable creates or updates the payer, may also fill and
 * update the default holder, then stores the result and resynchronizes user data. Failures from
 * either Runnable go to onWebServiceException, which turns known exception types into error
 * dialogs.
 */
package com.sylelix.epodroznik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.UserDataSynchronizer;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.RODORegulationsAgreementForm;
import com.sylelix.epodroznik.android.ui.components.forms.PasswordForm;
import com.sylelix.epodroznik.android.ui.components.forms.PayerDataForm;
import com.sylelix.epodroznik.android.ui.components.forms.PhoneForm;
import com.sylelix.epodroznik.android.webservice.ExceptionCauseFormatter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.task.ChangePasswordTask;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSChangePasswordException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCreatePayerAccException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ProfileDataActivity extends MainStateActivity implements IWebServiceListener {

    private PayerDataForm payerForm;
    private PasswordForm passwordForm;
    private PhoneForm phoneForm;
    /**
     * Checked together with the payer and phone forms before a payer save is allowed.
     */
    private RODORegulationsAgreementForm rodoView;
    private WebServiceExecutor webServiceExecutor;
    private PendingGUIHelper dialogHelper;
    /**
     * Both Runnables stay null until their first click, then are reused for every later click of
     * the same button.
     */
    private Runnable changePasswordGUITask;
    private Runnable synchronizePayerGUITask;
    /**
     * The two ids are passed both to executeTask and to onWebServiceException, so they select the
     * validation path and tag the error.
     */
    private static final int TASK_ID_PAYER = 2;
    private static final int TASK_ID_PASSWORD = 1;
    private CheckBox marketingAgreement;


    public ProfileDataActivity() {
        super(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before retrieveComponenets, because every findViewById there
        // reads from it.
        setContentView(R.layout.activity_profile_data);
        webServiceExecutor = new WebServiceExecutor();
        // Both Runnables and the error handler show and hide their dialogs through this helper, so
        // it must be set before any button can be clicked.
        dialogHelper  =  getInProgressComponentsManager();
        retrieveComponenets();
    }

    private void retrieveComponenets() {
        passwordForm = (PasswordForm) findViewById(R.id.activity_profile_data_change_password_form);
        payerForm = (PayerDataForm) findViewById(R.id.activity_profile_data_payer_form);
        phoneForm = (PhoneForm) findViewById(R.id.activity_profile_data_phone_form);
        rodoView = findViewById(R.id.activity_profile_data_rodo_regulations_agreement);
        marketingAgreement = findViewById(R.id.activity_profile_data__marketing_agreement);
        Payer payer = EPApplication.getDataStore().getPayer();
        // With no stored payer yet, the forms and checkbox keep their layout defaults, and a later
        // save takes the create path in the payer Runnable.
        if (payer != null) {
            payerForm.fill(payer);
            phoneForm.setPhone(payer.getPhone());
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.activity_profile_data_change_password_button: {
                        executeTask(TASK_ID_PASSWORD);
                    }
                    break;
                    case R.id.activity_profile_data_save_data_button: {
                        executeTask(TASK_ID_PAYER);
                    }
                }
            }
        };
        findViewById(R.id.activity_profile_data_change_password_button).setOnClickListener(clickListener);
        findViewById(R.id.activity_profile_data_save_data_button).setOnClickListener(clickListener);
        TextView loginTextView  = findViewById(R.id.activity_profile_data_login_text_view);
        loginTextView.setText(EPApplication.getDataStore().getUser().getUserInfo().getName());
        if (payer != null) {
            marketingAgreement.setChecked(payer.getMarketingAgreement());
        }
    }


    private void createGUITask(int taskId) {
        if (changePasswordGUITask == null && taskId == TASK_ID_PASSWORD) {
            changePasswordGUITask = new Runnable() {
                private Future<Boolean> future;
                private ChangePasswordTask task;
                // Each run builds the ChangePasswordTask only on the first click and refills it
                // with the current form values on later clicks.
                @Override
                public void run() {
                   dialogHelper.showInProgressDialog(getString(R.string.ep_str_password_change_in_progress));
                    User user = EPApplication.getDataStore().getUser();
                    if (task == null){
                         task = new ChangePasswordTask(passwordForm.getPassword(), passwordForm.getNewPassword(), user);
                    } else {
                        task.fill(passwordForm.getPassword(), passwordForm.getNewPassword(), user);
                    }
                    future = webServiceExecutor.executeCallable(task);
                    try {
                        // get blocks the thread running this Runnable until the web call ends; the
                        // Boolean value is not inspected, so any normal return counts as success.
                        Boolean success = future.get();
                        dialogHelper.showSuccessDialog(getString(R.string.ep_str_password_change_success));
                    } catch (Exception e) {
                        // A thrown exception skips the success dialog and shows an error instead;
                        // the finally block hides the progress dialog in both cases.
                        onWebServiceException(e, TASK_ID_PASSWORD);
                    } finally {
                        dialogHelper.hideInProgressDialog();
                    }
                }
            };
        }
        if (synchronizePayerGUITask == null && taskId == TASK_ID_PAYER) {
            synchronizePayerGUITask = new Runnable() {
                @Override
                public void run() {
                    dialogHelper.showInProgressDialog(getString(R.string.ep_str_account_actualization_in_progress));
                    IEPDataStore dataStore  = EPApplication.getDataStore();
                    // The saved payer takes the form fields, with the phone form and the checkbox
                    // written on top.
                    Payer payer = payerForm.getFormData();
                    payer.setPhone(phoneForm.getPhone());
                    payer.setMarketingAgreement(marketingAgreement.isChecked());

                    Payer onDevicePayer = EPApplication.getDataStore().getPayer();
                    Callable payerUpdateTask;
                    Holder defaultHolder = dataStore.getDefaultHolder();
                    Callable holderUpdateTask = null;
                    // With no payer on the device the account is created; otherwise it is updated,
                    // and only in the update case can the default holder be completed from the
                    // payer.
                    if (onDevicePayer == null) {
                        payerUpdateTask = new UserDataSynchronizer.CreatePayerTask(dataStore.getUser(), payer);
                    } else {
                        payerUpdateTask = new UserDataSynchronizer.UpdatePayerDataTask(dataStore.getUser(), payer);
                        if (defaultHolder != null && defaultHolder.isMissingData()) {
                            // This changes the stored holder object in memory before any web call
                            // is made, even if the payer update later fails.
                            mergePayerToHolder(payer, defaultHolder);
                            holderUpdateTask = new UserDataSynchronizer.UpdateHolderTask(EPApplication.getDataStore().getUser(), defaultHolder);
                        }
                    }
                    try {
                        // The call runs directly on this Runnable's thread, not through
                        // webServiceExecutor, so the holder update below starts only after the
                        // payer call has returned without throwing.
                        Object results = payerUpdateTask.call(); // create operation returns id of new payer
                        if (onDevicePayer == null) {
                            payer.setId((Long) results);
                        } else {
                            // An update keeps the id of the payer already on the device, because
                            // the form itself carries no id.
                            payer.setId(onDevicePayer.getId());
                        }
                        payer.setDirty(true);
                        dataStore.setPayer(payer);
                        if(holderUpdateTask != null) { //only if default holder was updated
                            if ((((Boolean) holderUpdateTask.call()).booleanValue())) { //only if update was success
                                // Removing and then re-adding replaces the stored holder with the
                                // merged copy; if the update returns false, the stored entry is
                                // left alone.
                                EPApplication.getDataStore().removeHolder(defaultHolder);
                                EPApplication.getDataStore().addHolder(defaultHolder);
                            }
                        }
                       // Runs only after the payer, and any holder, have been saved, so the
                       // success dialog appears only when every step ran without throwing.
                       UserDataSynchronizer.synchronizeUserData();
                        dialogHelper.showSuccessDialog(getString(R.string.ep_str_payer_data_update_success));
                    } catch (Exception e) {
                        onWebServiceException(e, TASK_ID_PAYER);
                    } finally {
                        dialogHelper.hideInProgressDialog();
                    }
                }

                // Only fields that are null on the holder are taken from the payer. For example, a
                // holder with a null forename and surname "Nowak" gets the payer's forename and
                // keeps "Nowak".
                private void mergePayerToHolder(Payer payer, Holder holder) {
                    // this method is used to merge the payer and extract adequate information to the holder
                    // if the certain holder property is not null - we do not override it.
                    if(holder.getForename() == null){
                        holder.setForename(payer.getForename());
                    }
                    if(holder.getSurname() == null){
                        holder.setSurname(payer.getSurname());
                    }
                    if(holder.getContactPhone() == null){
                        holder.setContactPhone(payer.getPhone());
                    }
                    if(holder.getEmail() == null){
                        holder.setEmail(payer.getEmail());
                    }
                    if(holder.getDocType() == null){
                        holder.setDocType(payer.getDocType());
                    }
                    if(holder.getIdentifyingDocValue() == null){
                        holder.setIdentifyingDocValue(payer.getIdentifyingDocValue());
                    }
                }
            };
        }
    }

    @Override
    public void onWebServiceException(Exception ex, int taskId) {
        try {
            // Exceptions that handleCommonException throws back are matched against the catch
            // clauses below. Both payer exception types share one formatter, a password exception
            // gets a fixed message, and anything else goes to handleUncaughtException.
            dialogHelper.handleCommonException(ex, taskId);
        } catch (PWSTiPayerException e) {
            dialogHelper.showErrorDialog(ExceptionCauseFormatter.formatPWSTiPayerException(e));
        } catch (PWSTiCreatePayerAccException e) {
            dialogHelper.showErrorDialog(ExceptionCauseFormatter.formatPWSTiPayerException(e));
        } catch (PWSChangePasswordException e) {
            dialogHelper.showErrorDialog("Błędnie powtórzone hasło.");
        } catch (Exception generalException) {
            dialogHelper.handleUncaughtException(generalException);
        }
    }


    @Override
    public boolean executeTask(int taskID) {
       switch (taskID) {
            case TASK_ID_PAYER: {
                // The non-short-circuit & calls isValid on all three forms, so the later checks
                // still run after one of them fails.
                boolean isValid = payerForm.isValid() & phoneForm.isValid() & rodoView.isValid();
                if(!isValid) {
                    return false;
                } else {
                    // A save with invalid forms returns false before anything is queued; otherwise
                    // the Runnable is built once and queued, and true is returned.
                    if(synchronizePayerGUITask == null)
                        createGUITask(taskID);
                    webServiceExecutor.executeGUITask(synchronizePayerGUITask, false);
                }
            }
           return true;
            case TASK_ID_PASSWORD: {
                boolean isValid = passwordForm.isValid();
                if(!isValid) {
                    return false;
                } else {
                    if(changePasswordGUITask == null)
                        createGUITask(taskID);
                    webServiceExecutor.executeGUITask(changePasswordGUITask, false);
                }
            }
            return true;
        }
        // Ids other than TASK_ID_PAYER and TASK_ID_PASSWORD do nothing.
        return false;
    }

}
