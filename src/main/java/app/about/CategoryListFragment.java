/*
 * Shows a grid of tag categories fetched from a remote API and opens the affirmation list for
 * whichever category is tapped. The "affirmType" argument picks both which tags are requested and
 * what is passed on to AffirmationListFragment. loadCategories runs once the view exists and again
 * from the retry button; its Volley callbacks toggle the progress bar, message, retry button and
 * grid. The adapter reads the shared categories list, so the response handler refreshes the grid
 * by replacing that list and notifying the adapter. The options menu offers sign-in or sign-out
 * depending on login state and is rebuilt on each resume.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.CategoryObject;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.ui.sharing.CombinedSharingActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


import common.ApiConfig;
import common.ImageLoader;


import app.core.AuthUtils;

public class CategoryListFragment extends Fragment {
    private android.app.Activity sharingActivity;
    /**
     * Backing data for the grid; the adapter reads this field on every call, so assigning a new
     * list here and calling notifyDataSetChanged is how the grid is refreshed.
     */
    ArrayList<CategoryObject> categories;
    CategoryAdapter adapter;
    GridView gridView;
    RequestQueue requestQueue;
    TextView messageView;
    Button retryButton;
    ProgressBar progressBar;
    String affirmType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either SharingActivity can host it; the host serves as the Context of the screens it starts.
        sharingActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Chooses the menu from the current login state; onResume invalidates the menu so this
        // check runs again after returning from the account screen.
        if (AuthUtils.isLoggedIn(getActivity())) {
            // The user is either logged in or registered...
            getActivity().getMenuInflater().inflate(R.menu.sign_out, menu);
        } else {
            // No user is signed in
            getActivity().getMenuInflater().inflate(R.menu.sign_in, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);

        getActivity().setTitle("Categories");

        messageView = rootView.findViewById(R.id.messageView);
        retryButton = rootView.findViewById(R.id.retryButton);
        gridView = rootView.findViewById(R.id.drillDownGrid);
        categories = new ArrayList<CategoryObject>();
        // The layout id given here is not used for rendering, because getView inflates its own row
        // layout, and the adapter's internal list stays empty since getItem and getCount read
        // categories instead.
        adapter = new CategoryAdapter(getContext(), android.R.layout.simple_list_item_1);
        gridView.setAdapter(adapter);

        Bundle args = getArguments();
        // getArguments must return a bundle here; when it has no "affirmType" key the type
        // defaults to "affirmation".
        affirmType = args.getString("affirmType", "affirmation");

        progressBar = rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // The existing queue is kept if the view is recreated while this fragment instance lives
        // on, so requests share one queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        loadCategories();

        // Retry restores the loading state first so the progress bar shows again until the new
        // request succeeds or fails.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadCategories();
            }
        });

        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment myFragment = new AffirmationListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "category");
                // The position matches categories directly because the adapter's getItem and
                // getCount both read that same list.
                bundle.putString("category", categories.get(position).getTagName());
                bundle.putString("affirmType", affirmType);
                myFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.container, myFragment);
                // Adding to the back stack lets the back button return to this grid rather than
                // leaving the host activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return rootView;
    }

    public void loadCategories() {
        // With affirmType "affirmation" the query becomes
        // "Tags?filter[where][affirmation]=1&filter[order]=tagName", so only tags whose field
        // named by the type equals 1 are requested, sorted by tag name.
        String urlString = ApiConfig.baseUrl + "Tags?filter[where][" + affirmType + "]=1&filter[order]=tagName";

        StringRequest getRequest = new StringRequest(Request.Method.GET, urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        // The response body is parsed as a JSON array of CategoryObject, replacing
                        // the list reference the adapter reads.
                        categories = gson.fromJson(response, new TypeToken<ArrayList<CategoryObject>>() {}.getType());

                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any failure the grid is hidden and the message and retry button are
                        // shown, leaving the previously loaded list in place.
                        progressBar.setVisibility(View.GONE);
                        messageView.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }
        );
        requestQueue.add(getRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Sign-in and sign-out both open AccountActivity; the menu item ids only decide which
            // label the user saw.
            case R.id.action_sign_in:
                Intent signInActivity = new Intent(getContext(), AccountActivity.class);
                startActivity(signInActivity);
                break;
            case R.id.action_share:
                openSharingScreen();
                break;
            case R.id.action_sign_out:
                // User chose the "Sign Out" item...
                Intent myIntent = new Intent(getContext(), AccountActivity.class);
                startActivity(myIntent);
                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again so the sign-in or sign-out item reflects any
        // login change made on another screen.
        getActivity().invalidateOptionsMenu();
    }

    private class CategoryAdapter extends ArrayAdapter<CategoryObject> {
        public CategoryAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public CategoryObject getItem(int position) {
            return categories.get(position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row view is reused as-is; a new row is inflated only when none is
            // supplied.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.category_listitem, null);
            }
            TextView categoryText = v.findViewById(R.id.categoryText);
            ImageView categoryImage = v.findViewById(R.id.categoryImage);

            String tag = categories.get(position).getTagName();

            // The image address is the configured image base URL followed by the category's image
            // name, loaded with a cross-fade.
            ImageLoader.with(getContext()).load(ApiConfig.imageUrl + categories.get(position).getImage()).transition(DrawableTransitionOptions.withCrossFade()).into(categoryImage);
            // Only the first letter is capitalised for display, so a tag "health" shows as
            // "Health" while the stored tag name stays unchanged.
            categoryText.setText(Character.toUpperCase(tag.charAt(0)) + tag.substring(1));

            return v;
        }
    }

    private void openSharingScreen() {
        // Signed-in users go straight to the sharing screen with DB_SHARE set to true; everyone
        // else is sent to the account screen instead.
        if (AuthUtils.isLoggedIn(sharingActivity)) {
            Intent newActivity = new Intent(sharingActivity, CombinedSharingActivity.class);
            newActivity.putExtra("DB_SHARE", true);
            startActivity(newActivity);
        } else {
            Intent newActivity = new Intent(sharingActivity, AccountActivity.class);
            startActivity(newActivity);
        }
    }
}
