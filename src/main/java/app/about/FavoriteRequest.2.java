package app.about;

import java.util.HashMap;
import java.util.Map;

import r1.o_2;

import s1.j_2;

/**
 * Sends the id of the quote in the clicked holder's row as the "id" parameter.
 */
class FavoriteRequest extends j_2 {
    final FavoriteClickListener clickListener;

    FavoriteRequest(FavoriteClickListener clickListener, int method, String url, o_2.b_2<String> listener, o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.clickListener = clickListener;
    }

    @Override
    protected Map<String, String> q() {
        Map<String, String> params = new HashMap<>();
        params.put("id", clickListener.adapter.fragment.quotes.get(clickListener.holder.v()).getId());

        return params;
    }
}
