/*
 * Shows a paged list of quotes fetched over HTTP: either the user's favorites or the quotes shared
 * with the user, chosen by the "type" argument. onResume clears the list and calls loadQuotes,
 * which builds a GET URL from the current sort and offset, parses the JSON array with Gson and
 * appends it. Scrolling near the end makes the adapter call onLoadMore, which appends a null
 * placeholder row, advances offset by one page and loads again. The quotes list is shared by the
 * adapter, both network callbacks and the sort dialog, and a null entry in it always means the
 * loading row. For shared lists with a stored auth id, markFavorites then asks the server which
 * loaded ids are favorites and flags them.
 */
package app.about;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.QuoteObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.ApiConfig;
import app.core.AuthUtils;
import affirmation.store.AffirmationDatabase;

public class QuoteListFragment2 extends Fragment {
    /**
     * Read from the "type" argument; "favorite" and "shared" are the only values buildQuotesUrl
     * turns into a URL, and "favorite" also makes every row draw as a favorite.
     */
    String type;
    RecyclerView quoteList;
    /**
     * Rows shown by the adapter, page after page in server order; a null element is the loading
     * row that onLoadMore appends and the next non-empty response removes.
     */
    ArrayList<QuoteObject> quotes;
    QuoteAdapter adapter;
    SharedPreferences prefs;
    /**
     * Rebuilt by markFavorites for each batch. Each favorites lookup sends a copy taken when it is
     * built, so it asks about its own batch's ids.
     */
    String quoteIdsParam;
    TextView emptyText;
    Button retryButton;
    /**
     * True sorts by id, false by favorite count; sent as sortParam and changed only by the sort
     * dialog.
     */
    boolean sortById = true;
    /**
     * Either "DESC" or "ASC", passed as the sort query value.
     */
    String sortOrder = "DESC";
    /**
     * Rows to skip on the server. It is 0 for the first page and is raised by ApiConfig.PAGE_LIMIT
     * per load-more, so after two load-mores it is 2 × PAGE_LIMIT.
     */
    int offset = 0;
    String affirmType;
    /**
     * Cleared once a response is exactly "[]", which stops onLoadMore from adding placeholders;
     * onResume and the sort dialog set it back to true.
     */
    boolean canLoadMore = true;

    /**
     * Acts only when the error carries an HTTP response with a body. A 401 logs the user out
     * through AuthUtils and, if redirectToLogin is set, opens AccountActivity; any other status,
     * or a failure with no response, does nothing.
     */
    final void handleRequestError(VolleyError error, boolean redirectToLogin) {
        if (error.networkResponse != null && error.networkResponse.data != null) {

            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                AuthUtils.logOut(getActivity());

                if (redirectToLogin) {
                    //Do login
                    Intent intent = new Intent(getContext(), AccountActivity.class);
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Returns an empty string for any type other than "favorite" or "shared". Both URLs carry
     * sortParam id or favorite, the sort direction, ApiConfig.PAGE_LIMIT as limit and offset as
     * skip. The favorites URL is keyed by the auth token, the shared one by the "userId"
     * preference, which is empty if unset.
     */
    private String buildQuotesUrl() {
        String url = "";

        switch (type) {
            case "favorite":
                String sortParam = "&sortParam=id";

                if (!sortById) {
                    sortParam = "&sortParam=favorite";
                }

                url = ApiConfig.BASE_URL + "Favorites/get/favorites/user?access_token=" + AuthUtils.getAuthId(getActivity()) + sortParam + "&sort=" + sortOrder + "&limit=" + ApiConfig.PAGE_LIMIT + "&skip=" + offset;
                break;
            case "shared":
                sortParam = "&sortParam=id";

                if (!sortById) {
                    sortParam = "&sortParam=favorite";
                }
                url = ApiConfig.BASE_URL + "Quotes/get/shared?id=" + prefs.getString("userId", "") + sortParam + "&sort=" + sortOrder + "&limit=" + ApiConfig.PAGE_LIMIT + "&skip=" + offset;
                break;

        }

        return url;
    }

    /**
     * Fetches one page for the current offset and sort. Callers set offset first and, for
     * load-more, add the null placeholder; the listeners below then fix up the list when the reply
     * arrives.
     */
    public void loadQuotes() {

        String url = buildQuotesUrl();


        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply, even an empty page, shows the list again after an earlier
                        // error hid it.
                        emptyText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        quoteList.setVisibility(View.VISIBLE);

                        System.out.println("response: " + response);

                        // Only the exact body "[]" ends paging. An empty array written any other
                        // way takes the else branch, appends nothing, and leaves canLoadMore true.
                        if (response.equals("[]")) {
                            System.out.println("canLoad: false");
                            canLoadMore = false;
                            // After onResume or the sort dialog cleared the list, an empty first
                            // page finds nothing to remove.
                            if (quotes.size() > 0) {
                                // Drop the loading placeholder
                                quotes.remove(quotes.size() - 1);
                                adapter.notifyItemRemoved(quotes.size());
                            }
                        } else {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<QuoteObject>>() {
                            }.getType();

                            ArrayList<QuoteObject> result = gson.fromJson(response, listType);

                            // Removes the placeholder added by onLoadMore so the new page follows
                            // the previous one directly; on a first page the list is empty and
                            // nothing is removed.
                            if (quotes.size() > 0) {
                                quotes.remove(quotes.size() - 1);
                            }

                            int curSize = quotes.size();
                            // Inserting at curSize appends at the end; the whole view is then
                            // refreshed rather than just the changed range.
                            quotes.addAll(curSize, result);

                            System.out.println("Size: " + quotes.size());

                            adapter.notifyDataSetChanged();
                            // Lets the scroll listener trigger the next load again; this non-empty
                            // path is the only caller.
                            adapter.resetLoading();

                            // Favorite marking needs a stored auth id, so without one shared rows
                            // stay unmarked.
                            if (prefs.contains("authId")) {
                                markFavorites(result);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the list and offers retry. Retry calls loadQuotes with the current offset,
                // so a failed page is requested again.
                emptyText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                quoteList.setVisibility(View.GONE);
            }
        });

        Volley.newRequestQueue(getContext()).add(request);

    }

    /**
     * For shared lists, POSTs the batch's ids to the favorites endpoint and flags matching quotes
     * when the reply arrives. For the favorite list it flags every loaded quote with no request.
     * Example: a batch with ids 7 and 9 sends quotesId ["7","9"].
     */
    public void markFavorites(ArrayList<QuoteObject> result) {
        if (!type.equals("favorite")) {
            StringRequest request;
            quoteIdsParam = "[";

            for (int i = 0; i < result.size(); i++) {
                if (i != 0) {
                    quoteIdsParam += ",";
                }

                // A null entry adds no id, but the comma before it is still written when it is not
                // first.
                if (result.get(i) != null) {

                    quoteIdsParam += "\"" + result.get(i).getId() + "\"";

                }
            }

            quoteIdsParam += "]";
            final String quotesId = quoteIdsParam;

            String url = ApiConfig.BASE_URL + "Favorites/get/favorites?access_token=" + AuthUtils.getAuthId(getActivity());
            System.out.println("Url: " + url);


            request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Response: " + response);
                    for (QuoteObject quote : quotes) {

                        if (quote != null) {

                            // This looks for the quoted id in the raw body, so a quote is marked
                            // when "<id>" appears anywhere in the text. It checks every loaded
                            // quote, not just the new batch, and only ever sets marks, never
                            // clears them.
                            if (response.contains("\"" + quote.getId() + "\"")) {
                                quote.setFav(true);

                                System.out.println("favSet: " + quote.getId());

                            }

                        }
                    }

                    // Refreshes every row so newly flagged quotes show the filled icon.
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 401 logs the user out, but the login screen is not opened from here.
                    handleRequestError(error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Sends the copy of quoteIdsParam taken when this request object was built.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("quotesId", quotesId);

                    return params;
                }

            };

            Volley.newRequestQueue(getContext()).add(request);
        } else {
            // No refresh is made here; onBindViewHolder already draws every row of the favorite
            // list as a favorite.
            for (QuoteObject quote : quotes) {
                quote.setFav(true);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 0 is what onOptionsItemSelected checks to open the sort dialog.
        MenuItem sortItem = menu.add(0, 0, 0, "Sort");
        sortItem.setIcon(R.drawable.ic_sort_white);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Looks up the row views once per inflated quote_short_view so onBindViewHolder can reuse
     * them.
     */
    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView authorText;
        Button favoriteButton;
        private Button shareButton;

        public QuoteViewHolder(View view) {
            super(view);

            //Bind views
            titleText = (TextView) view.findViewById(R.id.titleText);
            authorText = (TextView) view.findViewById(R.id.authorText);
            shareButton = (Button) view.findViewById(R.id.shareButton);
            favoriteButton = (Button) view.findViewById(R.id.favoriteButton);
        }
    }

    /**
     * Adapts the outer quotes list directly, so every change to that list must be followed by a
     * notify call on this adapter. It also owns the load-more trigger: a scroll listener on
     * quoteList fires loadMoreListener, then blocks itself through loading until resetLoading is
     * called.
     */
    class QuoteAdapter extends RecyclerView.Adapter {
        // Outer fragment, reached by the favorite button listeners
        final QuoteListFragment2 fragment = QuoteListFragment2.this;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener loadMoreListener;
        private boolean loading;
        private int lastVisibleItem, totalItemCount;
        /**
         * Number of rows left below the last visible one at which the next page is requested.
         */
        private int loadThreshold = 6;

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder and gets the spinner layout; every other entry is a
            // quote row.
            return quotes.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        public QuoteAdapter() {
            super();
            // Reads and casts quoteList's layout manager, so onCreateView must set a
            // LinearLayoutManager before creating the adapter.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) quoteList.getLayoutManager();

            quoteList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                    // Example: with 20 rows and last visible position 14, 20 <= 14 + 6 triggers a
                    // load; at position 13, 20 <= 19 does not.
                    if (!loading && totalItemCount <= lastVisibleItem + loadThreshold) {


                        if (loadMoreListener != null) {

                            loadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so nothing fires again until
                        // resetLoading.
                        loading = true;
                    }


                }
            });

        }

        public void resetLoading(){
            loading = false;
        }

        public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {

            this.loadMoreListener = loadMoreListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_short_view, parent, false);
                return new QuoteViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new ProgressViewHolder(view);
            }
            // Not reached for the two view types that getItemViewType returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof QuoteViewHolder) {
                final QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;

                quoteViewHolder.titleText.setText(quotes.get(position).getQuote());
                quoteViewHolder.favoriteButton.setText("Favorites (" + quotes.get(position).getFavorites() + ")");

                // Only these three values set the author line; affirmType defaults to
                // "affirmation" when the argument is absent.
                switch (affirmType) {
                    case "affirmation":
                        quoteViewHolder.authorText.setText(quotes.get(position).getQuoteAuthor());
                        // Opens AboutFragment for this quote's author in R.id.container, on the
                        // back stack. Back returns here and triggers onResume, which reloads from
                        // the first page.
                        quoteViewHolder.authorText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", quotes.get(position).getAuthorId());
                                bundle.putString("affirmType", "affirmation");
                                AboutFragment aboutFragment = new AboutFragment();
                                aboutFragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.container, aboutFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                        break;
                    case "bible":
                        quoteViewHolder.authorText.setText(quotes.get(position).getQuoteAuthor() + " " + quotes.get(position).getBibleVerse());
                        break;
                    case "quote":
                        quoteViewHolder.authorText.setText(quotes.get(position).getQuoteAuthor());
                        break;
                }

                // The favorite list always shows the filled icon, whether or not markFavorites has
                // run.
                if (quotes.get(position).isFav() || type.equals("favorite")) {
                    quoteViewHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_white_24dp, 0, 0, 0);
                } else {
                    quoteViewHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_white_24dp, 0, 0, 0);
                }

                quoteViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Open dialog to select category

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View addView = layoutInflater.inflate(R.layout.category_select_view, null);
                        final Spinner folderSpinner = (Spinner) addView.findViewById(R.id.folderSpinner);
                        final TextView categoryName = (TextView) addView.findViewById(R.id.goalNameText);
                        AffirmationDatabase affirmationDatabase = AffirmationDatabase.getInstance(getActivity());
                        // Folder names come from the local database; the chosen folder receives
                        // the quote text as a new affirmation.
                        ArrayList<String> folderNames = affirmationDatabase.getFolderNames(true);

                        ArrayAdapter<String> folderArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, folderNames);
                        folderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                        // Reads the holder's adapter position at click time, so a row that moved
                        // since binding still yields its own quote.
                        int pos = quoteViewHolder.getAdapterPosition();

                        final String quoteVal = quotes.get(pos).getQuote();

                        categoryName.setText(quoteVal);
                        folderSpinner.setAdapter(folderArrayAdapter);

                        builder.setView(addView)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        String selectedFolder = folderSpinner.getSelectedItem().toString();

                                        // Only the quote text is stored; the two other arguments
                                        // are passed as null.
                                        affirmationDatabase.insertAffirmation(selectedFolder, quoteVal, null, null);

                                        Toast.makeText(getContext(), "Affirmations added successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });


                        builder.show();


                    }
                });

                quoteViewHolder.favoriteButton.setOnClickListener(new FavoriteClickListener.Quote(this, quoteViewHolder));
            } else if (holder instanceof ProgressViewHolder) {
                ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                // The placeholder row shows only an indeterminate spinner.
                progressHolder.progressBar.setIndeterminate(true);
            }
        }


        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }
    }

    /**
     * Holder for the placeholder row shown while the next page loads.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Called by the adapter's scroll listener when the end of the list is near; onCreateView
     * registers the implementation.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the Sort item added in onCreateOptionsMenu.
        if (item.getItemId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View addView = layoutInflater.inflate(R.layout.sort_body, null);

            final RadioGroup orderGroup = (RadioGroup) addView.findViewById(R.id.orderGroup);
            final RadioGroup idGroup = (RadioGroup) addView.findViewById(R.id.idGroup);


            if (sortById) {
                idGroup.check(R.id.idRadio);
            } else {
                idGroup.check(R.id.timesFavRadio);
            }

            // sortOrder is only ever assigned the literals "DESC" and "ASC", and equal literals
            // share one interned object, so this reference comparison matches the stored value.
            if (sortOrder == "DESC") {
                orderGroup.check(R.id.descRadio);
            } else {
                orderGroup.check(R.id.ascRadio);
            }


            builder.setView(addView)
                    .setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (idGroup.getCheckedRadioButtonId() == R.id.idRadio) {
                                sortById = true;
                            } else {
                                sortById = false;
                            }

                            if (orderGroup.getCheckedRadioButtonId() == R.id.descRadio) {
                                sortOrder = "DESC";
                            } else {
                                sortOrder = "ASC";
                            }

                            // A new sort restarts paging: the list is emptied, canLoadMore is
                            // re-enabled and offset returns to 0 before the first page is fetched.
                            quotes.clear();
                            adapter.notifyDataSetChanged();
                            canLoadMore = true;
                            offset = 0;
                            loadQuotes();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //Hide dialog
                            dialog.dismiss();

                        }
                    })
                    .show();
        } else {
            if (item.getItemId() == android.R.id.home) {
                // Home pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires arguments with a non-null "type"; without one, the switch below throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();

        type = arguments.getString("type");
        affirmType = arguments.getString("affirmType", "affirmation");

        View view = inflater.inflate(R.layout.fragment_shared, container, false);

        emptyText = (TextView) view.findViewById(R.id.emptyText);
        retryButton = (Button) view.findViewById(R.id.retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuotes();
            }
        });

        switch (type) {
            case "shared":
                getActivity().setTitle("Shared");
                break;
            case "favorite":
                getActivity().setTitle("Favorites");
                break;
        }

        // Set before any load, since buildQuotesUrl and loadQuotes read prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        quoteList = (RecyclerView) view.findViewById(R.id.quoteList);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        quoteList.setLayoutManager(linearLayoutManager);

        // quotes must exist before the adapter is attached, because the adapter reads its size.
        quotes = new ArrayList<>();
        adapter = new QuoteAdapter();
        quoteList.setAdapter(adapter);

        // Registers the load-more step only; the first page itself is requested by onResume.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if(canLoadMore) {
                    // Loading placeholder at the end of the list
                    quotes.add(null);

                    // The insert notice is posted because onLoadMore runs inside a scroll
                    // callback, where RecyclerView rejects adapter changes.
                    quoteList.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(quotes.size() - 1);
                        }
                    });

                    // Raised before loadQuotes so buildQuotesUrl asks for the next page.
                    offset += ApiConfig.PAGE_LIMIT;


                    loadQuotes();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first display and on each return to this fragment, so the list is rebuilt from
        // the first page every time.
        offset = 0;
        canLoadMore = true;
        quotes.clear();

        adapter.notifyDataSetChanged();

        loadQuotes();
    }
}
