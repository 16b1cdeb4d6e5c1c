package app.about;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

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
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", clickListener.quote.getId());
        return params;
    }

    /**
     * Sends the id of the quote clicked in the holder's row as the "id" parameter.
     */
    static class Quote extends StringRequest {
        final FavoriteClickListener.Quote clickListener;

        Quote(FavoriteClickListener.Quote clickListener, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.clickListener = clickListener;
        }

        @Override
        protected Map<String, String> getParams() {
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
