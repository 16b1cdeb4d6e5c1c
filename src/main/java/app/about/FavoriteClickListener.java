package app.about;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.network.Objects.AffirmationObject;
import com.brataro.affirmations.myaffirmations.network.Objects.QuoteObject;

import common.ApiConfig;
import app.core.AuthUtils;

import app.about.QuoteListFragment2.QuoteAdapter;
import app.about.QuoteListFragment2.QuoteViewHolder;

/**
 * Toggles the server-side favorite for the quote shown in the holder's row. This only happens when
 * preferences hold "authId"; otherwise the user gets a toast. Requests go through the fragment's
 * request queue.
 */
class FavoriteClickListener implements View.OnClickListener {

    final AboutFragment.QuoteViewHolder holder;
    final AboutFragment.QuoteAdapter adapter;
    // The clicked row's quote, taken at click time for the request and its reply.
    QuoteObject quote;

    FavoriteClickListener(AboutFragment.QuoteAdapter adapter, AboutFragment.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        if (adapter.fragment.preferences.contains("authId")) {
            int position = holder.getAdapterPosition();
            quote = adapter.fragment.quotes.get(position);
            // The state at click time chooses between add and remove. The same value goes to the
            // success listener so it can flip the local flag.
            boolean isFavorite = quote.isFav();
            String apiUrl;

            if (isFavorite == false) {
                apiUrl = ApiConfig.BASE_URL + "Affirmations/favorite/add?access_token=" + AuthUtils.getAccessToken(adapter.fragment.getActivity());
            } else {
                apiUrl = ApiConfig.BASE_URL + "Affirmations/favorite/remove?access_token=" + AuthUtils.getAccessToken(adapter.fragment.getActivity());
            }
            FavoriteRequest favoriteRequest = new FavoriteRequest(this, Request.Method.PATCH, apiUrl,
                    new FavoriteSuccessListener(this, isFavorite), new FavoriteErrorListener(this));

            adapter.fragment.requestQueue.add(favoriteRequest);
        } else {
            Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles a favorite on the server. The quote's current mark chooses add or remove, and the row
     * changes only after success.
     */
    static class Quote implements View.OnClickListener {
        final QuoteAdapter adapter;
        final QuoteViewHolder holder;
        // The clicked row's quote, taken at click time for the request and its reply.
        QuoteObject quote;

        Quote(QuoteAdapter quoteAdapter, QuoteViewHolder quoteViewHolder) {

            this.adapter = quoteAdapter;
            this.holder = quoteViewHolder;
        }

        @Override
        public void onClick(View view) {
            // Without a stored authId, no request is sent and the user is asked to log in.
            if (adapter.fragment.prefs.contains("authId")) {
                int pos = holder.getAdapterPosition();
                quote = adapter.fragment.quotes.get(pos);

                // Captured now, so success flips from this state even if the mark changes while the
                // request is pending.
                boolean wasFav = quote.isFav();

                String url;

                if (!wasFav) {
                    url = ApiConfig.BASE_URL + "Quotes/favorite/add?access_token=" + AuthUtils.getAuthId(adapter.fragment.getActivity());
                } else {
                    url = ApiConfig.BASE_URL + "Quotes/favorite/remove?access_token=" + AuthUtils.getAuthId(adapter.fragment.getActivity());
                }

                FavoriteRequest.Quote r = new FavoriteRequest.Quote(this, Request.Method.PATCH, url, new FavoriteSuccessListener.Quote(this, wasFav), new FavoriteErrorListener.Quote(this));

                Volley.newRequestQueue(adapter.fragment.getContext()).add(r);
            } else {
                Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Toggles the favorite for the clicked row. A row not yet favorite sends PATCH to the add
     * endpoint, otherwise to remove. Signed-out users only get a toast.
     */
    static class Affirmation implements View.OnClickListener {
        final AffirmationListFragment.AffirmationAdapter adapter;
        final AffirmationListFragment.AffirmationViewHolder holder;
        // The clicked row's affirmation, taken at click time for the request and its reply.
        AffirmationObject affirmation;

        Affirmation(AffirmationListFragment.AffirmationAdapter adapter,AffirmationListFragment.AffirmationViewHolder holder){
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if(adapter.fragment.isLoggedIn){
                final int position = holder.getAdapterPosition();
                affirmation = adapter.fragment.affirmations.get(position);

                // The pre-click state picks the endpoint and is handed to the success callback.
                final boolean fav = affirmation.isFav();

                String url = !fav ? ApiConfig.baseUrl+"Quotes/favorite/add?access_token="+ adapter.fragment.accessToken :
                        ApiConfig.baseUrl+"Quotes/favorite/remove?access_token="+ adapter.fragment.accessToken;
                FavoriteRequest.Affirmation request = new FavoriteRequest.Affirmation(this, Request.Method.PATCH, url,new FavoriteAddCallback(this,fav),new FavoriteErrorCallback(this));
                adapter.fragment.requestQueue.add(request);
            }else {
                Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
