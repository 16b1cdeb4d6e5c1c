/*
 * Holds one affirmation row in the shape the web server sends as JSON. Gson writes each field
 * under its SerializedName key, and a default Gson leaves null fields out.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AffirmationRecord {

    @SerializedName("id")
    private String id;

    @SerializedName("affirmation")
    private String affirmation;

    @SerializedName("folder")
    private String folder;

    /**
     * The constructor does not set this field, so it is null until readAffirmations fills it in
     * after the cursor is closed.
     */
    @SerializedName("folderImageType")
    private String folderImageType;

    @SerializedName("image")
    private String image;

    @SerializedName("voice")
    private String voice;

    public AffirmationRecord(String id, String affirmation, String folder, String image, String voice) {
        this.id = id;
        this.affirmation = affirmation;
        this.folder = folder;
        this.image = image;
        this.voice = voice;
    }

    public String getAffirmation() {
        return affirmation;
    }

    public String getFolder() {
        return folder;
    }

    public String getFolderImageType() {
        return folderImageType;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getVoice() {
        return voice;
    }

    /**
     * This is the only setter, so every other field is fixed at construction.
     */
    public void setFolderImageType(String folderImageType) {
        this.folderImageType = folderImageType;
    }
}
