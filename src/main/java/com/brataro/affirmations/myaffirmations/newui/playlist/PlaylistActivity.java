/*
 * Shows either the set of active affirmations or the affirmations of one playlist, picked by the
 * PLAYLIST_ACTIVE extra, with a three-column grid of per-folder counts above a list of rows.
 * onResume reloads the shared affirmations list and folderCounts map from AffirmationDatabase, and
 * both adapters read those activity fields directly instead of keeping their own copies. Swiping a
 * row removes it in the database and the list, and a Snackbar offers an undo that puts it back.
 * Reorder mode swaps in a second list, inflated from a ViewStub, whose rows are dragged by their
 * handle, and each move writes the whole order on a background task. Leaving reorder mode
 * recreates the activity, so the normal lists are rebuilt from the database.
 */
package com.brataro.affirmations.myaffirmations.newui.playlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.folder.FolderActivity;
import com.brataro.affirmations.myaffirmations.newui.playlist.add.AddToPlaylistActivity;
import com.brataro.affirmations.myaffirmations.newui.playlist.settings.PlaylistSettingsActivity;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import base.BaseActivity;
import layoutbinding.AppBarScreenBinding;
import config.AppConfig;
import app.core.IconUtils;
import app.core.ItemTouchListener;
import app.core.SwipeCallback;
import app.core.ViewHolderClickListener;
import icon.NumberIconDrawable;
import common.ImageLoader;
import app.model.Affirmation;
import app.model.Folder;
import sheet.OptionsSheet;
import affirmation.store.AffirmationDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements ViewHolderClickListener so that reorder-mode rows can hand their touched holder back
 * here, where onViewHolderClick starts a drag on dragTouchHelper.
 */
public class PlaylistActivity extends BaseActivity implements ViewHolderClickListener {

    private AppBarScreenBinding binding;
    /**
     * Shared by both AffirmationAdapter instances, the folder counting and SaveOrderTask. In
     * playlist mode reloadData puts a new list object here instead of refilling the old one.
     */
    ArrayList<Affirmation> affirmations;
    /**
     * Keyed by each affirmation's getFolderId value. FolderAdapter takes these keys as the folder
     * names it shows and looks up.
     */
    HashMap<String, Integer> folderCounts;
    private AffirmationDatabase database;

    FolderAdapter folderAdapter;
    private AffirmationAdapter affirmationAdapter;

    private LinearLayoutManager listLayoutManager;
    /**
     * Set here by setupTouchHelpers and replaced in inflateStubList by a helper attached to the
     * reorder list. onViewHolderClick drags with whichever helper this field holds at the time.
     */
    private ItemTouchHelper dragTouchHelper;
    private ItemTouchHelper swipeTouchHelper;

    /**
     * True unless the intent says otherwise. It decides every branch between active-set behaviour
     * and playlist behaviour in this class.
     */
    private boolean isActive = true;
    /**
     * Stays -1 when the intent carries no PLAYLIST_ID extra.
     */
    private long playlistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_appbar);
        setSupportActionBar(binding.toolbar);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps the active-set mode.
            isActive = intent.getBooleanExtra("PLAYLIST_ACTIVE", true);
            playlistId = intent.getLongExtra("PLAYLIST_ID", -1);

            String title = intent.getStringExtra("PLAYLIST_TITLE");
            String image = intent.getStringExtra("PLAYLIST_IMAGE");
            if(title != null) {
                getSupportActionBar().setTitle(title);
            }

            // A null or empty image name gets the bundled placeholder. Any other name is read as a
            // file inside the app's image directory.
            if(image == null || image.equals("")) {
                ImageLoader.with(getApplicationContext())
                        .load(R.drawable.placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.headerImage);
            } else {
                File imageFile = new File(AppConfig.INSTANCE.getImageDirectory(this), image);
                ImageLoader.with(getApplicationContext()).load(imageFile).transition(DrawableTransitionOptions.withCrossFade()).into(binding.headerImage);
            }
        }

        database = AffirmationDatabase.getInstance(getApplicationContext());
        // These are created before setupLists because the adapters attached there read these
        // fields as soon as the lists lay out.
        affirmations = new ArrayList<>();
        folderCounts = new HashMap<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupLists();
        // Must come after setupLists, since both swipe callbacks are built over
        // affirmationAdapter.
        setupTouchHelpers();

        binding.addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openAddScreen();
            }
        });

        // The empty-state icon and the whole empty view both open the same add screen as the add
        // button.
        binding.emptyIcon.setImageDrawable(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_playlist_add, ContextCompat.getColor(this, R.color.colorAccent), 80));
        binding.emptyView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openAddScreen();
            }
        });
    }

    // Puts the affirmation back into the active list or the playlist (used by the undo action)
    final void restoreAffirmation(Affirmation affirmation) {
        // Active mode sets the active flag back to 1. Playlist mode inserts a new playlist row and
        // stores the returned value in modifiedTime. deleteAffirmation uses modifiedTime as the
        // row id, so a later swipe deletes that new row.
        if(isActive) {
            database.setAffirmationActive(affirmation.getIdentifier(), 1);
        } else {
            affirmation.setModifiedTime(database.insertPlaylistAffirmation(null, affirmation.getCreatedTime(), affirmation.getId()));
        }
    }

    /**
     * Active mode opens a blank affirmation editor ("new" true). Playlist mode opens the picker
     * for adding affirmations to this playlist.
     */
    private void openAddScreen() {
        if(isActive) {
            Intent intent = new Intent(this, AffirmationActivity.class);
            intent.putExtra("new", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddToPlaylistActivity.class);
            intent.putExtra("PLAYLIST_ID", playlistId);
            startActivity(intent);
        }


    }

    private void setupLists() {
        // Three-column grid of folder tiles.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        binding.folderList.setLayoutManager(layoutManager);
        folderAdapter = new FolderAdapter();
        binding.folderList.setAdapter(folderAdapter);

        affirmationAdapter = new AffirmationAdapter(this);
        listLayoutManager = new LinearLayoutManager(getApplicationContext());
        binding.affirmationList.setLayoutManager(listLayoutManager);
        binding.affirmationList.setAdapter(affirmationAdapter);

        binding.affirmationList.setNestedScrollingEnabled(false);
    }

    private void setupTouchHelpers() {
        // The callback is built over affirmationAdapter, the ItemTouchListener whose onItemSwiped
        // and onItemMoved change the list.
        SwipeCallback swipeCallback = new SwipeCallback(affirmationAdapter, false, true) {
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // While swiping, fade and slide the card and show the label for the swipe direction
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    float width = (float) viewHolder.itemView.getWidth();
                    // alpha/0.7 below is 1.0 when the card has moved 30% of its width and falls to
                    // 0 at full width. For example, width 1000 and dX -650 give alpha 0.35, and
                    // the card gets 0.35/0.7 = 0.5.
                    float alpha = 1.0f - Math.abs(dX) / width;
                    AffirmationViewHolder holder = (AffirmationViewHolder) viewHolder;
                    // Making the ViewStub visible inflates the swipe overlay the first time. The
                    // two labels live in that overlay, so they are only looked up after this step.
                    holder.getOverlayStub().setVisibility(View.VISIBLE);
                    TextView labelOne = (TextView) holder.itemView.findViewById(R.id.swipe_label_one);
                    TextView labelTwo = (TextView) holder.itemView.findViewById(R.id.swipe_label_two);
                    holder.getCardView().setAlpha(alpha / 0.7f);
                    holder.getCardView().setTranslationX(dX);

                    // A rightward swipe (dX above 1) shows label one. Zero or leftward movement
                    // shows label two.
                    if (dX > 1) {
                        labelOne.setVisibility(View.VISIBLE);
                        labelTwo.setVisibility(View.GONE);
                    } else {
                        labelTwo.setVisibility(View.VISIBLE);
                        labelOne.setVisibility(View.GONE);
                    }

                } else {
                    // Other action states, such as dragging, use the default drawing.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        // This drag helper is not attached to any list here. The reorder list gets its own
        // attached helper in inflateStubList.
        SwipeCallback dragCallback = new SwipeCallback(affirmationAdapter, false, false);
        dragTouchHelper = new ItemTouchHelper(dragCallback);

        swipeTouchHelper = new ItemTouchHelper(swipeCallback);
        // Only the swipe helper is attached to the main list, so rows there can be swiped but not
        // dragged.
        swipeTouchHelper.attachToRecyclerView(binding.affirmationList);
    }

    /**
     * Active mode only clears the active flag and keeps the affirmation. Playlist mode deletes the
     * playlist row whose id is kept in modifiedTime (see restoreAffirmation).
     */
    private void deleteAffirmation(Affirmation affirmation) {
        if(isActive) {
            database.setAffirmationActive(affirmation.getIdentifier(), 0);
        } else {
            database.deletePlaylistAffirmationById(Long.toString(affirmation.getModifiedTime()));
        }
    }

    /**
     * Deletes the whole playlist after confirmation, then returns RESULT_OK to the caller and
     * closes.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_selection));
        builder.setMessage(R.string.delete_confirm)
                .setPositiveButton(getString(R.string.delete_selection), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String playlistId = Long.toString(PlaylistActivity.this.playlistId);
                        // The playlist's entries are deleted first, then the playlist itself.
                        database.deletePlaylistAffirmations(playlistId);
                        database.deletePlaylist(playlistId);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_bar, menu);
        // In active mode, settings is hidden and the notifications item is shown with a tinted
        // icon. In playlist mode the menu resource decides which items show.
        if(isActive) {
            menu.findItem(R.id.menu_item_settings).setVisible(false);
            menu.findItem(R.id.menu_item_notifications).setVisible(true);
            menu.findItem(R.id.menu_item_notifications).setIcon(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_notifications, ContextCompat.getColor(getApplicationContext(), R.color.text_light_secondary), 24));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_item_notifications:
                new OptionsSheet(this).show();
                return true;
            case R.id.menu_item_play:
                // Active mode asks the player for the active set. Playlist mode passes PLAY_TYPE
                // 50 together with the playlist id.
                if(isActive) {
                    Intent play = new Intent(this, PlayerActivity.class);
                    play.putExtra("active", true);
                    startActivity(play);
                } else {
                    Intent play = new Intent(this, PlayerActivity.class);
                    play.putExtra("PLAY_TYPE", 50);
                    play.putExtra("PLAYLIST_ID", playlistId);
                    startActivity(play);
                }

                return true;
            case R.id.menu_item_reorder:
                startSelectionMode();
                return true;
            case R.id.menu_item_settings:
                Intent settings = new Intent(this, PlaylistSettingsActivity.class);
                settings.putExtra("PLAYLIST_ID", playlistId);
                startActivity(settings);
                return true;
            case R.id.menu_item_delete_playlist:
                showDeleteDialog();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so changes made in the editor, picker or settings screens started
        // from here show when the user comes back.
        reloadData();
        updateEmptyState();
    }

    public void startSelectionMode() {

        // Reorder mode lives in a toolbar action mode. It has no action items of its own and ends
        // when the user closes it.
        binding.toolbar.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // Collapse the app bar and swap the lists for the reorderable one
                binding.appBar.setExpanded(false, false);
                binding.appBar.setActivated(false);
                // Setting the height to 0 hides the collapsed app bar so the reorder list takes
                // the screen.
                ViewGroup.LayoutParams params = binding.appBar.getLayoutParams();
                ((CoordinatorLayout.LayoutParams) params).height = 0;
                binding.appBar.requestLayout();

                binding.folderList.setVisibility(View.GONE);
                binding.affirmationList.setVisibility(View.GONE);
                // A ViewStub can be inflated only once. onDestroyActionMode recreates the
                // activity, which brings the stub back for the next time.
                inflateStubList();

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because nothing in the menu changes after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Recreating rebuilds the app bar, both lists and the stub. onResume then reloads
                // from the database, which by now holds the order saved during dragging.
                recreate();
            }
        });
    }

    /**
     * Shows the empty view, which also opens the add screen, when the list has no entries.
     */
    public void updateEmptyState() {
        if(affirmations.size() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    public void inflateStubList() {
        ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                System.out.println("inflated");
                // This second adapter works over the same affirmations list. Its drag listener is
                // this activity, so a handle touch comes back to onViewHolderClick.
                AffirmationAdapter adapter = new AffirmationAdapter(PlaylistActivity.this);
                RecyclerView recyclerView = (RecyclerView) inflated.findViewById(R.id.recyclerView);
                SwipeCallback dragCallback = new SwipeCallback(adapter, false, false);
                // Replaces the field so that onViewHolderClick drags rows in the reorder list
                // rather than with the unattached helper.
                dragTouchHelper = new ItemTouchHelper(dragCallback);
                dragTouchHelper.attachToRecyclerView(recyclerView);
                // Set before the adapter is attached, so every row is created with the reorder
                // layout and handle listener.
                adapter.reorderMode = true;

                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(adapter);
            }
        });

        stub.inflate();
    }

    public void reloadData() {
        affirmations.clear();
        folderCounts.clear();

        if(isActive) {
            // The loop below reads from the cursor's current position without calling moveToFirst,
            // so it depends on the query returning the cursor already on its first row.
            Cursor cursor = database.queryAffirmationsInFolder("All active", true);

            while (!cursor.isAfterLast()) {
                boolean active = (cursor.getInt(cursor.getColumnIndex("active")) == 1);
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                // A voice value counts only if it is longer than one character after trimming. For
                // example, null and "a" give false, and "ab" gives true.
                boolean hasVoice = voice != null && voice.trim().length() > 1;
                Affirmation affirmation = new Affirmation(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                        active,
                        cursor.getString(cursor.getColumnIndexOrThrow("folder")),
                        hasVoice);

                affirmations.add(affirmation);
                cursor.moveToNext();
            }
            try {
                cursor.close();
            } catch (Exception ignored) {}
        } else {
            affirmations.clear();
            folderCounts.clear();
            // Replaces the list object rather than filling it. The adapters read the field on every
            // call and SaveOrderTask copies it when created, so they see the new list.
            affirmations = database.getPlaylistAffirmations(playlistId);
        }

        // Count the affirmations per folder
        for(Affirmation affirmation : affirmations) {
            // Counts per folder key. For example, folder ids A, B, A give {A=2, B=1}.
            if(folderCounts.containsKey(affirmation.getFolderId())) {
                folderCounts.put(
                        affirmation.getFolderId(),
                        folderCounts.get(affirmation.getFolderId()) + 1);
            } else {
                folderCounts.put(affirmation.getFolderId(), 1);
            }
        }

        // Both adapters are refreshed after the counts are complete, so the tiles never show a
        // partial count.
        folderAdapter.refreshFolders();
        affirmationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
        dragTouchHelper.startDrag(viewHolder);
    }

    /**
     * Serves both the main list and the reorder list, and always over the activity's current
     * affirmations list. onItemSwiped removes a swiped row and onItemMoved moves one.
     */
    class AffirmationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchListener {

        /**
         * All rows share one view type, chosen by reorderMode and not by position.
         */
        private final int viewTypeNormal = 1;
        private final int viewTypeReorder = 2;
        public final ViewHolderClickListener dragListener;
        public boolean reorderMode = false;

        public AffirmationAdapter(ViewHolderClickListener dragListener) {
            this.dragListener = dragListener;
        }

        @Override
        public int getItemViewType(int position) {
            return reorderMode ? viewTypeReorder : viewTypeNormal;
        }

        @Override
        public int getItemCount() {
            return affirmations.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if(holder.getItemViewType() == viewTypeNormal) {
                final AffirmationViewHolder viewHolder = (AffirmationViewHolder) holder;
                final Affirmation affirmation = affirmations.get(position);

                // The handle in normal mode shows the one-based position, so position 0 shows "1".
                // After a removal, the rows are rebound to renumber them.
                NumberIconDrawable numberIconDrawable = NumberIconDrawable.builder()
                        .build((position + 1) + "", ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                viewHolder.getReorderHandle().setImageDrawable(numberIconDrawable);

                viewHolder.getTitleView().setText(affirmation.getText());
                if(affirmation.hasVoice()) {
                    viewHolder.getMicView().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_mic, ContextCompat.getColor(getApplicationContext(), R.color.text_dark_disabled), 24));
                    viewHolder.getMicView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getMicView().setVisibility(View.GONE);
                }
                // Resets the overlay, alpha and offset that onChildDraw may have left on a
                // recycled holder during an earlier swipe.
                viewHolder.getOverlayStub().setVisibility(View.GONE);
                viewHolder.getCardView().setAlpha(1f);
                viewHolder.getCardView().setTranslationX(0);

            } else {
                final AffirmationViewHolder viewHolder = (AffirmationViewHolder) holder;
                final Affirmation affirmation = affirmations.get(position);
                viewHolder.getReorderHandle().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_reorder, Color.GRAY, 24));
                viewHolder.getTitleView().setText(affirmation.getText());
                if(affirmation.hasVoice()) {
                    viewHolder.getMicView().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_mic, ContextCompat.getColor(getApplicationContext(), R.color.text_dark_disabled), 24));
                    viewHolder.getMicView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getMicView().setVisibility(View.GONE);
                }

                // Touching the handle starts dragging the row
                viewHolder.getReorderHandle().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Only ACTION_DOWN starts a drag. Returning false leaves the event
                        // unconsumed for other handlers.
                        int action = event.getActionMasked();

                        if(action == MotionEvent.ACTION_DOWN) {
                            dragListener.onViewHolderClick(viewHolder);
                        }

                        return false;
                    }
                });
            }
        }

        @Override
        public AffirmationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = null;
            // Any unknown view type falls back to the normal row layout.
            switch(viewType) {
                case viewTypeNormal:
                    view = inflater.inflate(R.layout.row_playlist, parent, false);
                    break;
                case viewTypeReorder:
                    view = inflater.inflate(R.layout.row_playlist_reorder, parent, false);
                    break;
                default:
                    view = inflater.inflate(R.layout.row_playlist, parent, false);
                    break;
            }

            return new AffirmationViewHolder(view);
        }

        @Override
        public void onItemSwiped(final int position) {
            // The entry is read before removal so that the undo and the delayed count update can
            // still use it.
            final Affirmation removed = affirmations.get(position);
            deleteAffirmation(removed);

            affirmations.remove(position);
            notifyItemRemoved(position);

            // After 500 ms, rows from the removed position onward are rebound so their numbers
            // shift down, and that folder's count drops by one. A folder whose count reaches zero
            // stays in the grid showing 0.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    notifyItemRangeChanged(position, affirmations.size());
                    folderCounts.put(
                            removed.getFolderId(),
                            folderCounts.get(removed.getFolderId()) - 1);
                    folderAdapter.refreshFolders();
                }
            }, 500);

            Snackbar snackbar = Snackbar.make(binding.rootLayout, "1 removed from active", Snackbar.LENGTH_SHORT)
                    .setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Undo restores the entry in the database, adds back the folder count
                            // and puts the entry back at its old position.
                            restoreAffirmation(removed);

                            folderCounts.put(
                                    removed.getFolderId(),
                                    folderCounts.get(removed.getFolderId()) + 1);
                            folderAdapter.refreshFolders();
                            affirmations.add(position, removed);
                            notifyItemInserted(position);
                            // In playlist mode, restoring inserts a new row, so the full order is
                            // saved again to give it its place.
                            if(!isActive) new SaveOrderTask().execute("");

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    notifyItemRangeChanged(position, affirmations.size());
                                }
                            }, 500);
                        }
                    });
            snackbar.show();
        }

        @Override
        public void onItemMoved(int positionStart, int positionToBeAt) {
            // Moves the entry with adjacent swaps. For example, moving 0 to 2 in [a,b,c] swaps
            // (0,1) to give [b,a,c], then (1,2) to give [b,c,a].
            if (positionStart < positionToBeAt) {
                for (int i = positionStart; i < positionToBeAt; i = i + 1) {
                    Collections.swap(affirmations, i, i + 1);
                }
            } else {
                for (int i = positionStart; i > positionToBeAt; i = i - 1) {
                    Collections.swap(affirmations, i, i - 1);
                }
            }
            notifyItemMoved(positionStart, positionToBeAt);
            // Every move writes the whole order again in the background, from a copy of the list
            // taken when the task is created.
            new SaveOrderTask().execute("");
        }
    }

    /**
     * Used by both adapters. Clicking the row opens the editor for that affirmation.
     */
    private class AffirmationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private ImageView reorderHandle;
        private ImageView micView;
        private ViewStub overlayStub;
        private CardView cardView;
        private ConstraintLayout rowLayout;

        public AffirmationViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.playlist_affirmation_title);
            micView = (ImageView) itemView.findViewById(R.id.playlist_affirmation_mic_enabled);
            rowLayout = (ConstraintLayout) itemView.findViewById(R.id.playlist_row_layout);

            reorderHandle = (ImageView) itemView.findViewById(R.id.playlist_affirmation_reorder_handle);
            overlayStub = (ViewStub) itemView.findViewById(R.id.swipe_view_stub);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

            // Only the row layout takes clicks, so a touch on the reorder handle goes to its own
            // listener.
            rowLayout.setOnClickListener(this);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public CardView getCardView() {
            return cardView;
        }

        public ImageView getReorderHandle() {
            return reorderHandle;
        }

        public ViewStub getOverlayStub() {
            return overlayStub;
        }

        public ImageView getMicView() {
            return micView;
        }

        @Override
        public void onClick(View v) {
            Affirmation affirmation = affirmations.get(getAdapterPosition());
            Intent intent = new Intent(getApplicationContext(), AffirmationActivity.class);
            // Opens the editor on the existing affirmation ("new" false), passing its id and
            // folder.
            intent.putExtra("id", affirmation.getId());
            intent.putExtra("folder", affirmation.getFolderId());
            intent.putExtra("new", false);
            startActivity(intent);
            // The custom transition is attempted and any exception is ignored.
            try {
                overridePendingTransition(R.anim.scale_up, R.anim.no_transition);
            } catch (Exception ignored) {}
        }
    }

    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        /**
         * Snapshot of the folderCounts keys, rebuilt by refreshFolders.
         */
        private ArrayList<String> folderNames = new ArrayList<>();

        public FolderAdapter() {

        }

        public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView nameView;
            private TextView countView;

            public FolderViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.card_text_field);
                countView = (TextView) itemView.findViewById(R.id.card_count_field);

                itemView.setOnClickListener(this);
            }

            public TextView getCountView() {
                return countView;
            }

            public TextView getNameView() {
                return nameView;
            }

            @Override
            public void onClick(View v) {
                // Skips clicks that land while the row has no adapter position during a data
                // change.
                if(getAdapterPosition() != -1) {
                    // Active mode opens that folder's screen, found by name. Playlist mode opens
                    // the add picker filtered to that folder for this playlist.
                    if(isActive) {
                        Folder folder = database.getFolderByName(folderNames.get(getAdapterPosition()));
                        Intent intent = new Intent(PlaylistActivity.this, FolderActivity.class);
                        intent.putExtra("folder", folder);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PlaylistActivity.this, AddToPlaylistActivity.class);
                        intent.putExtra("PLAYLIST_ID", playlistId);
                        intent.putExtra("FOLDER_NAME", folderNames.get(getAdapterPosition()));
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            String name = folderNames.get(position);
            holder.getNameView().setText(name);
            // The count comes straight from the shared map, under the same key the name came from.
            holder.getCountView().setText("" + folderCounts.get(name));
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.row_folder_playlist, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return folderNames.size();
        }

        public void refreshFolders() {
            // The tile order follows the HashMap key order, which is not sorted and can change
            // between refreshes.
            folderNames = new ArrayList<>(folderCounts.keySet());
            notifyDataSetChanged();
        }
    }

    /**
     * Created and started from adapter callbacks on the main thread, as AsyncTask requires. The
     * string parameter passed to execute is not read.
     */
    private class SaveOrderTask extends AsyncTask<String, Void, String> {
        // Copied on the main thread, which goes on changing affirmations while this task runs.
        private final ArrayList<Affirmation> order = new ArrayList<>(affirmations);

        @Override
        protected String doInBackground(String... params) {
            // Active mode saves the active-set order. Playlist mode saves the order of this
            // playlist's rows.
            if(isActive) {
                database.saveOrder(true, order);
            } else {
                database.savePlaylistAffirmationOrder(order);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
