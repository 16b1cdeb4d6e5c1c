package com.brataro.affirmations.myaffirmations.newui.playlist.manage;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import affirmation.store.AffirmationDatabase;
import app.core.ItemTouchListener;
import app.core.SwipeCallback;
import app.model.Playlist;
import base.BaseActivity;
import common.ImageLoader;
import config.AppConfig;
import layoutbinding.FabRecyclerBinding;
import layoutbinding.ItemCardBinding;
import storage.FileDeleter;

/**
 * Lists the stored playlists. The add button creates one with a name and an optional picture, a
 * long press drags a row into a new order, and the checked rows can be deleted together. Any
 * change sets RESULT_OK so the home screen reloads its carousel.
 */
public class ManagePlaylistActivity extends BaseActivity implements ItemTouchListener {
    private FabRecyclerBinding binding;
    private AffirmationDatabase database;
    private ArrayList<Playlist> playlists;
    private final HashSet<Long> checkedIds = new HashSet<>();
    private PlaylistManageAdapter adapter;
    private Uri pickedImage;
    private ImageView pickedImageView;

    ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        if (uri != null && pickedImageView != null) {
            pickedImage = uri;
            pickedImageView.setImageURI(uri);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_playlist);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_manage_playlist);
        }

        database = AffirmationDatabase.getInstance(getApplicationContext());
        playlists = database.getPlaylists(false, false);

        adapter = new PlaylistManageAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new SwipeCallback(this, true, false)).attachToRecyclerView(binding.recyclerView);

        binding.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCreateDialog();
            }
        });
        updateEmptyState();
    }

    private void updateEmptyState() {
        int visibility = playlists.size() == 0 ? View.VISIBLE : View.GONE;
        binding.imageView.setVisibility(visibility);
        binding.titleView.setVisibility(visibility);
    }

    private void showCreateDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_playlist_layout, null);
        final EditText nameText = (EditText) view.findViewById(R.id.playlist_name_text);
        pickedImage = null;
        pickedImageView = (ImageView) view.findViewById(R.id.playlist_image);
        pickedImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    pickImageLauncher.launch("image/*");
                } catch (Exception e) {
                    Toast.makeText(ManagePlaylistActivity.this, R.string.permission_failed_message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.create_playlist));
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.create), null);
        builder.setNegativeButton(getString(R.string.action_cancel), null);
        final AlertDialog dialog = builder.show();
        // Set after show so that an empty name keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameText.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.enter_valid_playlist_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                String image = null;
                if (pickedImage != null) {
                    String millis = Long.toString(System.currentTimeMillis());
                    image = FileDeleter.INSTANCE.getFileName(pickedImage, ManagePlaylistActivity.this, millis, millis);
                    if (FileDeleter.INSTANCE.copyToDirectory(ManagePlaylistActivity.this, pickedImage, AppConfig.INSTANCE.getImageDirectory(ManagePlaylistActivity.this), image) == null) {
                        image = null;
                    }
                }
                long id = database.insertPlaylist(name, image, null);
                playlists.add(new Playlist(id, name, image, null));
                database.savePlaylistOrder(playlists);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                setResult(RESULT_OK);
                dialog.dismiss();
            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_selection));
        builder.setMessage(R.string.playlist_delete_message);
        builder.setPositiveButton(getString(R.string.delete_selection), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                for (int i = playlists.size() - 1; i >= 0; i--) {
                    String id = Long.toString(playlists.get(i).getId());
                    if (checkedIds.contains(playlists.get(i).getId())) {
                        database.deletePlaylistAffirmations(id);
                        database.deletePlaylist(id);
                        playlists.remove(i);
                    }
                }
                checkedIds.clear();
                adapter.notifyDataSetChanged();
                updateEmptyState();
                setResult(RESULT_OK);
            }
        });
        builder.setNegativeButton(getString(R.string.action_cancel), null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_manage_playlist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                if (!checkedIds.isEmpty()) showDeleteDialog();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemMoved(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(playlists, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(playlists, i, i - 1);
        }
        adapter.notifyItemMoved(from, to);
        database.savePlaylistOrder(playlists);
        setResult(RESULT_OK);
    }

    @Override
    public void onItemSwiped(int index) {
    }

    class PlaylistManageAdapter extends RecyclerView.Adapter<PlaylistManageHolder> {
        @Override
        public PlaylistManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCardBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.viewholder_playlist_manage, parent, false);
            return new PlaylistManageHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(PlaylistManageHolder holder, int position) {
            final Playlist playlist = playlists.get(position);
            ItemCardBinding item = holder.binding;
            item.titleView.setText(playlist.getName());
            item.subtitleView.setText(getString(R.string.playlist_count, database.getPlaylistAffirmations(playlist.getId()).size()));
            if (playlist.getImage() == null || playlist.getImage().equals("")) {
                ImageLoader.with(getApplicationContext()).load(R.drawable.placeholder).into(item.imageView);
            } else {
                ImageLoader.with(getApplicationContext()).load(new File(AppConfig.INSTANCE.getImageDirectory(ManagePlaylistActivity.this), playlist.getImage())).into(item.imageView);
            }
            item.checkBox.setOnCheckedChangeListener(null);
            item.checkBox.setChecked(checkedIds.contains(playlist.getId()));
            item.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) checkedIds.add(playlist.getId());
                    else checkedIds.remove(playlist.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }

    static class PlaylistManageHolder extends RecyclerView.ViewHolder {
        final ItemCardBinding binding;

        PlaylistManageHolder(ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
