// Stand-in for AppIntro's slide: a page with its title, picture and description on its colour.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(CharSequence title, String titleTypeface, CharSequence description,
                                               String descriptionTypeface, int imageDrawable, int bgColor,
                                               int titleColor, int descriptionColor) {
        // Both typeface arguments are dropped, whereas the library applies them to the title and
        // the description.
        return fill(new AppIntroFragment(), title, description, imageDrawable, bgColor, titleColor, descriptionColor);
    }

    static <T extends Fragment> T fill(T slide, CharSequence title, CharSequence description, int imageDrawable,
                                       int bgColor, int titleColor, int descriptionColor) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("description", description);
        args.putInt("drawable", imageDrawable);
        args.putInt("bg_color", bgColor);
        args.putInt("title_color", titleColor == 0 ? Color.WHITE : titleColor);
        args.putInt("desc_color", descriptionColor == 0 ? Color.WHITE : descriptionColor);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(args.getInt("bg_color"));
        int pad = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(args.getCharSequence("title"));
        title.setTextColor(args.getInt("title_color"));
        title.setTextSize(26);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("drawable"));
        page.addView(image, new LinearLayout.LayoutParams(pad * 5, pad * 5));
        TextView description = new TextView(getContext());
        description.setText(args.getCharSequence("description"));
        description.setTextColor(args.getInt("desc_color"));
        description.setTextSize(16);
        description.setGravity(Gravity.CENTER);
        page.addView(description);
        return page;
    }
}
