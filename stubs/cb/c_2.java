// Stand-in for MaterialDrawer's IProfile (obfuscated): a profile shown in the drawer's account header.
package cb;

public interface c_2 {
}
