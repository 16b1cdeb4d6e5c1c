package app.about;

import volley.Response;
import volley.VolleyError;

import r1.o_2;
import r1.t_2;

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
    static class Quote implements o_2.a_2 {
        final FavoriteClickListener.Quote clickListener;

        Quote(FavoriteClickListener.Quote clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void a(t_2 error) {
            clickListener.adapter.fragment.handleRequestError(error, false);
        }
    }
}
