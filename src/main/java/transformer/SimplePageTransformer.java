/*
 * Ignores the position and restores full alpha, zero translation and unit scale on every page, so
 * only the pager's own slide shows.
 */
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain page change: the pages slide side by side, unchanged.
 */
public class SimplePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }
}
