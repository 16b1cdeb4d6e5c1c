package app.about;

import android.view.View;
import android.widget.Toast;

import common.ApiConfig;
import app.core.AuthUtils;
import toolbox.Volley;

/**
 * Toggles the server-side favorite for the quote shown in the holder's row. This only happens when
 * preferences hold "authId"; otherwise the user gets a toast. Each click builds its own request
 * queue.
 */
class FavoriteClickListener implements View.OnClickListener {

    final AboutFragment.QuoteViewHolder holder;
    final AboutFragment.QuoteAdapter adapter;

    FavoriteClickListener(AboutFragment.QuoteAdapter adapter, AboutFragment.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        if (adapter.fragment.preferences.contains("authId")) {
            int position = holder.v();
            // The state at click time chooses between add and remove. The same value goes to the
            // success listener so it can flip the local flag.
            boolean isFavorite = adapter.fragment.quotes.get(position).isFav();
            String apiUrl;

            if (isFavorite == false) {
                apiUrl = ApiConfig.BASE_URL + "Affirmations/favorite/add?access_token=" + AuthUtils.getAccessToken(adapter.fragment.getActivity());
            } else {
                apiUrl = ApiConfig.BASE_URL + "Affirmations/favorite/remove?access_token=" + AuthUtils.getAccessToken(adapter.fragment.getActivity());
            }
            FavoriteRequest favoriteRequest = new FavoriteRequest(this, 7, apiUrl,
                    new FavoriteSuccessListener(this, isFavorite), new FavoriteErrorListener(this));

            Volley.newRequestQueue(adapter.fragment.getContext()).add(favoriteRequest);
        } else {
            Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
        }
    }
}
