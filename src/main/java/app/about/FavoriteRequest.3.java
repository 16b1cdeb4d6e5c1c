package app.about;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A PATCH request whose form body carries the quote "id" of the clicked row, looked up through
 * that row's holder.
 */
class FavoriteRequest extends StringRequest {
    final FavoriteClickListener listener;

    FavoriteRequest(FavoriteClickListener l,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.listener = l;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", listener.adapter.fragment.affirmations.get(listener.holder.v()).getQuoteId());
        return params;
    }
}
