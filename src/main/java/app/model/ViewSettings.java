/*
 * Carries text and background display settings (image, scale type, font, colors, stroke and
 * shadow) between Android components as a Parcelable. Callers fill it through the setters, and
 * writeToParcel flattens it. It is rebuilt through CREATOR and the protected Parcel constructor,
 * which must read the fields in exactly the order and types they were written.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewSettings implements Parcelable {
    /**
     * Both string fields may be null, and writeString and readString carry a null through the
     * Parcel.
     */
    private String backgroundImage;
    private String imageScaleType;
    private int pictureType;
    private int textPosition;
    private int font;
    private int fontColor;
    private int fontSize;
    private int strokeColor;
    private int textBackgroundColor;
    private int shadowColor;
    private int shadowDx;
    private int shadowDy;
    /**
     * The two float fields are written last, after all the ints, so moving one changes the Parcel
     * layout on both sides.
     */
    private float strokeWidth;
    private float shadowRadius;

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getPictureType() {
        return pictureType;
    }

    /**
     * Zero means the Parcel holds no file descriptors, which fits because only strings, ints and
     * floats are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getFont() {
        return font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getTextPosition() {
        return textPosition;
    }

    public String getImageScaleType() {
        return imageScaleType;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Leaves the strings null and every number zero until the setters run.
     */
    public ViewSettings() {

    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Writes backgroundImage, then imageScaleType, then ten ints from pictureType to shadowDy,
     * then strokeWidth and shadowRadius; flags is ignored. Adding a field means adding the write
     * here and the matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.backgroundImage);
        out.writeString(this.imageScaleType);
        out.writeInt(this.pictureType);
        out.writeInt(this.textPosition);
        out.writeInt(this.font);
        out.writeInt(this.fontColor);
        out.writeInt(this.fontSize);
        out.writeInt(this.strokeColor);
        out.writeInt(this.textBackgroundColor);
        out.writeInt(this.shadowColor);
        out.writeInt(this.shadowDx);
        out.writeInt(this.shadowDy);
        out.writeFloat(this.strokeWidth);
        out.writeFloat(this.shadowRadius);
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ViewSettings> CREATOR
            = new Parcelable.Creator<ViewSettings>() {
        public ViewSettings createFromParcel(Parcel in) {
            return new ViewSettings(in);
        }

        public ViewSettings[] newArray(int size) {
            return new ViewSettings[size];
        }
    };

    /**
     * Reads values back in the writeToParcel order. A mismatch shifts every later value; for
     * example, textPosition would be read into pictureType.
     */
    protected ViewSettings(Parcel in) {
        this.backgroundImage = in.readString();
        this.imageScaleType = in.readString();
        this.pictureType = in.readInt();
        this.textPosition = in.readInt();
        this.font = in.readInt();
        this.fontColor = in.readInt();
        this.fontSize = in.readInt();
        this.strokeColor = in.readInt();
        this.textBackgroundColor = in.readInt();
        this.shadowColor = in.readInt();
        this.shadowDx = in.readInt();
        this.shadowDy = in.readInt();
        this.strokeWidth = in.readFloat();
        this.shadowRadius = in.readFloat();
    }
}
