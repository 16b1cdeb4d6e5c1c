/*
 * ViewPager calls transformPage for each page with its offset from the current page in page
 * widths, and this sets the page's alpha, translation and scale from that offset.
 */
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth page change: the leaving page stays put, the coming page fades and grows in behind it.
 */
public class AnimatedPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            // Cancels the pager's own slide, so the page appears in place.
            page.setTranslationX(page.getWidth() * -position);
            // Scale falls linearly from 1 at position 0 to 0.75 at position 1; at 0.5 it is 0.75 +
            // 0.25 * 0.5 = 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
