/*
 * Links a logout view to a model it creates with itself as the callback: logout goes to the model,
 * and onResult sends the view to login.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.logout;

public class LogOutPresenterImpl implements LogOutPresenter {

    private LogoutView logoutView;
    private LogOutModel logoutModel;

    public LogOutPresenterImpl(LogoutView logoutView) {
        this.logoutView = logoutView;
        logoutModel = new LogOutModelImpl(this);
    }

    @Override
    public void logout() {
        logoutModel.logout();
    }

    @Override
    public void onResult() {
        logoutView.moveToLogin();
    }
}
