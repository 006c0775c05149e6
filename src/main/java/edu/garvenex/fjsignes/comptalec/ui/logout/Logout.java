/*
 * Screen that starts the logout as soon as it is created. When its LogOutPresenterImpl calls
 * moveToLogin, it opens LoginActivity and finishes itself so it is not left on the back stack.
 */
package edu.garvenex.fjsignes.comptalec.ui.logout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.logout.LogOutPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.logout.LogOutPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.logout.LogoutView;
import edu.garvenex.fjsignes.comptalec.ui.login.LoginActivity;

public class Logout extends AppCompatActivity implements LogoutView {

    private LogOutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        //call the logout process
        presenter = new LogOutPresenterImpl(this);
        // Because this runs in onCreate, merely opening this activity logs the user out.
        presenter.logout();
    }


    @Override
    public void moveToLogin() {
        final Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
