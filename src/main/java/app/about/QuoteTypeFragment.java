/*
 * Builds a three-cell grid of content types, each cell showing a thumbnail loaded from IMAGES_URL
 * and the type's name. The options menu depends on login state and is rebuilt in onResume, so
 * returning from AccountActivity shows the right variant. The share action opens
 * CombinedSharingActivity with DB_SHARE set for logged-in users and AccountActivity otherwise. The
 * types list is created in onCreateView, and both the adapter and the click handler read it.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.ui.sharing.CombinedSharingActivity;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import common.ApiConfig;
import common.ImageLoader;
import app.core.AuthUtils;

/**
 * Grid of three fixed content types. Tapping one opens CategoryListFragment with the matching
 * "affirmType" argument. Either SharingActivity can host it.
 */
public class QuoteTypeFragment extends Fragment {
    GridView gridView;
    ArrayList<String> types;
    TextView titleView;
    Button actionButton;
    ArrayAdapter adapter;
    /**
     * Stored in onAttach so startSharing has a context for its intents and login check.
     */
    private android.app.Activity activity;
    RequestQueue requestQueue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates with the activity's menu inflater, choosing the logged-in menu when AuthUtils
        // reports a session.
        if(AuthUtils.isLoggedIn(getActivity())){
            getActivity().getMenuInflater().inflate(R.menu.search_menu_logged_in, menu);
        }else{
            getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Overrides getItem and getCount to read the fragment's types field rather than the
     * ArrayAdapter's own storage, which stays empty. The grid therefore reflects whatever types
     * holds when it asks.
     */
    private class TypeAdapter extends ArrayAdapter<String> {

        public TypeAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public String getItem(int position){
            return types.get(position);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // assign the view we are converting to a local variable
            View v = convertView;

            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.grid_item_text, null);
            }

            TextView titleView = (TextView) v.findViewById(R.id.grid_item_2_title);
            ImageView thumbnailView = (ImageView) v.findViewById(R.id.grid_item_2_thumbnail);

            String type = types.get(position);

            String imageName;
            // Maps display names to image file names: "Quotes" becomes quote and "Bible Quotes"
            // becomes bible. Everything else, including "Affirmations", falls to affirmation. The
            // URL is IMAGES_URL + name + ".jpg", for example IMAGES_URL + "bible.jpg".
            switch (types.get(position)){
                case "Quotes":
                    imageName = "quote";
                    break;
                case "Bible Quotes":
                    imageName = "bible";
                    break;
                default:
                    imageName = "affirmation";
            }
            ImageLoader.with(getContext()).load(ApiConfig.IMAGES_URL + imageName + ".jpg").transition(DrawableTransitionOptions.withCrossFade()).into(thumbnailView);

            // Upper-cases only the first character, so "quotes" would become "Quotes". The three
            // fixed entries already start upper-case and show unchanged, and an empty string would
            // throw here.
            type = Character.toUpperCase(type.charAt(0)) + type.substring(1);
            titleView.setText(type);

            return v;

        }

    }

    /**
     * Logged-in users go straight to combined sharing with DB_SHARE true. Others are sent to
     * AccountActivity instead, and nothing resumes sharing afterwards.
     */
    private void startSharing(){
        if(AuthUtils.isLoggedIn(activity)) {
            Intent choosingTypeIntent = new Intent(activity, CombinedSharingActivity.class);
            choosingTypeIntent.putExtra("DB_SHARE", true);
            startActivity(choosingTypeIntent);
        }else{
            startActivity(new Intent(activity, AccountActivity.class));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_type, container, false);

        getActivity().setTitle("Quote type");
        titleView = (TextView) view.findViewById(R.id.tv_list_title);
        actionButton = (Button) view.findViewById(R.id.button_action);
        gridView = (GridView) view.findViewById(R.id.affirm_cats_grid);

        // The list is rebuilt on every view creation, so its order fixes the grid order:
        // Affirmations, Quotes, Bible Quotes.
        types = new ArrayList<String>();
        types.add("Affirmations");
        types.add("Quotes");
        types.add("Bible Quotes");

        // The queue is kept on the fragment instance, so a recreated view reuses the existing
        // queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        adapter = new TypeAdapter(getContext(), android.R.layout.simple_list_item_1);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment;
                fragment = new CategoryListFragment();

                Bundle args = new Bundle();

                // Produces the same lowercase keys the adapter uses for images. The default branch
                // leaves affirmType unset but cannot be reached with the fixed list.
                switch (types.get(position)){
                    case "Quotes":
                        args.putString("affirmType", "quote");
                        break;
                    case "Affirmations":
                        args.putString("affirmType", "affirmation");
                        break;
                    case "Bible Quotes":
                        args.putString("affirmType", "bible");
                        break;
                    default:
                        break;
                }
                fragment.setArguments(args);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.replace(R.id.container, fragment);
                // Adding to the back stack lets Back return to this grid instead of leaving the
                // activity.
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Both login and preferences open AccountActivity; the call then falls through to the
            // superclass result.
            case R.id.action_login:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.action_preferences:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.action_share:
                startSharing();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again, so a login or logout made in another activity
        // switches the menu variant.
        getActivity().invalidateOptionsMenu();
    }
}
