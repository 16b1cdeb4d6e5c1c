// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (obfuscated d5.c_2).
package d5;

public interface c_2 {
    void a(b_2 status);
}
