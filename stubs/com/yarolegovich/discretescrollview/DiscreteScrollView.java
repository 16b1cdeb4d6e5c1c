// Stand-in for DiscreteScrollView: a horizontal RecyclerView whose items are scaled by the item
// transformer (full size here; the transformer's minimum scale is kept).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer transformer;
    private int transitionTime;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager is used, so items neither snap nor scale as in
        // DiscreteScrollView, and the transformer and transition time stay unused.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public void setItemTransitionTimeMillis(int millis) {
        this.transitionTime = millis;
    }
}
