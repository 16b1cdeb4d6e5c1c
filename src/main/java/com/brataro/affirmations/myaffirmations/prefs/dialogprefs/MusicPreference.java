/*
 * Lets the user pick and preview a notification sound in a list dialog, and stores the choice as
 * the option's index in string form. On Android O and later, tapping the preference opens the
 * system notification channel settings instead of the dialog. The dialog fills its list from a
 * string array through the inner adapter. Each row has a radio button for choosing and an image
 * button for previewing, and both act on the outer preference's shared selectedIndex and player
 * fields. Closing the dialog saves the index on OK, except for option 3, and releases any preview
 * player.
 */
package com.brataro.affirmations.myaffirmations.prefs.dialogprefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.provider.Settings;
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
import common.ApiConfig;

public class MusicPreference extends DialogPreference {
    Context context;
    ListView listView;
    String[] options;
    /**
     * Preview player shared by all rows; it is replaced on each preview tap and released when the
     * dialog closes.
     */
    MediaPlayer player;
    /**
     * Index into options of the checked row; the adapter reads it to check rows, and it is saved
     * on OK.
     */
    int selectedIndex;

    public MusicPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setPositiveButtonText("Ok");
        setNegativeButtonText("Cancel");

    }

    /**
     * On O and later this returns before super.onClick(), so no dialog opens and this preference
     * persists nothing there.
     */
    protected void onClick() {
        // From Android O the sound is configured in the notification channel settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            // The channel id and the app package together tell the settings screen which channel
            // page to open.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, ApiConfig.channelId);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.context.getPackageName());
            this.context.startActivity(intent);
            return;
        }
        super.onClick();
    }

    protected View onCreateDialogView() {
        View dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pref_dialog_music, null);
        this.listView = dialogView.findViewById(R.id.soundListView);
        this.options = this.context.getResources().getStringArray(R.array.song_choice);
        this.listView.setAdapter(new SoundOptionAdapter(this.context, this.options));
        try {
            // The index is stored as text, so a stored "2" yields 2; with nothing stored, the
            // default "0" selects the first option.
            this.selectedIndex = Integer.parseInt(getPersistedString("0"));
        } catch (Exception e) {
            // A stored value that is not a number falls back to index 3.
            this.selectedIndex = 3;
        }
        return dialogView;
    }

    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Index 3 is never persisted here, so pressing OK with it selected keeps whatever was
        // saved before.
        if (positiveResult && this.selectedIndex != 3) {
            persistString(Integer.toString(this.selectedIndex));
        }
        // When no preview was played, player is null and release throws; the empty catch absorbs
        // that, so closing still completes.
        try {
            this.player.release();
            this.player = null;
        } catch (Exception e) {
        }
    }

    private class SoundOptionAdapter extends ArrayAdapter<String> {
        Context context;
        String[] items;

        public SoundOptionAdapter(Context context, String[] items) {
            // -1 is passed as the row resource because getView inflates its own row layout.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row captures its position, so the radio and preview listeners below act on
            // that row's own option.
            View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.radio_item, null);
            RadioButton radioButton = rowView.findViewById(R.id.radioButton);
            ImageButton imageButton = rowView.findViewById(R.id.imageButton);
            radioButton.setText(this.items[position]);
            // convertView is ignored and each call inflates a fresh row, so the check state comes
            // only from selectedIndex.
            if (MusicPreference.this.selectedIndex == position) {
                radioButton.setChecked(true);
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MusicPreference.this.selectedIndex != position) {
                        // getChildAt takes a visible-child index; a selected row scrolled out of
                        // view is rebuilt unchecked.
                        View selectedRow = MusicPreference.this.listView.getChildAt(MusicPreference.this.selectedIndex - MusicPreference.this.listView.getFirstVisiblePosition());
                        if (selectedRow != null)
                            ((RadioButton) selectedRow.findViewById(R.id.radioButton)).setChecked(false);
                        MusicPreference.this.selectedIndex = position;
                    }
                    // Tapping option 3's radio opens the system notification-sound picker every
                    // time, even when it is already selected. The context must be an Activity,
                    // since it is cast before startActivityForResult with request code 100.
                    if (MusicPreference.this.selectedIndex == 3) {
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                        ((Activity) SoundOptionAdapter.this.context).startActivityForResult(intent, 100);
                    }
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Stop and free any earlier preview first so only one sound plays at once.
                        if (MusicPreference.this.player != null) {
                            MusicPreference.this.player.release();
                        }
                    } catch (Exception e) {
                    }
                    // position picks the preview source: 0 and any index above 3 use the system
                    // default notification sound, and 1 and 2 use bundled raw sounds.
                    switch (position) {
                        case 0:
                            MusicPreference.this.player = MediaPlayer.create(SoundOptionAdapter.this.context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            break;
                        case 1:
                            MusicPreference.this.player = MediaPlayer.create(SoundOptionAdapter.this.context, R.raw.bell);
                            break;
                        case 2:
                            MusicPreference.this.player = MediaPlayer.create(SoundOptionAdapter.this.context, R.raw.email);
                            break;
                        case 3:
                            // The argument to getPersistedString is only the fallback. The stored
                            // value is parsed as a URI only when it is longer than one character,
                            // so a stored index such as "1" leaves player null and plays nothing.
                            if (MusicPreference.this.getPersistedString("notify_sound").length() > 1) {
                                MusicPreference.this.player = MediaPlayer.create(SoundOptionAdapter.this.context, Uri.parse(MusicPreference.this.getPersistedString("notify_sound")));
                                break;
                            } else {
                                MusicPreference.this.player = null;
                                break;
                            }
                        default:
                            MusicPreference.this.player = MediaPlayer.create(SoundOptionAdapter.this.context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            break;
                    }
                    // MediaPlayer.create returns null when the source cannot be prepared, so this
                    // check also skips failed loads.
                    if (MusicPreference.this.player != null) {
                        try {
                            MusicPreference.this.player.start();
                        } catch (Exception e) {
                            // start can throw for media that loaded but cannot play; the user sees
                            // a toast instead of a crash.
                            Toast.makeText(SoundOptionAdapter.this.getContext(), "Cannot play selected media", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return rowView;
        }
    }
}
