/*
 * Lets the user choose the background track, stored as a file name under the
 * "background_music_file" preference, where an empty value means the bundled default track. A
 * track can come from a server catalogue shown in a list, from a file picked on the device, or be
 * reset to the default from the menu. The catalogue is fetched as JSON with Volley, and rows whose
 * "<downloadName>.mp3" already sits in the music directory are marked offline. Downloads run on an
 * AsyncTask that writes into that directory and reports progress through a shared
 * ProgressDialogFragment, which also hosts row previews. One MediaPlayer field is replaced on
 * every play and released on stop, cancel and onStop.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.MusicData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.ApiConfig;
import base.BaseActivity;
import dialog.ProgressDialogFragment;
import config.AppConfig;
import storage.FileDeleter;

/**
 * Also acts as the progress dialog's listener, so cancelling that dialog reaches onCancel here.
 */
public class BackgroundMusicActivity extends BaseActivity implements ProgressDialogFragment.Listener {
    TextView selectedNameView;
    Button retryButton;
    ProgressBar loadingBar;
    RecyclerView recyclerView;
    ImageView playButton;
    private MediaPlayer mediaPlayer;
    private SharedPreferences prefs;
    private String selectedMusic;
    private ArrayList<MusicData> musicList;
    private MusicAdapter adapter;
    private ProgressDialogFragment progressDialog;
    /**
     * Holds the current download, or null once one finishes normally; a cancelled task stays here
     * with isCancelled() true until a new download replaces it.
     */
    private AsyncTask downloadTask;
    /**
     * Directory that downloaded and picked files are written to and looked up in, by bare file
     * name.
     */
    private File musicDir;
    /**
     * True only while the top play button is in its pause state; row previews clear it before
     * starting their own playback.
     */
    private boolean isPlaying;
    private RequestQueue requestQueue;
    TextView emptyText;
    /**
     * Registered as a field initializer so the registration happens before the activity is
     * started, which the Activity Result API requires; the picked Uri, or null when the picker is
     * dismissed, goes to handlePickedUri.
     */
    ActivityResultLauncher<String> pickFileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> handlePickedUri(uri));

    /**
     * Builds a 24dp material icon in a translucent dark grey, used for row and play-button icons.
     */
    private Drawable createIcon(GoogleMaterial.Icon icon) {
        return new IconicsDrawable(getApplicationContext()).icon(icon).color(Color.parseColor("#b73d3d3d")).sizeDp(24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_background_music);
        selectedNameView = (TextView) findViewById(R.id.selectedMusicNameTV);
        playButton = (ImageView) findViewById(R.id.playButton);
        musicDir = AppConfig.INSTANCE.getMusicDirectory(getApplicationContext());
        musicList = new ArrayList<MusicData>();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mediaPlayer = new MediaPlayer();
        recyclerView = (RecyclerView) findViewById(R.id.musicListRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MusicAdapter();
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The list request goes out before the saved selection is read; its response arrives later
        // on the main thread, after onCreate has finished.
        loadMusicList();

        // An absent preference is read as empty, which the rest of the class treats as the bundled
        // default track.
        selectedMusic = prefs.getString("background_music_file", "");
        selectedNameView.setText(getSelectedLabel());
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between stopping the current player and playing the saved selection;
                // with an empty selection resolveFilePath returns "" and playMusic falls back to
                // the raw resource.
                if (isPlaying) {
                    releaseMediaPlayer();
                    playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    isPlaying = false;
                } else {
                    String filePath = resolveFilePath(selectedMusic);
                    // Passing false means completion resets the play icon instead of dismissing a
                    // progress dialog.
                    playMusic(filePath, false, 0);
                    playButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    isPlaying = true;
                }

            }
        });

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        emptyText =  (TextView)findViewById(R.id.emptyTextTV);
        retryButton = (Button)findViewById(R.id.retry);
        loadingBar = (ProgressBar)findViewById(R.id.loadingBar);
        // The bar stays visible until loadMusicList's response or error listener hides it.
        loadingBar.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restores the loading state and repeats the same request; the list only
                // grows on a non-empty response.
                loadingBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadMusicList();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu ids 0 and 1 are matched by number in onOptionsItemSelected, so they must stay in
        // step with it.
        MenuItem item = menu.add(Menu.NONE, 0, 0, "Folder");
        item.setIcon(R.drawable.ic_folder);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        MenuItem item1 = menu.add(Menu.NONE, 1, 0, "Default");
        item1.setIcon(createIcon(GoogleMaterial.Icon.gmd_settings_backup_restore));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            try {
                pickFileLauncher.launch("audio/*");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.file_manager_not_found),
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (item.getItemId() == 1) {
            // Resets to the default track by storing an empty name; this branch does not return,
            // so it falls through to the superclass call below.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("background_music_file", "");
            editor.apply();
            selectedMusic = "";
            selectedNameView.setText("Default");
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCancel() {
        releaseMediaPlayer();
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        // Assumes a dialog has been created, which happens before every download or preview that
        // can show it.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseMediaPlayer();
    }

    /**
     * Maps a stored file name to a path inside the music directory; an empty name passes through
     * unchanged so playMusic picks the bundled track.
     */
    private String resolveFilePath(String file) {
        if (file.isEmpty()) {
            return file;
        }

        return new File(AppConfig.INSTANCE.getMusicDirectory(getApplicationContext()), file).getPath();
    }

    /**
     * Canonicalizes both the directory and the joined path, then requires the result to lie
     * strictly inside the directory. For example "song.mp3" resolves to "<musicDir>/song.mp3" and
     * is accepted, while "../song.mp3" resolves outside and an empty name resolves to the
     * directory itself, and both throw IOException.
     */
    private File resolveInMusicDir(String name) throws IOException {
        File base = musicDir.getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Release errors are only logged; the released object stays in the field until playMusic
     * assigns a new one.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always releases the previous player first so only one plays at a time. A non-empty path may
     * be a local file or a URL and is prepared asynchronously; isDownload selects dialog behaviour
     * for row previews versus icon reset for the top button.
     */
    private void playMusic(String path, final boolean isDownload, final int position) {
        try {
            releaseMediaPlayer();
            // An empty path plays the bundled default track
            if ("".equals(path)) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.my_music);
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The parameter shadows the field, but both refer to the player just prepared.
                    mediaPlayer.start();
                    if(isDownload) {
                        // Row previews reuse the progress dialog to show playback; the dialog is
                        // dismissed when the track ends or the user cancels it.
                        progressDialog.setMessage("Playing.. ");
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if(isDownload) {
                        progressDialog.dismiss();
                    } else {
                        isPlaying = false;
                        playButton.setImageDrawable(createIcon(GoogleMaterial.Icon.gmd_play_circle_outline));
                    }
                }
            });
        } catch (IOException e) {
            // A bad data source only logs the message; no dialog is dismissed here, so a row
            // preview's dialog stays until the user cancels it.
            Log.v(getString(R.string.app_name), e.getMessage());
        }
    }

    /**
     * Caches one row's views; the action icon always starts as a play icon, and the status icon is
     * set per row at bind time.
     */
    private class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView artistView;
        ImageView statusIcon;
        ImageView actionIcon;
        RelativeLayout rowLayout;

        public MusicViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.nameTV);
            artistView = (TextView) view.findViewById(R.id.artistTV);
            statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
            actionIcon = (ImageView) view.findViewById(R.id.actionIcon);
            rowLayout = (RelativeLayout) view.findViewById(R.id.rowBG);
            actionIcon.setImageDrawable(createIcon(GoogleMaterial.Icon.gmd_play_circle_outline));
        }

        public TextView getArtistView() {
            return artistView;
        }

        public ImageView getStatusIcon() {
            return statusIcon;
        }

        public RelativeLayout getRowLayout() {
            return rowLayout;
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    /**
     * Binds musicList entries to rows, reading the list directly, so callers must notify the
     * adapter after changing the list.
     */
    private class MusicAdapter extends
            RecyclerView.Adapter<MusicViewHolder> {
        @Override
        public void onBindViewHolder(MusicViewHolder holder, final int position) {
            // The listeners below capture this position and item, so they act on the entry that
            // was bound here.
            final MusicData data = musicList.get(position);
            holder.getNameView().setText(data.getName());

            holder.getArtistView().setText(data.getArtist());

            holder.getRowLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMusicDetails(position);
                }
            });

            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row preview replaces the top button's playback, so its pause state is
                    // cleared first.
                    if (isPlaying) {
                        isPlaying = false;
                        playButton.setImageDrawable(createIcon(GoogleMaterial.Icon.gmd_play_circle_outline));
                    }
                    if (data.isOffline()) {
                        progressDialog = ProgressDialogFragment.newInstance("Music Play", "Loading..");
                        progressDialog.show(getFragmentManager(), "tag");
                        // Offline rows play the local copy, named the same way DownloadTask saves
                        // it.
                        String path = new File(musicDir, data.getDownloadName() + ".mp3").getPath();
                        playMusic(path, true, position);
                    } else {
                        progressDialog = ProgressDialogFragment.newInstance(data.getName(), "Loading..");
                        progressDialog.show(getFragmentManager(), "tag");
                        // Online rows stream straight from the music files URL without saving
                        // anything.
                        playMusic(ApiConfig.MUSIC_FILES_URL + data.getDownloadName() + ".mp3", true, position);
                    }
                }
            });

            // A done icon marks a local copy and a download icon marks a remote-only track,
            // matching the click handling below.
            if (data.isOffline()) {
                holder.getStatusIcon().setImageDrawable(createIcon(GoogleMaterial.Icon.gmd_done));
            } else {
                holder.getStatusIcon().setImageDrawable(createIcon(GoogleMaterial.Icon.gmd_file_download));
            }

            holder.getStatusIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the status icon selects an offline track; for a remote track it
                    // either cancels the running download or starts a new one.
                    if(data.isOffline()) {
                        String fileName = data.getDownloadName() + ".mp3";
                        saveSelectedMusic(fileName);
                    } else {
                        // A running download that is not yet cancelled is stopped; a cancelled
                        // task left in the field lets the next tap start a fresh download.
                        if (downloadTask != null && !downloadTask.isCancelled()) {
                            downloadTask.cancel(true);
                            progressDialog.dismiss();
                        } else {
                            // Passes the download name and the row index as strings; the task
                            // returns the index so onPostExecute can mark that row offline.
                            downloadTask = new DownloadTask().execute(data.getDownloadName(), Integer.toString(position));
                            // The server's download count is bumped when the download starts, not
                            // when it finishes.
                            addDownload(data.getId());
                        }
                    }
                }
            });
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.music_result_row,
                    viewGroup, false);

            return new MusicViewHolder(rowView);
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }
    }

    /**
     * Asks for the catalogue ordered by download count, highest first, and appends the parsed
     * items to musicList.
     */
    private void loadMusicList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConfig.BASE_URL + "Music?filter[order]=downloads%20DESC",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A literal "[]" response is ignored, so the loading bar stays up and no
                        // rows are added.
                        if (!response.equals("[]")) {
                            loadingBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            ArrayList<MusicData> musicArrayList = new Gson().fromJson(response, new TypeToken<ArrayList<MusicData>>() {
                            }.getType());
                            musicList.addAll(musicArrayList);

                            // Rows whose expected local file already exists are flagged offline so
                            // their status icon shows done and playback uses the local copy.
                            for (MusicData data : musicList) {
                                File file = new File(musicDir, data.getDownloadName() + ".mp3");
                                if (file.exists()) {
                                    data.setOffline(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }

    /**
     * Downloads "<name>.mp3" into the music directory on a background thread and returns the row
     * index it was started with. Progress, completion and cancellation all run on the main thread
     * and update the shared progress dialog.
     */
    private class DownloadTask extends AsyncTask<String, String, String> {
        InputStream input;
        OutputStream output;
        String fileName;

        public DownloadTask() {

        }

        /**
         * values[0] is the download name and values[1] the row index as a string.
         */
        @Override
        protected String doInBackground(String... values) {
            int count;
            fileName = values[0] + ".mp3";

            File path = musicDir;
            if (!path.exists()) {
                path.mkdirs();
            }

            try {
                URL url = new URL(ApiConfig.MUSIC_FILES_URL + values[0] + ".mp3");
                URLConnection connection = url.openConnection();
                connection.connect();

                // Content length comes from a first connection, while the bytes are read through a
                // second stream opened on the same URL.
                int lengthOfFile = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // The target path goes through resolveInMusicDir, so a name that would land
                // outside the music directory throws and ends up in the catch below.
                output = new FileOutputStream(resolveInMusicDir(fileName));

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // The task's cancel state is checked once per 1024-byte chunk before writing
                    // that chunk.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // Percent is bytes so far times 100 over the reported length; for example
                    // 512000 of 1024000 bytes gives 50.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // Any failure marks the task cancelled, so onCancelled runs instead of
                // onPostExecute and removes the partial file.
                cancel(false);
            }

            return values[1];
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            // Only the task still held in downloadTask dismisses the dialog, so an older task
            // finishing late does not close a newer dialog.
            if (downloadTask == this) progressDialog.dismiss();
            try {
                input.close();
                output.close();
            } catch (Exception e) {
            }

            try {
                File file = resolveInMusicDir(fileName);
                file.delete();
            } catch (Exception e){

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            int index = Integer.parseInt(result);
            musicList.get(index).setOffline(true);
            adapter.notifyItemChanged(index);
            progressDialog.dismiss();
            downloadTask = null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Each update rewrites the dialog text, for example "Downloading..50%".
            progressDialog.setMessage("Downloading.." +  progress[0] + "%");
        }

        @Override
        protected void onPreExecute() {
            // Creates the dialog on the main thread before the background work, so progress
            // updates always have a dialog to write to.
            super.onPreExecute();
            progressDialog = ProgressDialogFragment.newInstance("Music Download", "Downloading..0%");
            progressDialog.show(getFragmentManager(), "tag");
        }
    }

    /**
     * Posts the music id as a form parameter to bump the server's download counter; the response
     * and any error are ignored.
     */
    public void addDownload(final String musicId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "Music/add/downloads",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("musicId", musicId);
                return params;
            }
        };

        // Uses the shared queue created in onCreate.
        requestQueue.add(stringRequest);

    }

    /**
     * A null Uri means the picker was dismissed and only shows a toast. Otherwise the file is
     * copied into the music directory, with the current time in milliseconds passed as a fallback
     * name, and only a successful copy becomes the selection.
     */
    private void handlePickedUri(Uri uri) {
        if (uri != null) {
            String name = Long.toString(System.currentTimeMillis());
            FileDeleter fileHelper = FileDeleter.INSTANCE;
            String fileName = fileHelper.getFileName(uri, this, name, null);
            File destination = fileHelper.copyToDirectory(this, uri, AppConfig.INSTANCE.getMusicDirectory(this), fileName);
            if (destination != null) {
                saveSelectedMusic(fileName);
            }
        } else {
            Toast.makeText(this, R.string.no_file_selected,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the choice and updates the label; the stored value is a bare file name that
     * resolveFilePath later joins onto the music directory.
     */
    private void saveSelectedMusic(String fileName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("background_music_file", fileName);
        editor.apply();
        Toast.makeText(getApplicationContext(), fileName + " selected.",
                Toast.LENGTH_SHORT).show();
        selectedMusic = fileName;
        selectedNameView.setText(getSelectedLabel());
    }

    /**
     * Shows the credits dialog for one row: name, artist, license and source.
     */
    private void showMusicDetails(int position) {
        final MusicData data = musicList.get(position);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.music_details_dialog_layout, null, false);
        final TextView titleView = (TextView) dialogView.findViewById(R.id.titleTV);
        TextView artistView = (TextView) dialogView.findViewById(R.id.dialogArtistTV);
        TextView licenseView = (TextView) dialogView.findViewById(R.id.licenseTV);
        TextView sourceView = (TextView) dialogView.findViewById(R.id.sourceTV);
        titleView.setText(data.getName());
        artistView.setText(data.getArtist());
        licenseView.setText(data.getLicense());
        sourceView.setText(data.getFoundFrom());
        artistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The artist link opens only when it is present and non-empty.
                if (data.getArtistLink() != null && !data.getArtistLink().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(data.getArtistLink()));
                    startActivity(intent);
                }
            }
        });
        sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The source text is parsed as a URI and opened without any emptiness check.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(data.getFoundFrom()));
                startActivity(intent);
            }
        });

        dialogBuilder.setView(dialogView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Returns the stored file name, or "Default" when the selection is empty; the play button is
     * made visible in both cases.
     */
    private String getSelectedLabel(){
        if (!selectedMusic.equals("")) {
            playButton.setVisibility(View.VISIBLE);
            return selectedMusic;
        } else {
            playButton.setVisibility(View.VISIBLE);
            return "Default";
        }
    }
}
