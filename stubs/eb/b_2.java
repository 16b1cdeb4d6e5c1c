// Stand-in for MaterialDrawer's DrawerImageLoader (obfuscated): holds the image loader the drawer uses.
package eb;

public class b_2 {
    private static b_2 instance;
    public final a_2 loader;

    private b_2(a_2 loader) {
        this.loader = loader;
    }

    public static b_2 d(a_2 loader) {
        instance = new b_2(loader);
        return instance;
    }

    public static a_2 loader() {
        return instance == null ? null : instance.loader;
    }

    public enum c_2 {
        PROFILE, PROFILE_DRAWER_ITEM, ACCOUNT_HEADER
    }
}
