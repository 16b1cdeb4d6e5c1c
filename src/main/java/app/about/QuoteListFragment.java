/*
 * Shows a paged list of verified quotes by one author, fetched as JSON with Volley and decoded
 * with Gson. onCreateView wires the views and the adapter, then calls loadQuotes for the first
 * page. As the user scrolls, the adapter's scroll listener calls the fragment's load-more
 * callback, which appends a null placeholder row, advances offset by ApiConfig.pageLimit and
 * fetches the next page. The fields quotes, offset, hasMore, sortById and sortOrder are shared by
 * loadQuotes, the adapter and the sort dialog. Each quote row can be saved into a local folder
 * through AffirmationDatabase, or marked or unmarked as a favorite with a PATCH request that needs
 * a stored authId.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.QuoteObject;
import com.brataro.affirmations.myaffirmations.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import affirmation.store.AffirmationDatabase;
import common.ApiConfig;
import app.core.AuthUtils;

public class QuoteListFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter. A null entry marks the loading row, so code that reads
     * elements must allow a null last element while a page is in flight.
     */
    ArrayList<QuoteObject> quotes;
    QuoteAdapter adapter;
    TextView authorTitle,emptyText;
    String authorName;
    ProgressBar progressBar;

    SharedPreferences prefs;
    RequestQueue requestQueue;

    Button retryButton;
    /**
     * Set to false when a page comes back as "[]". Only the sort dialog sets it back to true.
     * While it is false, load-more requests do nothing.
     */
    boolean hasMore = true;

    /**
     * Chosen in the sort dialog and read by loadQuotes to build the filter[order] parameters.
     * sortById false means sort by favorites count.
     */
    boolean sortById = true;
    String sortOrder = "DESC";

    /**
     * Number of rows the server skips. Each load-more adds ApiConfig.pageLimit, and a re-sort
     * resets it to 0. For example, with a limit of 10 the third page asks for skip=20.
     */
    int offset = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_list_layout,container,false);
        setHasOptionsMenu(true);
        authorTitle = view.findViewById(R.id.authorName_textView);
        recyclerView = view.findViewById(R.id.poop);
        // The fragment must be created with an arguments Bundle that holds "authorName". The value
        // is both the author filter and the activity title.
        authorName = getArguments().getString("authorName");
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        requestQueue = Volley.newRequestQueue(getContext());

        getActivity().setTitle(authorName);
        emptyText = view.findViewById(R.id.empty_listText);
        retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuotes();
            }
        });
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // A View keeps only one click listener, so this one takes the place of the listener set
        // above. A retry hides the error views and shows the spinner, then asks again for the same
        // offset.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadQuotes();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        quotes = new ArrayList<>();
        // The adapter constructor reads recyclerView's layout manager, so the layout manager has
        // to be set before this line.
        adapter = new QuoteAdapter();
        recyclerView.setAdapter(adapter);

        loadQuotes();
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(hasMore){
                    // a null entry shows the loading row at the end of the list
                    quotes.add(null);
                    // onLoadMore runs inside the adapter's onScrolled callback, and RecyclerView
                    // does not allow adapter change notifications during a scroll callback.
                    // Posting delays the insert notice until after the callback.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(quotes.size()-1);
                        }
                    });
                    // The offset is advanced before the request so that loadQuotes asks for the
                    // page after the rows already shown.
                    offset = offset + ApiConfig.pageLimit;
                    loadQuotes();
                }
            }
        });

        return view;
    }

    /**
     * Builds a GET URL that filters verified entries of type quote by this author, with the
     * current order and one page of rows, then queues it. The response handler either appends a
     * page or ends paging. The error handler swaps the list for the retry views.
     */
    public void loadQuotes(){
        String order ="";
        // %20 is an encoded space. Example: sorting by favorites ascending gives
        // "&filter[order]=favorites%20ASC&filter[order]=id%20DESC", so quotes with equal favorite
        // counts are ordered newest id first.
        if(sortById)
            order = "&filter[order]=id%20"+sortOrder;
        else
            order = "&filter[order]=favorites%20"+sortOrder+"&filter[order]=id%20DESC";

        // Escapes spaces and reserved characters such as & so that the author name stays a single
        // query value.
        String encodedName = URLEncoder.encode(authorName);
        String url = ApiConfig.baseUrl+"Quotes?filter[where][verified]=1&filter[where][quoteType]=quote"+
                "&filter[where][quoteAuthor]="+encodedName + order
                + "&filter[limit]="+ApiConfig.pageLimit+"&filter[skip]="+ offset;

        StringRequest getQuotes = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Only the exact body "[]" counts as an empty page. Any other body is
                        // parsed as a list of QuoteObject.
                        if(!response.equals("[]")){

                            Gson gson = new Gson();
                            TypeToken<ArrayList<QuoteObject>> token = new TypeToken<ArrayList<QuoteObject>>(){};
                            ArrayList<QuoteObject> quotesList = gson.fromJson(response,token.getType());

                            // drop the loading row before appending the new page
                            if(quotes.size()>0){
                                quotes.remove(quotes.size()-1);
                            }
                            // On the first page the list is empty, so nothing was removed above.
                            // Adding at size() appends the page, and notifyDataSetChanged covers
                            // both the removed placeholder and the new rows.
                            quotes.addAll(quotes.size(),quotesList);
                            adapter.notifyDataSetChanged();
                            // Lets the scroll listener fire again. This runs only after a
                            // non-empty page, so once an empty page arrives, loading stays true
                            // and no more load-more calls happen.
                            adapter.resetLoading();

                            onQuotesLoaded(quotesList);
                        }else{
                            // End of data. The placeholder is removed, and its old index equals
                            // the new size, which is the position passed to notifyItemRemoved.
                            hasMore = false;
                            if(quotes.size()>0){
                                quotes.remove(quotes.size()-1);
                                adapter.notifyItemRemoved(quotes.size());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is hidden and the empty text and retry button are shown. The
                // placeholder row, if any, stays in quotes.
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        requestQueue.add(getQuotes);
    }

    /**
     * Acts only on an HTTP 401 that has a response body: it logs the user out and, if
     * redirectToLogin is set, opens AccountActivity. Other errors, and errors with no network
     * response, are ignored.
     */
    final void handleAuthError(VolleyError error, boolean redirectToLogin) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null && networkResponse.statusCode == 401) {
            // HTTP Status Code mentions unauthorized, logout user
            AuthUtils.logOut(getActivity());
            if (redirectToLogin) {
                Intent intent = new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
            }
        }
    }

    private void onQuotesLoaded(ArrayList<QuoteObject> quotesList) {
    }


    /**
     * Inner adapter over the fragment's quotes list. It also owns the scroll logic that triggers
     * paging through the registered OnLoadMoreListener.
     */
    class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final int TYPE_QUOTE = 0, TYPE_LOADING = 1;
        private OnLoadMoreListener loadMoreListener;
        /**
         * True from the moment a load-more call is made until resetLoading. It keeps a single
         * scroll gesture from starting many page requests.
         */
        private boolean loading;
        /**
         * threshold is how many rows before the end a load is started. Example: with 20 items and
         * last visible position 14, 20 <= 14 + 6, so the next page is requested.
         */
        private int lastVisible, threshold = 6, totalItemCount;

        public QuoteAdapter(){
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();

                    // request the next page once the end of the list comes near
                    if( !loading && totalItemCount <= (lastVisible + threshold)){
                        if(loadMoreListener != null){
                            loadMoreListener.onLoadMore();
                        }
                        // This is set even when the listener declines to load because hasMore is
                        // false. No further calls happen until resetLoading.
                        loading = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int i) {
            // The null placeholder gets the loading layout. Every other entry is drawn as a quote
            // row.
            return quotes.get(i) == null ? TYPE_LOADING:TYPE_QUOTE;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            if(type == TYPE_QUOTE){
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popular_quote_layout,viewGroup,false);
                return new QuoteViewHolder(view);
            }else if(type == TYPE_LOADING){
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pagination_progress_bar,viewGroup,false);
                return new ProgressViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Quote rows show text, author, the favorites count and a filled or outlined heart
            // based on isFav. Loading rows only start their indeterminate spinner.
            if(viewHolder instanceof QuoteViewHolder){
                final QuoteViewHolder holder = (QuoteViewHolder)viewHolder;
                holder.quoteText.setText(quotes.get(i).getQuote());
                holder.authorText.setText(quotes.get(i).getQuoteAuthor());
                holder.favoritesButton.setText("Favorites ("+ quotes.get(i).getFavorites() + ")");
                if(quotes.get(i).isFav())
                    holder.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_24dp,0,0,0);
                else
                    holder.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_black_24dp,0,0,0);
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a dialog with a spinner of folder names from the database and a
                        // preview of the quote. Add inserts the quote as an affirmation into the
                        // chosen folder.
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View v = inflater.inflate(R.layout.dialogue_add_quote_layout,null);
                        final Spinner spinner = v.findViewById(R.id.spinner);
                        final TextView quote = v.findViewById(R.id.quoteTextView);

                        final AffirmationDatabase database = AffirmationDatabase.getInstance(getActivity());
                        ArrayList<CharSequence> foldersList =  new ArrayList<CharSequence>(database.getFolderNames(true));


                        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                                android.R.layout.simple_spinner_item,foldersList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The position is read when the button is clicked, not at bind time, so
                        // the text matches the row the holder shows at that moment.
                        final String quoteText = quotes.get(holder.getAdapterPosition()).getQuote();
                        quote.setText(quoteText);
                        spinner.setAdapter(adapter);

                        alert.setView(v)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        database.insertAffirmation(spinner.getSelectedItem().toString(), quoteText,null,null);
                                        Toast.makeText(getContext(), "Affirmations added successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        alert.show();
                    }
                });

                // A new listener is made on each bind and kept with this holder. It looks up the
                // row position only when clicked.
                holder.favoritesButton.setOnClickListener(new FavoriteClickListener(holder));


            }else if(viewHolder instanceof ProgressViewHolder){
                ProgressViewHolder progressHolder = (ProgressViewHolder)viewHolder;
                progressHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener){
            loadMoreListener = listener;
        }

        public void resetLoading(){
            loading = false;
        }

        /**
         * Sends the favorite add or remove call for the holder's current row, then updates the
         * icon and the quote's flag when the server answers.
         */
        class FavoriteClickListener implements View.OnClickListener{
            final QuoteViewHolder holder;
            // The tapped row's quote, taken at click time for the request and its reply.
            QuoteObject quote;
            FavoriteClickListener(QuoteViewHolder holder){
                this.holder = holder;
            }

            @Override
            public void onClick(View view) {
                // The favorite calls need a logged-in user, which is detected by an authId in the
                // default SharedPreferences. The token from AuthUtils is sent as the access_token
                // query parameter.
                if(prefs.contains("authId")){
                    int position = holder.getAdapterPosition();
                    quote = quotes.get(position);
                    boolean wasFavorite = quote.isFav();

                    String URL ="";

                    // The endpoint is chosen from the flag at click time. A quote not yet
                    // favorited goes to add, and one already favorited goes to remove.
                    if(!wasFavorite)
                        URL = ApiConfig.baseUrl + "Affirmations/favorite/add?access_token=" + AuthUtils.getAuthId(getActivity());
                    else
                        URL = ApiConfig.baseUrl + "Affirmations/favorite/remove?access_token=" + AuthUtils.getAuthId(getActivity());

                    // wasFavorite is passed in at click time so that the reply flips the icon and
                    // flag relative to the state the request was sent for.
                    FavoriteRequest request = new FavoriteRequest(Request.Method.PATCH,URL,new FavoriteResponseListener(wasFavorite),
                            new FavoriteErrorListener());

                    requestQueue.add(request);
                }else{
                    Toast.makeText(getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
                }
            }

            class FavoriteRequest extends StringRequest{

                FavoriteRequest(int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener){
                    super(method,url,responseListener,errorListener);
                }

                /**
                 * Volley calls this when it builds the PATCH body. The id sent as a form field is
                 * the tapped quote's, even if the holder shows another row by then.
                 */
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String,String> params = new HashMap<String,String>();
                    // quote is the outer listener's field, set in onClick before this request is
                    // queued.
                    params.put("id",quote.getId());

                    return params;
                }


            }

            class FavoriteResponseListener implements Response.Listener<String>{
                final boolean wasFavorite;
                FavoriteResponseListener(boolean wasFavorite){
                    this.wasFavorite = wasFavorite;
                }
                @Override
                public void onResponse(String response) {
                    System.out.println("response: " + response);
                    // Only a holder still showing the tapped quote takes the new icon; a holder
                    // rebound meanwhile shows its own row's flag.
                    if(quotes.indexOf(quote) == holder.getAdapterPosition()) {
                        if(!wasFavorite)
                            holder.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_24dp,0,0,0);
                        else
                            holder.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_black_24dp,0,0,0);
                    }

                    // The flag on the model object is updated even when the holder now shows
                    // another row, so a later rebind draws the right icon. The count text keeps
                    // its value from the last bind.
                    quote.setFav(!wasFavorite);


                }
            }

            /**
             * Only a 401 has any effect, and it logs out without opening the login screen. The
             * icon and flag stay unchanged on any error.
             */
            class FavoriteErrorListener implements Response.ErrorListener{

                @Override
                public void onErrorResponse(VolleyError error) {
                    handleAuthError(error, false);
                }
            }
        }



    }

    /**
     * Caches the row's view lookups once per inflated layout. Its private fields are still
     * reachable from the enclosing fragment's adapter.
     */
    public static class QuoteViewHolder extends RecyclerView.ViewHolder{
        private TextView quoteText, authorText;
        private Button addButton;
        Button favoritesButton;

        public QuoteViewHolder(View view){
            super(view);
            quoteText = view.findViewById(R.id.quote);
            authorText = view.findViewById(R.id.author);
            addButton = (Button)view.findViewById(R.id.addButton);
            favoritesButton = view.findViewById(R.id.favoritesButton);
        }
    }

    /**
     * Holder for the placeholder row shown while the next page loads.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        public ProgressViewHolder(View view){
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds a Sort item with item id 0. onOptionsItemSelected matches that id to open the sort
        // dialog.
        menu.add(0, 0,0,"Sort").setIcon(R.drawable.ic_sort_black_24dp);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==0){
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View v = inflater.inflate(R.layout.sort_dialoge_layout,null);
            final RadioGroup orderGroup = v.findViewById(R.id.orderRadioGroup);
            final RadioGroup sortGroup = v.findViewById(R.id.sortRadioGroup);

            // The dialog opens with the radio buttons matching the current sort field and
            // direction.
            if(sortById)
                sortGroup.check(R.id.dateRadioButton);
            else
                sortGroup.check(R.id.favoritesRadioButton);

            if(sortOrder=="DESC")
                orderGroup.check(R.id.descRadioButton);
            else
                orderGroup.check(R.id.ascRadioButton);

            alert.setView(v)
                    .setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Any choice other than the date button means sort by favorites.
                            // Below, any choice other than descending means ASC.
                            if(sortGroup.getCheckedRadioButtonId() == R.id.dateRadioButton)
                                sortById = true;
                            else sortById = false;

                            if(orderGroup.getCheckedRadioButtonId() == R.id.descRadioButton)
                                sortOrder = "DESC";
                            else sortOrder = "ASC";

                            // Clearing the list and resetting hasMore and offset restarts paging
                            // from the first row under the new order. The emptied list is shown at
                            // once, and the new rows when the response calls notifyDataSetChanged.
                            quotes.clear();
                            adapter.notifyDataSetChanged();
                            hasMore = true;
                            offset = 0;
                            loadQuotes();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();

        }else if(item.getItemId()==android.R.id.home){
            // The home button goes back by popping this fragment off the back stack.
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback the adapter uses to ask the fragment for the next page when the user scrolls near
     * the end of the list.
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
    }
}
