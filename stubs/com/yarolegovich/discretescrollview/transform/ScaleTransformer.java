// Stand-in for DiscreteScrollView's ScaleTransformer: items away from the centre shrink down to the
// minimum scale.
package com.yarolegovich.discretescrollview.transform;

/**
 * It holds minScale only; the library's transformer also scales each item.
 */
public class ScaleTransformer {
    public final float minScale;

    ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    public static class Builder {
        private float minScale = 0.8f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
