package com.fenvolia.taskerm.navigationbar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.Wallpaper;

public final class IconProvider extends ContentProvider {
    /**
     * Both names refer to the same builder object.
     */
    public static final IconUriBuilder Companion = new IconUriBuilder((DefaultConstructorMarker) null);
    public static final IconUriBuilder INSTANCE = Companion;

    public static final class IconUriBuilder {
        private IconUriBuilder() {
        }

        public IconUriBuilder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value gives a null URI rather than one ending in "null".
         */
        private final String buildUri(String iconType, String iconValue) {
            if (iconValue != null) {
                return formatUri(iconType, iconValue);
            }
            return null;
        }

        /**
         * The double slash after the authority leaves an empty first path segment, which Android's
         * getPathSegments skips, so the type still comes out as segment 0.
         */
        private final String formatUri(String iconType, String iconValue) {
            return "content://net.ixletro.android.taskerm.iconprovider//" + iconType + "/" + iconValue;
        }

        /**
         * appUri("com.x", "com.x.Main") gives value "com.x/com.x.Main"; a null or empty class
         * gives just "com.x", matching how AppIconSource splits it.
         */
        public final String appUri(String packageName, String className) {
            return buildUri("app", (className == null || className.length() == 0) ? packageName : packageName + '/' + className);
        }

        /**
         * When bit 2 of mask is set the class name falls back to null, so only the package goes
         * into the URI.
         */
        public static String appUri$default(IconUriBuilder iconUriBuilder, String packageName, String className, int mask, Object marker) {
            if ((mask & 2) != 0) {
                className = null;
            }
            return iconUriBuilder.appUri(packageName, className);
        }

        /**
         * An absolute path "/sdcard/a.png" yields "…//file//sdcard/a.png"; the empty segment is
         * dropped on reading, and FileIconSource adds the slash back. A null file gives null.
         */
        public final String fileUri(File file) {
            String absolutePath;
            return buildUri("file", file != null && (absolutePath = file.getAbsolutePath()) != null ? StringUtils.stripPrefix(absolutePath, "file://") : null);
        }

        public final String fileUriFromPath(String path) {
            if (path != null) {
                return IconProvider.Companion.fileUri(new File(path));
            }
            return null;
        }

        /** The icon of the image file at path, as the navigation bar shows it. */
        public final String getIconFromFile(String path) {
            return fileUriFromPath(path);
        }

        public final String taskUri(String task) {
            return buildUri("task", task);
        }

        /**
         * With folder "icons" and name "a.png" the value is "icons/a.png", which CacheIconSource
         * resolves under the cache directory.
         */
        public final String cacheUri(String fileName, String folder) {
            Intrinsics.checkParameterIsNotNull(fileName, "fileName");
            if (folder != null) {
                fileName = folder + '/' + fileName;
            }
            return formatUri("cache", fileName);
        }

        public final String clipboardUri() {
            return formatUri("clipboard", "image");
        }

        /**
         * Inverse of wallpaperUri: only "launcher" and "lockscreen" map to a type, and any other
         * string gives null. The hash code is compared first and equals confirms the match.
         */
        public final Wallpaper.WallpaperType wallpaperTypeOf(String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            int hashCode = type.hashCode();
            if (hashCode != -1407250528) {
                if (hashCode == 1792850263 && type.equals("lockscreen")) {
                    return Wallpaper.WallpaperType.Lock;
                }
            } else if (type.equals("launcher")) {
                return Wallpaper.WallpaperType.Launcher;
            }
            return null;
        }

        /**
         * All has no single wallpaper URI and throws, so callers must pick Launcher or Lock.
         */
        public final String wallpaperUri(Wallpaper.WallpaperType type) {
            String name;
            Intrinsics.checkParameterIsNotNull(type, "type");
            switch (type) {
                case Launcher:
                    name = "launcher";
                    break;
                case Lock:
                    name = "lockscreen";
                    break;
                case All:
                    throw new RuntimeException("Can't get wallpaper path for type ALL");
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return formatUri("wallpaper", name);
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, "p0");
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    /**
     * Gives the same type for every URI, whatever image it serves.
     */
    public String getType(Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "p0");
        return "application/octet-stream";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        Intrinsics.checkParameterIsNotNull(uri, "p0");
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    /**
     * Returns true so the provider counts as started; sources are created per request, so there is
     * nothing to set up here.
     */
    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkParameterIsNotNull(uri, "p0");
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, "p0");
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    /**
     * Opened read-only and covering the whole file, from offset 0 to its current length.
     */
    private final AssetFileDescriptor toAssetFile(File file) throws FileNotFoundException {
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    /**
     * The mode is not checked; every answer is read-only.
     */
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            File file;
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            Intrinsics.checkParameterIsNotNull(mode, "mode");
            Context context = getContext();
            if (context == null) {
                return null;
            }
            // The URI must have at least one path segment, or get(0) throws.
            List<String> pathSegments = uri.getPathSegments();
            String iconType = pathSegments.get(0);
            Intrinsics.checkExpressionValueIsNotNull(pathSegments, "pathSegments");
            List<String> drop = CollectionsKt.drop(pathSegments, 1);
            // Segments after the type are joined with "/" with no limit, so "cache/icons/a.png"
            // becomes type "cache" and value "icons/a.png".
            String iconValue = CollectionsKt.joinToString(drop, "/", "", "", -1, "...", null);
            Intrinsics.checkExpressionValueIsNotNull(iconType, "iconType");
            // An unknown type gives no source, and the request then returns null.
            IconSource source = sourceFor(iconType);
            // A file from the source is preferred because it can be streamed without decoding an
            // image.
            if (!(source == null || (file = source.getFile(context, iconValue)) == null)) {
                return toAssetFile(file);
            }
            // Null here, from no source or no bitmap, is returned as-is and no pipe is created.
            Bitmap bitmap = source != null ? source.loadScaledBitmap(context, iconValue) : null;
            if (bitmap == null) {
                return null;
            }
            // The whole image is written into the pipe before the read end is returned, so there
            // is no reader while writing; both ends are closed before taking the file path.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            byte[] bytes = BitmapUtils.toByteArray(bitmap);
            // Images bigger than the pipe buffer are served from a file instead
            if (bytes.length > 65535) {
                autoCloseOutputStream.close();
                pipe[0].close();
                Intrinsics.checkExpressionValueIsNotNull(bytes, "byteArray");
                return toAssetFile(ResourceStrings.toCacheFile$default(bytes, context, null, null, 6, null));
            }
            Intrinsics.checkExpressionValueIsNotNull(bytes, "byteArray");
            // 8192 is the default copy buffer size
            ByteStreamsKt.copyTo(new ByteArrayInputStream(bytes), autoCloseOutputStream, 8192);
            autoCloseOutputStream.flush();
            autoCloseOutputStream.close();
            // Length -1 marks the length as unknown, as is needed for a pipe.
            return new AssetFileDescriptor(pipe[0], 0, -1);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Each call makes a new source object, so no source keeps state between requests.
     */
    private final IconSource sourceFor(String iconType) {
        switch (iconType) {
            case "clipboard":
                return new ClipboardIconSource();
            case "app":
                return new AppIconSource();
            case "file":
                return new FileIconSource();
            case "task":
                return new TaskerIconProvider();
            case "cache":
                return new CacheIconSource();
            case "wallpaper":
                return new WallpaperIconProvider();
            default:
                break;
        }
        return null;
    }

    /**
     * Static shortcut to appUri with the same arguments.
     */
    public static final String buildUri(String packageName, String className) {
        return Companion.appUri(packageName, className);
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // FileNotFoundException is an IOException, so it is also caught above and leaves unchanged
        // through here; the RuntimeException return type lets the caller write throw.
        throw (T) thrown;
    }
}
