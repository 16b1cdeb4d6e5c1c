package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderSlideTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();

    @Test
    public void swipeShowsTheNextAffirmationOfTheFolder() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm").putExtra("position", 0);
        AffirmSlideActivity activity = Robolectric.buildActivity(AffirmSlideActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.textViewAffirm);
        assertEquals("I breathe slowly", text.getText().toString());
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("I am at peace", text.getText().toString());
    }
}
