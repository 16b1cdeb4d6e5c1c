package app.about;

import volley.Response;
import volley.VolleyError;

class FavoriteErrorListener implements Response.ErrorListener {
    final FavoriteClickListener clickListener;

    FavoriteErrorListener(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // isFinished is false, so a 401 logs out without opening the account screen.
        clickListener.adapter.fragment.handleError(error, false);

    }
}
