package com.brataro.affirmations.myaffirmations.newui.playlist.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;

import java.util.ArrayList;

import affirmation.store.AffirmationDatabase;
import app.model.Affirmation;
import base.BaseActivity;

/**
 * Adds affirmations to playlist PLAYLIST_ID. Without FOLDER_NAME it lists the folders; a tapped
 * folder opens this screen again for that folder, which lists its affirmations with a check box
 * each. Checking adds the affirmation to the playlist at once, unchecking removes it.
 */
public class AddToPlaylistActivity extends BaseActivity {
    private AffirmationDatabase database;
    private long playlistId;
    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistId = getIntent().getLongExtra("PLAYLIST_ID", -1);
        folderName = getIntent().getStringExtra("FOLDER_NAME");
        database = AffirmationDatabase.getInstance(getApplicationContext());

        setContentView(R.layout.fragment_add_playlist_folder);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(folderName == null ? getString(R.string.playlist_affirmations) : folderName);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.add_playlist_list);
        list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (folderName == null) {
            list.setAdapter(new FolderAdapter(database.getFolderNames(true)));
        } else {
            list.setAdapter(new AffirmationAdapter(database.getFolderAffirmationsWithPlaylist(folderName, playlistId)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class FolderAdapter extends RecyclerView.Adapter<RowHolder> {
        private final ArrayList<String> folders;

        FolderAdapter(ArrayList<String> folders) {
            this.folders = folders;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(R.layout.viewholder_add_playlist_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final String folder = folders.get(position);
            ((TextView) holder.itemView).setText(folder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(AddToPlaylistActivity.this, AddToPlaylistActivity.class);
                    intent.putExtra("PLAYLIST_ID", playlistId);
                    intent.putExtra("FOLDER_NAME", folder);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    class AffirmationAdapter extends RecyclerView.Adapter<RowHolder> {
        private final ArrayList<Affirmation> affirmations;

        AffirmationAdapter(ArrayList<Affirmation> affirmations) {
            this.affirmations = affirmations;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(R.layout.viewholder_add_playlist_affirmation, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final Affirmation affirmation = affirmations.get(position);
            CheckBox checkBox = (CheckBox) holder.itemView;
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(affirmation.getText());
            checkBox.setChecked(affirmation.isSelected());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    affirmation.setSelected(isChecked);
                    if (isChecked) {
                        database.insertPlaylistAffirmation(null, playlistId, affirmation.getId());
                    } else {
                        database.removePlaylistAffirmation(playlistId, affirmation.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return affirmations.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
