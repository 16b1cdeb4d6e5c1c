// Stand-in for Spotlight's OnSpotlightStateListener (obfuscated): the tutorial started / ended.
package lb;

public interface c_2 {
    void a();

    void b();
}
