/*
 * Asks the web service whether a login name is already taken, as a Callable answering true or
 * false.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.webservice.WebServiceHelper;

import java.util.concurrent.Callable;

public class LoginCheckTask implements Callable<Boolean> {

    private String login;

    public LoginCheckTask(String login) {
        this.login = login;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            boolean loginTaken = WebServiceHelper.getWebService().isLoginTaken(login);
            return loginTaken;
        }
        catch (Exception ex) {
            // Any failure of the request is caught and turned into null, so null means the check
            // could not be made, which differs from false.
            return null;
        }
    }
}
