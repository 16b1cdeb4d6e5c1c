package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.UnsplashPicture;

import java.util.ArrayList;
import java.util.List;

import common.ImageLoader;

/**
 * Grid of picture-search results, each with its author, and a loading footer while the next page
 * comes.
 */
public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPictureClickListener {
        void onPictureClick(UnsplashPicture picture, int index);

        void onAuthorClick(UnsplashPicture picture, int index);
    }

    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_LOADING = 1;

    private final Context context;
    private final OnPictureClickListener listener;
    private final List<UnsplashPicture> pictures = new ArrayList<>();
    private boolean loading;

    public PictureAdapter(Context context, OnPictureClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPictures(List<UnsplashPicture> newPictures) {
        pictures.clear();
        pictures.addAll(newPictures);
        loading = false;
        notifyDataSetChanged();
    }

    public void addPictures(List<UnsplashPicture> newPictures) {
        pictures.addAll(newPictures);
        loading = false;
        notifyDataSetChanged();
    }

    public void showLoadingFooter() {
        loading = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pictures.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < pictures.size() ? TYPE_PICTURE : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_PICTURE
                ? LayoutInflater.from(context).inflate(R.layout.viewholder_unsplash, parent, false)
                : new ProgressBar(context);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position >= pictures.size()) {
            return;
        }
        final UnsplashPicture picture = pictures.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.picture_image);
        TextView authorView = holder.itemView.findViewById(R.id.picture_author);
        ImageLoader.with(context).load(picture.getUrls().get("regular")).centerCrop().into(imageView);
        authorView.setText(picture.getUser() != null ? picture.getUser().getName() : "");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPictureClick(picture, position);
            }
        });
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAuthorClick(picture, position);
            }
        });
    }
}
