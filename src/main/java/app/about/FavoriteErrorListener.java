package app.about;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavoriteErrorListener implements Response.ErrorListener {
    final FavoriteClickListener clickListener;

    FavoriteErrorListener(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // redirectToLogin is false, so a 401 logs out without opening the account screen.
        clickListener.adapter.fragment.handleError(error, false);

    }

    /**
     * A failed toggle leaves the icon and mark unchanged; only a 401 status logs the user out.
     */
    static class Quote implements Response.ErrorListener {
        final FavoriteClickListener.Quote clickListener;

        Quote(FavoriteClickListener.Quote clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            clickListener.adapter.fragment.handleRequestError(error, false);
        }
    }
}
