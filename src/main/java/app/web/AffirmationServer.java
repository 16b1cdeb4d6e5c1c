/*
 * Runs an embedded NanoHTTPD server that lets a browser manage affirmation folders and entries.
 * serve splits each request by path: /rest goes through route, which sends GET, POST and DELETE to
 * handlers that read or change AffirmationDatabase and reply with JSON built by Gson. Paths under
 * /affirmations serve a downloaded icon, and anything else is streamed from the server asset
 * folder. The constructor creates the database and Gson instances once, and all requests share
 * them. startServer must be called before any request is handled, and every response that is not
 * null gets the same CORS headers.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import affirmation.store.AffirmationDatabase;
import app.core.PrefsHelper;
import app.model.AffirmationRecord;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class AffirmationServer extends NanoHTTPD {
    private Context context;
    AffirmationDatabase database;
    private String cssMimeType = "text/css";
    private String jsonMimeType = "application/json";

    Gson gson;

    /**
     * Passes port 5755 to NanoHTTPD; nothing listens until startServer calls start.
     */
    public AffirmationServer(Context context) {
        super(5755);
        this.context = context;
        database = AffirmationDatabase.getInstance(context);
        gson = new Gson();
    }

    /**
     * Reports NanoHTTPD's isAlive, which is true after start and before stop.
     */
    public boolean isRunning() {
        return isAlive();
    }

    public void startServer() throws IOException {
        start();
    }

    public void stopServer() {
        stop();
    }

    /**
     * Folders are addressed by the id in the last path segment but deleted by name, so the id is
     * first resolved through getFolderName, and an unknown id falls through to null. The folders
     * test comes first, so a path containing both substrings is treated as a folder delete.
     */
    private Response handleDelete(String uri) {
        if (uri.contains("rest/folders")) {
            String folderId = Uri.parse(uri).getLastPathSegment();
            String folder = database.getFolderName(folderId);
            if (folder != null) {
                database.deleteFolder(folder);
                Map<String, Object> map = new HashMap<>();
                map.put("success", true);
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            }
        } else if (uri.contains("rest/affirmations")) {
            // No existence check runs here, so the reply is success whatever the id.
            String affirmId = Uri.parse(uri).getLastPathSegment();
            database.deleteAffirmation(affirmId);
            Map<String, Object> map = new HashMap<>();
            map.put("success", true);
            String json = gson.toJson(map);
            return newFixedLengthResponse(Status.OK, jsonMimeType, json);
        }

        return null;
    }

    /**
     * Branch order matters: rest/folders must end the path, and rest/affirmations is tested before
     * rest/affirmation/. So /rest/affirmations/7 lists the entries of folder 7, while
     * /rest/affirmation/7 returns one entry. Unmatched paths and unknown ids return null.
     */
    private Response handleGet(String uri) {
        if (uri.endsWith("rest/folders")) {
            String json = gson.toJson(database.getFolders(true));
            return newFixedLengthResponse(Status.OK, jsonMimeType, json);
        } else if (uri.contains("rest/affirmations")) {
            Uri u = Uri.parse(uri);
            String folder = database.getFolderName(u.getLastPathSegment());
            if (folder != null) {
                // readAffirmations closes the cursor and adds each record's folder image type
                // before Gson serializes the list.
                String json = gson.toJson(readAffirmations(database.queryAffirmationsInFolder(folder, false)));
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            }
        } else if (uri.contains("rest/affirmation/")) {
            Uri u = Uri.parse(uri);
            // The fields come back as folder, text, image and voice at indexes 0 to 3, and are
            // renamed to the affirm, imageid, folder and voiceFile keys of the reply.
            String[] result = database.getAffirmationFields(u.getLastPathSegment());
            if ((result != null) && (result.length > 0)) {
                String affirm = result[1];
                String image = result[2];
                String folder = result[0];
                String voice = result[3];
                Map<String, Object> map = new HashMap<>();
                map.put("affirm", affirm);
                map.put("imageid", image);
                map.put("folder", folder);
                map.put("voiceFile", voice);
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            }
        } else if (uri.contains("rest/check/premium")) {
            // Reads the premium flag from the shared preferences; it is false when it was never
            // stored.
            SharedPreferences prefs = PrefsHelper.getPrefs(context);
            boolean premium = prefs.getBoolean("premium", false);
            Map<String, Object> map = new HashMap<>();
            map.put("premium", premium);
            String json = gson.toJson(map);
            return newFixedLengthResponse(Status.OK, jsonMimeType, json);
        }

        return null;
    }

    /**
     * Maps the URI to a path under the server asset folder: an empty URI or / gives index.htm,
     * anything containing favicon gives favicon.png, and otherwise the URI is appended, so
     * /app.css becomes server/app.css. Only .css gets its own MIME type; everything else is sent
     * as text/html.
     */
    private Response serveAsset(String uri) {
        String page;
        if (uri.isEmpty() || uri.equals("/")) {
            page = "server/index.htm";
        } else if (uri.contains("favicon")) {
            page = "server/favicon.png";
        } else {
            page = "server" + uri;
        }

        String mimeType;
        if (page.endsWith(".css")) {
            mimeType = cssMimeType;
        } else {
            mimeType = "text/html";
        }

        try {
            // The chunked response reads the asset stream as its body. A missing asset is logged
            // and yields null.
            InputStream inputStream = context.getAssets().open(page);
            return newChunkedResponse(Status.OK, mimeType, inputStream);
        } catch (IOException e) {
            Log.e("NanoHTTPD", e.toString());
            return null;
        }
    }

    /**
     * Only paths containing /affirmations/icon are answered. The image is fetched through Glide's
     * download cache, and submit().get() blocks this request thread until it finishes. Any failure
     * is printed and yields null.
     */
    private Response serveIcon(String uri) {
        if (uri.contains("/affirmations/icon")) {
            try {
                File file = Glide.with(context)
                        .downloadOnly()
                        .load("https://assets.example/application/assets/icon.png")
                        .submit().get();

                FileInputStream inputStream = new FileInputStream(file);
                return newChunkedResponse(Status.OK, "text/html", inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each handler takes params already decoded from the JSON body by route. Creating an
     * affirmation needs a known folder id and non-null text; otherwise it replies 406 with an
     * error message.
     */
    private Response handlePost(String uri, Map<String, String> params) {
        if (uri.endsWith("rest/new/folder")) {
            String folderName = params.get("folder");
            Map<String, Object> map = new HashMap<>();
            // The reply carries whatever id insertFolder returns, and the folder name is passed on
            // without a null check.
            map.put("id", database.insertFolder(folderName, null));
            String json = gson.toJson(map);
            return newFixedLengthResponse(Status.OK, jsonMimeType, json);
        } else if (uri.endsWith("rest/new/affirmation")) {
            String folderId = params.get("folder");
            String folder = database.getFolderName(folderId);
            String affirmation = params.get("affirmation");
            if ((folder != null) && (affirmation != null)) {
                Map<String, Object> map = new HashMap<>();
                // Only the folder and the text come from the request; the last two arguments are
                // fixed values.
                map.put("id", database.insertAffirmation(folder, affirmation, "", ""));
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("success", "false");
                map.put("message", "Error in folder name or affirmation");
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.NOT_ACCEPTABLE, jsonMimeType, json);
            }
        } else if (uri.contains("rest/folder/")) {
            Uri u = Uri.parse(uri);
            String folderId = u.getLastPathSegment();
            String folder = database.getFolderName(folderId);
            if (folder != null) {
                String name = params.get("folder");
                Map<String, Object> map = new HashMap<>();
                database.renameFolder(folderId, folder, name);
                map.put("success", true);
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            }
        } else if (uri.contains("rest/affirmation/")) {
            Uri u = Uri.parse(uri);
            String affirmId = u.getLastPathSegment();
            String folderId = params.get("folder");
            String folder = database.getFolderName(folderId);
            if (folder != null) {
                String affirmation = params.get("affirmation");
                String[] fields = database.getAffirmationFields(affirmId);
                database.updateAffirmation(affirmId, folder, affirmation, fields[2], fields[3]);
                Map<String, Object> map = new HashMap<>();
                map.put("success", true);
                String json = gson.toJson(map);
                return newFixedLengthResponse(Status.OK, jsonMimeType, json);
            }
        }

        return null;
    }

    /**
     * Returns null for any method other than GET, POST and DELETE, and serve then sends that null
     * without CORS headers.
     */
    private Response route(IHTTPSession session, String uri) {
        Response response;
        switch (session.getMethod()) {
            case GET:
                response = handleGet(uri);
                break;
            case POST:
                Map<String, String> params = new HashMap<>();
                try {
                    // A parse failure is only printed and params stays empty. postData is then
                    // missing, Gson turns the null input into a null map, and the 406 branch below
                    // answers.
                    session.parseBody(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // the request body arrives as a JSON object under "postData"
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                params = gson.fromJson(params.get("postData"), type);
                if (params == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", "false");
                    map.put("message", "Error in request body");
                    response = newFixedLengthResponse(Status.NOT_ACCEPTABLE, jsonMimeType, gson.toJson(map));
                    break;
                }
                response = handlePost(uri, params);
                break;
            case DELETE:
                response = handleDelete(uri);
                break;
            default:
                return null;
        }

        return response;
    }

    /**
     * Reads from the cursor's current position, so the caller must pass it already on the first
     * row; an empty cursor reports after-last at once and yields an empty list. The cursor is
     * closed before the second pass, which makes one database call per record to look up its
     * folder image type.
     */
    private ArrayList<AffirmationRecord> readAffirmations(Cursor cursor) {
        ArrayList<AffirmationRecord> affirmations = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String affirm = cursor.getString(cursor.getColumnIndexOrThrow("affirmation"));
            String folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            String voice = cursor.getString(cursor.getColumnIndexOrThrow("voice"));
            AffirmationRecord rec = new AffirmationRecord(id, affirm, folder, image, voice);
            affirmations.add(rec);
            cursor.moveToNext();
        }
        cursor.close();

        for (AffirmationRecord rec : affirmations) {
            String folderType = database.getFolderImages(rec.getFolder());
            rec.setFolderImageType(folderType);
        }

        return affirmations;
    }

    /**
     * Logs each request's URI before sending it to a handler.
     */
    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Log.d("WebServer", uri);
        Response response;

        // Prefixes are checked in this order, so /rest takes precedence and only other paths reach
        // the asset folder.
        if (uri.startsWith("/rest")) {
            response = route(session, uri);
        } else if (uri.startsWith("/affirmations")) {
            response = serveIcon(uri);
        } else {
            response = serveAsset(uri);
        }

        // Headers are added only when there is a response, and a null passes through unchanged.
        // They allow a single fixed origin and allow credentials.
        if (response != null) {
            response.addHeader("Access-Control-Allow-Methods", "*");
            response.addHeader("Access-Control-Allow-Origin", "http://127.0.0.1:5500");
            response.addHeader("Access-Control-Allow-Headers", "Content-Type, Accept, Authorization");
            response.addHeader("Access-Control-Allow-Credentials", "true");
        }

        return response;
    }

}
