// Stand-in for MaterialDrawer's SectionDrawerItem (obfuscated): a section title in the drawer.
package bb;

public class l_2 implements cb.b_2 {
    public String name;

    public l_2 H(String name) {
        this.name = name;
        return this;
    }

    @Override
    public long c() {
        return -1;
    }
}
