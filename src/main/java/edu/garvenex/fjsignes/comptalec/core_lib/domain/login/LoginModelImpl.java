/*
 * Checks an email and password against Firebase Authentication and reports the outcome back to the
 * presenter it was built with. The sign-in runs asynchronously: a success reaches the presenter
 * through onResult, and a failure is sorted by exception type into onError, onNetworkError or
 * onUnknowError. An Espresso idling counter is raised before the request and lowered on the
 * success and failure paths, so tests wait for the result.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.domain.login;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

import edu.garvenex.fjsignes.comptalec.ui.util.EspressoTestingIdlingResource;

/**
 * Login model data layer
 */

public class LoginModelImpl implements LoginModel {
    private LoginPresenter loginPresenter;
    /**
     * Fetched on each call to isLoginPassOK rather than in the constructor.
     */
    private FirebaseAuth mAuth;

    /**
     * Constructor
     *
     * @param loginPresenter
     */
    public LoginModelImpl(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * Send a login and password to firebase service
     *
     * @param login     String login
     * @param pass      String password
     */
    @Override
    public void isLoginPassOK(String login, String pass) {
        mAuth = FirebaseAuth.getInstance();

        //For espresso test to synchronize main UI Thread and
        //Background thread
        EspressoTestingIdlingResource.increment();

        // The login string is sent as the email address for Firebase email and password sign-in.
        mAuth.signInWithEmailAndPassword(login, pass)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // An unsuccessful task does nothing here, because the failure listener
                        // below reports it to the presenter.
                        if (task.isSuccessful()) {
                            loginPresenter.onResult();
                            EspressoTestingIdlingResource.decrement();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Lowered before dispatching, to match the single increment made before
                        // the request.
                        EspressoTestingIdlingResource.decrement();
                        // A wrong password and an unregistered user both map to onError, so the
                        // view shows the same message for either case.
                        if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            // password is incorrect
                            loginPresenter.onError();
                        } else if (e instanceof FirebaseAuthInvalidUserException) {
                            // user is not registered
                            loginPresenter.onError();
                        } else if (e instanceof FirebaseNetworkException) {
                            // there is not network connection
                            loginPresenter.onNetworkError();
                        } else {
                            // some other error has occurred
                            loginPresenter.onUnknowError(e.getLocalizedMessage());
                        }
                    }
                });

    }
}
