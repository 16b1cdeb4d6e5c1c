// Stand-in for Glide's RoundedCorners transformation (obfuscated n3.f0_2); this loader does not round corners.
package n3;

public class f0_2 {
    public f0_2(int radius) {
    }
}
