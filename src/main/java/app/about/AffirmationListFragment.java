/*
 * Shows a paged, scrollable list of affirmations, quotes or bible verses from the server, filtered
 * by category tag, the user's favorites, or the shared list for the stored user id, depending on
 * the "type" argument. onResume resets paging and calls loadAffirmations. loadAffirmations builds
 * the page URL from type, sort settings and offset, parses the JSON reply with Gson and appends it
 * to the affirmations list that the inner adapter displays. Scrolling near the end makes the
 * adapter call the load-more listener, which appends a null placeholder row, advances offset by
 * one page and loads again; a "[]" reply stops further loads. For logged-in users each new page is
 * followed by a POST that asks which of its quote ids are favorites, and the matching items are
 * flagged.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.AffirmationObject;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.ui.sharing.CombinedSharingActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import affirmation.store.AffirmationDatabase;
import app.core.AuthUtils;
import common.ApiConfig;

/**
 * Expects arguments with "type" ("category", "favorite" or "shared"), plus "category" for the
 * category type and optionally "affirmType", which defaults to "affirmation".
 */
public class AffirmationListFragment extends Fragment {
    ProgressBar progressBar;
    TextView errorText;
    Button retryButton;

    /**
     * type and affirmType come from the arguments; sortOrder is "DESC" or "ASC" and sortById picks
     * id or favorite count as the sort key, and only the sort dialog changes these two.
     */
    String type, category, sortOrder="DESC", affirmType;
    boolean sortById = true;
    /**
     * Number of items already requested, sent as the skip value; it grows by ApiConfig.pageSize on
     * each load-more and returns to 0 on resume or re-sort.
     */
    int offset = 0;
    /**
     * Refreshed in onResume; decides whether markFavorites runs after each page.
     */
    boolean isLoggedIn;

    /**
     * Cleared once the server returns an empty page, after which load-more requests are ignored
     * until a resume or re-sort sets it back.
     */
    boolean canLoad = true;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter; because a null element is the loading row, any code that walks
     * the list must skip nulls.
     */
    ArrayList<AffirmationObject> affirmations;
    AffirmationAdapter adapter;
    RequestQueue requestQueue;

    SharedPreferences prefs;

    /**
     * accessToken is read in onResume and sent with the favorite requests; quoteIdsJson holds the
     * id list built by the latest markFavorites call.
     */
    String accessToken, quoteIdsJson;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either SharingActivity can host it; the host serves as the Context of the screens it starts.
        activity = getActivity();
    }

    /**
     * Set in onAttach and used by openShareScreen to build its intents.
     */
    private android.app.Activity activity;

    /**
     * Acts only on error responses that carry a body and a 401 status: it logs the user out and,
     * when openLoginScreen is true, opens AccountActivity to sign in again. Errors with no
     * response, such as timeouts, and all other status codes are ignored.
     */
    final void handleAuthError(VolleyError error, boolean openLoginScreen) {
        NetworkResponse response = error.networkResponse;
        if(response!=null){
            if(response.data!=null){
                System.out.println("Yes response");
                switch (response.statusCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        AuthUtils.logOut(getActivity());
                        if (openLoginScreen) {
                            startActivity(new Intent(getContext(), AccountActivity.class));
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu depends on login state; onResume calls invalidateOptionsMenu so it is rebuilt
        // after a login or logout on another screen.
        if (AuthUtils.isLoggedIn(getActivity())){
            inflater.inflate(R.menu.menu_affirmation_list, menu);
        }else {
            inflater.inflate(R.menu.menu_affirmation_list_logged_out, menu);
        }
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments first because type and affirmType drive the title, the URL and how
        // rows are bound; a missing "type" makes the String switch below throw a
        // NullPointerException.
        setHasOptionsMenu(true);
        type = getArguments().getString("type");
        affirmType = getArguments().getString("affirmType","affirmation");
        View view = inflater.inflate(R.layout.fragment_affirmation_list, container, false);

        errorText = view.findViewById(R.id.error_text);
        retryButton = view.findViewById(R.id.retry_button);
        progressBar = view.findViewById(R.id.progress_bar);
        // The spinner stays visible until the first response or error arrives.
        progressBar.setVisibility(View.VISIBLE);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                // Retries with the current offset, so the page that failed is requested again.
                loadAffirmations();
            }
        });

        // Created once per fragment instance and reused if the view is created again.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        switch (type) {
            case "category":
                category = getArguments().getString("category");
                // Capitalizes the first letter for the title, e.g. "health" becomes "Health"; the
                // category argument must be non-empty for charAt(0).
                getActivity().setTitle(Character.toUpperCase(category.charAt(0)) + category.substring(1));
                break;
            case "favorite":
                getActivity().setTitle("Favorites");
                break;
            case "shared":
                getActivity().setTitle("Shared");
        }



        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        recyclerView = view.findViewById(R.id.recycler_view);



        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor reads it to track scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        affirmations = new ArrayList<>();

        // Constructing the adapter also registers its scroll listener on recyclerView.
        adapter = new AffirmationAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(canLoad){
                    // A null entry is shown as the loading row at the end of the list
                    affirmations.add(null);
                    // The insert notification is deferred until after the current scroll callback,
                    // since onLoadMore runs inside one and RecyclerView rejects adapter change
                    // notifications there.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(affirmations.size()-1);
                        }
                    });

                    // Advances to the next page; e.g. with a page size of 10 the third page is
                    // requested with skip=20.
                    offset += ApiConfig.pageSize;
                    loadAffirmations();
                }
            }
        });
        return view;
    }

    /**
     * Logged-in users go to CombinedSharingActivity with DB_SHARE set; others are sent to
     * AccountActivity to log in first.
     */
    private void openShareScreen() {
        if (AuthUtils.isLoggedIn(activity)) {
            Intent intent = new Intent(activity, CombinedSharingActivity.class);
            intent.putExtra("DB_SHARE", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(activity, AccountActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_sort:
                AlertDialog.Builder pdialog = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = inflater.inflate(
                        R.layout.sort_layout, null);
                final RadioGroup sort_order_rbg = promptsView
                        .findViewById(R.id.sort_order_rbg);
                final RadioGroup sort_param_rbg = promptsView
                        .findViewById(R.id.sort_param_rbg);
                // Preselects the radio buttons from the current sort state so the dialog opens
                // showing what is in effect.
                if (sortById) {
                    sort_param_rbg.check(R.id.sort_id);
                } else {
                    sort_param_rbg.check(R.id.sort_favorites);
                }
                if (sortOrder=="DESC") {
                    sort_order_rbg.check(R.id.sort_desc);
                } else {
                    sort_order_rbg.check(R.id.sort_asc);
                }
                pdialog.setView(promptsView);
                pdialog.setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any choice other than sort_id means sorting by favorite count, and any
                        // choice other than sort_desc means ascending.
                        if (sort_param_rbg.getCheckedRadioButtonId() == R.id.sort_id) {
                            sortById = true;
                        } else {
                            sortById = false;
                        }
                        if (sort_order_rbg.getCheckedRadioButtonId() == R.id.sort_desc) {
                            sortOrder="DESC";
                        } else {
                            sortOrder="ASC";
                        }
                        // Changing the sort restarts paging from an empty list at offset 0 and
                        // re-enables loading in case the end was reached under the old order.
                        affirmations.clear();
                        adapter.notifyDataSetChanged();
                        canLoad = true;
                        offset = 0;
                        loadAffirmations();
                    }
                });
                pdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                pdialog.show();
                break;
            case R.id.menu_share:
                openShareScreen();
                break;
            case R.id.menu_account:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.menu_login:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            // The up button pops the fragment back stack.
            case android.R.id.home:
                getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the GET URL for the current page from type, sort settings and offset; an unrecognized
     * type yields an empty URL. For category, sorting by favorites adds id descending as a second
     * key, e.g. sortById false with ASC gives
     * "&filter[order]=favorites%20ASC&filter[order]=id%20DESC".
     */
    private String buildUrl(){
        String url="";
        switch (type){
            case "category":
                String sort = sortById ? "&filter[order]=id%20" + sortOrder : "&filter[order]=favorites%20"+ sortOrder + "&filter[order]=id%20DESC";
                url = ApiConfig.baseUrl + "tagRelations?filter[include]=quote&filter[where][quoteType]=" + affirmType + "&filter[where][tagName]=" + category + sort +"&filter[limit]=" + ApiConfig.pageSize + "&filter[skip]=" + offset;
                break;
            case "favorite":
                // The favorite and shared endpoints take the sort key and direction as separate
                // sortParam and sort parameters instead of a filter expression.
                String favoriteSort = !sortById ? "&sortParam=favorite" : "&sortParam=id";
                url = ApiConfig.baseUrl + "Favorites/get/favorites/user?access_token=" + accessToken + favoriteSort + "&sort=" + sortOrder + "&limit=" + ApiConfig.pageSize + "&skip=" + offset;
                break;
            case "shared":
                String sharedSort = !sortById?"&sortParam=favorite":"&sortParam=id";
                // The user id comes from default preferences and is empty when none is stored.
                url = ApiConfig.baseUrl + "Quotes/get/shared?id=" + prefs.getString("userId","") +sharedSort+ "&sort=" + sortOrder + "&limit=" + ApiConfig.pageSize + "&skip=" +offset;
                break;
        }
        // Encodes spaces left in values such as the category, e.g. "self love" becomes
        // "self%20love"; other characters are sent as they are.
        return url.replace(" ","%20");
    }

    /**
     * Requests one page at the current offset. On success the error views are hidden and the page
     * is appended; on failure the list is hidden behind the error text and retry button, and the
     * paging state stays as it was, so retry repeats the same request.
     */
    public void loadAffirmations() {
        String url = buildUrl();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Only the exact body "[]" counts as the end of the list; any other body
                        // is parsed as an array of AffirmationObject.
                        if (!response.equals("[]")) {
                            ArrayList<AffirmationObject> ret = new Gson().fromJson(response, new TypeToken<ArrayList<AffirmationObject>>() {}.getType());
                            // Drop the loading row before appending the new page
                            if(affirmations.size() > 0) {
                                // On a first page the list is empty, so nothing is removed; on
                                // later pages the last element is the placeholder added by
                                // onLoadMore.
                                affirmations.remove(affirmations.size() - 1);
                            }
                            affirmations.addAll(affirmations.size(), ret);
                            adapter.notifyDataSetChanged();
                            // Lets the scroll listener trigger the next load-more.
                            adapter.resetLoading();
                            // Favorite flags are fetched only for logged-in users, and not on the
                            // favorites list, whose rows are all drawn as favorites anyway.
                            if(isLoggedIn && !type.equals("favorite")){
                                markFavorites(ret);
                            }
                        }else{
                            System.out.println("canLoad: false");
                            // Reaching the end stops load-more for good until a resume or re-sort.
                            canLoad = false;
                            if(affirmations.size() > 0) {
                                affirmations.remove(affirmations.size() - 1);
                                // After the removal, affirmations.size() equals the former index
                                // of the placeholder, so that is the position reported as removed.
                                adapter.notifyItemRemoved(affirmations.size());
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from a clean first page, so a login or logout made elsewhere is
        // reflected in the list and favorite marks.
        offset = 0;
        canLoad = true;
        affirmations.clear();
        adapter.notifyDataSetChanged();
        // Login state and token are read before loading because buildUrl and markFavorites use
        // them.
        isLoggedIn = AuthUtils.isLoggedIn(getActivity());
        accessToken = AuthUtils.getAuthId(getActivity());
        loadAffirmations();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Callback the adapter invokes when scrolling nears the end of the list.
     */
    public interface LoadMoreListener{
        void onLoadMore();
    }

    /**
     * Binds affirmations to rows, and null entries use the progress layout. Its loading flag
     * blocks repeated load-more calls until resetLoading runs after a page arrives.
     */
    class AffirmationAdapter extends RecyclerView.Adapter {
        /**
         * Exposed so the favorite callbacks can reach the fragment's list and its auth error
         * handling.
         */
        final AffirmationListFragment fragment = AffirmationListFragment.this;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private LoadMoreListener loadMoreListener;
        private boolean loading;
        private int totalItemCount, lastVisible;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int loadThreshold = 6;


        public AffirmationAdapter(){
            // Reads recyclerView's layout manager, so that must be set before this adapter is
            // created.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // For example, with 20 items and row 14 the last visible, 20 <= 14 + 6 holds
                    // and the next page is requested.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Ask for the next page once the end of the list is within the threshold
                    if (!loading && totalItemCount <= (lastVisible + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // loading is set even when no listener is attached or canLoad is false, so
                        // further scrolling does nothing until resetLoading is called.
                        loading = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return affirmations.get(position)==null ? VIEW_TYPE_LOADING :VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder ret = null;
            // getItemViewType returns only these two types, so the null return is not reached.
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.affirmation_layout, parent, false);
                ret = new AffirmationViewHolder(view);
            }else if(viewType == VIEW_TYPE_LOADING){
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_layout, parent, false);
                ret = new ProgressViewHolder(view);
            }

            return ret;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
             // Only real items bind text and listeners; the loading row just needs its bar set to
             // indeterminate.
             if(holder instanceof AffirmationViewHolder) {
                final AffirmationViewHolder affHolder = (AffirmationViewHolder) holder;

                affHolder.quoteText.setText(affirmations.get(position).getQuote().getQuote());
                // affirmType decides the author line and its tap action: bible rows append the
                // verse, affirmation rows open AboutFragment for the author's user id, and quote
                // rows open QuoteListFragment for the author's name; other values leave the author
                // line as it was.
                switch (affirmType){
                    case "bible":
                        affHolder.authorText.setText(affirmations.get(position).getQuote().getQuoteAuthor()+" "+affirmations.get(position).getQuote().getBibleVerse());
                        break;
                    case "affirmation":
                        affHolder.authorText.setText(affirmations.get(position).getQuote().getQuoteAuthor());
                        affHolder.authorText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                args.putString("userId",affirmations.get(position).getQuote().getAuthorId());
                                args.putString("affirmType","affirmation");
                                AboutFragment fragment = new AboutFragment();
                                fragment.setArguments(args);
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.container, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                        break;
                    case "quote":
                        final String author = affirmations.get(position).getQuote().getQuoteAuthor();
                        affHolder.authorText.setText(author);
                        affHolder.authorText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle args = new Bundle();
                                args.putString("authorName",author);
                                Fragment fragment = new QuoteListFragment();
                                fragment.setArguments(args);
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.container, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        });
                        break;
                }

                // Shows the server's favorite count, e.g. "Favorites (3)"; toggling a favorite
                // does not change this text here.
                affHolder.favoriteButton.setText("Favorites (" + affirmations.get(position).getFavorites()+ ")");

                // On the favorites list every row is drawn as checked regardless of isFav.
                if (affirmations.get(position).isFav()||type.equals("favorite")) {
                    affHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_checked, 0, 0, 0);
                } else {
                    affHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_unchecked, 0, 0, 0);
                }


                affHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Spinner folder_spinner;
                        TextView selected_affirmation;

                        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.select_folder_layout, null);

                        folder_spinner = layout.findViewById(R.id.folder_spinner);
                        selected_affirmation = layout.findViewById(R.id.selected_affirmation);

                        final AffirmationDatabase db = AffirmationDatabase.getInstance(getActivity());

                        // The folder names fill the spinner; the chosen name is where the quote
                        // text is stored.
                        ArrayList<String> list = db.getFolderNames(true);

                        ArrayAdapter<String> folderArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,list);
                        folderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Uses the holder's adapter position when the dialog opens to pick the
                        // text to store.
                        final String selected_affirmation_text = affirmations.get(affHolder.getAdapterPosition()).getQuote().getQuote();
                        selected_affirmation.setText(selected_affirmation_text);

                        folder_spinner.setAdapter(folderArrayAdapter);

                        builder.setView(layout)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saves the quote text into the folder selected when Add
                                        // is pressed, then confirms with a toast.
                                        db.insertAffirmation(folder_spinner.getSelectedItem().toString(), selected_affirmation_text, null, null);
                                        Toast.makeText(getContext(), "Affirmations added successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        builder.show();
                    }
                });

                 // The favorite toggle is handled by FavoriteClickListener.Affirmation, which
                 // receives this adapter and holder so its replies can update this row.
                 affHolder.favoriteButton.setOnClickListener(new FavoriteClickListener.Affirmation(this,affHolder));
            }else if(holder instanceof ProgressViewHolder){
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }

        }

        /**
         * Called after each non-empty page so scrolling can request the next one.
         */
        public void resetLoading(){
            loading = false;
        }

        public void setLoadMoreListener(LoadMoreListener loadMoreListener){
            this.loadMoreListener = loadMoreListener;
        }



        @Override
        public int getItemCount() {
            return affirmations.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }



    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pbar);
        }
    }

    /**
     * Static, so it holds only views; favoriteButton is package-visible for FavoriteAddCallback.
     */
    public static class AffirmationViewHolder extends RecyclerView.ViewHolder{
        private TextView quoteText,authorText;
        private Button addButton;
        Button favoriteButton;

        public AffirmationViewHolder(View view){
            super(view);
            quoteText = view.findViewById(R.id.quote_text);
            authorText = view.findViewById(R.id.author_text);
            addButton = view.findViewById(R.id.add_button);
            favoriteButton = view.findViewById(R.id.favorite_button);
        }


    }

    /**
     * Builds a JSON array string of the page's quote ids, e.g. ids 5 and 9 give ["5","9"], and
     * POSTs it as the form field quotesId. The reply is searched for each item's id and matches
     * are marked as favorites; items are never unmarked here.
     */
    public void markFavorites(ArrayList<AffirmationObject> lAffirmations){
        // JSON array of the quote ids whose favorite state is requested
        quoteIdsJson = "[";
        for(int i = 0;i<lAffirmations.size();i++){
            if(i!=0)quoteIdsJson+=",";
            if(lAffirmations.get(i)!=null)quoteIdsJson+="\""+lAffirmations.get(i).getQuoteId()+"\"";
        }
        quoteIdsJson+="]";
        // Copied to a final local so getParams sends the ids of this call even if a later call
        // overwrites quoteIdsJson first.
        final String quotesId = quoteIdsJson;

        String url = ApiConfig.baseUrl+"Favorites/get/favorites?access_token="+accessToken;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response: "+response);

                        // The whole list is checked, not only the new page, so items from earlier
                        // pages are matched against this reply too.
                        for(AffirmationObject affirmation:affirmations){
                            if(affirmation!=null){
                                // Matching looks for the quoted id in the raw response text, so
                                // id 2 does not match "12".
                                if(response.contains("\""+affirmation.getQuoteId()+"\"")){
                                    affirmation.setFav(true);

                                }
                            }
                        }
                        // Full refresh because matches can be anywhere in the list.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A 401 logs the user out here without opening the login screen.
                handleAuthError(error,false);
            }
        }){

            // Volley sends these as form-encoded fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("quotesId", quotesId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
