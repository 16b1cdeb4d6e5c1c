/*
 * Shows a dialog that lists the subfolders of a directory and, in mode 1, the files in it that
 * match a filter, starting at the external storage root. Tapping a folder or ".." calls
 * navigateTo, which sets currentDir and rebuilds the list and its adapter; tapping a file hands it
 * to the file listener and closes the dialog. In mode 0 the OK button either writes a dated ".mab"
 * database backup into the current folder or passes that folder's path to the path listener.
 * Listeners are set through chainable setters, and a listener left null means the choice is
 * dropped.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import com.brataro.affirmations.myaffirmations.R;

public class FileChooserDialog {

    private final Activity activity;
    private ListView listView;
    private Button okButton;
    private Button cancelButton;
    /**
     * Mode 0 picks a folder with the OK button; mode 1 picks a file from the list, and OK only
     * shows a prompt.
     */
    private int mode;
    /**
     * A file-name suffix such as "mp3", the special value "image" for jpg, png and gif, or null to
     * accept any readable file.
     */
    private String filter;
    private Dialog dialog;
    /**
     * The directory whose contents are listed; file names chosen from the list are resolved
     * against it.
     */
    private File currentDir;
    private FileSelectedListener fileListener;
    private PathSelectedListener pathListener;
    /**
     * Starts empty and is only refilled in mode 1, so in mode 0 the list shows folders alone.
     */
    private File[] filteredFiles = new File[0];
    private TextView messageView;

    public FileChooserDialog(final Activity activity,int mode, final String filter) {
        this.activity = activity;
        this.mode = mode;
        this.filter = filter;
        dialog = new Dialog(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog, null);
        okButton= (Button)v.findViewById(R.id.ok);
        cancelButton= (Button)v.findViewById(R.id.cancel);
        messageView= (TextView) v.findViewById(R.id.message);

        // Only mode 1 shows the message line; a filter other than the three named keeps the
        // layout's own text.
        if(this.mode==1) {
            if(filter == "mab"){
                messageView.setText("Warning: Restoring will delete all existing affirmations.");
            }
            else if(filter == "mp3")
            {
                messageView.setText("Please select an mp3 file");
            }
            else if(filter =="image")
            {
                messageView.setText("Please select an Image file");
            }
            messageView.setVisibility(View.VISIBLE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FileChooserDialog.this.mode==0) {
                    if (filter == "mab") {
                        BackupHelper bh = new BackupHelper(activity);
                        Calendar c = Calendar.getInstance();
                        // Year, month and day are joined with no separator; month and day are
                        // zero-padded so that no two dates give the same name.
                        String time = String.format(Locale.US, "%d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                        String filename = "MyAffBackup" + time;
                        // The name holds only the date, so two backups made on the same day get
                        // the same file name.
                        File path = bh.exportDatabase(currentDir.getAbsolutePath(), filename + ".mab");
                        // A null result is always reported as a write-permission failure, whatever
                        // the cause.
                        if (path != null) {
                            Toast.makeText(activity, "Export Successful", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Export Failed. Write permission denied.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }else {
                        if(pathListener != null) {
                            pathListener.onPathSelected(currentDir.getAbsolutePath());
                        }
                        dialog.dismiss();
                    }
                }
                else{
                    Toast.makeText(activity,"Please select the file",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        listView = (ListView) v.findViewById(R.id.fileList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int which,
                                    long id) {
                // Items are the name strings the adapter holds, including the ".." entry.
                String fileChosen = (String) listView.getItemAtPosition(which);

                // A directory, including the parent reached through "..", is opened in place;
                // anything else is a file choice and ends the dialog.
                File chosenFile = resolveFile(fileChosen);
                if (chosenFile.isDirectory()) {
                    navigateTo(chosenFile);
                } else {
                    if(fileListener != null) {
                        fileListener.onFileSelected(chosenFile);
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface paramDialogInterface) {

            }
        });
        dialog.setContentView(v);

        navigateTo(Environment.getExternalStorageDirectory());
    }

    /**
     * ".." is only listed when the current directory has a parent, so the parent returned here is
     * not null for a listed entry.
     */
    private File resolveFile(String fileChosen) {
        if (fileChosen.equals("..")) {
            return currentDir.getParentFile();


        } else {
            return new File(currentDir, fileChosen);
        }
    }

    /**
     * Rebuilds the list as an optional ".." entry, then the sorted folder names, then the sorted
     * matching file names.
     */
    private void navigateTo(File dir) {

        // Set before the existence check, so for a missing directory the old list and title stay
        // on screen while later taps resolve against the new directory.
        this.currentDir = dir;

        if(!dir.exists())
            return;

        // listFiles gives null when the directory cannot be read; that case becomes an empty name
        // array further down.
        File[] folders = dir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.isDirectory() && file.canRead() && !file.isHidden();
            }
        });

        if(mode==1){
            // Can also become null here on a read failure, which the null check below turns into
            // an empty list.
            filteredFiles = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if(file.isDirectory() || !file.canRead() || file.isHidden()) {
                        return false;
                    }
                    if(filter==null) {
                        return true;
                    }
                    else if(filter =="image")
                    {
                        // Matching is on the bare lowercase suffix, so "Photo.JPG" matches but
                        // "photo.jpeg" does not.
                        return file.getName().toLowerCase().endsWith("jpg")|| file.getName().toLowerCase().endsWith("png")||file.getName().toLowerCase().endsWith("gif");
                    }
                    // For example the filter "mp3" accepts "Song.MP3" after lowercasing.
                    return file.getName().toLowerCase().endsWith(filter);
                }

            });
        }
        String[] folderNames;

        if(folders !=null) {
            folderNames = new String[folders.length];

            int i=0;
            for(File file : folders)
            {
                folderNames[i++] = file.getName();
            }
            // Folders and files are sorted apart so every folder stays ahead of every file in the
            // combined list.
            Arrays.sort(folderNames, String.CASE_INSENSITIVE_ORDER);

        } else
        {
            folderNames = new String[0];
        }

        String[] filteredList;
        if(filteredFiles != null) {
            filteredList = new String[filteredFiles.length];
            int i=0;
            for(File file : filteredFiles)
            {
                filteredList[i++] = file.getName();
            }
            Arrays.sort(filteredList, String.CASE_INSENSITIVE_ORDER);

        } else
        {
            filteredList = new String[0];
        }

        String[] entries;

        // The root gets no ".." entry. Under any other directory with 3 folders and 2 files,
        // entries has 6 slots: ".." at 0, folders at 1 to 3 and files at 4 and 5.
        if(dir.getParentFile()==null)
        {
            entries = new String[folderNames.length + filteredList.length];
            System.arraycopy(folderNames, 0, entries, 0, folderNames.length);
            System.arraycopy(filteredList, 0, entries, folderNames.length, filteredList.length);

        } else
        {
            entries = new String[folderNames.length + filteredList.length+1];
            entries[0]="..";
            System.arraycopy(folderNames, 0, entries, 1, folderNames.length);
            System.arraycopy(filteredList, 0, entries, folderNames.length+1, filteredList.length);

        }

        // The title shows the path of the directory being listed.
        dialog.setTitle(currentDir.getPath());

        // The folder count lets the adapter tell folder rows from file rows when picking icons.
        if(folders==null)
            listView.setAdapter(new FileListAdapter(entries,0));
        else
            listView.setAdapter(new FileListAdapter(entries,folders.length));
    }

    public FileChooserDialog setFileSelectedListener(FileSelectedListener fileListener)
    {
        this.fileListener = fileListener;
        return this;
    }

    public FileChooserDialog setPathSelectedListener(PathSelectedListener pathListener){
        this.pathListener = pathListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface FileSelectedListener {
         public void onFileSelected(File file);

    }

    public interface PathSelectedListener{
        public void onPathSelected(String path);
    }
    /**
     * Holds the entry names and the number of folder names among them; it is rebuilt on every
     * navigation.
     */
    public class FileListAdapter extends BaseAdapter
    {
        String[] names;
        int directoryCount;
        public FileListAdapter(String[] names, int directoryCount)
        {
            this.directoryCount=directoryCount;
            this.names = names;

        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int index) {
            return names[index];

        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup group) {
            // A recycled row view is reused and only its text and icon are replaced.
            View v = view;
            if(v==null) {

                LayoutInflater inflater;
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(android.R.layout.simple_list_item_1, null);
            }
            Drawable d;
            TextView text = (TextView) v.findViewById(android.R.id.text1);
            text.setText(names[index]);
            // Row 0 gets the back icon, rows 1 to directoryCount the folder icon and later rows
            // the file icon; with 3 folders, rows 1 to 3 are folders and row 4 onward files.
            if(index>0) {
                if (index <= directoryCount)
                    d = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_folder_open_black_24dp, null);
                else
                    d = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_insert_drive_file_black_24dp, null);
            }
            else
                d = ResourcesCompat.getDrawable(activity.getResources(),android.R.drawable.ic_menu_revert, null);

            // Compound drawables need explicit bounds, so the icon is sized to its intrinsic width
            // and height.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            text.setCompoundDrawablePadding(10);
            text.setCompoundDrawables(d, null, null, null);

            return v;
        }

    }
}
