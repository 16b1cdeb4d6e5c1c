/*
 * Handles a successful favorite toggle, where fav is the state before the click: the affirmation's
 * stored flag always becomes !fav, and the button icon is swapped to match when the position check
 * passes.
 */
package app.about;

import com.android.volley.Response;
import com.brataro.affirmations.myaffirmations.R;

class FavoriteAddCallback implements Response.Listener<String> {
    final FavoriteClickListener.Affirmation listener;
    final boolean fav;

    FavoriteAddCallback(FavoriteClickListener.Affirmation l,boolean favorite){
        listener = l;
        fav = favorite;

    }

    @Override
    public void onResponse(String response) {
        // Only a holder still showing the clicked affirmation takes the new icon.
        if(listener.adapter.fragment.affirmations.indexOf(listener.affirmation) == listener.holder.getAdapterPosition()) {
            if(!fav) listener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_checked, 0, 0, 0);
            else listener.holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorite_unchecked, 0, 0, 0);
        }
        // The flag flips even when the holder now shows another row, so a later bind of this
        // affirmation draws the new state.
        listener.affirmation.setFav(!fav);

    }
}
