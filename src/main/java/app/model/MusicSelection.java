package app.model;

public class MusicSelection {

    @r9.c_2("music")
    String music;

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
