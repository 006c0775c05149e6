package edu.garvenex.fjsignes.comptalec.core_lib.domain.login;

/**
 * After isLoginPassOK the model reports through exactly one of onError, onNetworkError,
 * onUnknowError or onResult.
 */
public interface LoginPresenter {


    /**
     * Connects with model to get authorization for login and password
     *
     * @param login     String login
     * @param pass      String password
     */
    void isLoginPassOK(String login, String pass);

    /**
     * This method is called when there is something wrong with login or
     * password introduced
     */
    void onError();


    /**
     *This method is called when there is something wrong with network connection
     */
    void onNetworkError();

    /**
     * This method is called when there is a unknow exception
     *
     * @param ex    Message of the exception thrown
     */
    void onUnknowError(String ex);

    /**
     * This method is called when there isn't any problem to login
     * into firebase database
     */
    void onResult();

    /**
     * Loads last login used
     */
    void loadLastLogin();
}
