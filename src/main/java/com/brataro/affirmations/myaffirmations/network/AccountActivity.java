package com.brataro.affirmations.myaffirmations.network;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import about.AccountFragment;
import app.about.LoginFragment;
import app.core.AuthUtils;
import app.settings.BaseBackupActivity;

import com.brataro.affirmations.myaffirmations.R;

/*Shows the cloud account of the user.
 If logged in, uses AccountFragment for showing cloud account details.
 If not logged in, uses LoginFragment for sign in. */
public class AccountActivity extends BaseBackupActivity {


    @Override
    protected void onSignedIn() {

    }

    @Override
    protected void onSignedOut() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // The first fragment is chosen from the login state at creation time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment topFragment;
        Bundle bundle = new Bundle();
        if (AuthUtils.isLoggedIn(getApplicationContext())) {//use the AccountFragment here
            //create the account fragment and set as the top fragment
            topFragment = new AccountFragment();
        } else {
            topFragment = new LoginFragment();
            // Only LoginFragment gets "type" set to "login". AccountFragment receives an empty
            // bundle.
            bundle.putString("type","login");
        }
        topFragment.setArguments(bundle);
        // forwardToFragment looks up the fragment by this same container id, so the two must stay
        // equal.
        transaction.replace(R.id.account_activity, topFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other items return false so they are not treated as handled.
        return false;
    }

    @Override
    public void forwardToFragment(String data) {
        //forward the data to LoginFragment
        FragmentManager fm = getSupportFragmentManager();
        // Expects the LoginFragment in the container. When no fragment is attached yet, the data
        // is dropped.
        LoginFragment loginFragment = (LoginFragment) fm.findFragmentById(R.id.account_activity);

        if (loginFragment != null) {
            loginFragment.loginWithGoogle(data);
        }
    }
}
