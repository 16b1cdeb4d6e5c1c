/*
 * Holds one affirmation's text, id, folder link, timestamps and two flags. Only the selected flag
 * and the modified time can change after construction; everything else is fixed by whichever of
 * the three constructors is used.
 */
package app.model;

public class Affirmation {
    private String text;
    private String id;
    private String folderId;
    private long modifiedTime;
    private long createdTime;

    private boolean selected;
    private boolean voiceEnabled;

     public String getText() {
       return text;
    }

    public String getId() {
        return id;
    }

     public String getFolderId() {
        return folderId;
    }

     /**
      * Returns the same value as getId, since both read the one id field.
      */
     public String getIdentifier() {
        return id;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    /**
     * Gives the same answer as isVoiceEnabled.
     */
    public boolean hasVoice() {
        return voiceEnabled;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Leaves folderId null, voiceEnabled false and both timestamps at zero.
     */
    public Affirmation(String id, String text, boolean selected) {
        this.id = id;
        this.text = text;
        this.selected = selected;
    }

    /**
     * Both timestamps stay zero here; only the seven-argument constructor sets them.
     */
    public Affirmation(String id, String text, boolean selected, String folderId, boolean voiceEnabled) {
        this.id = id;
        this.text = text;
        this.selected = selected;
        this.folderId = folderId;
        this.voiceEnabled = voiceEnabled;
    }

    public Affirmation(String id, String text, boolean selected, String folderId,
                       boolean voiceEnabled, long createdTime, long modifiedTime) {
        this.id = id;
        this.text = text;
        this.selected = selected;
        this.folderId = folderId;
        this.voiceEnabled = voiceEnabled;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
    }
}
