// Stands in for Play services' OnCompleteListener under its obfuscated name; a(..) is onComplete.
package z6;

public interface d_2<T> {
    void a(i_2<T> task);
}
