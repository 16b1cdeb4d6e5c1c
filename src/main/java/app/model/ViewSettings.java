package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewSettings implements Parcelable {
    private String backgroundImage;
    private String fontName;
    private int textColor;
    private int fontSize;
    private int lineSpacing;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int gravity;
    private int shadowColor;
    private int shadowRadius;
    private float alpha;
    private float scale;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public int getGravity() {
        return gravity;
    }

    public float getScale() {
        return scale;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public ViewSettings() {

    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.backgroundImage);
        out.writeString(this.fontName);
        out.writeInt(this.textColor);
        out.writeInt(this.fontSize);
        out.writeInt(this.lineSpacing);
        out.writeInt(this.marginLeft);
        out.writeInt(this.marginTop);
        out.writeInt(this.marginRight);
        out.writeInt(this.marginBottom);
        out.writeInt(this.gravity);
        out.writeInt(this.shadowColor);
        out.writeInt(this.shadowRadius);
        out.writeFloat(this.alpha);
        out.writeFloat(this.scale);
    }

    public static final Parcelable.Creator<ViewSettings> CREATOR
            = new Parcelable.Creator<ViewSettings>() {
        public ViewSettings createFromParcel(Parcel in) {
            return new ViewSettings(in);
        }

        public ViewSettings[] newArray(int size) {
            return new ViewSettings[size];
        }
    };

    protected ViewSettings(Parcel in) {
        this.backgroundImage = in.readString();
        this.fontName = in.readString();
        this.textColor = in.readInt();
        this.fontSize = in.readInt();
        this.lineSpacing = in.readInt();
        this.marginLeft = in.readInt();
        this.marginTop = in.readInt();
        this.marginRight = in.readInt();
        this.marginBottom = in.readInt();
        this.gravity = in.readInt();
        this.shadowColor = in.readInt();
        this.shadowRadius = in.readInt();
        this.alpha = in.readFloat();
        this.scale = in.readFloat();
    }
}
