package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brataro.affirmations.myaffirmations.R;

import java.util.ArrayList;

import app.model.Affirmation;

/**
 * Rows of affirmation texts for a ListView. When checkable, a tap on a row flips its selected
 * flag, and the caller reads the selected ones back from getAffirmations().
 */
public class AffirmationAdapter extends BaseAdapter {
    private final Context context;
    private final boolean checkable;
    private ArrayList<Affirmation> affirmations = new ArrayList<>();

    public AffirmationAdapter(Context context, boolean checkable) {
        this.context = context;
        this.checkable = checkable;
    }

    public ArrayList<Affirmation> getAffirmations() {
        return affirmations;
    }

    public void setAffirmations(ArrayList<Affirmation> affirmations) {
        this.affirmations = affirmations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return affirmations.size();
    }

    @Override
    public Affirmation getItem(int position) {
        return affirmations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckedTextView view = convertView != null ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.item_share_affirmation, parent, false);
        final Affirmation affirmation = affirmations.get(position);
        view.setText(affirmation.getText());
        view.setChecked(affirmation.isSelected());
        if (checkable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    affirmation.setSelected(!affirmation.isSelected());
                    view.setChecked(affirmation.isSelected());
                }
            });
        }
        return view;
    }
}
