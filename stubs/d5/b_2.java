// Stand-in for Google Mobile Ads' InitializationStatus (obfuscated d5.b_2).
package d5;

public interface b_2 {
}
