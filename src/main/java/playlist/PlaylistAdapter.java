/*
 * Binds each Playlist to a card showing its name and picture, and turns a tap into an intent for
 * the matching screen. The adapter keeps the caller's list itself, not a copy. The caller
 * therefore supplies the pseudo entries and must notify the adapter after changing the list. The
 * view holder reads the same list on click, using the position at that moment.
 */
package playlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.playlist.PlaylistActivity;
import com.brataro.affirmations.myaffirmations.newui.playlist.manage.ManagePlaylistActivity;

import java.io.File;
import java.util.ArrayList;

import app.model.Playlist;
import common.ImageLoader;
import config.AppConfig;

/**
 * Cards of the home screen's playlist carousel: "All Active", the stored playlists and "Manage".
 * The two pseudo entries have no PLAYLIST row, so their id is 0. Every card opens its screen for
 * result 15001, which the home screen answers by reloading the playlists.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    private final Activity activity;
    private final ArrayList<Playlist> playlists;

    public PlaylistAdapter(Activity activity, ArrayList<Playlist> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.viewholder_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        holder.nameView.setText(playlist.getName());
        // A null or empty image name shows the placeholder; any other name is resolved to a file
        // in the image folder.
        if (playlist.getImage() == null || playlist.getImage().equals("")) {
            ImageLoader.with(activity).load(R.drawable.placeholder).into(holder.imageView);
        } else {
            File imageFile = AppConfig.INSTANCE.getImageFile(activity, playlist.getImage());
            ImageLoader.with(activity).load(imageFile).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView nameView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.playlist_card_image);
            nameView = (TextView) itemView.findViewById(R.id.playlist_card_name);
            // The holder listens to its own card, so each click reads the current position rather
            // than one captured at bind time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the item is being removed or before
            // layout; the click is dropped then.
            if (getAdapterPosition() == -1) return;
            Playlist playlist = playlists.get(getAdapterPosition());
            Intent intent;
            // Both pseudo cards have id 0, so the name tells them apart. Manage opens the manager,
            // and any other id-0 card opens PlaylistActivity with PLAYLIST_ACTIVE true and only a
            // title.
            if (playlist.getId() == 0 && "Manage".equals(playlist.getName())) {
                intent = new Intent(activity, ManagePlaylistActivity.class);
            } else if (playlist.getId() == 0) {
                intent = new Intent(activity, PlaylistActivity.class);
                intent.putExtra("PLAYLIST_ACTIVE", true);
                intent.putExtra("PLAYLIST_TITLE", playlist.getName());
            } else {
                // A stored playlist also passes its id and image, with PLAYLIST_ACTIVE false.
                intent = new Intent(activity, PlaylistActivity.class);
                intent.putExtra("PLAYLIST_ACTIVE", false);
                intent.putExtra("PLAYLIST_ID", playlist.getId());
                intent.putExtra("PLAYLIST_TITLE", playlist.getName());
                intent.putExtra("PLAYLIST_IMAGE", playlist.getImage());
            }
            activity.startActivityForResult(intent, 15001);
        }
    }
}
