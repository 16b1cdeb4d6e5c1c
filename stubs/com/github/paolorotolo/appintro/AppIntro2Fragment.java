// Stand-in for AppIntro's second-style slide: the same page as AppIntroFragment.
package com.github.paolorotolo.appintro;

public class AppIntro2Fragment extends AppIntroFragment {

    public static AppIntro2Fragment newInstance(CharSequence title, String titleTypeface, CharSequence description,
                                                String descriptionTypeface, int imageDrawable, int bgColor,
                                                int titleColor, int descriptionColor) {
        // The two typeface arguments are ignored here, while AppIntro applies them to the title
        // and description.
        return fill(new AppIntro2Fragment(), title, description, imageDrawable, bgColor, titleColor, descriptionColor);
    }
}
