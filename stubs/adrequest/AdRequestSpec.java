// Stands in for Google Mobile Ads' AdRequest and its Builder.
package adrequest;

public class AdRequestSpec {

    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
