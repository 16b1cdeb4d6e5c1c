/*
 * Holds a folder entry that carries Gson keys and supports Java serialization. The four-argument
 * constructor sets extra to faw_folder, and the six-argument one puts in the same default when
 * extra is null or empty. The five-argument constructor stores extra unchanged, even when it is
 * null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Folder implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("order")
    private int order;

    @SerializedName("images")
    private String images;

    @SerializedName("extra")
    private String extra;

    @SerializedName("count")
    private String count;

    public String getCount() {
        return count;
    }

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Delegates to the five-argument constructor with the default extra and leaves count null.
     */
    public Folder(String id, String name, int order, String images) {
        this(id, name, order, images, "faw_folder");
    }

    /**
     * The wallpaper accessors read and write the images field, so setImages and setWallpaper do
     * the same thing.
     */
    public String getWallpaper() {
        return images;
    }

    public void setWallpaper(String images) {
        this.images = images;
    }

    public Folder(String id, String name, int order, String images, String extra) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.images = images;
        this.extra = extra;
    }

    public Folder(String id, String name, int order, String images, String count, String extra) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.images = images;
        this.count = count;

        // For example, a null or empty extra becomes faw_folder, while a value such as x is kept
        // as x.
        if ((extra == null) || extra.isEmpty()) {
            this.extra = "faw_folder";
        } else {
            this.extra = extra;
        }
    }

}
