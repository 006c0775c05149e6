package edu.garvenex.fjsignes.comptalec.core_lib.domain.login;

import edu.garvenex.fjsignes.comptalec.ui.base.MessagesHS;

/**
 * Contract for Login View.
 */

public interface LoginView extends MessagesHS {
    /**
     * Show login or password should not be empty or null
     */
    void showErrorMandatoryFields();

    /**
     * Show presenter no loaded
     */
    void showErrorEmpyView();

    /**
     * Show login and password are incorrect
     */
    void showErrorLoginPassIncorrect();

    /**
     * Showing network error dialog
     */
    void showNetworkError();

    /**
     * Showing unknow error dialog
     *
     * @param ex    String with explanation of unknow error
     */
    void showUnkownError(String ex);

    /**
     * Redirecting to home activity after login ok
     */
    void navigateToHome();


    /**
     * Shows the last login used in the login field
     * @param login
     */
    void setLogin(String login);

}
