// Stand-in for DiscreteScrollView's ScaleTransformer (obfuscated): items away from the centre shrink
// down to the minimum scale.
package qb;

public class c_2 {
    public final float minScale;

    c_2(float minScale) {
        this.minScale = minScale;
    }

    public static class a_2 {
        private float minScale = 0.8f;

        public a_2 b(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public c_2 a() {
            return new c_2(minScale);
        }
    }
}
