/*
 * Shows device troubleshooting help fetched from the server for each vendor. On creation it
 * fetches a JSON array of vendor names. On success the vendor field is shown, and tapping it opens
 * a popup menu of those names. Choosing a name writes it into the field and fetches that vendor's
 * help, which is parsed into Troubleshoot objects and handed to the list adapter. setLoadingState,
 * showList, showError and hideError switch the progress bar, list, error text, retry button and
 * vendor field between states, and the retry button reloads only the vendor list.
 */
package com.brataro.affirmations.myaffirmations.newui.troubleshoot;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.Troubleshoot;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import adapter.TroubleshootAdapter;

import common.ApiConfig;

public class TroubleshootActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private Button retryButton;
    private TroubleshootAdapter troubleshootAdapter;
    private TextView errorText;
    private TextInputEditText vendorInput;
    private TextInputLayout vendorLayout;
    private RecyclerView troubleshootList;
    /**
     * Stays null until the first vendor response parses; while it is null, taps on the vendor
     * field do nothing.
     */
    private ArrayList<String> vendors;
    private RequestQueue requestQueue;

    private void loadTroubleshoot(String vendor) {
        // Any value other than 1 takes the help branch of setLoadingState, which hides only the
        // list and leaves the vendor field usable.
        setLoadingState(2);
        if (vendor == null || vendor.equals("")) {
            return;
        } else {
            // A new request queue is created on each call and replaces the one in the field.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // The vendor name is appended to the path as it is, so choosing X requests baseUrl +
            // "Mobiles/help/X".
            String url = ApiConfig.baseUrl + "Mobiles/help/" + vendor;
            Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Called before parsing so the progress bar is hidden whether the parse
                    // succeeds or fails.
                    showList();
                    System.out.println("Response: " + response);
                    Gson gson = new Gson();
                    try {
                        ArrayList<Troubleshoot>
                                troubleshoots = gson.fromJson(response, new TypeToken<ArrayList<Troubleshoot>>() {
                                }.getType());
                        // Only a successful parse replaces the items; a malformed body clears them.
                        troubleshootAdapter.setItems(troubleshoots);
                    } catch (Exception e) {
                        // Malformed response: no earlier vendor's help stays; the error is shown
                        troubleshootAdapter.setItems(new ArrayList<Troubleshoot>());
                        showError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showList();
                    // A failed request also empties the list, so help from a previously chosen
                    // vendor is not left on screen under the error.
                    troubleshootAdapter.setItems(new ArrayList<Troubleshoot>());
                    showError();
                }
            });
            // 20000 ms timeout with zero retries; with no retries the 1.0 backoff multiplier never
            // applies.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            requestQueue.add(request);
        }
    }

    private void loadVendors() {
        setLoadingState(1);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        String url = ApiConfig.baseUrl + "Mobiles/vendors";
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response: " + response);
                // Only the exact text "[]" is treated as no vendors. A body such as "[ ]" parses
                // to an empty list, and the popup then opens with no items.
                if (response != null && !response.equals("[]")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    try {
                        // vendors is assigned only if parsing succeeds; a cast failure leaves the
                        // earlier value in place and shows the error with its retry button.
                        vendors = gson.fromJson(response, type);
                        showList();
                        // Makes the vendor field visible so the user can open the vendor popup.
                        vendorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        System.out.println("Error while casting");
                        showList();
                        showError();
                    }
                } else {
                    showList();
                    showError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                vendorLayout.setVisibility(View.GONE);
                showList();
                showError();
            }
        });

        // Same policy as the help request: a single 20-second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        requestQueue.add(request);
    }

    /**
     * Also hides the vendor field, so it stays hidden until loadVendors finishes and a response
     * handler shows it again.
     */
    private void hideError() {
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        vendorLayout.setVisibility(View.GONE);
    }

    /**
     * Does not touch the error views; callers that need an error state follow this with showError.
     */
    private void showList() {
        progressBar.setVisibility(View.GONE);
        troubleshootList.setVisibility(View.VISIBLE);
        vendorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the list visible as showList set it, so an empty list and the error message appear
     * together.
     */
    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        vendorLayout.setVisibility(View.VISIBLE);
    }

    // 1 while loading the vendor list, any other value while loading help for a vendor
    private void setLoadingState(int step) {
        // Step 1 also hides the vendor field, so the popup cannot be opened while the vendor names
        // are still loading.
        if (step == 1) {
            vendorLayout.setVisibility(View.GONE);
            troubleshootList.setVisibility(View.GONE);
        } else {
            troubleshootList.setVisibility(View.GONE);
        }

        // These three lines run for both steps, clearing any earlier error before a new request
        // starts.
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshoot);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Troubleshoot");

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        retryButton = (Button) findViewById(R.id.retry_button);
        errorText = (TextView) findViewById(R.id.error_text);
        vendorInput = (TextInputEditText) findViewById(R.id.vendorInput);
        vendorLayout = (TextInputLayout) findViewById(R.id.vendorLayout);
        troubleshootList = (RecyclerView) findViewById(R.id.troubleshoot_list);

        // Must come after the findViewById calls above, because loadVendors and its handlers
        // change those views; the handlers never touch the adapter created below.
        loadVendors();

        troubleshootAdapter = new TroubleshootAdapter();
        troubleshootList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        troubleshootList.setAdapter(troubleshootAdapter);

        vendorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vendors != null) {
                    // The popup is anchored to the tapped field, and each vendor name becomes a
                    // menu item titled with that name.
                    PopupMenu popup = new PopupMenu(TroubleshootActivity.this, v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    for (String vendor : vendors) {
                        popup.getMenu().add(vendor);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The item title is used both as the text shown in the field and as
                            // the path segment of the help request.
                            String title = menuItem.getTitle().toString();
                            vendorInput.setText(title);
                            loadTroubleshoot(title);
                            return true;
                        }
                    });
                    popup.show();
                }
            }
        });

        // Retry repeats only the vendor request; help for a vendor is requested again by choosing
        // the vendor in the popup.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                loadVendors();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
