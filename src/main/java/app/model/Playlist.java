package app.model;

public class Playlist {
    private long id;
    private String name;
    private String image;
    private String settings;

    public Playlist(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public Playlist(long id, String name, String image, String settings) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.settings = settings;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSettings() {
        return settings;
    }

    public String getData() {
        return settings;
    }
}
