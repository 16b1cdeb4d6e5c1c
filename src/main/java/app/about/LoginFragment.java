/*
 * Shows either a login screen or a registration layout, chosen by the "type" argument read in
 * onCreateView. On the login screen, a Facebook result is passed to loginWithFacebook, and the
 * Google button hands sign-in to the host activity. Both login methods send the provider's token
 * as a Volley GET to the app's auth endpoint. On success they store client, userId and authId in
 * the default shared preferences and finish the host activity. The progress dialog, preferences
 * and request queue are all created in onCreateView, so neither login method may run before the
 * view exists.
 */
package app.about;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import app.settings.BaseBackupActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import common.ApiConfig;

public class LoginFragment extends Fragment {
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    private BaseBackupActivity activity;
    String type;
    RequestQueue requestQueue;
    CallbackManager callbackManager;

    public LoginFragment() {

    }

    /**
     * Signs out of the host's Google sign-in client before reporting failure, so the next attempt
     * starts from a signed-out state. The dialog is dismissed and the toast shown only once that
     * sign-out task completes, whether or not it succeeded.
     */
    private void showLoginError(){
        activity.getSignInClient().signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Login failed. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a dialog whose whole content is a WebView loading the terms page; the neutral OK
     * button only dismisses it.
     */
    private void showTerms() {
        WebView wv;

        wv = new WebView(getContext());

        wv.loadUrl("https://app.example/policies/terms");

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                .setTitle("Terms and Conditions")
                .setView(wv)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.show();
    }

    /**
     * Exchanges a Google token for the app's own credentials. The token is placed directly in the
     * query string, and the progress dialog stays up until the success or error listener dismisses
     * it.
     */
    public void loginWithGoogle(String userToken) {
        progressDialog.setMessage("Logging in");
        progressDialog.show();
        String url = ApiConfig.BASE_URL + "consumers/auth/google?token="+userToken;
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, new
                Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            SharedPreferences.Editor prefsEditor = preferences.edit();
                            // A response that is not a JSON object fails this cast, and a missing
                            // key makes get return null so toString throws; both land in the catch
                            // and reach showLoginError.
                            JsonObject responseJson = (JsonObject) new JsonParser().parse(response);
                            prefsEditor.putString("client", "google");
                            // JsonElement.toString keeps the JSON quoting, so a value of "abc"
                            // arrives as the text "abc" with its quotes, and stripping every
                            // double quote stores just abc.
                            prefsEditor.putString("userId", responseJson.get("userId").toString().replaceAll("\"", ""));
                            prefsEditor.putString("authId", responseJson.get("access_token").toString().replaceAll("\"", ""));
                            // commit writes synchronously, so the stored values are in place
                            // before the host activity is finished below.
                            prefsEditor.commit();

                            Toast.makeText(getContext(), "Login successful", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            progressDialog.dismiss();
                            getActivity().finish();
                        }catch (Exception e){
                            showLoginError();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.fillInStackTrace();
                showLoginError();
            }
        });
        requestQueue.add(getRequest);
    }

    /**
     * Facebook counterpart of loginWithGoogle that uses AUTH_URL instead of BASE_URL. On failure
     * it dismisses the dialog and toasts directly, with no sign-out step. The caller, the
     * FacebookCallback in onCreateView, shows the progress dialog before calling this.
     */
    public void loginWithFacebook(LoginResult result){
        String url = ApiConfig.AUTH_URL + "auth/facebook-token/callback?access_token=" + result.getAccessToken().getToken();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, new
                Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            SharedPreferences.Editor prefsEditor = preferences.edit();
                            JsonObject responseJson = (JsonObject) new JsonParser().parse(response);
                            prefsEditor.putString("client", "facebook");
                            prefsEditor.putString("userId", responseJson.get("userId").toString().replaceAll("\"", ""));
                            prefsEditor.putString("authId", responseJson.get("access_token").toString().replaceAll("\"", ""));
                            prefsEditor.commit();

                            Toast.makeText(getContext(), "Login successful", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            progressDialog.dismiss();
                            getActivity().finish();
                        }catch (Exception e){
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "Login failed. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Login failed. Please try again", Toast.LENGTH_SHORT).show();
            }
        });

        // The DefaultRetryPolicy arguments are the initial timeout in ms (0), the maximum retry
        // count (1) and the backoff multiplier (1).
        getRequest.setRetryPolicy(new DefaultRetryPolicy(0,1,1));

        requestQueue.add(getRequest);
    }

    /**
     * Because the LoginButton is bound to this fragment, the Facebook login activity's result
     * arrives here. Forwarding it to callbackManager is what fires the FacebookCallback registered
     * in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        callbackManager.onActivityResult(requestCode, resultCode, resultIntent);
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AccountActivity (a BaseBackupActivity), otherwise this cast throws ClassCastException.
        activity = (BaseBackupActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        requestQueue = Volley.newRequestQueue(getContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Arguments must be set and hold a non-null "type", otherwise this line or the equals
        // below throws. Any value other than "login" shows the register layout.
        type = getArguments().getString("type");
        progressDialog = new ProgressDialog(getContext());
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        if(type.equals("login")) {
            view = inflater.inflate(R.layout.fragment_login, container, false);

            // The callback manager is created only for the login layout, and onActivityResult
            // relies on it.
            callbackManager = CallbackManager.Factory.create();
            LoginButton loginButton = (LoginButton) view.findViewById(R.id.login_button);
            loginButton.setReadPermissions(Arrays.asList("email"));
            // Binding the button to this fragment routes the login result to this fragment's
            // onActivityResult rather than the activity's.
            loginButton.setFragment(this);

            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                progressDialog.setMessage("Logging in");
                                progressDialog.show();
                                loginWithFacebook(loginResult);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        });

            SignInButton googleSignInButton = (SignInButton) view.findViewById(R.id.google_login_button);
            googleSignInButton.setSize(SignInButton.SIZE_WIDE);


            // Google sign-in is delegated to the host activity; this fragment only starts it.
            googleSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseBackupActivity)getActivity()).startSignIn(1);
                }
            });

            // The view with this id opens the terms dialog rather than starting a login.
            TextView terms = (TextView) view.findViewById(R.id.login_with_google);
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTerms();
                }
            });
        }else{
            view = inflater.inflate(R.layout.fragment_register, container, false);
        }


        return view;
    }
}
