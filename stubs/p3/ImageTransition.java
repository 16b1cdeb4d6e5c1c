// Stand-in for Glide's DrawableTransitionOptions under the name ImageTransition: create() = withCrossFade().
package p3;

public class ImageTransition {
    public static c_2 create() {
        return c_2.l();
    }
}
