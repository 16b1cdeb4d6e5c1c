package app.about;

import com.android.volley.Response;
import com.brataro.affirmations.myaffirmations.R;

/**
 * Sets the filled or outline icon and flips the quote's local flag, so the next click sends the
 * opposite call. The response body is ignored.
 */
class FavoriteSuccessListener implements Response.Listener<String> {
    final FavoriteClickListener clickListener;
    final boolean wasFavorite;

    FavoriteSuccessListener(FavoriteClickListener clickListener, boolean wasFavorite) {
        this.clickListener = clickListener;
        this.wasFavorite = wasFavorite;
    }

    @Override
    public void onResponse(String response) {
        // Only a holder still showing the clicked quote takes the new icon.
        if (clickListener.adapter.fragment.quotes.indexOf(clickListener.quote) == clickListener.holder.getAdapterPosition()) {
            if (wasFavorite == false) {

                clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_24, 0, 0, 0);

            } else {
                clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_border_24, 0, 0, 0);

            }
        }
        clickListener.quote.setFav(!wasFavorite);

    }

    /**
     * Applies a finished favorite toggle by swapping the heart icon and flipping the quote's mark. It
     * works from wasFav as captured at click time.
     */
    static class Quote implements Response.Listener<String> {
        final FavoriteClickListener.Quote clickListener;
        final boolean wasFav;

        Quote(FavoriteClickListener.Quote clickListener, boolean wasFav) {
            this.clickListener = clickListener;
            this.wasFav = wasFav;
        }

        @Override
        public void onResponse(String response) {
            // Only a holder still showing the clicked quote takes the new icon.
            if (clickListener.adapter.fragment.quotes.indexOf(clickListener.quote) == clickListener.holder.getAdapterPosition()) {
                if (!wasFav) {
                    //Icon should turn to favorite icon
                    clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_white_24dp, 0, 0, 0);
                } else {
                    //Icon should turn to favorite border icon
                    clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_white_24dp, 0, 0, 0);
                }
            }
            clickListener.quote.setFav(!wasFav);
        }
    }
}
