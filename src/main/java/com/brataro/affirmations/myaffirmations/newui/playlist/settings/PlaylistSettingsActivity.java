/*
 * Lets the user pick an audio file for one playlist and saves that choice. onCreate reads the
 * playlist id from the intent and loads the playlist's stored JSON into musicSelection, or uses an
 * empty selection. It then shows the current path and makes the content row open the system
 * content picker for audio. A picked uri is copied into the app's music directory, and the
 * returned path is written into musicSelection. The selection is then serialized back to the
 * database under the same playlist id and the subtitle is refreshed.
 */
package com.brataro.affirmations.myaffirmations.newui.playlist.settings;

import app.core.PermissionHelper;
import app.model.MusicSelection;
import app.model.Playlist;
import affirmation.store.AffirmationDatabase;
import layoutbinding.TitleContentBinding;
import storage.FileDeleter;
import config.AppConfig;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.brataro.affirmations.myaffirmations.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PlaylistSettingsActivity extends AppCompatActivity {
    private PermissionHelper permissionHelper;
    private AffirmationDatabase database;
    private TitleContentBinding binding;
    private Gson gson;
    private long playlistId;
    private MusicSelection musicSelection;
    private Type musicSelectionType;
    private final int thumbWidth = 55;
    private final int thumbHeight = 75;

    private void onMusicPicked(Uri uri) {
        if (uri != null) {
            // The base name handed to getFileName is the current epoch time in milliseconds,
            // written as decimal digits.
            String name = Long.toString(System.currentTimeMillis());
            FileDeleter fileDeleter = FileDeleter.INSTANCE;
            // The path returned by getFileName is the value that gets stored and shown, so both
            // later calls depend on it.
            String filePath = fileDeleter.getFileName(uri, this, name, null);
            fileDeleter.copyToDirectory(this, uri, AppConfig.INSTANCE.getMusicDirectory(this), filePath);
            setMusicPath(filePath);
        } else {
            Toast.makeText(this, R.string.no_image_picked, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The order is update, then persist, then display, so the subtitle only changes after the new
     * path has been written to the database.
     */
    private void setMusicPath(String filePath) {
        musicSelection.setMusic(filePath);
        savePlaylist();
        showMusicPath();
    }

    /**
     * A null path leaves the subtitle as the layout set it rather than showing the text "null".
     */
    private void showMusicPath() {
        if (musicSelection.getMusic() != null) {
            binding.subtitleView.setText(musicSelection.getMusic());
        }
    }


    /**
     * Stores the whole selection as JSON under the decimal playlist id, which is the same key
     * format getPlaylist is queried with in onCreate.
     */
    private void savePlaylist() {
        database.setPlaylistSettings(Long.toString(playlistId), new Gson().toJson(musicSelection));
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as AndroidX requires for registerForActivityResult.
     */
    ActivityResultLauncher<String> pickMusicLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        onMusicPicked(uri);
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.title_content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.music_title);
        }

        permissionHelper = new PermissionHelper(this);
        database = AffirmationDatabase.getInstance(this);
        gson = new Gson();
        musicSelectionType = new TypeToken<MusicSelection>() {
        }.getType();

        if (getIntent() != null) {
            // A missing extra gives 0, so the lookup below then asks for playlist "0".
            playlistId = getIntent().getLongExtra("PLAYLIST_ID", 0);
            Playlist playlist = database.getPlaylist(Long.toString(playlistId));
            if (playlist != null && playlist.getData() != null) {
                this.musicSelection = gson.fromJson(playlist.getData(), musicSelectionType);
            }
            // Falls back to an empty selection when there is no row, no data, or the JSON parses
            // to null, so later reads of musicSelection do not meet null.
            if (this.musicSelection == null) {
                this.musicSelection = new MusicSelection();
            }
        }

        showMusicPath();
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pickMusicLauncher.launch("audio/*");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PlaylistSettingsActivity.this, getString(R.string.permission_failed_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
