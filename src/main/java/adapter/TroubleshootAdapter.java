package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.Troubleshoot;

import java.util.ArrayList;

/**
 * The help entries of one phone vendor: a title and its description per row.
 */
public class TroubleshootAdapter extends RecyclerView.Adapter<TroubleshootAdapter.ViewHolder> {
    private ArrayList<Troubleshoot> items = new ArrayList<>();

    public void setItems(ArrayList<Troubleshoot> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_troubleshoot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.description.setText(items.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.troubleshoot_title);
            description = itemView.findViewById(R.id.troubleshoot_description);
        }
    }
}
