package app.settings;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Google sign-in for the screens that need an account: startSignIn opens the sign-in screen, and
 * its result hands the ID token to forwardToFragment before onSignedIn (or onSignedOut).
 */
public class BaseBackupActivity extends AppCompatActivity {
    private GoogleSignInClient signInClient;
    private int signInRequest = -1;

    public GoogleSignInClient getSignInClient() {
        if (signInClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            signInClient = GoogleSignIn.getClient(this, options);
        }
        return signInClient;
    }

    public void startSignIn(int requestCode) {
        signInRequest = requestCode;
        startActivityForResult(getSignInClient().getSignInIntent(), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequest) {
            signInRequest = -1;
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount account) {
                    forwardToFragment(account.getIdToken());
                    onSignedIn();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    onSignedOut();
                }
            });
        }
    }

    protected void onSignedIn() {
    }

    protected void onSignedOut() {
    }

    public void forwardToFragment(String data) {
    }
}
