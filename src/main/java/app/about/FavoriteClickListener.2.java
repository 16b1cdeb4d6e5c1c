package app.about;

import android.view.View;
import android.widget.Toast;

import common.ApiConfig;
import app.core.AuthUtils;

import app.about.QuoteListFragment2.QuoteAdapter;
import app.about.QuoteListFragment2.QuoteViewHolder;

/**
 * Toggles a favorite on the server. The quote's current mark chooses add or remove, and the row
 * changes only after success.
 */
class FavoriteClickListener implements View.OnClickListener {
    final QuoteAdapter adapter;
    final QuoteViewHolder holder;

    FavoriteClickListener(QuoteAdapter quoteAdapter, QuoteViewHolder quoteViewHolder) {

        this.adapter = quoteAdapter;
        this.holder = quoteViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Without a stored authId, no request is sent and the user is asked to log in.
        if (adapter.fragment.prefs.contains("authId")) {
            int pos = holder.v();

            // Captured now, so success flips from this state even if the mark changes while the
            // request is pending.
            boolean wasFav = adapter.fragment.quotes.get(pos).isFav();

            String url;

            if (!wasFav) {
                url = ApiConfig.BASE_URL + "Quotes/favorite/add?access_token=" + AuthUtils.getAuthId(adapter.fragment.getActivity());
            } else {
                url = ApiConfig.BASE_URL + "Quotes/favorite/remove?access_token=" + AuthUtils.getAuthId(adapter.fragment.getActivity());
            }

            FavoriteRequest r = new FavoriteRequest(this, 7, url, new FavoriteSuccessListener(this, wasFav), new FavoriteErrorListener(this));

            s1.k_2.a(adapter.fragment.getContext()).a(r);
        } else {
            Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
        }
    }

}
