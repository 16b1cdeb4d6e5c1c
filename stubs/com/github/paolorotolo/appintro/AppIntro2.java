// Stand-in for AppIntro's intro activity: shows the slides one at a time with Skip and Next/Done
// buttons; Next and Done show only while the progress button is enabled, and Done calls onDonePressed.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class AppIntro2 extends AppCompatActivity {
    private final ArrayList<Fragment> slides = new ArrayList<>();
    private int current;
    private boolean progressEnabled = true;
    private boolean skipShown = true;
    private FrameLayout container;
    private Button skipButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF263238);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(slides.get(current));
            }
        });
        bar.addView(skipButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        nextButton = new Button(this);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < slides.size() - 1) {
                    show(current + 1);
                } else {
                    onDonePressed(slides.get(current));
                }
            }
        });
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!slides.isEmpty()) show(0);
    }

    /**
     * Slides change only through the Next button, with no pager, so unlike AppIntro they can't be
     * swiped.
     */
    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commit();
        updateButtons();
    }

    private void updateButtons() {
        skipButton.setVisibility(skipShown && current < slides.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(current < slides.size() - 1 ? "Next" : "Done");
        nextButton.setVisibility(progressEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
    }

    public void showSkipButton(boolean show) {
        skipShown = show;
        if (skipButton != null) updateButtons();
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressEnabled = enabled;
        if (nextButton != null) updateButtons();
    }

    /**
     * Ignored here, while AppIntro fades the background between slide colours when this is
     * enabled.
     */
    public void setColorTransitionsEnabled(boolean enabled) {
    }

    public void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onSkipPressed(Fragment currentFragment) {
        onDonePressed(currentFragment);
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
