package about;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.Author;
import com.google.gson.Gson;

import app.core.AuthUtils;
import common.ApiConfig;

/**
 * The cloud account of the logged-in user: name and sign-in provider, and a button to log out.
 */
public class AccountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        getActivity().setTitle("Account");
        final TextView nameText = view.findViewById(R.id.account_name);
        final TextView providerText = view.findViewById(R.id.account_provider);
        Button logoutButton = view.findViewById(R.id.logout_button);

        String userId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("userId", "");
        StringRequest request = new StringRequest(Request.Method.GET, ApiConfig.BASE_URL + "Consumers/get/user?id=" + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Author author = new Gson().fromJson(response, Author.class);
                        nameText.setText(author.getName());
                        providerText.setText("Signed in with " + author.getProvider());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                nameText.setText("Account details could not be loaded");
            }
        });
        Volley.newRequestQueue(getContext()).add(request);

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtils.logOut(getContext());
                Toast.makeText(getContext(), "Logged out", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
        return view;
    }
}
