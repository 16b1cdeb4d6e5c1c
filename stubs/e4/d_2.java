// Stands in for the QuadFlask colour picker's OnColorSelectedListener (obfuscated e4.d_2).
package e4;

public interface d_2 {
    void a(int selectedColor);
}
