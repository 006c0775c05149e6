/*
 * Signs the current user out of Firebase Authentication and then reports back to the presenter,
 * which the constructor receives along with FirebaseAuth's shared instance.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.logout;

import com.google.firebase.auth.FirebaseAuth;

public class LogOutModelImpl implements LogOutModel {


    private LogOutPresenter logoutPresenter;
    private FirebaseAuth mAuth;

    public LogOutModelImpl(LogOutPresenter logoutPresenter) {
        this.logoutPresenter = logoutPresenter;
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void logout() {
        mAuth.signOut();
        logoutPresenter.onResult();
    }
}
