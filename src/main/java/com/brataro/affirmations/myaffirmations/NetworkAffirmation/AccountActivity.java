/*
 * Shows one of two screens in the activity_account container, picked once in onCreate: a login
 * fragment when AuthUtils reports no signed-in user, otherwise the account fragment. The toolbar
 * home button acts like the back button.
 */
package com.brataro.affirmations.myaffirmations.NetworkAffirmation;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.settings.BaseBackupActivity;
import android.view.MenuItem;

import about.AccountFragment;
import app.about.LoginFragment;
import app.core.AuthUtils;
import com.brataro.affirmations.myaffirmations.R;

public class AccountActivity extends BaseBackupActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        Fragment fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The bundle is attached in both branches, but only the login branch fills it, with type
        // set to login. The account fragment gets an empty bundle.
        Bundle bundle=new Bundle();
        if(!AuthUtils.isLoggedIn(getApplicationContext())){
             fragment=new LoginFragment();
            bundle.putString("type","login");
        }else{
             fragment=new AccountFragment();
        }
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.account_activity,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("Menu item clicked");
        boolean handled=false;
        if(item.getItemId()==android.R.id.home){
            System.out.println("Home clicked");
            handled=true;
            onBackPressed();
        }
        // Returning false for any other item lets the framework pass it on to other handlers.
        return handled;
    }

}
