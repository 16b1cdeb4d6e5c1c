/*
 * Lists the stored folders in a RecyclerView whose rows can be reordered by dragging their handle.
 * Each new order is written back to the database on a background task. Tapping a row selects it.
 * The shared selectedPosition then makes the options menu appear with rename, delete and wallpaper
 * actions, each acting on that position. The floating button adds a folder. Every dialog changes
 * the database first, then updates the in-memory folders list and tells the adapter. This keeps
 * the list and the stored folders in the same order and content.
 */
package com.brataro.affirmations.myaffirmations.ui.category;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brataro.affirmations.myaffirmations.R;
import app.core.ViewHitTester;
import app.core.FileChooserDialog;
import app.model.Folder;
import app.core.PermissionHelper;
import affirmation.store.AffirmationDatabase;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Created and attached in onCreate, cancelled in onPause and released in onDestroy.
     */
    private RecyclerViewDragDropManager dragManager;

    private RecyclerView categoryRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * wrappedAdapter is the drag manager's wrapper that the RecyclerView actually uses.
     * folderAdapter is the inner FolderAdapter, which is notified directly after data changes.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView.Adapter folderAdapter;
    private ArrayList<Folder> folders;
    private AffirmationDatabase database;
    /**
     * -1 means no row is selected. Every other value is an index into folders and must be reset
     * whenever rows are removed or moved.
     */
    private int selectedPosition = -1;
    private AlertDialog wallpaperDialog;
    /**
     * Set when the wallpaper dialog opens and read by WallpaperTypeAdapter to tick the matching
     * option.
     */
    String currentWallpaper;
    private boolean selectionEnabled = true;


    int typeSingle = 1;
    int typeDouble = 2;
    int typeQuad = 4;
    int noValue = Integer.MIN_VALUE;

    public void showCreateFolderDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CategoryActivity.this, R.style.GlobalAlertDialog));
        builder.setTitle("Create Folder");
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_rename_layout,null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.editText_rename);
        builder.setView(dialogView);
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String name = nameInput.getText().toString();
                // A name that is blank or only spaces is ignored without any message.
                if(name != null && !name.trim().isEmpty()){
                    database = AffirmationDatabase.getInstance(getApplicationContext());
                    ArrayList<String> categories = database.getFolderNames(false);
                    Boolean alreadyExists = false;
                    for (String category: categories){
                        // The comparison ignores case, so "Work" is rejected when "work" already
                        // exists.
                        if(name.equalsIgnoreCase(category)){
                            alreadyExists = true;
                        }
                    }
                    if(alreadyExists){
                        Toast.makeText(getApplicationContext(), "Folder name already exists. Please use a different name.", Toast.LENGTH_SHORT).show();
                    }else{
                        // The new row id becomes the folder's id as a string. This lets getItemId
                        // parse it back into a stable long.
                        long rowId = database.insertFolder(name, "faw_folder");
                        Folder newFolder = new Folder(Long.toString(rowId), name,  50_000, null);
                        // The folder is appended, matching its place at the end of the list until
                        // the user drags it.
                        folders.add(newFolder);
                        folderAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Offers two wallpaper sources for the folder at position. The choice is saved to the database
     * and to the in-memory folder, and then that row is refreshed.
     */
    public void showWallpaperChoiceDialog(final int position){
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final String[] choices;
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CategoryActivity.this, R.style.GlobalAlertDialog));
        View dialogView = inflater.inflate(R.layout.choice_layout, null);
        builder.setTitle("Please select the wallpaper type for this folder");

        ListView list = (ListView) dialogView.findViewById(R.id.listView_choice);
        LinearLayout linearLayoutCurrentChoice = (LinearLayout) dialogView.findViewById(R.id.linearlayout_current_choice);
        TextView currentChoice = (TextView) dialogView.findViewById(R.id.textview_current_choice);
        currentWallpaper = folders.get(position).getWallpaper();
        // A folder with no wallpaper counts as "affirmRandom", and the current-choice line is
        // hidden. Any other value, such as a file path, is shown as the current choice.
        if(currentWallpaper == null || currentWallpaper.equals("affirmRandom")  || currentWallpaper == "affirmRandom"){
            currentWallpaper = "affirmRandom";
            linearLayoutCurrentChoice.setVisibility(View.GONE);
        }
        else{
            currentChoice.setText(currentWallpaper);
            linearLayoutCurrentChoice.setVisibility(View.VISIBLE);
        }
        System.out.println("Images: "+ currentWallpaper);

        choices = new String[]{"Default random images", "Load from folder on phone"};
        WallpaperTypeAdapter choiceAdapter = new WallpaperTypeAdapter(CategoryActivity.this, R.layout.category_wallpaper_type_single, choices);
        list.setAdapter(choiceAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int which, long id) {
                // wallpaperDialog is assigned from builder.show() below, which runs before any row
                // can be tapped.
                wallpaperDialog.dismiss();
                // Row 0 stores "affirmRandom". Row 1 stores whatever path the file chooser
                // returns.
                if(which == 0){
                    //give current wallpaper the default img
                    database.setFolderImages(folders.get(position).getId(), "affirmRandom");
                    folders.get(position).setWallpaper("affirmRandom");
                    folderAdapter.notifyItemChanged(position);
                }
                else{
                    if(which == 1){
                        //Load from folder on phone
                        PermissionHelper permissionChecker = new PermissionHelper(CategoryActivity.this);
                        // The file chooser opens only when the read permission check passes.
                        // Otherwise nothing more happens here.
                        if(permissionChecker.checkPermission("read", 1)){
                            FileChooserDialog filePicker = new FileChooserDialog(CategoryActivity.this, 0, "wallpaper");
                            filePicker.setPathSelectedListener(new FileChooserDialog.PathSelectedListener() {
                                @Override
                                public void onPathSelected(String file) {
                                    Toast.makeText(getApplicationContext(), "path: "+file, Toast.LENGTH_LONG).show();
                                    // The path is stored only after the user picks one, so
                                    // cancelling the chooser leaves the old wallpaper in place.
                                    database.setFolderImages(folders.get(position).getId(), file);
                                    folders.get(position).setWallpaper(file);

                                    folderAdapter.notifyItemChanged(position);
                                }
                            }).show();
                        }
                    }
                }
            }
        });
        builder.setView(dialogView);
        // The dialog is kept so that a row tap can close it before acting on the choice.
        wallpaperDialog = builder.show();
    }

    /**
     * Renames the folder at position after validating the new name. The name is pre-filled with
     * the current one.
     */
    public void showRenameFolderDialog(final String currentFolder, final int position){
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CategoryActivity.this, R.style.GlobalAlertDialog));
        builder.setTitle("Rename Folder");
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_rename_layout,null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.editText_rename);
        builder.setView(dialogView);
        nameInput.setText(currentFolder);
        builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String newCategoryName = nameInput.getText().toString();
                // A blank name shows a message instead of being saved.
                if(newCategoryName != null && !newCategoryName.trim().isEmpty()){
                    database = AffirmationDatabase.getInstance(getApplicationContext());
                    ArrayList<String> currentCategories = database.getFolderNames(false);
                    Boolean alreadyExists = false;
                    for(String category: currentCategories){
                        // The check also matches the folder's own current name. Renaming "Work" to
                        // "work" therefore gets the "already exists" message.
                        if(newCategoryName.equalsIgnoreCase(category)){
                            alreadyExists = true;
                        }
                    }
                    if(alreadyExists){
                        Toast.makeText(getApplicationContext(), "Folder already exists. Please use a different name.", Toast.LENGTH_SHORT).show();
                    }else{
                        // Both the id and the old name go to the database. The in-memory folder
                        // then takes the new name so the row shows it.
                        database.renameFolder(folders.get(position).getId(), currentFolder, newCategoryName);
                        folders.get(position).setName(newCategoryName);
                        folderAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please give a valid folder name.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Deletes the named folder after confirmation. Per the message shown, this also removes the
     * affirmations in it.
     */
    public void showDeleteFolderDialog(final String folderToDelete, final int position){
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CategoryActivity.this, R.style.GlobalAlertDialog));
        builder.setTitle("Delete Entire Folder");
        builder.setMessage("Are you sure you want to delete '"+folderToDelete+"' folder? (All affirmations in this folder will be deleted)");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                database = AffirmationDatabase.getInstance(getApplicationContext());
                // The folder is deleted by name, while the list entry is removed by position. The
                // two must refer to the same folder.
                database.deleteFolder(folderToDelete);
                folders.remove(position);
                // Removing a row shifts the positions after it, so the selection is cleared and
                // the menu is rebuilt without actions.
                selectedPosition = -1;
                invalidateOptionsMenu();
                folderAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * With a row selected, the first back press only clears the selection and hides the menu. A
     * second press leaves the screen.
     */
    public void onBackPressed() {
        if(selectedPosition != -1){
            int oldSelectedPosition = selectedPosition;
            selectedPosition = -1;
            folderAdapter.notifyItemChanged(oldSelectedPosition);
            this.invalidateOptionsMenu();
        }else{
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cateogry);

        categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_category);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        dragManager = new RecyclerViewDragDropManager();
        // The drawable is cast to NinePatchDrawable because that is the type the drag shadow
        // setter takes.
        NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.material_shadow_z3);
        dragManager.setDraggingItemShadowDrawable(drawable);

        database = AffirmationDatabase.getInstance(getApplicationContext());
        folders = database.getFolders(false);
        // The adapter constructor assigns this same list to the folders field, so the adapter and
        // the dialogs share one list.
        FolderAdapter adapter = new FolderAdapter(folders);
        folderAdapter = adapter;
        // The RecyclerView gets the wrapper, not FolderAdapter itself. The wrapper must exist
        // before attachRecyclerView is called below.
        wrappedAdapter = dragManager.createWrappedAdapter(adapter);
        com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();

        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(wrappedAdapter);
        categoryRecyclerView.setItemAnimator(animator);


        dragManager.attachRecyclerView(categoryRecyclerView);

        registerForContextMenu(this.categoryRecyclerView);
        FloatingActionButton addFolderButton = (FloatingActionButton) this.findViewById(R.id.fab_category);
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showCreateFolderDialog();
            }
        });
    }

    /**
     * Shows the two wallpaper choices in the dialog and ticks the one matching currentWallpaper.
     */
    private class WallpaperTypeAdapter extends ArrayAdapter<String>{
        String[] items;
        public WallpaperTypeAdapter(Context context, int textViewResourceId, String[] objects){
            super(context, textViewResourceId, objects);
            items = objects;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // A new row view is inflated on every call rather than reusing convertView, so the
            // tick starts hidden on each row.
            View view = CategoryActivity.this.getLayoutInflater().inflate(R.layout.category_wallpaper_type_single, null);
            TextView tv = (TextView) view.findViewById(R.id.textView_type);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_type);

            // mark the option that matches the folder's current wallpaper
            if(position == 0){
                // Row 0 is ticked only when the wallpaper is "affirmRandom".
                if(currentWallpaper != null && currentWallpaper.equals("affirmRandom")){
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            else{
                // Row 1 is ticked for any other non-null value. For example, a stored file path
                // ticks "Load from folder on phone".
                if(currentWallpaper != null && !currentWallpaper.equals("affirmRandom")){
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            tv.setText(items[position]);
            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Returning false shows no menu. Each invalidateOptionsMenu call re-runs this check after
        // the selection changes.
        if (selectedPosition == -1) {
            return false;
        }
        else {
            menuInflater.inflate(R.menu.category_menu, menu);
            return true;
        }

    }

    @Override
    public void onDestroy() {
        // Teardown order is: release the drag manager, then detach the adapter and animator from
        // the view, then release the wrapper chain.
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }

        if (categoryRecyclerView != null) {
            categoryRecyclerView.setItemAnimator(null);
            categoryRecyclerView.setAdapter(null);
            categoryRecyclerView = null;
        }

        if (wrappedAdapter != null) {
            com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        folderAdapter = null;
        layoutManager = null;

        super.onDestroy();
    }

    /**
     * The menu exists only while a row is selected, so selectedPosition is a valid index whenever
     * these actions run.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_rename_cate: {
                showRenameFolderDialog(folders.get(selectedPosition).getName(),selectedPosition);
                break;
            }
            case R.id.action_delete_cate:{
                showDeleteFolderDialog(folders.get(selectedPosition).getName(),selectedPosition);
                break;
            }
            case R.id.action_background_cate:{
                showWallpaperChoiceDialog(selectedPosition);
                break;
            }
        }
        // The actions above are handled, but the superclass result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Cancels any drag still in progress, so no drag is left open while the activity is
        // paused.
        dragManager.cancelDrag();
        super.onPause();
    }

    /**
     * Binds folders to rows and implements the drag callbacks. Row positions here are the same
     * indexes used by selectedPosition and the dialogs.
     */
    class FolderAdapter  extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>
            implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter<FolderAdapter.FolderViewHolder> {
        public FolderAdapter(ArrayList<Folder> inputFolders) {
            folders = inputFolders;
            // Stable ids come from getItemId, which the drag library uses to follow rows as they
            // move.
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFolderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            bindFolder(holder, position);
        }

        public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.manage_category_layout, parent, false);
            return new FolderViewHolder(v);
        }
        /**
         * Sets the folder name and highlights the row only when its position equals
         * selectedPosition. All other rows are reset to white, because recycled views may still
         * carry the highlight.
         */
        public void bindFolder(FolderViewHolder holder, int position) {
            final Folder folder = folders.get(position);
            holder.titleView.setText(folder.getName());

            holder.getDragStateFlags();

            folders.get(position).getWallpaper();

            if (selectedPosition == position) {
                //case: selected item
                holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(CategoryActivity.this.getApplicationContext(), R.color.item_selected_color)
                );
            } else {
                //case: unselected item
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        }

        /**
         * x and y are relative to the item view. The container's left/top and its translation
         * (rounded by adding 0.5 and truncating) are subtracted to get container coordinates. With
         * left 16 and no translation, x = 40 becomes 24 before the drag handle is hit-tested.
         */
        @Override
        public boolean onCheckCanStartDrag(FolderViewHolder holder, int position, int x, int y) {
            // dragging may only start from the drag handle
            View containerView = holder.container;
            ImageView dragHandleView = holder.dragHandle;
            int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5F);
            int top = containerView.getTop();
            return ViewHitTester.isPointInView(dragHandleView, x - offsetX, y - ((int) (ViewCompat.getTranslationY(containerView) + 0.5F) + top));
        }

        @Override
        public long getItemId(int position) {
            // Requires every folder id to be a numeric string. Long.parseLong throws
            // NumberFormatException otherwise.
            return Long.parseLong(folders.get(position).getId());
        }

        /**
         * Supplies no draggable range of its own; createSwipeReaction returns null.
         */
        @Override
        public ItemDraggableRange onGetItemDraggableRange(FolderViewHolder holder, int position) {
            return createSwipeReaction(holder, position);
        }

        @Override
        public void onItemDragStarted(int position) {
        }

        /**
         * A dragged row may be dropped at any position.
         */
        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            //Move item from the `fromPosition`
            Folder movingFolder = folders.remove(fromPosition);
            //and insert item into the `toPosition`
            folders.add(toPosition, movingFolder);

            // Remove-then-insert yields the final order. Moving index 0 to 2 in [A, B, C] gives
            // [B, C] and then [B, C, A].
            notifyItemMoved(fromPosition, toPosition);

            // Indexes have shifted, so the selection is cleared, its old row is redrawn
            // unhighlighted and the menu is rebuilt.
            int oldSelectedPosition = selectedPosition;
            selectedPosition = -1;
            notifyItemChanged(oldSelectedPosition);
            CategoryActivity.this.invalidateOptionsMenu();

            // The string argument is never read. saveFolders writes the folders list as it stands
            // here, when the task is created.
            new SaveOrderTask().execute(new String[]{""});
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean isCompleted) {
        }

        public ItemDraggableRange createSwipeReaction(FolderViewHolder holder, int position) {
            return null;
        }

        /**
         * Holds the row's container, drag handle and title. The container's click listener is what
         * toggles selection.
         */
        public class FolderViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {
            private RelativeLayout container;
            private ImageView dragHandle;
            private TextView titleView;

            private FolderViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.manage_category_container);
                dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
                titleView = (TextView) itemView.findViewById(R.id.manage_category_textview);

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("Clicked");
                        // The previously selected row is redrawn first so that its highlight is
                        // removed.
                        int oldSelectedPosition = selectedPosition;
                        FolderAdapter.this.notifyItemChanged(oldSelectedPosition);
                        // Tapping the selected row again clears the selection. Tapping another row
                        // moves the selection there and redraws that row highlighted.
                        if (FolderViewHolder.this.getAdapterPosition() == selectedPosition) {
                            System.out.println("currentId -1");
                            selectedPosition = -1;
                        }
                        else
                        {
                            selectedPosition = FolderViewHolder.this.getAdapterPosition();
                            FolderAdapter.this.notifyItemChanged(selectedPosition);
                        }
                        CategoryActivity.this.invalidateOptionsMenu();
                    }
                });
            }
        }

        /**
         * Uses raw AsyncTask types. Work runs in doInBackground, and onPostExecute hands the
         * result to the empty onResult hook.
         */
        private class SaveOrderTask extends AsyncTask {
            // Copied on the main thread, which goes on changing folders while this task runs.
            private final ArrayList<Folder> order = new ArrayList<>(folders);

            /**
             * Writes the snapshot taken at construction, so the order saved is the order at the
             * moment of the move.
             */
            protected String saveFolders(String... params) {
                database.saveFolderOrder(order);
                return "Executed";
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object[] params) {
                // The cast succeeds because execute received a String[] as its varargs array.
                return saveFolders((String[]) params);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                onProgress((Void[]) values);
            }

            /**
             * Runs on the main thread after the save. The result is the "Executed" string from
             * saveFolders.
             */
            @Override
            protected void onPostExecute(Object result) {
                onResult((String) result);
            }

            protected void onResult(String result) {

            }

            protected void onProgress(Void... values) {

            }

        }
    }
}
