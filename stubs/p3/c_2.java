// Stand-in for Glide's DrawableTransitionOptions (obfuscated p3.c_2): l() = withCrossFade(); this
// loader shows images without a cross-fade.
package p3;

public class c_2 {
    public static c_2 l() {
        return new c_2();
    }
}
