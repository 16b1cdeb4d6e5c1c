package app.about;

import java.util.HashMap;
import java.util.Map;

import toolbox.StringRequest;
import volley.Response;

/**
 * Sends a single "id" entry. The quote is looked up through the holder when this method runs, not
 * captured at click time.
 */
class FavoriteRequest extends StringRequest {
    final FavoriteClickListener clickListener;

    FavoriteRequest(FavoriteClickListener clickListener, int Method, String apiUrl, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(Method, apiUrl, successListener, errorListener);
        this.clickListener = clickListener;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> params = new HashMap<String, String>();
        int position = clickListener.holder.v();
        params.put("id", clickListener.adapter.fragment.quotes.get(position).getId());
        return params;
    }
}
