// Stand-in for Spotlight's Circle shape (obfuscated): the radius of the highlighted spot.
package mb;

public class a_2 {
    public final float radius;

    public a_2(float radius) {
        this.radius = radius;
    }
}
