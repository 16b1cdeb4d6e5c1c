/*
 * Shows one quote, passed in the intent as a serializable extra, with its author, its favorite
 * count and an image. The image is the quote's own URL with a random bundled background as
 * placeholder, or a random background alone when the URL is empty. On creation it asks the server
 * whether the quote is among the user's favorites. The favorite button then sends a PATCH to an
 * add or remove endpoint chosen by isFavorite. Taps made before that lookup answers set
 * pendingFavoriteToggle, and the lookup's success handler performs the deferred toggle. The
 * add-to-playlist button opens a dialog that saves the quote text as an affirmation in a chosen
 * local folder.
 */
package com.brataro.affirmations.myaffirmations.newui.qotd;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.AuthorActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.google.gson.Gson;

import affirmation.store.AffirmationDatabase;

import app.core.AuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import common.ApiConfig;
import common.ImageLoader;

import base.BaseActivity;

public class QuoteOfTheDay extends BaseActivity {
    private DailyQuote dailyQuote;
    private TextView quoteText;
    private TextView authorText;
    private ImageView quoteImage;
    private Button addToPlaylistButton;
    private Button favoriteButton;
    /**
     * Last known server favorite state; it picks the endpoint and icon, and only a successful
     * toggle response flips it.
     */
    private boolean isFavorite;
    private String accessToken;
    private RequestQueue requestQueue;
    /**
     * Set on the first successful favorites response and never reset; until then taps are deferred
     * rather than sent.
     */
    private boolean favoritesLoaded;
    /**
     * Read only in the favorites response handler, which runs the deferred toggle once the real
     * state is known.
     */
    private boolean pendingFavoriteToggle;

    /**
     * Picks the add endpoint when the quote is not yet a favorite and the remove endpoint when it
     * is; the access token goes in the query string.
     */
    private void toggleFavorite() {
        System.out.println("addOrRemoveFromFavorite");
        String url;
        if (!isFavorite) {
            url = ApiConfig.baseUrl + "Quotes/favorite/add?access_token=" + accessToken;
        } else {
            url = ApiConfig.baseUrl + "Quotes/favorite/remove?access_token=" + accessToken;
        }

        // Sent as a PATCH whose form body comes from getParams, carrying only the quote id.
        StringRequest request = new StringRequest(Request.Method.PATCH, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("response: " + response);
                        if (!isFavorite) {
                            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_true, 0, 0, 0);
                        } else {
                            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_false, 0, 0, 0);
                        }
                        // Flipped only after the server accepts the change, so on error the icon
                        // and state keep the previous value.
                        isFavorite = !isFavorite;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passing true means a 401 here also opens the account screen.
                handleErrorResponse(error, true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", dailyQuote.getId());
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Acts only when the error carries a server response with a body and status 401. Timeouts and
     * connection failures have no networkResponse and are only printed.
     */
    private void handleErrorResponse(VolleyError error, boolean showLogin) {
        System.out.println(error);

        NetworkResponse response = error.networkResponse;
        if (response != null) {
            if (response.data != null) {
                System.out.println("Yes response");
                if (response.statusCode == 401) {
                    // Logs out on any 401 even when showLogin is false, so a failed background
                    // lookup still clears the session.
                    AuthUtils.logOut(getApplicationContext());
                    if (showLogin) {
                        Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                        startActivity(intent);
                        System.out.println("Error handle is called");
                    }
                }
            }
        }
    }

    /**
     * nextInt(30) yields 0 to 29, which matches the 30 entries below, so the index is always in
     * range: 0 gives img1 and 29 gives img30.
     */
    private int pickRandomBackground() {
        Random random = new Random();
        int index = random.nextInt(30);

        int[] backgroundIds = new int[]{R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
                R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11,
                R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15, R.drawable.img16, R.drawable.img17,
                R.drawable.img18, R.drawable.img19, R.drawable.img20, R.drawable.img21, R.drawable.img22, R.drawable.img23,
                R.drawable.img24, R.drawable.img25, R.drawable.img26, R.drawable.img27, R.drawable.img28, R.drawable.img29,
                R.drawable.img30};
        return backgroundIds[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_quote);

        // Add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The token is read once here; loadFavoriteState skips the server lookup when it equals
        // the empty string.
        accessToken = AuthUtils.getAuthId(getApplicationContext());
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // The quote extra must be present, because the lines below call its getters with no null
        // check.
        dailyQuote = (DailyQuote) getIntent().getSerializableExtra("daily_quote");
        quoteText = (TextView) findViewById(R.id.quote_text);
        quoteImage = (ImageView) findViewById(R.id.quote_image);
        authorText = (TextView) findViewById(R.id.author_text);
        addToPlaylistButton = (Button) findViewById(R.id.add_to_playlist_button);
        favoriteButton = (Button) findViewById(R.id.favorite_button);

        quoteText.setText(dailyQuote.getQuote());
        authorText.setText(dailyQuote.getQuoteAuthor());

        authorText.setText(dailyQuote.getQuoteAuthor());

        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_false, 0, 0, 0);

        favoriteButton.setText("Favoirites (" + dailyQuote.getFavorites() + ")");

        // A null image and an empty image string both fall through to the bundled random
        // background.
        if (dailyQuote.getImage() != null && !dailyQuote.getImage().equals("")) {
            ImageLoader.with(getApplicationContext()).load(dailyQuote.getImage()).placeholder(pickRandomBackground())
                    .into(quoteImage);
        } else {
            ImageLoader.with(getApplicationContext()).load(pickRandomBackground())
                    .into(quoteImage);
        }

        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AuthorActivity.class);
                // The same quote object is forwarded to AuthorActivity under the same extra key.
                intent.putExtra("daily_quote", dailyQuote);
                startActivity(intent);
            }
        });
        // Started only after the views are bound, because its response handler updates
        // favoriteButton.
        loadFavoriteState();


        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked on each tap, not cached at creation.
                if (AuthUtils.isLoggedIn(getApplicationContext())) {
                    // Defer the toggle until the current favorite state has loaded
                    if (!favoritesLoaded) {
                        pendingFavoriteToggle = true;
                    } else {
                        toggleFavorite();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuoteOfTheDay.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_add_affirmation_along_with_title, null);

                Spinner spinner = (Spinner) layout.findViewById(R.id.spinner_folder_list);
                TextView caption = (TextView) layout.findViewById(R.id.edit_text_message);
                AffirmationDatabase database = AffirmationDatabase.getInstance(QuoteOfTheDay.this);
                // Folder names come from the local database and fill the spinner through a plain
                // ArrayAdapter.
                ArrayList folders = database.getFolderNames(true);
                ArrayAdapter adapter = new ArrayAdapter<>(QuoteOfTheDay.this, android.R.layout.simple_spinner_item, folders);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The quote text is captured once; the Add button inserts this captured string,
                // and the caption view only displays it.
                String quote = dailyQuote.getQuote();
                System.out.println(new Gson().toJson(dailyQuote));
                caption.setText(quote);
                spinner.setAdapter(adapter);

                builder.setView(layout)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Inserts the quote into the folder whose name is selected in the
                                // spinner, with null for the last two arguments.
                                database.insertAffirmation(spinner.getSelectedItem().toString(), quote, null, null);
                                Toast.makeText(QuoteOfTheDay.this, "Affirmations added successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.show();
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

    /**
     * Asks the server which of the given quote ids are favorites. The request is a single-element
     * JSON array sent as a POST form field, so an id abc goes out as ["abc"]. The reply is matched
     * as raw text. Errors pass showLogin false, so a 401 here logs out without opening the login
     * screen.
     */
    public void loadFavoriteState() {
        System.out.println("Output: " + dailyQuote.getId());
        if (!accessToken.equals("")) {
            final String quotesIdArray = "[\"" + dailyQuote.getId() + "\"]";
            System.out.println(quotesIdArray);
            String url = ApiConfig.baseUrl + "Favorites/get/favorites?access_token=" + accessToken;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Set first inside the try, so taps stop being deferred even if a
                                // later step in this handler throws.
                                favoritesLoaded = true;
                                // The id is looked for as a whole quoted string in the raw
                                // response text, so a longer id that contains it does not match.
                                if (response.contains("\"" + dailyQuote.getId() + "\"")) {
                                    favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_true, 0, 0, 0);
                                    isFavorite = true;
                                } else {
                                    favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_false, 0, 0, 0);
                                    isFavorite = false;
                                }

                                // Runs only after isFavorite holds the server's answer, so the
                                // deferred tap hits the correct add or remove endpoint.
                                if (pendingFavoriteToggle) {
                                    toggleFavorite();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleErrorResponse(error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("quotesId", quotesIdArray);
                    System.out.println("array: " + quotesIdArray);
                    return params;
                }
            };

            requestQueue.add(request);
        }
    }
}
