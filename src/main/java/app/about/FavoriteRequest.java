package app.about;

import java.util.HashMap;
import java.util.Map;

import toolbox.StringRequest;
import volley.Response;

import r1.o_2;

import s1.j_2;

/**
 * Sends a single "id" entry: the quote captured at click time, even if the holder shows another
 * row when this method runs.
 */
class FavoriteRequest extends StringRequest {
    final FavoriteClickListener clickListener;

    FavoriteRequest(FavoriteClickListener clickListener, int method, String apiUrl, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(method, apiUrl, successListener, errorListener);
        this.clickListener = clickListener;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", clickListener.quote.getId());
        return params;
    }

    /**
     * Sends the id of the quote clicked in the holder's row as the "id" parameter.
     */
    static class Quote extends j_2 {
        final FavoriteClickListener.Quote clickListener;

        Quote(FavoriteClickListener.Quote clickListener, int method, String url, o_2.b_2<String> listener, o_2.a_2 errorListener) {
            super(method, url, listener, errorListener);
            this.clickListener = clickListener;
        }

        @Override
        protected Map<String, String> q() {
            Map<String, String> params = new HashMap<>();
            params.put("id", clickListener.quote.getId());

            return params;
        }
    }

    /**
     * A PATCH request whose form body carries the quote "id" of the clicked row, taken when it was
     * clicked.
     */
    static class Affirmation extends com.android.volley.toolbox.StringRequest {
        final FavoriteClickListener.Affirmation listener;

        Affirmation(FavoriteClickListener.Affirmation l,int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.listener = l;
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", listener.affirmation.getQuoteId());
            return params;
        }
    }
}
