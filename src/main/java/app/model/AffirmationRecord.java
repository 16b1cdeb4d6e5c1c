package app.model;

public class AffirmationRecord {

    @r9.c_2("id")
    private String id;

    @r9.c_2("affirmation")
    private String affirmation;

    @r9.c_2("folder")
    private String folder;

    @r9.c_2("folderImageType")
    private String folderImageType;

    @r9.c_2("image")
    private String image;

    @r9.c_2("voice")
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

    public void setFolderImageType(String folderImageType) {
        this.folderImageType = folderImageType;
    }
}
