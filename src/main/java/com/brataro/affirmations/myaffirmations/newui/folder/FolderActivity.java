/*
 * Shows the affirmations stored in one folder under a collapsing header, and lets the user open,
 * create, activate, reorder and delete them, and rename or delete the folder itself. The folder
 * arrives as a serialized intent extra in onCreate. Each onResume refills the shared affirmations
 * list from the database and notifies the current adapter. The activate and deactivate actions
 * snapshot the list first, so a snackbar can restore the earlier states. Selection mode inflates a
 * second list with its own adapter and drag helper, replacing both fields, and leaving that mode
 * recreates the activity.
 */
package com.brataro.affirmations.myaffirmations.newui.folder;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import base.BaseActivity;
import app.core.IconUtils;
import app.core.ItemTouchListener;
import app.core.SwipeCallback;
import app.core.ViewHolderClickListener;
import dialog.FolderRenameDialog;
import storage.FileDeleter;
import app.model.Affirmation;
import app.model.Folder;
import affirmation.store.AffirmationDatabase;

/**
 * Listens to app bar offsets to fade the header, and receives drag-handle touches from reorder
 * rows so it can start a drag on its current touch helper.
 */
public class FolderActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, ViewHolderClickListener {

    /**
     * Uses a view Animation rather than changing the visibility property, so a faded-out view
     * stays VISIBLE and laid out. setFillAfter keeps the final alpha after the animation ends.
     */
    public static void fadeView(View view, long duration, int state) {
        Animation anim = null;
        if (state == View.VISIBLE) {
            anim = new AlphaAnimation(0.0f, 1.0f);
        } else {
            anim = new AlphaAnimation(1.0f, 0.0f);
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Marks the request as a new affirmation and passes the folder by name, not by id.
     */
    private void openNewAffirmation() {
        Intent intent = new Intent(getApplicationContext(), AffirmationActivity.class);
        intent.putExtra("folder", folder.getName());
        intent.putExtra("new", true);
        startActivity(intent);
    }

    /**
     * Uses infoVisible so the fade runs only when the threshold is crossed, not on every offset
     * callback. For example, 0.35 hides the info once, and later values such as 0.5 do nothing
     * until the percentage drops below 0.3 again.
     */
    private void toggleFolderInfo(float percentage) {
        if (percentage >= 0.3f) {
            if (infoVisible) {
                fadeView(folderInfoLayout, 200, View.INVISIBLE);
                infoVisible = false;
            }
        } else {
            if (!infoVisible) {
                fadeView(folderInfoLayout, 200, View.VISIBLE);
                infoVisible = true;
            }
        }
    }

    /**
     * Works the other way round from toggleFolderInfo, and at a higher threshold: the small title
     * fades in only once the header is at least 60 percent collapsed. Between 0.3 and 0.6 neither
     * the folder info nor the title is shown.
     */
    private void toggleTitle(float percentage) {
        if (percentage >= 0.6f) {
            if (!titleVisible) {
                fadeView(titleView, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }

    /**
     * showUndoSnackbar runs before the database write, because it copies the current list, and
     * that copy must still hold the states from before the change for Undo to restore them. The
     * reload then shows the new states.
     */
    public void setFolderChecked(boolean checked) {
        if (checked) {
            showUndoSnackbar("Checked successful");
            database.activateFolder(folder.getName());
        } else {
            showUndoSnackbar("Unchecked successful");
            database.deactivateFolder(folder.getName());
        }
        reloadAffirmations();
    }

    /**
     * Replaced by inflateSelectionList, so after entering selection mode, drags started through
     * onViewHolderClick act on the selectable list.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Serves rows straight from the activity's affirmations list, so any change to that list must
     * be followed by a notify call on whichever adapter is current.
     */
    private class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchListener {
        public final ViewHolderClickListener host;
        private final int viewTypeAffirmation = 1;
        private final int viewTypeReorder = 2;

        public FolderAdapter(ViewHolderClickListener host) {
            this.host = host;
        }

        /**
         * Also decides the view type of every row, since getItemViewType returns one type for the
         * whole adapter.
         */
        public boolean selectionMode = false; // use the reorder rows (handle, no checkbox) when true
        /**
         * Stays null unless set, and is only read when selectionMode is true; inflateSelectionList
         * sets both together.
         */
        public HashSet<String> selectedIds; // selected affirmation ids
        @Override
        public int getItemCount() {
            return affirmations.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (!selectionMode)
                return viewTypeAffirmation;
            else
                return viewTypeReorder;
        }

        /**
         * Swipes change neither the list nor the database.
         */
        @Override
        public void onItemSwiped(int index) {}

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int adapterPosition) {
            // Normal rows show the stored active state in the checkbox and a mic icon only when
            // the affirmation has a voice recording.
            if (holder.getItemViewType() == viewTypeAffirmation) {
                Affirmation affirmation = affirmations.get(adapterPosition);
                ((AffirmationViewHolder)holder).getTitleView().setText(affirmation.getText());
                ((AffirmationViewHolder)holder).getCheckBox().setChecked(affirmation.isSelected());

                if (affirmation.isVoiceEnabled()) {
                    ((AffirmationViewHolder) holder).getMicView().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_mic, ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), 24));
                    ((AffirmationViewHolder) holder).getMicView().setVisibility(View.VISIBLE);
                } else {
                    ((AffirmationViewHolder) holder).getMicView().setVisibility(View.GONE);
                }
            } else { // reorder viewholder
                // Reorder rows get a drag handle instead of a checkbox. Selection shows as a grey
                // background, checked against selectedIds on every bind, so notifyItemChanged on a
                // toggled row is enough to repaint it.
                final Affirmation affirmation = affirmations.get(adapterPosition);
                ((SelectableViewHolder)holder).getHandleView().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_reorder, Color.GRAY,24));
                ((SelectableViewHolder)holder).getTitleView().setText(affirmation.getText());
                if (affirmation.isVoiceEnabled()) {
                    ((SelectableViewHolder) holder).getMicView().setImageDrawable(IconUtils.createIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_mic, ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), 24));
                    ((SelectableViewHolder) holder).getMicView().setVisibility(View.VISIBLE);
                } else
                    ((SelectableViewHolder)holder).getMicView().setVisibility(View.GONE);

                ((SelectableViewHolder)holder).getHandleView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Starts the drag as soon as the handle is pressed, with no long press.
                        // Returning false lets the touch event carry on to other handlers.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                            host.onViewHolderClick(holder);
                        return false;
                    }
                });

                ((SelectableViewHolder)holder).itemView.setBackgroundColor(selectedIds.contains(affirmation.getId()) ? ContextCompat.getColor(getApplicationContext(), R.color.material_grey_500) : Color.WHITE);
            }
        }
        /**
         * Moves one item by swapping neighbours, so the items in between shift by one. For
         * example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4): the item that was at 1 ends at
         * 4, and the items at 2 to 4 move up to 1 to 3.
         */
        @Override
        public void onItemMoved(int positionStart, int positionEnd) {
            if (positionStart < positionEnd) {
                for (int i = positionStart; i < positionEnd; i++) {
                    Collections.swap(affirmations, i, i + 1);
                }
            } else {
                for (int i = positionStart; i > positionEnd; i--) {
                    Collections.swap(affirmations, i, i - 1);
                }
            }
            notifyItemMoved(positionStart, positionEnd);
            // Saves the whole list order off the main thread after each move step. The string
            // argument is not read by the task.
            SaveOrderTask saveOrderTask = new SaveOrderTask();
            saveOrderTask.execute("");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            RecyclerView.ViewHolder ret = null;
            // The view type fields are final with constant initializers, which makes them
            // compile-time constants and lets them serve as case labels. Any other type falls back
            // to a normal row.
            switch (viewType) {
                case viewTypeAffirmation:
                    ret = new AffirmationViewHolder(inflater.inflate(R.layout.item_folder_list, parent, false));
                    break;
                case viewTypeReorder:
                    ret = new SelectableViewHolder(inflater.inflate(R.layout.item_folder_list_reorder, parent, false));
                    break;
                default:
                    ret = new AffirmationViewHolder(inflater.inflate(R.layout.item_folder_list, parent, false));
                    break;

            }
            return ret;
        }
    }

    /**
     * Normal row holder. A tap on the row opens the affirmation, and a tap on its checkbox
     * switches whether it is active.
     */
    private class AffirmationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView micView;
        private ConstraintLayout rowLayout;
        private CheckBox checkBox;

        public AffirmationViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.affirmation_item_title);
            micView = v.findViewById(R.id.affirmation_item_icon);
            rowLayout = v.findViewById(R.id.coordinatorLayout);
            checkBox = v.findViewById(R.id.folder_checkbox);
            rowLayout.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getMicView() {
            return micView;
        }

        /**
         * Both the row layout and the checkbox use this listener, so the clicked view's id decides
         * between opening the editor and switching the active state.
         */
        @Override
        public void onClick(View v) {
            Affirmation curAffirmation = affirmations.get(getAdapterPosition());
            if (v.getId() == rowLayout.getId()) {
                // open affirmation
                Intent intent = new Intent(getApplicationContext(), AffirmationActivity.class);
                // Opens the existing affirmation by id, with its folder, and "new" false, unlike
                // openNewAffirmation.
                intent.putExtra("id", curAffirmation.getId());
                intent.putExtra("folder", curAffirmation.getFolderId());
                intent.putExtra("new", false);
                startActivity(intent);
                // Any exception from setting the transition animation is ignored, so the editor
                // still opens.
                try {
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                }
            } else {
                // A CheckBox has already switched its checked state when its click listener runs,
                // so isChecked gives the new value. The database gets 1 or 0 to match, and the
                // in-memory model is updated so a rebind shows the same state without a reload.
                if (!checkBox.isChecked()) {
                    database.setAffirmationActive(curAffirmation.getId(), 0);
                    affirmations.get(getAdapterPosition()).setSelected(false);
                } else {
                    database.setAffirmationActive(curAffirmation.getId(), 1);
                    affirmations.get(getAdapterPosition()).setSelected(true);
                }
            }
        }
    }

    private AffirmationDatabase database;
    private ArrayList<Affirmation> affirmations;
    private FolderAdapter adapter;
    private Folder folder;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private TextView titleView, folderNameView, emptyText;
    private LinearLayout folderInfoLayout;
    private ConstraintLayout emptyView;
    private ImageView folderIcon, emptyIcon;
    /**
     * Compared in onActivityResult to pick out the image-picking result from other results.
     */
    private final int requestCode = 250;
    private FloatingActionButton addFab;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Start values match an expanded header: folder info shown and the small title hidden, which
     * onCreate enforces with a zero-length fade.
     */
    private boolean titleVisible = false, infoVisible = true;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();

        // Gives how far the header has collapsed, from 0 when fully expanded to 1 when fully
        // collapsed. For example, a range of 300 and an offset of -120 give 0.4, which hides the
        // folder info but leaves the title hidden. If the range is 0, 0 divided by 0 is NaN, every
        // comparison is false, and the info is shown with the title hidden.
        float percentage = (float) Math.abs(verticalOffset) / scrollRange;
        toggleFolderInfo(percentage);
        toggleTitle(percentage);
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
        // Reached from the reorder rows' handle touch listener through the adapter's host field.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == this.requestCode) {
            // Acts only on a successful result that carries a URI. It keeps the read permission
            // across restarts, then stores the URI string as the folder's images both in the
            // database and on the in-memory folder. super is still called for every request code.
            if (resultCode == RESULT_OK && result != null) {
                if (result.getData() != null) {
                    String path = result.getData().toString();
                    FileDeleter.instance.takePersistablePermission(this, result.getData());
                    Toast.makeText(getApplicationContext(), "path: " + path, Toast.LENGTH_LONG).show();
                    database.setFolderImages(folder.getId(), path);
                    folder.setImages(path);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onBackPressed() {
        // Hides the add button before the normal back handling runs.
        addFab.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.folder_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);
        // Set to a single space so the toolbar shows no title of its own; the folder name is shown
        // by folderNameView and by titleView when collapsed.
        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        folderIcon = findViewById(R.id.folder_icon);
        folderNameView = findViewById(R.id.folder_name);
        folderInfoLayout = findViewById(R.id.folder_info);
        titleView = findViewById(R.id.title_view);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // The activity depends on this extra: every later use of folder assumes it is present.
        folder = (Folder) getIntent().getSerializableExtra("folder");
        String extra = folder.getExtra(); // font awesome icon name
        if (extra != null && !extra.equals("")) {
            // The extra string must exactly match a FontAwesome enum constant name, because
            // Enum.valueOf throws IllegalArgumentException for any other name. An empty or null
            // value falls back to the plain folder icon.
            folderIcon.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.valueOf(extra), Color.WHITE, 50));
        } else {
            folderIcon.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.valueOf("faw_folder"), Color.WHITE, 50));
        }
        folderNameView.setText(folder.getName());
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        titleView.setText(folder.getName());
        // Duration 0 hides the collapsed-title view at once, matching titleVisible being false.
        fadeView(titleView, 0, View.INVISIBLE);

        database = AffirmationDatabase.getInstance(getApplicationContext());
        // Starts empty. Rows are loaded in onResume, not here, so the list is refreshed each time
        // the screen comes back into view.
        affirmations = new ArrayList<>();
        recyclerView = findViewById(R.id.affirmation_list);
        adapter = new FolderAdapter(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.emptyView);
        emptyIcon = findViewById(R.id.emptyIcon);
        emptyText = findViewById(R.id.emptyText);
        emptyIcon.setImageDrawable(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_playlist_add, ContextCompat.getColor(this, R.color.colorAccent), 80));

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewAffirmation();
            }
        });

        addFab = findViewById(R.id.fab_add_affirmation);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewAffirmation();
            }
        });

        // This helper is not attached to the normal list here; inflateSelectionList builds and
        // attaches its own helper for the selectable list.
        SwipeCallback swipeCallback = new SwipeCallback(adapter, false, false);
        touchHelper = new ItemTouchHelper(swipeCallback);

        folderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the folder icon opens the same rename dialog as the menu item.
                showRenameDialog(folder.getName(), folder.getExtra());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_folder, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activate_all:
                setFolderChecked(true);
                return true;
            case R.id.deactivate_all:
                setFolderChecked(false);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rename:
                showRenameDialog(folder.getName(), folder.getExtra());
                return true;
            case R.id.delete:
                confirmDeleteFolder(folder.getName());
                return true;
            case R.id.select_delete:
                startSelectionMode();
                return true;
            case R.id.playall:
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("folder", folder.getName());
                // Only a folder named exactly "All active" sets the active flag for the player;
                // every other folder sends false.
                if (folder.getName().equals("All active"))
                    intent.putExtra("active", true);
                else
                    intent.putExtra("active", false);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up affirmations created or edited in
        // AffirmationActivity. The empty view is updated only after the list is refilled.
        reloadAffirmations();
        updateEmptyView();
    }


    /**
     * Rebuilds the list from the database rows for this folder, replacing every Affirmation object
     * rather than updating old ones. This is what lets the undo snapshot keep its earlier states.
     */
    public void reloadAffirmations() {
        Cursor cursor = database.queryAffirmationsInFolder(folder.getName(), false);
        affirmations.clear();
        // Reads from the cursor's current position until it passes the last row.
        while(!cursor.isAfterLast()) {
            // Only an active value of 1 counts as active; any other integer reads as inactive.
            boolean active = cursor.getInt(cursor.getColumnIndex("active")) == 1;
            final String voice = cursor.getString(cursor.getColumnIndex("voice"));
            // A voice value counts only when its trimmed length is more than 1. For example, " a "
            // trims to "a" and counts as no voice, while "ab" counts as a voice.
            final boolean voiceEnabled = ((voice != null) && (voice.trim().length() > 1));
            final Affirmation affirmation = new Affirmation(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                    active,
                    cursor.getString(cursor.getColumnIndexOrThrow("folder")),
                    voiceEnabled);
            affirmations.add(affirmation);
            cursor.moveToNext();
        }
        // Any failure while closing the cursor is ignored, so the adapter is still notified.
        try {
            cursor.close();
        } catch (Exception err) {}
        adapter.notifyDataSetChanged();
    }

    /**
     * Rename validation runs inside the dialog callback, and the dialog is dismissed only on
     * success, so a blank or duplicate name leaves it open for another try.
     */
    public void showRenameDialog(String name, String extra) {
        FolderRenameDialog dialog = new FolderRenameDialog();
        dialog.show(this, name, extra, getSupportFragmentManager(), new FolderRenameDialog.OnRenameListener() {
            @Override
            public void onRename(AlertDialog dialog, EditText renameText, ImageView renameIcon) {
                String newName = renameText.getText().toString();
                if (newName == null || newName.trim().isEmpty())
                    Toast.makeText(getApplicationContext(), "Please give a valid folder name.", Toast.LENGTH_SHORT).show();
                else {
                    ArrayList<String> foldernames = database.getFolderNames(Boolean.FALSE);
                    boolean alreadyExist = false;
                    // Renaming to the same name in a different case, or keeping the name and
                    // changing only the icon, skips the duplicate check. For example, "Work" to
                    // "work" passes even though "Work" is in the list.
                    if (name.toLowerCase().equals(newName.toLowerCase())) {
                        alreadyExist = false;
                    } else { // check if folder to rename to already exists
                        // Compares case-insensitively against every folder name from the database,
                        // so "WORK" is refused when a folder named "Work" exists.
                        for (String folder : foldernames) {
                            if (newName.toLowerCase().equals(folder.toLowerCase())) {
                                alreadyExist = true;
                                break;
                            }
                        }
                    }
                    if (alreadyExist)
                        Toast.makeText(getApplicationContext(), "Folder already exists. Please use a different name.", Toast.LENGTH_SHORT).show();
                    else {
                        // Updates the database by the old name, then the in-memory folder and
                        // header views. The icon tag must be a FontAwesome constant name for
                        // valueOf to accept it.
                        database.updateFolder(name, newName, (String) renameIcon.getTag());
                        folder.setExtra((String) renameIcon.getTag());
                        folderNameView.setText(newName);
                        folderIcon.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.valueOf((String)renameIcon.getTag()), Color.WHITE, 40));
                        folder.setName(newName);
                        titleView.setText(newName);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shows the empty placeholder, which opens the new-affirmation screen, only when the loaded
     * list has no rows.
     */
    public void updateEmptyView() {
        if (affirmations.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);

    }

    /**
     * Needs selectedIds, which exists only after inflateSelectionList, so this is used from the
     * selection-mode action menu. For example, three selected ids give "Are you sure you want to
     * delete 3 affirmations?".
     */
    public void confirmDeleteAffirmations() {
        int selectedSize = adapter.selectedIds.size();
        if (selectedSize > 0) {
            String affPlural = (selectedSize > 1) ? " affirmations?" : " affirmation?";
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme_AlertDialogStyle));
            builder.setTitle("Delete Affirmations");
            builder.setMessage("Are you sure you want to delete " + selectedSize +  affPlural);
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Deletes by each selected id, then clears the set so no removed id stays
                    // selected, and reloads so both the list and the empty view reflect the
                    // deletions.
                    for (String affirmation: adapter.selectedIds) {
                        database.deleteAffirmation(affirmation);
                    }
                    adapter.selectedIds.clear();
                    reloadAffirmations();
                    updateEmptyView();
                    dialog.dismiss();
                }
            })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } else
            Toast.makeText(getApplicationContext(), "Please select affirmation to delete", Toast.LENGTH_SHORT).show();
    }

    /**
     * The inflate listener is registered before inflate so it runs during inflation. It replaces
     * both the adapter and touchHelper fields, so reloads and handle drags from then on act on the
     * selectable list. The two adapters share the same affirmations list.
     */
    public void inflateSelectionList() {
        ViewStub stub = (ViewStub) findViewById(R.id.selectable_list_stub);
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                adapter = new FolderAdapter(FolderActivity.this);
                RecyclerView recyclerView = inflated.findViewById(R.id.selectable_list);
                SwipeCallback swipeCallback = new SwipeCallback(adapter, false, false);
                touchHelper = new ItemTouchHelper(swipeCallback);
                touchHelper.attachToRecyclerView(recyclerView);
                adapter.selectionMode = true;
                adapter.selectedIds = new HashSet<>();
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(adapter);
            }
        });
        stub.inflate();
    }

    /**
     * Copies the list references before any change. Reloads build new Affirmation objects, so the
     * copied objects keep their earlier active states for saveActiveStates to write back on Undo.
     */
    public void showUndoSnackbar(final String message) {
        final ArrayList<Affirmation> prevAffirms = new ArrayList<>();
        prevAffirms.addAll(affirmations);
        Snackbar.make(coordinatorLayout, message, BaseTransientBottomBar.LENGTH_SHORT)
                .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        database.saveActiveStates(prevAffirms);
                        reloadAffirmations();
                    }
                }).show();
    }

    /**
     * Runs the contextual action mode on the toolbar. Entering it collapses and hides the header
     * and swaps the normal list for the selectable one. Leaving it rebuilds the whole screen.
     */
    public void startSelectionMode() {
        toolbar.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The app bar is collapsed without animation and given zero height, so the header
                // no longer takes up space while selecting.
                appBarLayout.setExpanded(false, false);
                appBarLayout.setActivated(false);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                params.height = 0; // hides title and image
                appBarLayout.requestLayout();

                folderIcon.setVisibility(View.GONE);
                addFab.hide();
                addFab.setVisibility(View.GONE);

                mode.getMenuInflater().inflate(R.menu.menu_activity_folder_selectable, menu);
                recyclerView.setVisibility(View.GONE);
                inflateSelectionList();
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the action menu is not changed after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Only the delete item has an action; it opens the confirmation for the selected
                // affirmations.
                if (item.getItemId() == R.id.edit_delete) {
                    confirmDeleteAffirmations();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Restores the header height, then recreate() rebuilds the activity through
                // onCreate. This brings back the normal list, the original adapter and a fresh,
                // uninflated ViewStub, since a ViewStub can be inflated only once.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                params.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
                appBarLayout.setActivated(true);
                recreate();
                appBarLayout.setExpanded(true, false);

                findViewById(R.id.selectable_list).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Deletes by folder name, which by the dialog text also removes the folder's affirmations,
     * then closes this screen because its folder no longer exists.
     */
    public void confirmDeleteFolder(final String folderName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme_AlertDialogStyle));
        builder.setTitle("Delete Entire Folder");
        builder.setMessage("Are you sure you want to delete '" + folderName + "' folder? (All affirmations in this folder will be deleted)");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                database.deleteFolder(folderName);
                finish();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Reorder row holder. A tap toggles the row's selection for deletion, and the handle's touch
     * listener, set in onBindViewHolder, starts a drag.
     */
    private class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView handleView, micView;
        private ConstraintLayout rowLayout;

        public SelectableViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.affirmation_item_title);
            handleView = v.findViewById(R.id.affirmation_order_icon);
            micView = v.findViewById(R.id.affirmation_item_icon);
            rowLayout = v.findViewById(R.id.coordinatorLayout);
            rowLayout.setOnClickListener(this);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getHandleView() {
            return handleView;
        }

        public ImageView getMicView() {
            return micView;
        }


        @Override
        public void onClick(View v) {
            // Adds the id when absent and removes it when present, so two taps return the row to
            // unselected. Notifying only this position rebinds it with the matching background.
            String curAffirmId = affirmations.get(getAdapterPosition()).getIdentifier();
            if (adapter.selectedIds.contains(curAffirmId))
                adapter.selectedIds.remove(curAffirmId);
            else
                adapter.selectedIds.add(curAffirmId);
            adapter.notifyItemChanged(getAdapterPosition());
        }
    }

    /**
     * Writes the current order of the shared affirmations list to the database in the background.
     * The other callbacks do nothing, and the result string is not used.
     */
    private class SaveOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            database.saveOrder(false, affirmations);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

}
