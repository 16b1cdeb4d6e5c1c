/*
 * Loads typefaces from a font provider in one of three ways: on the caller's thread, on a
 * background executor with a timeout, or asynchronously with a callback. Loaded typefaces are kept
 * in a 16-entry cache keyed by request id and style, and every path checks that cache first. The
 * async path keeps a list of waiting callbacks per key in pendingCallbacks, guarded by lock, so
 * concurrent requests for the same key share one load. Failures come back as a FontResult with a
 * nonzero status code rather than as an exception.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import collection.BoundedCache;
import collection.SimpleMap;
import function.ValueConsumer;
import typeface.TypefaceFactory;

class FontLoader {

    static final BoundedCache<String, Typeface> typefaceCache = new BoundedCache<>(16);
    private static final ExecutorService fontExecutor = FontTaskExecutor.newExecutor("fonts-androidx", 10, 10000);
    /**
     * Guards pendingCallbacks; it is held only while the map is read or changed, never while
     * callbacks run.
     */
    static final Object lock = new Object();
    /**
     * Maps a cache key to the callbacks waiting on its load, from the first request for that key
     * until its load completes.
     */
    static final SimpleMap<String, ArrayList<ValueConsumer<FontResult>>> pendingCallbacks = new SimpleMap<>();

    /**
     * For example, request id "abc" with style 1 gives "abc-1", so the same family in another
     * style is cached separately.
     */
    private static String buildCacheKey(FontRequest fontRequest, int style) {
        return fontRequest.getId() + "-" + style;
    }

    // 0 when every font is usable, 1 when the provider returned no fonts,
    // otherwise the first failure code (negative codes map to -3).
    @SuppressLint(value={"WrongConstant"})
    private static int getStatusCode(FontContract.FamilyResult familyResult) {
        // Maps the provider result to a FontResult code. Provider status 1 gives -2 and any other
        // nonzero status gives -3. No fonts gives 1. Otherwise the first font with a nonzero code
        // decides, and negative codes fold to -3, so codes [0, 2, -1] give 2; all zero gives 0.
        if (familyResult.getStatusCode() != 0) {
            if (familyResult.getStatusCode() == 1) {
                return -2;
            }
            return -3;
        }
        FontContract.FontEntry[] fonts = familyResult.getFonts();
        if (fonts == null || fonts.length == 0) {
            return 1;
        }
        for (FontContract.FontEntry font : fonts) {
            int resultCode = font.getResultCode();
            if (resultCode != 0) {
                return resultCode < 0 ? -3 : resultCode;
            }
        }
        return 0;
    }

    /**
     * Blocking load used by all three paths. A cache hit returns at once; otherwise it fetches
     * from the provider, builds the typeface and caches it only if it is not null. A failed build
     * gives -3, and a missing provider package gives -1.
     */
    static FontResult loadFontSync(String cacheKey, Context context, FontRequest fontRequest, int style) {
        BoundedCache<String, Typeface> cache = typefaceCache;
        Typeface typeface = cache.get(cacheKey);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        try {
            FontContract.FamilyResult familyResult = FontProviderClient.fetchFonts(context, fontRequest, null);
            int statusCode = FontLoader.getStatusCode(familyResult);
            if (statusCode != 0) {
                return new FontResult(statusCode);
            }
            typeface = TypefaceFactory.createFromFonts(context, null, familyResult.getFonts(), style);
            if (typeface != null) {
                cache.put(cacheKey, typeface);
                return new FontResult(typeface);
            }
            return new FontResult(-3);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return new FontResult(-1);
        }
    }

    /**
     * Returns the typeface only on a cache hit, after calling the callback on the caller's thread;
     * otherwise it returns null and delivers the result later. The first request for a key
     * schedules the load, and later ones for that key only join its callback list. So two calls
     * made before a load ends cause a single fetch, and both receive the same FontResult.
     */
    static Typeface getFontAsync(final Context context, final FontRequest fontRequest, final int style, Executor executor, final FontCallback fontCallback) {
        final String cacheKey = FontLoader.buildCacheKey(fontRequest, style);
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            fontCallback.onResult(new FontResult(typeface));
            return typeface;
        }
        ValueConsumer<FontResult> resultConsumer = new ValueConsumer<FontResult>(){

            public void accept(FontResult fontResult) {
                fontCallback.onResult(fontResult);
            }
        };
        synchronized (lock) {
            SimpleMap<String, ArrayList<ValueConsumer<FontResult>>> callbackMap = pendingCallbacks;
            ArrayList<ValueConsumer<FontResult>> callbacks = callbackMap.get(cacheKey);
            if (callbacks != null) {
                callbacks.add(resultConsumer);
                return null;
            }
            callbacks = new ArrayList<>();
            callbacks.add(resultConsumer);
            callbackMap.put(cacheKey, callbacks);
        }
        Callable<FontResult> loadTask = new Callable<FontResult>(){

            @Override
            public FontResult call() {
                return FontLoader.loadFontSync(cacheKey, context, fontRequest, style);
            }
        };
        if (executor == null) {
            executor = fontExecutor;
        }
        // On completion the list is taken out of the map under the lock, and the callbacks then
        // run outside it. A callback can therefore start a new request without blocking, and that
        // request begins a fresh entry in the map.
        FontTaskExecutor.execute(executor, loadTask, new ValueConsumer<FontResult>(){

            public void accept(FontResult fontResult) {
                ArrayList<ValueConsumer<FontResult>> callbacks;
                synchronized (lock) {
                    SimpleMap<String, ArrayList<ValueConsumer<FontResult>>> callbackMap = pendingCallbacks;
                    callbacks = callbackMap.get(cacheKey);
                    // If no list remains for this key, there is nothing to notify.
                    if (callbacks == null) {
                        return;
                    }
                    callbackMap.remove(cacheKey);
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).accept(fontResult);
                }
            }
        });
        return null;
    }

    /**
     * Blocking variant. A timeout of -1 loads on the calling thread; any other value runs the load
     * on fontExecutor and waits for it through submitAndWait with that timeout. The callback
     * receives the result before the method returns, and the returned typeface is null on failure.
     */
    static Typeface getFont(final Context context, final FontRequest fontRequest, final FontCallback fontCallback, final int style, final int timeout) {
        final String cacheKey = FontLoader.buildCacheKey(fontRequest, style);
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            fontCallback.onResult(new FontResult(typeface));
            return typeface;
        }
        if (timeout == -1) {
            FontResult fontResult = FontLoader.loadFontSync(cacheKey, context, fontRequest, style);
            fontCallback.onResult(fontResult);
            return fontResult.typeface;
        }
        Callable<FontResult> loadTask = new Callable<FontResult>(){

            @Override
            public FontResult call() {
                return FontLoader.loadFontSync(cacheKey, context, fontRequest, style);
            }
        };
        try {
            FontResult fontResult = FontTaskExecutor.submitAndWait(fontExecutor, loadTask, timeout);
            fontCallback.onResult(fontResult);
            return fontResult.typeface;
        }
        catch (InterruptedException interruptedException) {
            // An interrupted wait is reported as status -3, the same code as a failed load.
            fontCallback.onResult(new FontResult(-3));
            return null;
        }
    }

    /**
     * Outcome of a load: either a typeface with status 0, or no typeface with the nonzero status
     * from getStatusCode or loadFontSync.
     */
    static final class FontResult {
        final Typeface typeface;
        final int statusCode;

        @SuppressLint(value={"WrongConstant"})
        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        /**
         * Success is decided by the status code alone.
         */
        @SuppressLint(value={"WrongConstant"})
        boolean isSuccess() {
            int code = this.statusCode;
            boolean success = code == 0;
            return success;
        }
    }

}
