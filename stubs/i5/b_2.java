// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated i5.b_2):
// a = onAdFailedToLoad, b = onAdLoaded.
package i5;

public abstract class b_2 {
    public void a(y4.k_2 error) {
    }

    public void b(a_2 ad) {
    }
}
