// Stand-in for Spotlight's OnTargetStateListener (obfuscated): one target shown / left.
package lb;

public interface d_2<T> {
    void a(T target);

    void b(T target);
}
