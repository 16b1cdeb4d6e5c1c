// Stand-in for Glide's CenterCrop transformation (obfuscated n3.k_2).
package n3;

public class k_2 {
}
