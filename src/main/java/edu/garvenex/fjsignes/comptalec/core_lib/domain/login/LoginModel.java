package edu.garvenex.fjsignes.comptalec.core_lib.domain.login;

/**
 * Contract for login model
 */

public interface LoginModel {
    /**
     * Sends a login and password to firebase
     *
     * @param login     String login
     * @param pass      String password
     */
    void isLoginPassOK(String login, String pass);
}
