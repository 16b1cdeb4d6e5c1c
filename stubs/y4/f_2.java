// Stand-in for Google Mobile Ads' AdRequest (obfuscated y4.f_2); a_2 = AdRequest.Builder, c() = build().
package y4;

public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
