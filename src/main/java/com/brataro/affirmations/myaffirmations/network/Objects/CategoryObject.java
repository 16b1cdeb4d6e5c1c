package com.brataro.affirmations.myaffirmations.network.Objects;

/**
 * One tag of the category grid; image is a file name under the image URL.
 */
public class CategoryObject {

    private String tagName;
    private String image;

    public String getImage() {
        return image;
    }

    public String getTagName() {
        return tagName;
    }
}
