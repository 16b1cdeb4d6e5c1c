/*
 * Lets the user pick the background music track in one of three ways: choose from a catalog
 * fetched from a server, download a catalog track to external storage, or pick a local mp3 with a
 * file chooser. The chosen path is stored in default shared preferences under
 * "background_music_file", and an empty value stands for the bundled default track. One
 * MediaPlayer field is shared by the chosen-track button and every row's play button, and
 * playMusic releases the old player before it builds the next one. The progressDialog field is
 * also shared, by previews and downloads. downloadTask holds the one download in flight, so a
 * second tap on a download button cancels it.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import common.ApiConfig;
import app.core.FileChooserDialog;
import app.core.PermissionHelper;
import com.brataro.affirmations.myaffirmations.network.Objects.MusicData;
import dialog.ProgressDialogFragment;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements ProgressDialogFragment.Listener so that cancelling the shared progress dialog reaches
 * onCancel, which stops both the preview and any download.
 */
public class BackgroundMusicActivity extends AppCompatActivity implements ProgressDialogFragment.Listener {

    /**
     * Request codes passed to PermissionHelper and matched again in onRequestPermissionsResult,
     * which tells a write grant (resume a download) from a read grant (open the chooser).
     */
    private static final int writePermissionRequest = 55;
    private static final int readPermissionRequest = 75;

    TextView chosenNameView;
    ImageView playChosenButton;
    Button retryButton;
    TextView noInternetText;
    ProgressBar progressBar;
    RecyclerView musicList;
    /**
     * Server catalog backing the list; row positions, pendingPosition and the position string
     * passed through DownloadTask all index into this list.
     */
    private ArrayList<MusicData> musicItems;
    private MusicAdapter adapter;
    private SharedPreferences prefs;
    /**
     * Mirrors the stored preference; the empty string means the bundled default track, both here
     * and in playMusic.
     */
    private String currentFilePath;
    private RequestQueue requestQueue;
    /**
     * The running download, or null once one finishes; a cancelled task stays here until a later
     * tap replaces it.
     */
    private AsyncTask downloadTask;
    private ProgressDialogFragment progressDialog;
    private String musicDirPath;
    /**
     * Row whose download waits on the write permission, so the permission callback can start the
     * download for that same row.
     */
    private int pendingPosition;
    private PermissionHelper permissions;
    /**
     * Tracks only the chosen-track button's play/pause state, not row previews.
     */
    private boolean isPlaying;
    /**
     * Created empty in onCreate so stopPlayback has a player to release before the first play.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_background_music);
        chosenNameView = (TextView) findViewById(R.id.background_chosen_name);
        playChosenButton = (ImageView) findViewById(R.id.background_play_chosen);
        // Downloads go to <external storage>/My Affirmations/music, and this same base path builds
        // every file name that is later checked, played or deleted.
        musicDirPath = Environment.getExternalStorageDirectory()
                + File.separator + "My Affirmations" + File.separator + "music";
        musicItems = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mediaPlayer = new MediaPlayer();
        musicList = (RecyclerView) findViewById(R.id.background_music_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        musicList.setLayoutManager(linearLayoutManager);
        adapter = new MusicAdapter();
        musicList.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(musicList.getContext(),
                linearLayoutManager.getOrientation());
        musicList.addItemDecoration(itemDecoration);
        // The request is sent before progressBar and the other views below are looked up. Volley
        // delivers the response on the main thread, which is busy with onCreate, so the views are
        // assigned before the callback runs.
        loadMusicList();
        permissions = new PermissionHelper(BackgroundMusicActivity.this);
        // The empty-string default means a first run shows "Default" and plays the bundled track.
        currentFilePath = prefs.getString("background_music_file", "");
        chosenNameView.setText(getChosenName());
        playChosenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    stopPlayback();
                    playChosenButton.setImageResource(R.drawable.ic_play_round_primary);
                    isPlaying = false;
                } else {
                    // Passing showDialog false keeps the shared progress dialog out of it; on
                    // completion this button is reset instead.
                    playMusic(currentFilePath, false, 0);
                    playChosenButton.setImageResource(R.drawable.ic_pause_round_primary);
                    isPlaying = true;
                }
            }
        });
        //Internet
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        noInternetText = (TextView) findViewById(R.id.textView_no_internet_music);
        retryButton = (Button) findViewById(R.id.button_retry_background_music);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_music);
        // The spinner stays visible until the catalog request succeeds with a non-empty array or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                noInternetText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadMusicList();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the player here stops any preview once the screen is no longer visible.
        stopPlayback();
    }

    @Override
    public void onCancel() {
        stopPlayback();
        if (downloadTask != null && !downloadTask.isCancelled())
            downloadTask.cancel(true);
        progressDialog.dismiss();
    }


    private void loadMusicList() {
        StringRequest request = new StringRequest
                (Request.Method.GET, ApiConfig.BASE_URL + "Music?filter[order]=downloads%20DESC", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response of exactly "[]" changes nothing, so the spinner keeps showing
                        // and the list stays hidden.
                        if (!response.equals("[]")) {
                            progressBar.setVisibility(View.GONE);
                            noInternetText.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            musicList.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            ArrayList<MusicData> musicArray = gson.fromJson(response,
                                    new TypeToken<ArrayList<MusicData>>() {
                                    }.getType());
                            // Items are appended, not replaced.
                            musicItems.addAll(musicArray);
                            // A track counts as downloaded when <downloadName>.mp3 exists in the
                            // music folder; for example a downloadName of "calm" maps to
                            // .../music/calm.mp3. A name such as "../x" that resolves outside the
                            // folder is not marked.
                            for (MusicData musicData : musicItems) {
                                File file = new File(musicDirPath + "/" + musicData.getDownloadName() + ".mp3");
                                if (file.exists() && isInMusicDir(file)) {
                                    musicData.setOffline(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, whether from the network or the server, shows the
                        // no-internet text and the retry button and hides the list.
                        progressBar.setVisibility(View.GONE);
                        noInternetText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        musicList.setVisibility(View.GONE);
                    }
                });
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }


    /**
     * Canonical paths resolve ".." and symbolic links. The separator appended to the base stops a
     * sibling folder: ".../music2/a.mp3" does not start with ".../music/". Any IOException counts
     * as outside.
     */
    private boolean isInMusicDir(File file) {
        try {
            String base = new File(musicDirPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the last path segment of the chosen file, for example "rain.mp3" from
     * "/sdcard/x/rain.mp3", or "Default" when the path is empty. It also makes the play button
     * visible in both cases.
     */
    private String getChosenName() {
        String name;
        if (!(currentFilePath.equals(""))) {
            File file = new File(currentFilePath);
            playChosenButton.setVisibility(View.VISIBLE);
            name = file.getName();
        } else {
            playChosenButton.setVisibility(View.VISIBLE);
            name = "Default";
        }
        return name;
    }


    /**
     * Builds a Material icon at 24dp in one fixed colour, so every row and menu icon looks the
     * same.
     */
    private Drawable iconFor(GoogleMaterial.Icon googleMaterial) {
        return new IconicsDrawable(getApplicationContext())
                .icon(googleMaterial)
                .color(Color.parseColor("#b73d3d3d")).sizeDp(24);

    }

    /**
     * Shows the track's name, artist, license and source in a dialog. The artist and source fields
     * act as links opened with ACTION_VIEW.
     */
    private void showMusicDetails(int position) {
        final MusicData music = musicItems.get(position);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.online_music_details, null, false);
        TextView infoName = (TextView) alertLayout.findViewById(R.id.textView10);
        TextView infoArtist = (TextView) alertLayout.findViewById(R.id.textView12);
        TextView infoLicense = (TextView) alertLayout.findViewById(R.id.textView14);
        TextView infoSource = (TextView) alertLayout.findViewById(R.id.textView16);
        infoName.setText(music.getName());
        infoArtist.setText(music.getArtist());
        infoLicense.setText(music.getLicense());
        infoSource.setText(music.getFoundFrom());
        infoArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the intent when the track has no artist link, so tapping does nothing.
                if (music.getArtistLink() != null && !music.getArtistLink().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(music.getArtistLink()));
                    startActivity(intent);
                }
            }
        });
        infoSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the artist link, the source value is passed to Uri.parse without an
                // emptiness check.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(music.getFoundFrom()));
                startActivity(intent);
            }
        });
        builder.setView(alertLayout).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Asks the server to raise this track's download count, sending musicId as a form field in the
     * POST body. Both callbacks are empty, so the result never affects the download itself.
     */
    public void incrementDownloads(final String musicId) {
        StringRequest request = new StringRequest
                (Request.Method.POST, ApiConfig.BASE_URL + "Music/add/downloads", new Response.Listener<String>() {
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
        requestQueue.add(request);
    }

    /**
     * Releases the current player, then builds a new one, so only one track plays at a time. An
     * empty path loads the bundled raw track, and any other path is treated as a local file or a
     * stream URL. showDialog is true for row previews, which report through the shared progress
     * dialog, and false for the chosen-track button.
     */
    private void playMusic(String filePath, final boolean showDialog, final int position) {
        try {
            stopPlayback();
            // An empty path selects the bundled default track
            if ("".equals(filePath)) {
                mediaPlayer = MediaPlayer.create(
                        getApplicationContext(), R.raw.meditation_impromptu_03_new);
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                // prepareAsync keeps the UI thread free while a remote URL buffers. Playback
                // starts in the onPrepared listener set just below.
                mediaPlayer.prepareAsync();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (showDialog) {
                        progressDialog.setMessage("Playing.. ");
                    }
                }
            });
            // A row preview closes its dialog when the track ends. The chosen-track path instead
            // resets isPlaying and the button icon, so the next tap plays again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (showDialog) {
                        progressDialog.dismiss();
                    } else {
                        isPlaying = false;
                        playChosenButton.setImageDrawable(iconFor(GoogleMaterial.Icon.gmd_play_circle_outline));
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only logged, so no playback starts and any
            // dialog already shown stays open.
            Log.v(getString(R.string.app_name), e.getMessage());
        }
    }

    /**
     * Exceptions from release are caught and printed, so stopping from onStop or onCancel cannot
     * crash the screen.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == writePermissionRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new DownloadTask().execute(musicItems.get(pendingPosition).getDownloadName(),
                        Integer.toString(pendingPosition));
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == readPermissionRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item ids 0 and 1 are what onOptionsItemSelected matches; "Folder" shows as an action
        // when there is room, and "Default" goes in the overflow.
        MenuItem browse = menu.add(0, 0, 0, "Folder");
        browse.setIcon(R.drawable.ic_folder_yellow).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(0, 1, 0, "Default").setIcon(iconFor(GoogleMaterial.Icon.gmd_settings_backup_restore));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == 0) {
            // When this returns false nothing opens now; the chooser opens later from
            // onRequestPermissionsResult if the read permission is granted.
            if (permissions.checkPermission("read", readPermissionRequest)) {
                openFileChooser();
            }
            return true;
        } else if (item.getItemId() == 1) {
            // Clearing the stored path to "" makes the bundled track the background music again,
            // since playMusic treats an empty path that way.
            SharedPreferences.Editor e = prefs.edit();
            e.putString("background_music_file", "");
            e.apply();
            currentFilePath = "";
            chosenNameView.setText("Default");
        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openFileChooser() {
        // The dialog is given "mp3" as its file filter, and its selection goes to onFileChosen
        // just like a downloaded row's button.
        FileChooserDialog fileChooser = new FileChooserDialog(BackgroundMusicActivity.this, 1, "mp3")
                .setFileSelectedListener(new FileChooserDialog.FileSelectedListener() {
                    @Override
                    public void onFileSelected(File file) {
                        BackgroundMusicActivity.this.onFileChosen(file);
                    }
                });
        fileChooser.show();
    }

    /**
     * Stores the file's path string as the background music, then updates the field and the label
     * so the chosen-track button plays it next.
     */
    private void onFileChosen(File chosenFile) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString("background_music_file", chosenFile.toString());
        e.apply();
        Toast.makeText(getApplicationContext(), chosenFile.getName() + " selected.", Toast.LENGTH_SHORT).show();
        currentFilePath = chosenFile.toString();
        chosenNameView.setText(getChosenName());
    }


    /**
     * Binds musicItems to rows, each with a preview button, a download button and an attribution
     * area.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {


        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater myLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = myLayoutInflater.inflate(R.layout.single_online_music, parent, false);
            return new MusicViewHolder(myView);
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, final int position) {
            final MusicData data = musicItems.get(position);
            String musicName = data.getName();
            String artistName = data.getArtist();
            holder.getNameView().setText(musicName);
            holder.getAttributionView().setText(artistName);

            holder.getAttributionParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMusicDetails(position);
                }
            });

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A preview replaces the shared player, so the chosen-track button is reset to
                    // its play state first.
                    if (isPlaying) {
                        isPlaying = false;
                        playChosenButton.setImageDrawable(iconFor(GoogleMaterial.Icon.gmd_play_circle_outline));
                    }
                    // Downloaded rows play the local file, and other rows stream MUSIC_FILES_URL
                    // plus downloadName plus ".mp3".
                    if (data.isOffline()) {
                        progressDialog = ProgressDialogFragment.newInstance("Music Play", "Loading..");
                        progressDialog.show(getFragmentManager(), "tag");
                        playMusic(musicDirPath + "/" + data.getDownloadName() + ".mp3",
                                true, position);
                    } else {
                        progressDialog = ProgressDialogFragment.newInstance(data.getName(), "Loading..");
                        progressDialog.show(getFragmentManager(), "tag");
                        playMusic(ApiConfig.MUSIC_FILES_URL + data.getDownloadName() + ".mp3", true, position);
                    }
                }
            });
            if (data.isOffline()) {
                holder.getDownloadButton().setImageDrawable(iconFor(GoogleMaterial.Icon.gmd_done));
            } else {
                holder.getDownloadButton().setImageDrawable(iconFor(GoogleMaterial.Icon.gmd_file_download));
            }

            holder.getDownloadButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a downloaded track this button selects its local file as the background
                    // music instead of downloading again.
                    if (data.isOffline()) {
                        File file = new File(musicDirPath + "/" + data.getDownloadName() + ".mp3");
                        onFileChosen(file);
                    } else {
                        pendingPosition = position;
                        if (permissions.checkPermission("write", writePermissionRequest)) {
                            // While a download runs, a tap on any row's download button cancels it
                            // instead of starting a second one. After a cancel, isCancelled is
                            // true, so the next tap starts a new download.
                            if (downloadTask != null && !downloadTask.isCancelled()) {
                                downloadTask.cancel(true);
                                progressDialog.dismiss();
                            } else {
                                downloadTask = new DownloadTask().execute(data.getDownloadName(), Integer.toString(position));
                                // The server count is raised when the download starts, not when it
                                // finishes.
                                incrementDownloads(data.getId());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return musicItems.size();
        }
    }


    /**
     * Holds one row's views; the play icon is set once here because it never changes with the
     * row's state.
     */
    private class MusicViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView attributionView;
        ImageView playButton;
        ImageView downloadButton;
        RelativeLayout attributionParent;

        public MusicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.background_single_text);
            attributionView = (TextView) itemView.findViewById(R.id.background_single_attribution);
            downloadButton = (ImageView) itemView.findViewById(R.id.background_single_download);
            playButton = (ImageView) itemView.findViewById(R.id.background_single_play);
            attributionParent = (RelativeLayout) itemView.findViewById(R.id.file_attr_parent);
            playButton.setImageDrawable(iconFor(GoogleMaterial.Icon.gmd_play_circle_outline));
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getDownloadButton() {
            return downloadButton;
        }

        public TextView getAttributionView() {
            return attributionView;
        }

        public RelativeLayout getAttributionParent() {
            return attributionParent;
        }
    }

    /**
     * params[0] is the download name and params[1] is the row position as a string, handed on
     * unchanged to onPostExecute or onCancelled. The streams and file name are fields so
     * onCancelled can close them and delete the file.
     */
    private class DownloadTask extends AsyncTask<String, String, String> {
        InputStream input;
        OutputStream output;
        String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, replacing the shared dialog with
            // one that shows percentages.
            progressDialog = ProgressDialogFragment.newInstance("Music Download", "Downloading..0%");
            progressDialog.show(getFragmentManager(), "tag");
        }

        @Override
        protected String doInBackground(String... params) {
            fileName = params[0] + ".mp3";
            File musicDir = new File(musicDirPath);
            // mkdirs also creates the missing "My Affirmations" parent folder.
            if (!musicDir.exists()) {
                musicDir.mkdirs();
            }
            try {
                File target = new File(musicDirPath + "/" + fileName);
                // The name is checked before any network access, so a name that escapes the music
                // folder fails without opening a connection or a file.
                if (!isInMusicDir(target)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                URL url = new URL(ApiConfig.MUSIC_FILES_URL + params[0] + ".mp3");
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(target);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // The task's cancel state is checked after each read, so the loop stops at the
                // next chunk once the task is cancelled.
                while ((count = input.read(data)) != -1 && !isCancelled()) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                cancel(false);
            }
            // The position string is returned on every path, and AsyncTask hands it to whichever
            // of onPostExecute and onCancelled runs.
            return params[1];
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread for each published value, for example showing
            // "Downloading..50%".
            progressDialog.setMessage("Downloading.." + progress[0] + "%");
        }


        @Override
        protected void onPostExecute(String position) {
            super.onPostExecute(position);
            int pos = Integer.parseInt(position);
            musicItems.get(pos).setOffline(true);
            adapter.notifyItemChanged(pos);
            progressDialog.dismiss();
            downloadTask = null;
        }

        /**
         * Runs on cancel(true), and on a failed download. It closes both streams, then deletes the
         * partial file only if its path is inside the music folder. Failures are ignored because
         * either stream may still be null.
         */
        @Override
        protected void onCancelled(String position) {
            super.onCancelled(position);
            // Comparing with downloadTask keeps a task that is no longer current from dismissing a
            // dialog that now belongs to a newer one.
            if (downloadTask == this) progressDialog.dismiss();
            try {
                input.close();
                output.close();
            } catch (Exception ignored) {

            }
            try {
                File file = new File(musicDirPath + "/" + fileName);
                if (isInMusicDir(file)) {
                    file.delete();
                }
            } catch (Exception ignored) {

            }
        }
    }
}
