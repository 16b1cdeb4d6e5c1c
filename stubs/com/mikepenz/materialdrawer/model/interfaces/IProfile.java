// Stand-in for MaterialDrawer's IProfile: a profile shown in the drawer's account header.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IProfile {
}
