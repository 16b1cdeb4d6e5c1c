// Stand-in for Spotlight's SimpleTarget (obfuscated): a spot with its title and description.
package nb;

import android.app.Activity;

public class b_2 {
    public final float x;
    public final float y;
    public final float radius;
    public final String title;
    public final String description;
    public final lb.d_2<b_2> listener;

    b_2(b_3 builder) {
        x = builder.x;
        y = builder.y;
        radius = builder.shape == null ? 100f : builder.shape.radius;
        title = builder.title;
        description = builder.description;
        listener = builder.listener;
    }

    public static class b_3 {
        float x;
        float y;
        mb.a_2 shape;
        String title;
        String description;
        lb.d_2<b_2> listener;

        public b_3(Activity activity) {
        }

        public b_3 d(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public b_3 f(mb.a_2 shape) {
            this.shape = shape;
            return this;
        }

        public b_3 k(String title) {
            this.title = title;
            return this;
        }

        public b_3 j(String description) {
            this.description = description;
            return this;
        }

        public b_3 c(lb.d_2<b_2> listener) {
            this.listener = listener;
            return this;
        }

        public b_2 g() {
            return new b_2(this);
        }
    }
}
