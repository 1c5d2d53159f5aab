/*
 * Logs a user in through the web service and returns the reply converted to the app's User model,
 * as a Callable run off the calling thread.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;

import java.util.concurrent.Callable;

/**
 * Taks for user login.
 *
 */
public class LoginTask implements Callable<User> {

    private String password;
    private String login;

    /**
     * Task constructor.
     * @param login
     * @param password
     */
    public LoginTask(String login, String password) {
        this.login = login;
        this.password = password;
    }

    private User doLogin(String login, String password) throws Exception {
        User user = DataModelConverter.convertUser(WebServiceHelper.getWebService().login(login, password));
        // The password typed in is written onto the converted user's info after conversion, so the
        // returned User holds the same credentials that were sent.
        user.getUserInfo().setPassword(password);
        return user;
    }

    @Override
    public User call() throws Exception {
        User user = doLogin(login, password);
        return user;
    }
}
