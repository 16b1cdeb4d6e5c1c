// Stand-in for MaterialDrawer's IDrawerItem (obfuscated): an entry of the drawer, known by its identifier.
package cb;

public interface b_2 {
    long c();
}
