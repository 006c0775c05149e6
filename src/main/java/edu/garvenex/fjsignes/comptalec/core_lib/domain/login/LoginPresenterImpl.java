package edu.garvenex.fjsignes.comptalec.core_lib.domain.login;

import android.content.Context;
import android.content.SharedPreferences;

import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

/**
 * Implementing all methods to presenters layer for login
 */

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView loginView;
    private LoginModel loginModel;

    private Context context;

    /**
     * Constructor
     *
     * @param loginView
     * @param context
     */
    public LoginPresenterImpl(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
        // By default the model calls back into this presenter. setLoginModel can replace it before
        // a login attempt.
        loginModel = new LoginModelImpl(this);
    }

    /**
     *
     * Setter for Login model
     * @param loginModel
     */
    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * Controls if the login and pass words are not empty. Then send it to firebase service
     *
     * @param login     String login
     * @param pass      String password
     */
    @Override
    public void isLoginPassOK(String login, String pass) {
        if (loginView != null) {
            // An empty login or password never reaches the model and is not stored as the last
            // login.
            if (login.isEmpty() || pass.isEmpty()) {
                loginView.showErrorMandatoryFields();
            } else {
                // Stored before authentication, so a failed attempt is still offered next time by
                // loadLastLogin.
                setLastLogin(login);
                loginView.showProgress();
                loginModel.isLoginPassOK(login, pass);
            }
        } else {
            loginView.showErrorEmpyView();
        }
    }

    /**
     * Error login or password
     */
    @Override
    public void onError() {
        loginView.hideProgress();
        // Login and/or password are incorrect
        loginView.showErrorLoginPassIncorrect();

    }


    /**
     * Error in network connection
     */
    @Override
    public void onNetworkError() {
        loginView.hideProgress();
        loginView.showNetworkError();
    }

    /**
     * Unknow error has ocurred
     *
     * @param ex    Message of the exception ocurred
     */
    @Override
    public void onUnknowError(String ex) {
        loginView.hideProgress();
        loginView.showUnkownError(ex);
    }

    /**
     * Login and password ok
     */
    @Override
    public void onResult() {
        loginView.hideProgress();
        loginView.navigateToHome();
    }

    /**
     * Loads the last user login for this program
     */
    @Override
    public void loadLastLogin() {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Defaults to an empty string when no login has been stored yet, leaving the field blank.
        String lastlogin = sharedPref.getString(Constants.PREFERENCES_LAST_LOGIN, "");
        loginView.setLogin(lastlogin);
    }


    /***
     * Sets the last login used in the application with this user
     * @param login
     */
    public void setLastLogin(String login) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(Constants.PREFERENCES_LAST_LOGIN, login);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();

    }
}
