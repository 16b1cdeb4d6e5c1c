package app.about;

import com.brataro.affirmations.myaffirmations.R;

import volley.Response;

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
        if (wasFavorite == false) {

            clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_24, 0, 0, 0);

        } else {
            clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_favorite_border_24, 0, 0, 0);

        }
        clickListener.adapter.fragment.quotes.get(clickListener.holder.v()).setFav(!wasFavorite);

    }


}
