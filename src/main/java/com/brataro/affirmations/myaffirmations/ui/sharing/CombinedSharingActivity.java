/*
 * Lets the user pick a folder, lists that folder's affirmations from the local database, and sends
 * the selected ones either to the system share sheet as plain text or, when the launching intent
 * sets DB_SHARE, to the server as one POST per affirmation. Picking a spinner item reloads the
 * list through loadAffirmations, which replaces the adapter's items. In contribute mode one
 * progress dialog covers the whole batch. The successShown and errorShown flags, shared by all
 * request callbacks of a batch, limit it to at most one success toast and one error dialog.
 */
package com.brataro.affirmations.myaffirmations.ui.sharing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;

import adapter.AffirmationAdapter;
import common.ApiConfig;
import base.BaseActivity;
import app.core.AuthUtils;
import app.model.Affirmation;
import affirmation.store.AffirmationDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CombinedSharingActivity extends BaseActivity {

    /**
     * The selected item is both the folder the list is read from and the category sent with each
     * upload.
     */
    private Spinner categorySpinner;
    private AffirmationAdapter adapter;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate from the DB_SHARE extra. It is false when the extra is absent, which
     * means sharing with friends.
     */
    private boolean contributeMode;
    private boolean successShown = false;
    /**
     * Reset once per contribute batch in shareSelected, so only the first failing request that has
     * a message opens a dialog.
     */
    private boolean errorShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_combined_sharing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        categorySpinner = findViewById(R.id.category_spinner);

        ListView listView = findViewById(R.id.shareListView);

        Button shareBtn = findViewById(R.id.shareBtn);

        // The extra picks between the two modes, and only the title and button text change here;
        // shareSelected branches on the flag.
        contributeMode = getIntent().getBooleanExtra("DB_SHARE",false);
        if (contributeMode){
            getSupportActionBar().setTitle("Contribute to the community");
            shareBtn.setText("Contribute");
        }else {
            getSupportActionBar().setTitle("Share with friends");
        }

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelected();
            }
        });

        // The same folder names are later passed to queryAffirmationsInFolder and sent as
        // tempCategory, so the spinner text must match the stored folder name.
        ArrayList<String> categories = AffirmationDatabase.getInstance(this).getFolderNames(true);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(spinnerArrayAdapter);

        // The adapter starts empty. Items arrive only when the spinner reports a selection and
        // loadAffirmations fills it.
        adapter = new AffirmationAdapter(this,true);

        listView.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item text rather than using position, so the folder name goes
                // straight to the database query.
                loadAffirmations(categorySpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Share the selected affirmations
    private void shareSelected() {
        // Selection flags live on the adapter's current list. A category change replaces that list
        // with unselected items, so selections do not carry over between folders.
        ArrayList<Affirmation> affirmations = adapter.getAffirmations();
        int count = 0;
        if (!contributeMode) {
            StringBuilder sharedText = new StringBuilder();
            for (Affirmation affirmation : affirmations) {
                if (affirmation.isSelected()) {
                    // Each selected text is followed by a newline; for example, selecting "A" and
                    // "B" gives "A\nB\n".
                    sharedText.append(affirmation.getText() + "\n");
                    count++;
                }
            }
            if (count > 0) {
                ShareCompat.IntentBuilder.from(this)
                        .setText(sharedText.toString())
                        .setType("text/plain")
                        .setChooserTitle("Share with friends")
                        .startChooser();
            }
            else Toast.makeText(CombinedSharingActivity.this, "No Affirmation selected", Toast.LENGTH_LONG).show();
        }
        else {
            // The dialog is shown before any request is queued. It is dismissed by the first
            // callback of either kind, or below when nothing was selected.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Uploading");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            errorShown = false;

            for (Affirmation affirmation : affirmations) {
                if (affirmation.isSelected()) {
                        // Each selected affirmation becomes its own request, tagged with the
                        // folder selected at the time of the click.
                        uploadAffirmation(affirmation.getText(), categorySpinner.getSelectedItem().toString());
                        count++;
                }
            }
            // With nothing queued, no callback would ever dismiss the dialog, so it is dismissed
            // here.
            if (count <=0){
                progressDialog.dismiss();
                Toast.makeText(CombinedSharingActivity.this, "No Affirmation selected", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void uploadAffirmation(final String quote, final String category) {
        // Reset before each request is queued. Volley delivers callbacks on the main thread after
        // shareSelected returns, so every reset in a batch happens before the first response and
        // only that response shows the toast.
        successShown = false;
        String token = AuthUtils.getAuthId(this);
        // The auth id is sent as the access_token query parameter, while the affirmation fields go
        // in the POST body.
        String url = ApiConfig.BASE_URL+"Quotes?access_token="+token;

        StringRequest stringRequest = getStringRequest(quote, category, url);

        requestQueue.add(stringRequest);
    }

    private StringRequest getStringRequest(String quote, String category, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any success dismisses the shared dialog, even if other uploads in the
                        // batch are still pending.
                        progressDialog.dismiss();
                        if(!successShown) {
                            Toast.makeText(CombinedSharingActivity.this, "Successfully shared affirmation. It will be available once verified.", Toast.LENGTH_LONG).show();
                            successShown = true;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Errors with a null message show no dialog and leave errorShown unset, so
                        // a later error that has a message can still show one.
                        if (error.getMessage() != null && !errorShown) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CombinedSharingActivity.this);
                            builder.setTitle("Share")
                                    .setMessage(error.getMessage())
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();
                            errorShown = true;
                        }
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("quote", quote);
                params.put("tempCategory", category);
                params.put("quoteType", "affirmation");

                return params;
            }
        };
        return stringRequest;
    }

    public void loadAffirmations(String category)
    {
        ArrayList<Affirmation> loadedAffirmations = new ArrayList<>();
        Cursor cursor = AffirmationDatabase.getInstance(this).queryAffirmationsInFolder(category, false);
        // Rows are read from the current position without moving first, so this depends on
        // queryAffirmationsInFolder returning the cursor already on its first row.
        while (!cursor.isAfterLast()){
            // Each item is built from the _id and affirmation columns and starts unselected
            // (false).
            Affirmation affirmation = new Affirmation(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),false);
            loadedAffirmations.add(affirmation);
            cursor.moveToNext();
        }
        cursor.close();
        // Replaces the adapter's whole list, dropping any earlier selections.
        adapter.setAffirmations(loadedAffirmations);
    }
}
