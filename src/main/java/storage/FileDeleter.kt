/*
 * Helpers for files exchanged with other apps and for the app's own folders. getFileName derives a
 * storage name from a URI; every copy helper ends in copyStream and turns failure into null,
 * delete helpers report failure as false, and the picker and share helpers only launch system
 * intents.
 */
package storage

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * File helpers for the app's own folders: names and copies of picked files, deletes, sharing
 * through the FileProvider, and the system pickers.
 */
object FileDeleter {
    @JvmField val instance = this

    /**
     * The name a picked file is stored under: [name] (or, when null, the file's own display name,
     * or [fallback] when it has none) with the display name's extension.
     */
    fun getFileName(uri: Uri, context: Context, fallback: String, name: String?): String {
        var displayName: String? = null
        // A content URI carries its real name only in the provider's DISPLAY_NAME column; other
        // schemes, such as file, use the last path segment.
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    // Only the first row is read; a null or empty cursor, or a failing query,
                    // leaves displayName null.
                    if (it.moveToFirst()) displayName = it.getString(0)
                }
            } catch (e: Exception) {
            }
        } else {
            displayName = uri.lastPathSegment
        }
        val extension = displayName?.let { fileExtension(it) }
        // name replaces only the base, and the extension still comes from the display name: for
        // photo.jpg, name Morning gives Morning.jpg and null gives photo.jpg; with no display name
        // and fallback img the result is just img.
        val base = name ?: displayName?.substringBeforeLast('.') ?: fallback
        return if (extension == null) base else "$base.$extension"
    }

    fun saveUri(uri: Uri, context: Context, fallback: String, name: String? = null): String =
        getFileName(uri, context, fallback, name)

    fun copyToDirectory(context: Context, uri: Uri, dir: File, name: String): File? {
        return try {
            context.contentResolver.openInputStream(uri)?.let { copyStream(it, dir.path, name) }
        } catch (e: Exception) {
            null
        }
    }

    fun copyFile(srcPath: String, dstDir: String, name: String): File? {
        return try {
            copyStream(FileInputStream(srcPath), dstDir, name)
        } catch (e: Exception) {
            null
        }
    }

    fun copyStream(input: InputStream, dir: String, name: String): File? {
        val target = File(dir, name)
        return try {
            // The mkdirs result is ignored: a folder that cannot be made shows up as a failing
            // FileOutputStream, which also returns null.
            target.parentFile?.mkdirs()
            // use closes both streams whether or not the copy succeeds, so the caller's input
            // stream is spent after this call.
            input.use { inp -> FileOutputStream(target).use { inp.copyTo(it) } }
            target
        } catch (e: Exception) {
            null
        }
    }

    fun fileExtension(path: String): String? {
        val name = File(path).name
        val dot = name.lastIndexOf('.')
        // Only the last dot of the final path part counts: archive.tar.gz gives gz, notes. gives
        // null, and .hidden gives hidden.
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1)
    }

    fun deleteFile(file: File): Boolean = file.delete()

    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

    fun clearDirectory(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun delete(context: Context, uri: Uri): Boolean {
        return try {
            // Success for a content URI means at least one row was removed; any exception,
            // including a file URI with no path, gives false.
            if (uri.scheme == "file") File(uri.path!!).delete()
            else context.contentResolver.delete(uri, null, null) > 0
        } catch (e: Exception) {
            false
        }
    }

    fun shareFile(context: Context, file: File, mime: String, authority: String) {
        val uri = FileProvider.getUriForFile(context, authority, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mime
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "Share")
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun pickFile(fragment: Fragment, mime: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mime
        fragment.startActivityForResult(intent, requestCode)
    }

    fun pickFolder(fragment: Fragment, requestCode: Int, initial: Uri?) {
        fragment.startActivityForResult(folderIntent(initial), requestCode)
    }

    fun pickFolder(activity: Activity, requestCode: Int, initial: Uri?) {
        activity.startActivityForResult(folderIntent(initial), requestCode)
    }

    private fun folderIntent(initial: Uri?): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        if (initial != null) intent.putExtra("android.provider.extra.INITIAL_URI", initial)
        return intent
    }

    fun takePersistablePermission(context: Context, uri: Uri) {
        try {
            // Only read access is persisted; a URI that cannot be persisted throws
            // SecurityException, which is ignored, so callers cannot tell whether the grant was
            // kept.
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: SecurityException) {
        }
    }
}
