/*
 * Opens with the mobile and password of the last accepted login already filled in, and offers
 * links to registration and the forgotten-password page. login() posts the pair to the address
 * stored under "Login" and reads the trimmed reply. A null reply asks for the connection, "0"
 * marks the password field, and any other reply is stored and opens MainActivity.
 */
package welvafen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Logs the member in with mobile and password. The service answers the member's id, or 0 for a
 * wrong pair; the id is kept in "JAKESAHIR" under "ID" with the mobile and password.
 */
public class LoginActivity extends ActionBarActivity {
    EditText mobileForm, passwordForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileForm = (EditText) findViewById(R.id.login_mobile);
        passwordForm = (EditText) findViewById(R.id.login_password);
        SharedPreferences shared = getSharedPreferences("JAKESAHIR", MODE_PRIVATE);
        // Empty defaults keep the form blank until a login has been accepted once.
        mobileForm.setText(shared.getString("MOBILE", ""));
        passwordForm.setText(shared.getString("PASSWORD", ""));

        ((Button) findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationForm.class));
            }
        });
        ((Button) findViewById(R.id.btn_forgot)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
            }
        });
    }

    private void login() {
        // Read at tap time and captured by the callback, so what is stored is the pair that was
        // sent, not later field contents.
        String mobile = mobileForm.getText().toString();
        String password = passwordForm.getText().toString();
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("mobile", mobile));
        postParameters.add(new BasicNameValuePair("password", password));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url = getSharedPreferences("URL", MODE_PRIVATE).getString("Login", null);
        new CustomHttpClient(postParameters, url, LoginActivity.this) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // A null reply is taken to mean no connection.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    return;
                }
                String id = response.trim();
                // The reply is compared after trimming, so "0" followed by a line break is also
                // refused.
                if (id.equals("0")) {
                    passwordForm.setError("Wrong mobile number or password");
                    return;
                }
                // Written only after a non-zero reply, so a refused pair never replaces the pair
                // kept from the last accepted login. apply() updates the in-memory values at once,
                // so MainActivity can read the id right away.
                SharedPreferences.Editor editor = getSharedPreferences("JAKESAHIR", MODE_PRIVATE).edit();
                editor.putString("MOBILE", mobile);
                editor.putString("PASSWORD", password);
                editor.putString("ID", id);
                editor.apply();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
        }.execute(postParameters);
    }
}
