/*
 * Login screen that collects a user name and password and hands them to a LoginPresenterImpl,
 * built in onCreate with the base context. The activity implements LoginView, so the presenter
 * drives it. showProgress hides the whole form behind a progress bar, every error callback funnels
 * into showError, and navigateToHome opens MainActivity. Views are looked up before the presenter
 * is built because loadLastLogin runs right after it and may fill the user name through setLogin.
 */
package edu.garvenex.fjsignes.comptalec.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.login.LoginPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.login.LoginPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.login.LoginView;
import edu.garvenex.fjsignes.comptalec.ui.main.MainActivity;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

public class LoginActivity extends AppCompatActivity implements LoginView, View.OnClickListener {

    private EditText username;
    private EditText password;
    private ProgressBar progressBar;
    private Button bentrar;
    private ImageView image;
    private TextInputLayout usernameWrapper;
    private TextInputLayout passwordWrapper;

    /**
     * Created once in onCreate; the saved-login restore and every submit go through it.
     */
    private LoginPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        progressBar = findViewById(R.id.progressBar);
        username = findViewById(R.id.textLogin);
        password = findViewById(R.id.textPassword);
        bentrar = findViewById(R.id.bentrar);
        image=findViewById(R.id.imageViewLogin);

        usernameWrapper = findViewById(R.id.usernameWrapper);
        passwordWrapper = findViewById(R.id.passwordWrapper);

        // Only the enter button gets this activity as its click listener, which is why onClick
        // does not check the view id.
        findViewById(R.id.bentrar).setOnClickListener(this);

        presenter = new LoginPresenterImpl(this, getBaseContext());

        //restore the last used login
        presenter.loadLastLogin();
    }

    @Override
    public void showProgress() {
        // The form disappears while progress shows, and hideProgress only removes the bar, so the
        // fields come back only through showError.
        hideElements();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void hideElements() {
        username.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
        usernameWrapper.setVisibility(View.GONE);
        passwordWrapper.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        bentrar.setVisibility(View.GONE);
    }

    private void showElements() {
        username.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        bentrar.setVisibility(View.VISIBLE);
        usernameWrapper.setVisibility(View.VISIBLE);
        passwordWrapper.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // The soft keyboard is closed first. The field text is passed as typed, empty strings
        // included, and no checking happens here.
        Util.hideKeyboard(this);
        presenter.isLoginPassOK(username.getText().toString(), password.getText().toString());
    }


    @Override
    public void navigateToHome() {
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so Back from the main screen does not return to it.
        finish();
    }

    @Override
    public void showErrorEmpyView() {
        showError(getString(R.string.lloginerror_empty_view));
    }

    @Override
    public void showErrorMandatoryFields() {
        showError(getString(R.string.error_field_required));
    }

    @Override
    public void showErrorLoginPassIncorrect() {
        showError(getString(R.string.lloginerror_incorrect_login_password));
    }

    @Override
    public void showNetworkError() {
        showError(getString(R.string.error_network_problem));
    }

    @Override
    public void showUnkownError(String message) {
        showError(message);
    }

    @Override
    public void setLogin(String login) {
        username.setText(login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showError(String error) {
        final AlertDialog alerta;
        alerta = new AlertDialog.Builder(this).create();
        alerta.setTitle(getString(R.string.error));
        alerta.setMessage(error);
        alerta.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.lbok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alerta.show();
        // Showing the form again undoes the hideElements call in showProgress, so after any failed
        // attempt the user can edit and retry. The empty neutral listener just lets the dialog
        // close.
        showElements();
    }

}
