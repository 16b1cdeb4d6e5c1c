/*
 * Tests whether a point given in the parent's coordinates lies inside the view's bounds shifted by
 * its current translation, counting every edge as inside.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewHitTester {
    public static boolean isPointInView(View view, int x, int y)
    {
        // Adding 0.5 before the int cast rounds non-negative translations to the nearest pixel, so
        // 3.6 becomes 4.
        int translationX =(int) (ViewCompat.getTranslationX(view) + .5f);
        int translationY =(int) (ViewCompat.getTranslationY(view) + .5f);
        int viewLeft = translationX + view.getLeft();
        int viewRight = translationX + view.getRight();
        int viewTop = translationY + view.getTop();
        int viewBottom = translationY + view.getBottom();

        return x >= viewLeft && x <= viewRight &&
                y >= viewTop && y <= viewBottom;
    }

}
