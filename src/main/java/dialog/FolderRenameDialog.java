/*
 * Builds and shows a rename dialog with a text field, a preview of the current icon and a grid of
 * icons to pick from. The preview ImageView is the shared state: setIcon writes into it, and the
 * grid adapter reads its tag to decide which cell to highlight. Tapping a cell changes that tag
 * and redraws the grid. The Save listener is attached only after the dialog is shown.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.brataro.affirmations.myaffirmations.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import app.core.IconUtils;

/**
 * Asks for a folder's new name and icon. The icon view's tag holds the chosen FontAwesome icon
 * name. The Save button only hands the views to the listener, which checks the name and dismisses
 * the dialog itself.
 */
public class FolderRenameDialog {

    public interface OnRenameListener {
        void onRename(AlertDialog dialog, EditText renameText, ImageView renameIcon);
    }

    /**
     * The grid shows these icons in this order, and an adapter position indexes straight into this
     * array.
     */
    private static final FontAwesome.Icon[] ICONS = {
            FontAwesome.Icon.faw_folder, FontAwesome.Icon.faw_heartbeat, FontAwesome.Icon.faw_trophy,
            FontAwesome.Icon.faw_thumbs_up, FontAwesome.Icon.faw_smile_beam, FontAwesome.Icon.faw_greater_than,
            FontAwesome.Icon.faw_microphone, FontAwesome.Icon.faw_feather, FontAwesome.Icon.faw_palette,
            FontAwesome.Icon.faw_weight, FontAwesome.Icon.faw_hands_helping, FontAwesome.Icon.faw_dollar_sign,
            FontAwesome.Icon.faw_heart, FontAwesome.Icon.faw_star, FontAwesome.Icon.faw_sun, FontAwesome.Icon.faw_book};

    public FolderRenameDialog() {
    }

    /**
     * iconName must be the name of a FontAwesome.Icon constant, because valueOf throws
     * IllegalArgumentException for any other string. The tag is set before the drawable, so the
     * grid sees the new choice on its next redraw.
     */
    private void setIcon(Activity activity, ImageView renameIcon, String iconName) {
        renameIcon.setTag(iconName);
        renameIcon.setImageDrawable(IconUtils.createIcon(activity, FontAwesome.Icon.valueOf(iconName), ContextCompat.getColor(activity, R.color.colorAccent), 40));
    }

    public void show(final Activity activity, String name, String iconName, FragmentManager fragmentManager, final OnRenameListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_folder_rename, null);
        final EditText renameText = view.findViewById(R.id.rename_text);
        final ImageView renameIcon = view.findViewById(R.id.rename_icon);
        GridView iconGrid = view.findViewById(R.id.rename_icon_grid);
        renameText.setText(name);
        // Puts the cursor after the existing name, so typing appends to it.
        renameText.setSelection(renameText.length());
        // A null or empty icon name falls back to the folder icon, so the tag always holds a valid
        // constant name.
        setIcon(activity, renameIcon, (iconName == null || iconName.isEmpty()) ? "faw_folder" : iconName);

        final BaseAdapter iconAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ICONS.length;
            }

            @Override
            public Object getItem(int position) {
                return ICONS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are, and every property is set again below, so
                // nothing from an earlier position survives.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
                String icon = ICONS[position].name();
                // The chosen icon is drawn in the accent colour, the others in grey.
                int color = icon.equals(renameIcon.getTag()) ? ContextCompat.getColor(activity, R.color.colorAccent) : Color.GRAY;
                cell.setCompoundDrawablesWithIntrinsicBounds(null, IconUtils.createIcon(activity, ICONS[position], color, 32), null, null);
                // Drops the four-character prefix of the enum name and turns underscores into
                // spaces, so faw_thumbs_up is labelled "thumbs up".
                cell.setText(icon.substring(4).replace('_', ' '));
                cell.setTextSize(10);
                cell.setGravity(Gravity.CENTER);
                return cell;
            }
        };
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                setIcon(activity, renameIcon, ICONS[position].name());
                // Rebinds every visible cell, so the old choice turns grey and the new one takes
                // the accent colour.
                iconAdapter.notifyDataSetChanged();
            }
        });

        // Save gets a null listener here and its real one after show(), because getButton returns
        // the button only once the dialog is shown. Replacing the button's click listener drops
        // the default dismiss, so the listener has to close the dialog itself.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme_AlertDialogStyle))
                .setTitle("Rename Folder")
                .setView(view)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRename(dialog, renameText, renameIcon);
            }
        });
    }
}
