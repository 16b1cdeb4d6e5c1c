/*
 * Builds one player page from the arguments set by newInstance: the slide settings parcel, the
 * text and an optional picture name. onCreateView styles the text from the settings and picks a
 * scale type. loadBackground then chooses the picture in a fixed order of preference. The folder
 * and built-in picture fallbacks need the host to be PlayerActivity; under any other host those
 * steps are skipped.
 */
package fragments;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.customview.CustomTextView;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;

import java.io.File;
import java.util.Random;

import app.model.ViewSettings;
import common.ImageLoader;
import config.AppConfig;

/**
 * One page of the player: the affirmation's text over its picture. The slide settings are read
 * with the meanings PlayerActivity stores in them (e.g. getTextColor() = picture type,
 * getMarginLeft() = font colour, getFontSize() = the text's RelativeLayout position rule).
 */
public class ImageFragment extends Fragment {

    /**
     * Arguments survive fragment recreation, so the page can be rebuilt from them alone.
     */
    public static Fragment newInstance(ViewSettings settings, String text, String image) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("settings", settings);
        args.putString("text", text);
        args.putString("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ViewSettings settings = getArguments().getParcelable("settings");
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        CustomTextView textView = (CustomTextView) view.findViewById(R.id.text);

        // The text's scroll container is centred horizontally and then placed by whichever
        // RelativeLayout verb constant the settings return.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.text_scroll).getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(settings.getTextPosition());
        // Font 0 keeps the default typeface; the others are assets named after font_entries.
        if (settings.getFont() != 0) {
            // The font setting is an index into font_entries, and the chosen entry names an asset:
            // index 2 loads fonts/ plus entry 2 plus .ttf.
            String fontName = getActivity().getResources().getStringArray(R.array.font_entries)[settings.getFont()];
            textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName + ".ttf"));
        }
        textView.setTextSize(settings.getFontSize());
        textView.setTextColor(settings.getFontColor());
        textView.setBackgroundColor(settings.getTextBackgroundColor());
        textView.setStroke(settings.getStrokeWidth(), settings.getStrokeColor(), Paint.Join.ROUND, 0);
        textView.setShadow(settings.getShadowRadius(), settings.getShadowDx(), settings.getShadowDy(), settings.getShadowColor());
        textView.setText(getArguments().getString("text"));

        // Only "20" and "30" choose other scale types; any other string crops the picture to fill
        // the view.
        switch (settings.getImageScaleType()) {
            case "20":
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case "30":
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            default:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loadBackground(imageView, settings, getArguments().getString("image"));
        return view;
    }

    /**
     * The affirmation's own picture (a file in the image folder, or a path), else the picture the
     * settings choose: one image, a random one of a folder, or a random built-in one.
     */
    private void loadBackground(ImageView imageView, ViewSettings settings, String image) {
        PlayerActivity player = getActivity() instanceof PlayerActivity ? (PlayerActivity) getActivity() : null;
        if (image != null && !image.equals("")) {
            // A value containing a slash is taken as a full path; a bare name is resolved in the
            // app's image folder through AppConfig.
            File file = image.contains("/") ? new File(image) : AppConfig.INSTANCE.getImageFile(getActivity(), image);
            // A missing file is not an error: the page falls through to the picture the settings
            // choose.
            if (file.exists()) {
                ImageLoader.with(getActivity()).load(file).into(imageView);
                return;
            }
        }
        Object background = null;
        // Picture type 1 uses backgroundImage directly, and type 2 lets the player pick from the
        // folder it names. Any other type, or a host that is not PlayerActivity, leaves background
        // null.
        if (settings.getPictureType() == 1) {
            background = settings.getBackgroundImage();
        } else if (settings.getPictureType() == 2 && player != null) {
            background = player.loadImages(settings.getBackgroundImage());
        }
        if (background instanceof Uri) {
            ImageLoader.with(getActivity()).load((Uri) background).into(imageView);
        } else if (background != null && new File((String) background).exists()) {
            ImageLoader.with(getActivity()).load((String) background).into(imageView);
        } else if (player != null) {
            // backgroundImageIds must not be empty, since nextInt throws IllegalArgumentException
            // for a bound of 0.
            int[] ids = player.backgroundImageIds;
            ImageLoader.with(getActivity()).load(ids[new Random().nextInt(ids.length)]).into(imageView);
        }
    }
}
