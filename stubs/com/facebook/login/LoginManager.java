// Stands in for the Facebook SDK's LoginManager (sign-in stand-in: nothing to sign out of).
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
