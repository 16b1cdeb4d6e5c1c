/*
 * Runs blocking Google Drive calls (create, delete, list, download, update) as Tasks on a
 * background thread. Each public Async method hands a private blocking method to Tasks.call on one
 * single-thread executor. The calls therefore run one at a time in the order they were submitted,
 * and never block the caller. An exception thrown by the blocking method fails the returned Task.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    private static final String TAG = "DriveServiceHelper";
    /**
     * One thread shared by every task of this helper, so a slow upload delays each list or
     * download queued behind it.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveServiceHelper(Drive drive) {

        this.drive = drive;
    }


    /**
     * Uploads metadata together with content and asks for only id and parents in the response, so
     * the other fields of the returned File stay unset.
     */
    private File createFileWithContent(File metadata,  AbstractInputStreamContent fileContent) throws IOException {
        File file = drive.files().create(metadata, fileContent)
                .setFields("id, parents")
                .execute();
        if (file == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return file;
    }

    /**
     * Creates a file from metadata alone, with no content, and returns only its id.
     */
    private String createFileAndGetId(File metadata) throws IOException {
        File file = drive.files().create(metadata).setFields("id").execute();
        if (file == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return file.getId();
    }
    /**
     * Drive's delete has no response body, so execute() yields a null Void.
     */
    private Void deleteFile(String fileId) throws IOException {
        return  drive.files().delete(fileId).execute();
    }
    /**
     * Lists files in the "drive" space, filling only id, name and modifiedTime. No query or page
     * token is set, so only the first page of results is returned.
     */
    private FileList listFiles() throws IOException
    {
        return drive.files().list().setFields("files(id,name,modifiedTime)").setSpaces("drive").execute();
    }
    /**
     * Streams the file's content into mPath, overwriting it. The metadata request runs outside the
     * try, so its IOException fails the Task. Failures while opening or copying the content are
     * caught and give false instead.
     */
    private Boolean downloadFile(String fileId, String mPath) throws IOException
    {
        File gFile=drive.files().get(fileId).execute();
        try (InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream();BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);){

            FileOutputStream fileOutputStream = new FileOutputStream(mPath, false);
            int count;
            int BUFFER=1024;

            byte data[] = new byte[BUFFER];

            while ((count = bufferedInputStream.read(data, 0, BUFFER)) > 0) {
                fileOutputStream.write(data, 0, count);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception x)
        {
            Log.e(TAG,"Failed in Writing ");
            x.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Replaces the file's content with fExisting, sent as application/zip; the empty metadata
     * object changes no fields. Returns null so the method fits Tasks.call as a Callable<Void>.
     */
    private Void updateFile(java.io.File fExisting, String fileId) throws IOException {
        File metadata = new File();
        FileContent fileContent ;
        fileContent= new FileContent("application/zip",fExisting );

        File file = drive.files().update(fileId, metadata, fileContent).execute();


        return null;
    }
    public Task<File> createFileAsync(File metadata, AbstractInputStreamContent fileContent)
    {
        return Tasks.call(executor, () -> createFileWithContent(metadata, fileContent));
    }
    public Task<String> createFileIdAsync(File metadata)
    {
        return Tasks.call(executor, () -> createFileAndGetId(metadata));
    }
    /**
     * Raw Task whose result is the null Void from deleteFile, so callers can only check for
     * success or failure.
     */
    public Task deleteFileAsync(String fileId)
    {
        return Tasks.call(executor, () -> deleteFile(fileId));
    }
    public Task<FileList > listFilesAsync()
    {
        return Tasks.call(executor, () -> listFiles());
    }
    public Task<Boolean> downloadFileAsync(String fileId, String mPath)
    {
        return Tasks.call(executor, () -> downloadFile(fileId, mPath));
    }
    /**
     * The arguments here are (fileId, file), the reverse of updateFile's (file, fileId).
     */
    public Task<Void> updateFileAsync(String fileId, java.io.File fExisting)
    {
        return Tasks.call(executor, () -> updateFile(fExisting, fileId));
    }




}
