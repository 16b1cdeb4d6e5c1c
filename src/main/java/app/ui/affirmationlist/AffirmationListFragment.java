/*
 * Lists the affirmations that the repository returns for a folder and an active flag, with
 * drag-to-reorder, tap to open a slide view, and a checkbox that toggles each affirmation's active
 * flag. The creation arguments set the folder, the mode, and whether a saved scroll position is
 * restored. LoadTask fills the shared affirmations list off the main thread, and the adapter and
 * view holders read that list by position. onPause saves the scroll position in static fields,
 * onStop cancels an unfinished load, and onResume restarts it. Each move hands a copy of the list
 * to ReorderTask, which persists it.
 */
package app.ui.affirmationlist;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.affirmationslide.AffirmSlideActivity;
import com.brataro.affirmations.myaffirmations.ui.main.MainActivity;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.holder.StringHolder;

import java.util.ArrayList;
import java.util.Collections;

import affirmation.store.AffirmationDatabase;
import app.core.ItemTouchListener;
import app.core.SwipeCallback;
import app.model.Affirmation;

public class AffirmationListFragment extends Fragment {

    /**
     * Static, so the saved position outlives the fragment and is shared by every instance; -1 in
     * both fields means nothing is saved.
     */
    private static int savedFirstPosition = -1;
    private static int savedOffset = -1;
    private String folder;
    private AffirmationDatabase repository;
    private ArrayList<Affirmation> affirmations;
    private AffirmationAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AsyncTask loadTask;
    /**
     * Set by onStop for an unfinished load; it also ends the row loop in loadAffirmations early.
     */
    private boolean loadCancelled;
    /**
     * When false, onPostExecute discards the saved scroll position instead of restoring it.
     */
    private boolean refresh;
    /**
     * Passed to the query; it also decides the row subtitle and how a tap opens the slide view.
     */
    private boolean active;

    public static AffirmationListFragment newInstance(boolean active, String folder,boolean refresh) {
        AffirmationListFragment fragment = new AffirmationListFragment();
        Bundle args = new Bundle();
        args.putBoolean("active", active);
        args.putString("folder", folder);
        args.putBoolean("refresh",refresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both flags stay false and folder stays null.
        if (getArguments() != null) {
            active = getArguments().getBoolean("active");
            folder = getArguments().getString("folder");
            refresh = getArguments().getBoolean("refresh");
        }
        affirmations = new ArrayList<>();
        loadCancelled = false;
        repository = AffirmationDatabase.getInstance(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_main, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Initialize adapter
        adapter = new AffirmationAdapter();
        recyclerView.setAdapter(adapter);

        //Initialize touch helper for drag & drop
        SwipeCallback swipeCallback = new SwipeCallback(adapter, true, false);
        // The adapter, as an ItemTouchListener, is handed to SwipeCallback, which ItemTouchHelper
        // drives on this list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //Load data
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 250 ms after the view is built, on the main thread's looper, as
                // AsyncTask.execute requires; loadTask is assigned only at that point.
                loadTask = new LoadTask().execute("");
            }
        }, 250);

        return view;
    }

    LinearLayoutManager layoutManager;

    @Override
    public void onPause() {
        super.onPause();
        // For example, if item 12 is the first visible row, its getTop() is -20 and the top
        // padding is 10, then 12 and -30 are saved.
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
        View startView = recyclerView.getChildAt(0);
        // With no children, the offset is 0 and the position is RecyclerView.NO_POSITION, which is
        // -1, the same value as nothing saved.
        savedOffset = (startView == null) ? 0 : (startView.getTop() - recyclerView.getPaddingTop());
        System.out.println("AC-> ONPAUSE ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load cancelled by onStop never showed its list, so it runs again.
        if (loadCancelled) {
            loadCancelled = false;
            loadTask = new LoadTask().execute("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel(true) also skips onPostExecute, so a stopped fragment does not reveal the list.
        // Only a load that has not finished is marked for onResume to run again.
        if (loadTask != null) {
            loadCancelled = loadTask.getStatus() != AsyncTask.Status.FINISHED;
            loadTask.cancel(true);
        }
    }

    //Load affirmations from the database and save them in the affirmations list
    public void loadAffirmations() {

        // A new load replaces the rows of an earlier one, e.g. when the view is created again.
        affirmations.clear();
        // Runs on LoadTask's background thread; the adapter learns of the new rows only in
        // onPostExecute.
        Cursor cursor = repository.queryAffirmationsInFolder(folder, active);

        // Reads from the cursor's current row until it passes the last row, or until onStop sets
        // loadCancelled, which leaves a partial list that onResume's new load replaces.
        while (cursor.isAfterLast() == false && !loadCancelled) {

            // Only the value 1 counts as active.
            boolean isActive = cursor.getInt(cursor.getColumnIndex("active")) == 1;
            String voiceFile = cursor.getString(cursor.getColumnIndex("voice"));
            // The voice value needs more than one non-blank character: null, "" and "a" give
            // false, and "ab" gives true.
            boolean hasVoice = voiceFile != null && voiceFile.trim().length() > 1;

            // A missing _id, affirmation or folder column throws IllegalArgumentException.
            Affirmation affirmation = new Affirmation(
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                    isActive,
                    cursor.getString(cursor.getColumnIndexOrThrow("folder")),
                    hasVoice
            );

            affirmations.add(affirmation);
            cursor.moveToNext();
        }

        try {
            // Any exception from close is swallowed.
            cursor.close();
        } catch (Exception e) {
        }
    }

    private class LoadTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            loadAffirmations();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            progressBar.setVisibility(View.GONE);
            // The rows were added without item notifications, so the whole data set is refreshed
            // at once.
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            // Without refresh, the list opens at the top; with refresh, it returns to the position
            // saved by the last onPause of any instance.
            if(!refresh){
                savedFirstPosition = -1;
                savedOffset = -1;

            }
            if(savedFirstPosition != -1){
                System.out.println("Acitivity Frag != -1");
                // For example, the saved values 12 and -30 put item 12 at the top with its first
                // 30 px scrolled out of view.
                layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedOffset);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds no copy; the item count and positions follow the fragment's affirmations list.
     */
    private class AffirmationAdapter extends RecyclerView.Adapter<AffirmationViewHolder> implements ItemTouchListener {


        @NonNull
        @Override
        public AffirmationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            return new AffirmationViewHolder(inflater.inflate(R.layout.layout_affirmationlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AffirmationViewHolder holder, final int position) {
            Affirmation affirmation = affirmations.get(position);
            holder.getTitle().setText(affirmation.getText());
            // The folder subtitle is shown only in active mode.
            if (!active) {
                holder.getSubtitle().setVisibility(View.GONE);
            } else {
                holder.getSubtitle().setText(affirmation.getFolderId());
            }
            holder.getCheckBox().setChecked(affirmation.isSelected());

            // Both branches set visibility, because a recycled holder may still carry another
            // row's icon state.
            if (affirmation.isVoiceEnabled()) {
                holder.getIcon().setImageDrawable(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_mic).sizeDp(17).color(Color.GRAY));
                holder.getIcon().setVisibility(View.VISIBLE);

            } else {
                holder.getIcon().setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return affirmations.size();
        }


        @Override
        public void onItemSwiped(int index) {

        }

        @Override
        public void onItemMoved(int startIndex, int endIndex) {
            // Moves one item by repeated neighbour swaps; for start 1 and end 4 it swaps (1,2),
            // (2,3) and (3,4), so the item lands at 4 and items 2 to 4 each move up one place.
            if (startIndex < endIndex) {
                for (int i = startIndex; i < endIndex; i++) {
                    Collections.swap(affirmations, i, i + 1);
                }
            } else {
                for (int i = startIndex; i > endIndex; i--) {
                    Collections.swap(affirmations, i, i - 1);
                }
            }
            notifyItemMoved(startIndex, endIndex);
            // Each call starts one ReorderTask with a snapshot of the order after this move.
            new ReorderTask().execute("");
        }

    }

    /**
     * One listener serves both the row and its checkbox, and onClick tells them apart by view id.
     */
    private class AffirmationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView subtitleView;
        private ImageView iconView;
        private CheckBox checkBox;
        private ConstraintLayout rootLayout;


        public AffirmationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.list_title);
            subtitleView = itemView.findViewById(R.id.list_subtitle);
            iconView = itemView.findViewById(R.id.list_icon);
            checkBox = itemView.findViewById(R.id.list_checkbox);
            rootLayout = itemView.findViewById(R.id.afflistroot);
            rootLayout.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        public TextView getSubtitle() {
            return subtitleView;
        }

        public TextView getTitle() {
            return titleView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public ImageView getIcon() {
            return iconView;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == rootLayout.getId()) {
                String id = affirmations.get(getAdapterPosition()).getId();

                // In active mode, a ticked row opens in active mode with this fragment's folder,
                // and an unticked row opens non-active with its stored folder; outside active
                // mode, a row opens with this fragment's folder.
                if (active) {
                    Intent intent;

                    if (checkBox.isChecked()) {
                        intent = new Intent(getContext(), AffirmSlideActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("active", active);
                        intent.putExtra("folder", folder);
                        startActivity(intent);
                    } else {
                        String folderOfAffirmation = repository.getFolderOfAffirmation(id);
                        intent = new Intent(getContext(), AffirmSlideActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("active", false);
                        intent.putExtra("folder", folderOfAffirmation);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(getContext(), AffirmSlideActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("active", active);
                    intent.putExtra("folder", folder);
                    startActivity(intent);
                }

                try{
                    // Exceptions here, such as a null activity, are swallowed.
                    getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                catch (Exception e){

                }


            } else {
                // The checkbox has already toggled when this runs, so unticked stores 0, ticked
                // stores 1, and the row's selected flag follows.
                if (!checkBox.isChecked()) {
                    repository.setAffirmationActive(affirmations.get(getAdapterPosition()).getId(), 0);
                    affirmations.get(getAdapterPosition()).setSelected(false);
                } else {
                    repository.setAffirmationActive(affirmations.get(getAdapterPosition()).getId(), 1);
                    affirmations.get(getAdapterPosition()).setSelected(true);
                }
                // Refreshes the drawer badge with the new active count; this cast requires the
                // host to be MainActivity.
                String title = Long.toString(repository.countActiveAffirmations());
                MainActivity parentActivity = ((MainActivity) getActivity());
                parentActivity.drawer.updateBadge(1L, new StringHolder(title));
            }

        }
    }

    private class ReorderTask extends AsyncTask<String, Void, String> {
        // Copied on the main thread, which goes on moving rows while this task runs.
        private final ArrayList<Affirmation> order = new ArrayList<>(affirmations);

        @Override
        protected String doInBackground(String... params) {
            // Saves the order together with the mode the list was loaded in.
            repository.saveOrder(active, order);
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
