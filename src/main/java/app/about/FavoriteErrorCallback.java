/*
 * Sends a failed favorite toggle to the fragment's auth handling, which on a 401 logs out and
 * opens the login screen.
 */
package app.about;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavoriteErrorCallback implements Response.ErrorListener {
    final FavoriteClickListener.Affirmation listener;

    FavoriteErrorCallback(FavoriteClickListener.Affirmation l){
        listener = l;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.adapter.fragment.handleAuthError(error,true);
    }
}
