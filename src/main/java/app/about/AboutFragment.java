package app.about;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.Author;
import com.brataro.affirmations.myaffirmations.network.Objects.QuoteObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;

import common.ApiConfig;
import common.ImageLoader;
import app.core.AuthUtils;
import app.core.IconUtils;
import affirmation.store.AffirmationDatabase;

/**
 * Profile screen for one user: their name, avatar and a paged list of the quotes they shared. The
 * arguments bundle must be set, because onCreateView reads "userId" and "affirmType" from it with
 * no null check.
 */
public class AboutFragment extends Fragment {
    ImageView avatarView;
    TextView authorName;
    ArrayList<QuoteObject> quotes;
    RecyclerView recyclerView;
    NestedScrollView scrollView;
    SharedPreferences preferences;
    String userId, affirmType;
    /**
     * Cleared when a page comes back as "[]", and set again only when the sort changes.
     */
    boolean canLoadMore = true;
    boolean sortById = true;
    String sortOrder = "DESC";
    TextView errorView;
    Button retryButton;
    QuoteAdapter adapter;
    /**
     * Skip count sent to the server. It grows by PAGE_SIZE per load-more (0, PAGE_SIZE,
     * 2×PAGE_SIZE, ...) and is reset to 0 on re-sort.
     */
    int offset = 0;
    RequestQueue requestQueue;

    /**
     * Only a 401 that carries a network response and a non-null b acts here: it logs out, and
     * opens AccountActivity only when redirectToLogin is true. Every caller shown passes false,
     * so they log out without navigating.
     */
    final void handleError(VolleyError error, boolean redirectToLogin) {
        if (error.networkResponse != null) {

            if (error.networkResponse.data != null) {
                System.out.println("Yes response");

                if (error.networkResponse.statusCode == 401) {
                    AuthUtils.logOut(getActivity());
                    if (redirectToLogin) {
                        startActivity(new Intent(getContext(), AccountActivity.class));
                        System.out.println("Error handle is called");
                    }

                }
            }
        }
    }

    private void onQuotesLoaded(ArrayList<QuoteObject> quotes) {

    }

    /**
     * For example, sortById true, sortOrder "DESC" and offset 20 give
     * "...sortParam=id&sort=DESC&limit=<PAGE_SIZE>&skip=20&verified=1".
     */
    private String buildQuotesUrl() {
        String sortParam;
        if (sortById) {
            sortParam = "id";
        } else {
            sortParam = "favorite";
        }
        return ApiConfig.BASE_URL + "Quotes/get/shared?id=" + userId + "&sortParam=" + sortParam + "&sort=" + sortOrder + "&limit=" + ApiConfig.PAGE_SIZE + "&skip=" + offset + "&verified=1";
    }

    /**
     * Appends one page to quotes. When the list is non-empty, its last entry is taken to be the
     * null progress row added by onLoadMore, and that entry is dropped before new quotes go in. On
     * error the list is hidden behind a retry button. Retry reloads the same offset, because
     * offset was advanced before the request.
     */
    public void loadQuotes() {
        String url = buildQuotesUrl();
        System.out.println("URLDetail: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                errorView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // An empty page is recognised only by the exact text "[]". Any other body is
                // parsed as a list of quotes.
                if (!response.equals("[]")) {
                    ArrayList<QuoteObject> newQuotes = new Gson().fromJson(response, new TypeToken<ArrayList<QuoteObject>>() {
                    }.getType());
                    if (quotes.size() > 0) {
                        quotes.remove(quotes.size() - 1);
                    }
                    quotes.addAll(quotes.size(), newQuotes);
                    System.out.println("Size: " + quotes.size());
                    adapter.notifyDataSetChanged();
                    // loading is cleared only on a non-empty page. After "[]" it stays set, so
                    // scrolling stops asking for more.
                    adapter.markLoadComplete();
                    onQuotesLoaded(newQuotes);
                } else {
                    System.out.println("canLoad: false");
                    canLoadMore = false;
                    if (quotes.size() > 0) {
                        quotes.remove(quotes.size() - 1);
                        adapter.notifyItemRemoved(quotes.size());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * The default account icon is shown first, so the avatar is never blank while the request runs
     * or when the provider gives no picture. The provider string chooses where the picture comes
     * from.
     */
    public void loadAuthor() {
        Drawable drawable = IconUtils.getIconDrawable(getActivity(), GoogleMaterial.Icon.gmd_account_box, 0xFF888888, 150);
        avatarView.setImageDrawable(drawable);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConfig.BASE_URL + "Consumers/get/user?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Author author = new Gson().fromJson(response, new TypeToken<Author>() {
                }.getType());
                // getProvider() is dereferenced directly, so a user record without a provider
                // throws here.
                if (author.getProvider().equals("facebook")) {
                    authorName.setText(author.getName());
                    if (author.getProfileId() != null) {
                        System.out.println("Provider screen");
                        // Image loading is skipped once the fragment has no activity or its
                        // activity is finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {

                            ImageLoader.with(getActivity()).load("https://graph.facebook.com/v8.0/" + author.getProfileId() + "/picture?height=200") // input image url
                                    .placeholder(IconUtils.getIconDrawable(getActivity(), GoogleMaterial.Icon.gmd_account_box, 0xFF888888, 150)) // Default image
                                    .into(avatarView); // Image for result
                        }
                    }

                } else if (author.getProvider().equals("google")) {
                    authorName.setText(author.getName());
                    if (author.getImage() != null && (getActivity() != null && !getActivity().isFinishing())) {
                        // A URL containing "sz=50" becomes "sz=150". URLs without that text are
                        // loaded unchanged.
                        String formatImage = author.getImage().replace("sz=50", "sz=150");
                        ImageLoader.with(getActivity()).load(formatImage)
                                .placeholder(IconUtils.getIconDrawable(getActivity(), GoogleMaterial.Icon.gmd_account_box, 0xFF888888, 150)) // Default image
                                .into(avatarView); // Image for result

                    }
                } else {
                    authorName.setText(author.getName());
                    avatarView.setImageDrawable(IconUtils.getIconDrawable(getActivity(), GoogleMaterial.Icon.gmd_account_box, 0xFF888888, 150));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, false);
            }
        });

        requestQueue.add(stringRequest);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Item id 0 is the sort action. onOptionsItemSelected matches on that same id.
        menu.add(0, 0, 0, "Sort").setIcon(R.drawable.baseline_sort_24);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 0) {
            final AlertDialog.Builder dialogBox = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.alert_sort_args, null);
            final RadioGroup orderGroup = (RadioGroup) dialogView.findViewById(R.id.sortOrder);
            final RadioGroup sortGroup = (RadioGroup) dialogView.findViewById(R.id.sortBy);


            if (this.sortById) {
                sortGroup.check(R.id.sortById);
            } else {
                sortGroup.check(R.id.sortByFrequency);
            }
            if (sortOrder == "DESC") {
                orderGroup.check(R.id.desc);
            } else {
                orderGroup.check(R.id.asc);
            }
            dialogBox.setView(dialogView);
            // Applying a sort starts paging over: clear the list, re-enable loading, set offset to
            // 0, then fetch the first page.
            dialogBox.setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (sortGroup.getCheckedRadioButtonId() == R.id.sortById) {
                        AboutFragment.this.sortById = true;
                    } else {
                        AboutFragment.this.sortById = false;

                    }
                    if (orderGroup.getCheckedRadioButtonId() == R.id.desc) {
                        sortOrder = "DESC";
                    } else {
                        sortOrder = "ASC";
                    }

                    quotes.clear();
                    adapter.notifyDataSetChanged();
                    // Without this reset, a list that had already reached its end would never page
                    // again under the new sort.
                    canLoadMore = true;
                    offset = 0;
                    loadQuotes();

                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();


        } else if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        setHasOptionsMenu(true);
        authorName = (TextView) view.findViewById(R.id.authorName);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        Bundle args = this.getArguments();
        userId = args.getString("userId");
        affirmType = args.getString("affirmType");
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        getActivity().setTitle("About");
        errorView = view.findViewById(R.id.error_detail);
        retryButton = view.findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuotes();
            }
        });
        LinearLayoutManager linearlayoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearlayoutManager);


        // The list sits inside scrollView. Paging is driven by the scroll view's listener in
        // QuoteAdapter, not by the RecyclerView's own scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        loadAuthor();
        // Must exist before the adapter is created and before loadQuotes, because both read it.
        quotes = new ArrayList<>();
        // The constructor reads recyclerView's layout manager and scrollView, so both must be set
        // up before this line.
        adapter = new QuoteAdapter();
        recyclerView.setAdapter(adapter);
        loadQuotes();
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // A null entry renders as the loading row. loadQuotes removes it when the next
                    // response arrives.
                    quotes.add(null);
                    // The adapter call is posted so it runs after the current scroll callback
                    // returns.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            adapter.notifyItemInserted(quotes.size() - 1);
                        }
                    });
                    // offset advances before the request, so the second page asks for
                    // skip=PAGE_SIZE.
                    offset = offset + ApiConfig.PAGE_SIZE;
                    loadQuotes();

                }
            }
        });
        return view;

    }

    /**
     * Rows mirror quotes one to one. Null entries become progress rows, and all other entries
     * become quote rows.
     */
    class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Enclosing fragment, reached by the favorite listeners
        final AboutFragment fragment = AboutFragment.this;
        private final int quoteViewType = 0;
        private final int progressViewType = 1;
        private OnLoadMoreListener loadMoreListener;
        private boolean loading;
        private int loadThreshold = 6;
        private int totalItemCount, lastVisibleItem;


        public QuoteAdapter() {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // loading is set even when the listener does nothing (for example when
                    // canLoadMore is false). Only markLoadComplete clears it, so at most one
                    // load-more fires per completed page.
                    if (!loading && totalItemCount <= (lastVisibleItem + loadThreshold)) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return quotes.get(position) == null ? progressViewType : quoteViewType;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            loadMoreListener = onLoadMoreListener;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public void markLoadComplete() {
            loading = false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == quoteViewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.quote_detail, parent, false);
                return new QuoteViewHolder(view);
            } else if (viewType == progressViewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_loading, parent, false);
                return new ProgressViewHolder(view);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof QuoteViewHolder) {

                final QuoteViewHolder quoteHolder = (QuoteViewHolder) holder;
                quoteHolder.quoteText.setText(quotes.get(position).getQuote());
                quoteHolder.authorText.setText(quotes.get(position).getQuoteAuthor());
                quoteHolder.favoriteButton.setText("Favorites (" + String.valueOf(quotes.get(position).getFavorites()) + ")");
                if (quotes.get(position).isFav()) {
                    quoteHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_24, 0, 0, 0);
                } else {
                    quoteHolder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_border_24, 0, 0, 0);
                }
                quoteHolder.addToListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View addAffirmationView = layoutInflater.inflate(R.layout.alert_add_to_list, null);
                        final Spinner lstNames = addAffirmationView.findViewById(R.id.list_names);
                        TextView affirmationText = (TextView) addAffirmationView.findViewById(R.id.affirmText);
                        final AffirmationDatabase database = AffirmationDatabase.getInstance(getActivity());
                        // The spinner lists folder names from the local database. "Add" inserts
                        // the quote text into the selected folder.
                        ArrayList<String> categories = database.getFolderNames(Boolean.TRUE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categories);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        int position = holder.getAdapterPosition();
                        final String quoteString = quotes.get(position).getQuote();
                        affirmationText.setText(quoteString);
                        lstNames.setAdapter(adapter);
                        alertDialogBuilder.setView(addAffirmationView).
                                setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("Add", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                database.insertAffirmation(lstNames.getSelectedItem().toString(), quoteString, null, null);
                                Toast.makeText(getContext(), "Affirmations added successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                });

                // A fresh listener is made per bind, tied to this adapter and this holder rather
                // than to the bound position.
                quoteHolder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, quoteHolder));

            } else if (holder instanceof ProgressViewHolder) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Static so the favorite listener and request classes can refer to it.
     */
    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        private TextView quoteText, authorText;
        private Button addToListButton;
        Button favoriteButton;


        public QuoteViewHolder(View itemView) {
            super(itemView);
            quoteText = (TextView) itemView.findViewById(R.id.quoteText);
            authorText = (TextView) itemView.findViewById(R.id.authorText);
            addToListButton = (Button) itemView.findViewById(R.id.addToList);
            favoriteButton = (Button) itemView.findViewById(R.id.addToFavorite);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
