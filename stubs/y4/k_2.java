// Stand-in for Google Mobile Ads' LoadAdError (obfuscated y4.k_2).
package y4;

public class k_2 {
}
