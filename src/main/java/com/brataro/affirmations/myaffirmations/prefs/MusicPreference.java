/*
 * Shows a dialog listing the notification sounds from R.array.notify_sounds as radio rows, each
 * with a play button, and persists the chosen row's index as a string. onCreateDialogView builds
 * the list and loads the stored index into selectedIndex, which each row reads to set its radio
 * and updates on click. onDialogClosed saves the index on Ok and releases the shared MediaPlayer.
 * Row 3 is handled apart: choosing it opens the system ringtone picker through the hosting
 * Activity with request code 100, and onDialogClosed never persists it.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brataro.affirmations.myaffirmations.R;

public class MusicPreference extends DialogPreference {

    Context context;
    ListView soundList;
    String[] soundNames;
    int selectedIndex;
    /**
     * One player shared by all rows: it is released before each new preview and when the dialog
     * closes.
     */
    MediaPlayer player;

    public MusicPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setPositiveButtonText("Ok");
        setNegativeButtonText("Cancel");
    }


    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_listview, null);
        soundList = (ListView) view.findViewById(R.id.layout_listView);
        soundNames = context.getResources().getStringArray(R.array.notify_sounds);
        System.out.println("notify_sound: " + getPersistedString("0"));
        soundList.setAdapter(new SoundListAdapter(context, soundNames));
        //get persisted value
        try {
            // A stored value that is not an integer falls back to 3. For example "2" selects row
            // 2, while text such as a URI throws and selects row 3.
            selectedIndex = Integer.parseInt(getPersistedString("0"));
        } catch (Exception ex) {
            selectedIndex = 3;
        }
        return view;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Index 3 is never persisted here, so the previously stored value stays in place.
        if (positiveResult && selectedIndex != 3) {
            persistString(Integer.toString(selectedIndex));
            System.out.println("notify_sound: " + Integer.toString(selectedIndex));
        }
        // player is null if nothing was previewed; the empty catch absorbs the exception that
        // release then throws.
        try {
            player.release();
            player = null;
        } catch (Exception ex) {

        }
    }

    private class SoundListAdapter extends ArrayAdapter<String> {
        Context context;
        String[] sounds;

        public SoundListAdapter(Context context, String[] objects) {
            // The resource id is -1 because getView inflates its own row layout.
            super(context, -1, objects);
            this.context = context;
            sounds = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call without reusing convertView, so each row's
            // checked state is rebuilt from selectedIndex.
            View singleView = inflater.inflate(R.layout.music_single, null);
            final RadioButton radioButton = (RadioButton) singleView.findViewById(R.id.music_single_radio);
            ImageButton playButton = (ImageButton) singleView.findViewById(R.id.play_music_single);
            radioButton.setText(sounds[position]);
            if (selectedIndex == position) {
                radioButton.setChecked(true);
            }

            //select button
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("POSITION: " + position);

                    // getChildAt takes a visible-child index, so the first visible position is
                    // taken off. A selected row scrolled out of view is rebuilt unchecked.
                    if (selectedIndex != position) {
                        View selectedRow = soundList.getChildAt(selectedIndex - soundList.getFirstVisiblePosition());
                        if (selectedRow != null)
                            ((RadioButton) selectedRow.findViewById(R.id.music_single_radio)).
                                    setChecked(false);
                        selectedIndex = position;

                    }
                    // Row 3 opens the picker on every click, even when it was already selected.
                    // context must be an Activity, because the result goes to that Activity's
                    // onActivityResult with code 100.
                    if (selectedIndex == 3) {
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                        ((Activity) context).startActivityForResult(intent, 100);
                    }

                }
            });
            //play button
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stops and frees the previous sound so that two never play at once.
                        if (player != null) {
                            player.release();
                        }
                    } catch (Exception ex) {

                    }
                    switch (position) {
                        case 0://default
                            player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            break;
                        case 1://bell
                            player = MediaPlayer.create(context, R.raw.bell);
                            break;
                        case 2://email
                            player = MediaPlayer.create(context, R.raw.email);
                            break;
                        case 3://select sound
                            // The persisted string is played as a URI only when it is longer than
                            // one character. For example, a stored "2" leaves player null, so
                            // nothing plays.
                            if (getPersistedString("notify_sound").length() > 1) {
                                Uri soundUri = Uri.parse(getPersistedString("notify_sound"));
                                player = MediaPlayer.create(context, soundUri);
                            } else {
                                player = null;
                            }
                            break;
                        default:
                            player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    }
                    // MediaPlayer.create returns null when the sound cannot be prepared, so null
                    // is skipped; an exception from start is shown as a toast.
                    if (player != null) {
                        try {
                            player.start();
                        } catch (Exception ex) {
                            Toast.makeText(getContext(),"Cannot play selected media",  Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return singleView;
        }
    }
}
