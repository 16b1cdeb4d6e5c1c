package app.about;

import r1.o_2;
import r1.t_2;

/**
 * A failed toggle leaves the icon and mark unchanged; only a 401 status logs the user out.
 */
class FavoriteErrorListener implements o_2.a_2 {
    final FavoriteClickListener clickListener;

    FavoriteErrorListener(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(t_2 error) {
        clickListener.adapter.fragment.handleRequestError(error, false);
    }
}
