/*
 * Callback that receives the RecyclerView view holder that was clicked.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderClickListener {
    public void onViewHolderClick(RecyclerView.ViewHolder viewHolder);
}
