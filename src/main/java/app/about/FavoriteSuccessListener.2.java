package app.about;

import com.brataro.affirmations.myaffirmations.R;

import r1.o_2;

/**
 * Applies a finished favorite toggle by swapping the heart icon and flipping the quote's mark. It
 * works from wasFav as captured at click time.
 */
class FavoriteSuccessListener implements o_2.b_2<String> {
    final FavoriteClickListener clickListener;
    final boolean wasFav;

    FavoriteSuccessListener(FavoriteClickListener clickListener, boolean wasFav) {
        this.clickListener = clickListener;
        this.wasFav = wasFav;
    }

    @Override
    public void a(String response) {
        if (!wasFav) {
            //Icon should turn to favorite icon
            clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_white_24dp, 0, 0, 0);
        } else {
            //Icon should turn to favorite border icon
            clickListener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_white_24dp, 0, 0, 0);
        }
        clickListener.adapter.fragment.quotes.get(clickListener.holder.v()).setFav(!wasFav);
    }
}
