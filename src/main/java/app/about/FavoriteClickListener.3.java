package app.about;

import android.view.View;
import android.widget.Toast;

import common.ApiConfig;

/**
 * Toggles the favorite for the clicked row. A row not yet favorite sends PATCH to the add
 * endpoint, otherwise to remove. Signed-out users only get a toast.
 */
class FavoriteClickListener implements View.OnClickListener {
    final AffirmationListFragment.AffirmationAdapter adapter;
    final AffirmationListFragment.AffirmationViewHolder holder;

    FavoriteClickListener(AffirmationListFragment.AffirmationAdapter adapt,AffirmationListFragment.AffirmationViewHolder affh){
        adapter = adapt;
        holder = affh;
    }

    @Override
    public void onClick(View view) {
        if(adapter.fragment.isLoggedIn){
            final int position = holder.v();

            // The pre-click state picks the endpoint and is handed to the success callback.
            final boolean fav = adapter.fragment.affirmations.get(position).isFav();

            String url = !fav ? ApiConfig.baseUrl+"Quotes/favorite/add?access_token="+ adapter.fragment.accessToken :
                    ApiConfig.baseUrl+"Quotes/favorite/remove?access_token="+ adapter.fragment.accessToken;
            FavoriteRequest request = new FavoriteRequest(this, com.android.volley.Request.Method.PATCH, url,new FavoriteAddCallback(this,fav),new FavoriteErrorCallback(this));
            adapter.fragment.requestQueue.a(request);
        }else {
            Toast.makeText(adapter.fragment.getContext(), "Please login to add to favorite", Toast.LENGTH_SHORT).show();
        }
    }
}
