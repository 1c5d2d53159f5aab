/*
 * Creates a new account through the web service from a login, a password and its repeated entry,
 * returning the id the service hands back.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserCreateParams;

import java.util.concurrent.Callable;

/**
 * Taks for user register.
 *
 */
public class RegisterTask implements Callable<Long> {

    private static final String TAG = "RegisterTask";
    private String password;
    private String repeatedPassword;
    private String login;
    private String phone;

    /**
     * Task constructor.
     * @param login
     * @param password
     */
    public RegisterTask(String login, String password, String repeatedPassword, String phone) {
        this.login = login;
        this.password = password;
        this.repeatedPassword = repeatedPassword;
        this.phone = phone;
    }

    @Override
    public Long call() throws Exception {
        PWSUserCreateParams wsrParams = new PWSUserCreateParams();
        wsrParams.setLogin(login);
        wsrParams.setPassword(password);
        // Both password entries are sent exactly as given; no comparison between them is made in
        // this task.
        wsrParams.setPassword2(repeatedPassword);


        try {
            return WebServiceHelper.getWebService().createAndroidAccount(wsrParams);
        }
        catch (Exception ex) {
            throw ex;
        }
    }
}
