/*
 * Copies the app's "affirmationDb" database file out to a chosen folder and back, and packs files
 * and folders into zip archives or unpacks them from a path or a content Uri. zipFile walks a file
 * or folder tree and skips anything named "music". It names each entry relative to the source's
 * parent folder, so a folder's own name becomes the top entry. The unzip methods check each entry
 * name against the target folder before writing, and create directory entries as they meet them.
 * The copy, zip and unzip methods catch exceptions and report failure by returning false or null.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import config.AppConfig;

public class BackupHelper
{
    /**
     * Supplies the database path and the content resolver, and is passed to AppConfig to find the
     * backup folder.
     */
    Activity activity;
    private int minCount = 2;
    private int maxCount = 20;

    public BackupHelper(Activity activity)
    {
        this.activity = activity;
    }


    public boolean deleteFile(File file)
    {
        try {
            // File.delete() reports failure as false; the catch also turns a thrown exception,
            // such as a SecurityException, into false.
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    private void ensureDirectoryPath(String dirPath)
    {
        File file = new File(dirPath);
        ensureDirectory(file);
    }

    private void ensureDirectory(File file)
    {
        // Creates a missing folder together with any missing parents; an existing folder is left
        // alone.
        if (!file.exists())
        {
            file.mkdirs();
        }
    }

    /**
     * Resolves name under out and rejects any result outside it; canonical paths fold away ".."
     * and symbolic links first. For out /data/x, the name "../y" resolves to /data/y and throws,
     * while "a/b" gives /data/x/a/b. Appending the separator to the base path stops a sibling such
     * as /data/xy from passing the prefix test.
     */
    private File resolveEntry(File out, String name) throws IOException
    {
        File target = new File(out, name);
        String basePath = out.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator))
        {
            throw new IOException("Zip entry outside of target directory: " + name);
        }
        return target;
    }

    /**
     * Starts an entry named by resPath minus its first srcInd+1 characters, which drops the
     * source's parent folder and the separator after it. For source /sdcard/app/data, the parent
     * /sdcard/app has length 11, so /sdcard/app/data/a.txt becomes data/a.txt. Folder names get a
     * trailing '/', the mark ZipEntry.isDirectory() reads back when unzipping. putNextEntry also
     * closes the previous entry, so the caller writes content straight after this call.
     */
    private void putZipEntry(ZipOutputStream zipOutputStream, String resPath, int srcInd, boolean isDirectory)
    {
        try {
            String dirPath;
            ZipEntry zipEntry;
            dirPath = resPath.substring(srcInd + 1);
            if (isDirectory)
                zipEntry = new ZipEntry(dirPath + '/');
            else
                zipEntry = new ZipEntry(dirPath);
            zipOutputStream.putNextEntry(zipEntry);
        }catch (Exception e){ }
    }

    /**
     * Adds every child of src depth first, passing srcInd on unchanged so all names stay relative
     * to the top source's parent. A folder's entry is written before its contents.
     */
    private void zipDirectory(ZipOutputStream zipOutputStream, File src, int srcInd) throws IOException
    {
        File[] files = src.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The filter runs at every level of the recursion, so any file or folder named
                // exactly "music" is left out anywhere in the tree, together with everything
                // inside it.
                return !pathname.getName().equals("music");
            }
        });
        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];
            if (!file.isDirectory())
            {
                putZipEntry(zipOutputStream, file.getPath(), srcInd, false);
                byte[] data = new byte[2048];

                // These bytes become the content of the entry just opened by putZipEntry.
                FileInputStream fi = new FileInputStream(file.getPath());
                BufferedInputStream inputStream = new BufferedInputStream(fi, 2048);
                int count;
                while ((count = inputStream.read(data, 0, 2048)) != -1)
                {
                    zipOutputStream.write(data, 0, count);
                }
                inputStream.close();
            } else {
                putZipEntry(zipOutputStream, file.getPath(), srcInd, true);
                zipDirectory(zipOutputStream, file, srcInd);
            }
        }
    }

    /**
     * Zips src, either a file or a folder, into dest, overwriting dest. Returns true only when the
     * archive was closed without an exception.
     */
    public boolean zipFile(String src, String dest)
    {
        File resFile = new File(src);
        try{
            FileOutputStream dstStream = new FileOutputStream(dest);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(dstStream));
            if (!resFile.isDirectory())
            {
                // For a single file the entry name is just its file name, so /sdcard/a.txt gives
                // a.txt. If src has no parent folder, getParent() is null and the call ends in the
                // catch, which returns false.
                putZipEntry(zipOutputStream, resFile.getPath(), resFile.getParent().length(), false);
                byte[] data = new byte[2048];
                FileInputStream fi = new FileInputStream(src);
                BufferedInputStream inputStream = new BufferedInputStream(fi, 2048);
                int count;
                while ((count = inputStream.read(data, 0, 2048)) != -1)
                {
                    zipOutputStream.write(data, 0, count);
                }
                inputStream.close();
            } else {
                // A folder gets its own entry first, then its contents are added under that name.
                putZipEntry(zipOutputStream, resFile.getPath(), resFile.getParent().length(), true);
                zipDirectory(zipOutputStream, resFile, resFile.getParent().length());
            }
            // Closing writes the zip's central directory and flushes the buffer; without it the
            // archive cannot be read.
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Copies the file of the "affirmationDb" database to dir/dbName, creating dir if needed and
     * overwriting any existing copy. Returns the new file, or null on any failure.
     */
    public File exportDatabase(String dir,String dbName)
    {

        try
        {

            ensureDirectoryPath(dir);
            String inFileName = activity.getDatabasePath("affirmationDb").getPath();
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);

            // Open the export file as the output stream
            File exportFile = new File(dir,dbName);
            OutputStream output = new FileOutputStream(exportFile);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
            return exportFile;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Replaces the "affirmationDb" database file byte for byte with dbFile; opening the output
     * with append false truncates the file first. Returns false on any exception, and in that case
     * the database file may already be emptied or partly written.
     */
    public Boolean importDatabase(String dbFile)
    {

        try
        {

            String currentDB = activity.getDatabasePath("affirmationDb").getPath();
            File exportFile = new File(dbFile);
            FileInputStream fis = new FileInputStream(exportFile);

            // Overwrite the current db with the imported file

            OutputStream output = new FileOutputStream(currentDB,false);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
            return true;
        }


        catch (Exception e)
        {
            return false;
        }

    }

    /**
     * Keeps one earlier backup in AppConfig's backup folder. It deletes affirmationDB_old.mab,
     * then renames affirmationDB.mab to that name, so the previous backup becomes the old one. The
     * delete comes first because renameTo may fail while the destination exists; the results of
     * both calls are ignored.
     */
    public void renameLegacyDatabase()
    {
        File backupDir = AppConfig.INSTANCE.getBackupDir(activity);
        File oldDbFile = new File(backupDir, "affirmationDB_old.mab");
        if(oldDbFile.exists())
        oldDbFile.delete();

        File currentDb = new File(AppConfig.INSTANCE.getBackupDir(activity),"affirmationDB.mab");
        if(currentDb.exists()){
            currentDb.renameTo(oldDbFile);
        }
    }

    /**
     * Unpacks a zip read through the activity's ContentResolver into out, so Uris from content
     * providers can be read as well as files. The loop is the same as in unzipFile.
     */
    public boolean unzipFromUri(Uri uri, File out)
    {
        ensureDirectory(out);
        try {
            InputStream fileInputStream = activity.getContentResolver().openInputStream(uri);
            int size;
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] buffer = new byte[1024];
            ZipEntry ze;
            while ((ze = zipIn.getNextEntry()) != null)
            {
                // Throws for a name that leaves out, which ends the whole unzip with false;
                // entries written before it stay on disk.
                File entryFile = resolveEntry(out, ze.getName());
                // Folder entries, whose names end in '/', are created here. A file entry's parent
                // folder must already exist. It does in archives made by zipFile, which writes
                // each folder entry before the folder's contents.
                if (ze.isDirectory())
                {
                    ensureDirectory(entryFile);
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(entryFile);
                // read returns -1 at the end of the current entry, not of the archive, so this
                // loop copies exactly one entry.
                while ((size = zipIn.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, size);
                }

                zipIn.closeEntry();
                fout.close();
            }
            zipIn.close();
        } catch (Exception e)
        {
            return false;
        }
        return true;



    }
    /**
     * Same steps as unzipFromUri, reading the archive from a file path instead of a Uri.
     */
    public boolean unzipFile(String zipFile, File out)
    {
        ensureDirectory(out);
        try {
            FileInputStream fileInputStream = new FileInputStream(zipFile);
            int size;
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] buffer = new byte[1024];
            ZipEntry ze;
            while ((ze = zipIn.getNextEntry()) != null)
            {
                File entryFile = resolveEntry(out, ze.getName());
                if (ze.isDirectory())
                {
                    ensureDirectory(entryFile);
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(entryFile);
                while ((size = zipIn.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, size);
                }

                zipIn.closeEntry();
                fout.close();
            }
            zipIn.close();
        } catch (Exception e)
        {
            return false;
        }
        return true;
    }
}
