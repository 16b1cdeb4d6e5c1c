package com.brataro.affirmations.myaffirmations;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import affirmation.store.AffirmationDatabase;
import app.model.ViewSettings;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import fragments.ImageFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

/*
  Displays affirmations for the intents sent to it. Different intents for a single folder and all active affirmations.
  Calls ImageFragment to display a single affirmation. Navigation in activity.
 */
public class AffirmSlideActivity2 extends AppCompatActivity {

	ViewPager pager;
	private PagerAdapter pagerAdapter;
	Cursor cursor;
	SharedPreferences preferences;
	String affirmationId;
	String folder;
	int position;
	int count;
	AffirmationDatabase store;
	int font;
	String textPosition;
	int fontColor;
	int strokeColor;
	int fontSize;
	float strokeSize;
	int pictureType;
	String backgroundData;
	boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_slide);
		// gets the extras from the launching intent
		Intent intent = getIntent();
		affirmationId = intent.getStringExtra("id");
		active = intent.getBooleanExtra("active",false);
		// folder variable
		folder = intent.getStringExtra("folder");
		// position variable
		position = intent.getIntExtra("position", 0);
        if (active)
            getSupportActionBar().setTitle("All active");
        else
            getSupportActionBar().setTitle(folder);

		store = AffirmationDatabase.getInstance(this);
		cursor = store.queryAffirmationsInFolder(folder,active);
		// The page count is read here and again after a delete; getCount returns this stored value.
		count = cursor.getCount();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// get font information
		font = preferences.getInt("pref_font", 0);
		// get text position information
		textPosition = preferences.getString("textPosition_pref","2");
		// get font color information
		fontColor = preferences.getInt("pref_font_color", Color.WHITE);
		// get font stroke color
		strokeColor = preferences.getInt("pref_stroke_color", Color.BLACK);
		// get font size data
		fontSize = Integer.parseInt(preferences.getString("pref_font_size","27"));
		// get font stroke size data
		strokeSize = Float.parseFloat(preferences.getString("pref_stroke_size","1"));
		// get info on background
		pictureType = preferences.getInt("picture_type", 0);
		// Any picture_type other than 0, 1 or 2 leaves backgroundData null.
		switch (pictureType){
			// no picture
			case 0:backgroundData = "default";break;
			// single picture
			case 1:backgroundData=preferences.getString("custom_single_image","default");break;
			// random folder
			case 2:backgroundData=preferences.getString("custom_random_folder","default");break;
		}

		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The position extra selects the first page shown and defaults to 0.
		pager.setCurrentItem(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.affirmation_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.action_edit_affirm) {
			Intent intent = new Intent(this, AffirmationActivity.class);
			intent.putExtra("folder", folder);
			// The adapter moves the shared cursor while building neighbouring pages, so it is
			// repositioned to the visible page before its id is read.
			cursor.moveToPosition(pager.getCurrentItem());
			intent.putExtra("id",
					cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			startActivity(intent);
		}else if (id == R.id.action_delete_affirm) {

			// build the dialog box to prompt for affirmation deletion
			AlertDialog.Builder deleteBox = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.GlobalAlertDialog));
			deleteBox.setTitle("Delete affirmation").setMessage("Are you sure you want to delete this affirmation?")
					.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							AffirmationDatabase store = AffirmationDatabase.getInstance(
									getApplicationContext());
							// the pager may have moved the cursor to a neighbouring page
							cursor.moveToPosition(pager.getCurrentItem());
							store.deleteAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
							// The deleted row's index is read from the old cursor, which still
							// holds it. Deleting the last row steps back one. Otherwise the same
							// index now holds the next row: deleting index 2 of 5 keeps position
							// 2, and deleting index 4 of 5 gives 3.
							if (cursor.isLast())
							{
								position = cursor.getPosition()-1;
							}
							else
							{
								position = cursor.getPosition();
							}
							// The adapter reads the cursor field, so pages built from now on come
							// from this new query.
							cursor = store.queryAffirmationsInFolder(folder,active);
							// An empty result closes the activity, because no affirmation is left
							// to show.
							count = cursor.getCount();
							pagerAdapter.notifyDataSetChanged();
							if (cursor.getCount()!=0)
								cursor.moveToPosition(position);
							else
								finish();
						}
					})
					// cancel delete
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}
					});
			
			deleteBox.show();
		}
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
		// True is returned for every item, including ones not handled above.
		return true;
	}

	/*
	   Pager adapter that builds one ImageFragment for each affirmation in the cursor.
	 */
	private class SlidePagerAdapter extends FragmentStatePagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every field below is read from the row at this position, so the cursor must be moved
			// first.
			cursor.moveToPosition(position);
			// The page settings are filled as PlayerActivity fills them (text position as its
			// RelativeLayout rule).
			ViewSettings settings = new ViewSettings();
            settings.setPictureType(pictureType);
            settings.setBackgroundImage(backgroundData);
            settings.setTextPosition(textPosition.equals("1") ? RelativeLayout.ALIGN_PARENT_TOP
                    : textPosition.equals("3") ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
            settings.setFont(font);
            settings.setFontColor(fontColor);
            settings.setFontSize(fontSize);
            settings.setStrokeColor(strokeColor);
            settings.setStrokeWidth(strokeSize);
            settings.setImageScaleType("10");
            return ImageFragment.newInstance(settings, cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("image")));
		}

		@Override
		public int getCount() {
			return count;
		}

		// Every page is built again after a delete, so none keeps showing a row that has moved or
		// gone.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
