/*
 * Wraps one music string that Gson maps to the music key. The field is package-private, so code in
 * the same package can also reach it directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class MusicSelection {

    @SerializedName("music")
    String music;

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
