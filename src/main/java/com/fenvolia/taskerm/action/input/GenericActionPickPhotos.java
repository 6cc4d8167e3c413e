/*
 * Launches the system photo picker and converts the returned URIs into a SimpleResult, optionally
 * copying each picked file into app cache first. getIntentToStartForResult builds the PICK_IMAGES
 * intent from the maximum count and MIME type. getResult reads one URI from the intent data when
 * maxNumber is 1 and otherwise from its clip data, then copies or keeps each URI. The three
 * settings travel through writeToParcel and PhotosCreator in the same order.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;
import com.fenvolia.taskerm.navigationbar.IconProvider;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.CacheFileUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionPickPhotos extends GenericActionActivityForResult {
    private final int maxNumber;
    private final String mimetype;

    public static final Parcelable.Creator CREATOR = new GenericActionPickPhotos.PhotosCreator();

    /**
     * Only Boolean true turns on copying to cache; false and null both keep the picker's URIs and
     * take a persistable read permission instead.
     */
    private final Boolean copyToCache;


    public final Boolean getCopyToCache() {
        return this.copyToCache;
    }

    public GenericActionPickPhotos(int maxNumber, String mimetype, Boolean copyToCache) {
        super("GenericActionPickPhotos", null, 2, null);
        this.maxNumber = maxNumber;
        this.mimetype = mimetype;
        this.copyToCache = copyToCache;
    }

    public final int getMaxNumber() {
        return this.maxNumber;
    }

    public final String getMimetype() {
        return this.mimetype;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("android.provider.action.PICK_IMAGES");

        // The limit extra is added only for a maximum above 1; for 1 or less the picker keeps its
        // default count.
        if (this.maxNumber > 1) {
            intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", this.maxNumber);
        }

        // A null MIME type leaves the intent without a type.
        if (this.mimetype != null) {
            intent.setType(this.mimetype);
        }

        Single<Intent> single = Single.just(intent);
        Intrinsics.checkNotNullExpressionValue(single, "Single.just(intent)");
        return single;
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        List uris;
        // Only a maxNumber of exactly 1 reads getData; any other value, including 0, reads the
        // clip data.
        if (this.maxNumber == 1) {
            Uri data = intent.getData();
            uris = kotlin.collections.CollectionsKt.listOf(data);
        } else {
            List clipItems = null;
            ClipData clipData = intent.getClipData();
            // Missing clip data leaves uris null, which later yields the error result.
            if (clipData != null) {
                clipItems = ContextUtils.getClipItems(clipData);
                if (clipItems != null) {
                    Iterable items = clipItems;
                    Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        ClipData.Item item = (ClipData.Item) iterator.next();
                        // An item without a URI adds null here; filterNotNull below drops it.
                        Uri it = item.getUri();
                        destination.add(it);
                    }

                    clipItems = (List) destination;
                }
            }

            uris = clipItems;
        }

        List pickedUris = uris != null ? kotlin.collections.CollectionsKt.filterNotNull(uris) : null;

        Single<SimpleResult> result;
        // Example: two clip items where one has no URI leave one usable URI; zero usable URIs, or
        // no data at all, give this error.
        if (pickedUris == null || pickedUris.isEmpty()) {
            result = Single.just(ResultFactory.error("No result from photo picker"));
            Intrinsics.checkNotNullExpressionValue(result, "Single.just(SimpleResult\u2026sult from photo picker\"))");
            return result;
        } else {
            Iterable picked = (Iterable) pickedUris;
            Collection finalUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(picked, 10));
            Iterator iterator = picked.iterator();

            while (iterator.hasNext()) {
                Uri uri = (Uri) iterator.next();
                Uri resolvedUri;
                // areEqual against true treats a null copyToCache like false.
                if (Intrinsics.areEqual(this.copyToCache, (Object) true)) {
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    // A failure on any URI returns an error at once, and URIs already resolved are
                    // left out of the result.
                    if (stream == null) {
                        SimpleResult error = (SimpleResult) ResultFactory.error("Couldn't get stream from photo picker");
                        return Single.just(error);
                    }

                    // The cache file name is the decimal hash of the URI string inside the
                    // photopickercache folder, so the same URI always maps to the same name.
                    File cacheFile = CacheFileUtils.createCacheFile(context, String.valueOf(uri.toString().hashCode()), "photopickercache");
                    // A return value of 0 from copyToFile counts as a failed copy.
                    if (ResourceStrings.copyToFile(stream, cacheFile) == 0L) {
                        return Single.just((SimpleResult) ResultFactory.error("Couldn't write picked file to cache file"));
                    }

                    // The result points at the cached copy through IconProvider.cacheUri instead
                    // of at the picker's URI.
                    resolvedUri = StringUtils.toUri(IconProvider.Companion.cacheUri(cacheFile.getName(), "photopickercache"));
                } else {
                    // Without copying, the original URI is kept, so a persistable read grant is
                    // taken to read it later; this throws SecurityException if the provider
                    // offered no persistable grant.
                    context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    resolvedUri = uri;
                }

                Uri finalUri = resolvedUri;
                finalUris.add(finalUri);
            }

            // Success carries the resolved URIs in the order they were picked.
            result = Single.just((SimpleResult) ResultFactory.success((List) finalUris));
            Intrinsics.checkNotNullExpressionValue(result, "Single.just(SimpleResultSuccess(finalUris))");
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Written as maxNumber, mimetype, then copyToCache as a flag plus value when set: true
        // writes 1 and 1, false writes 1 and 0, null a single 0.
        parcel.writeInt(this.maxNumber);
        parcel.writeString(this.mimetype);
        Boolean copyToCache = this.copyToCache;
        int value;
        if (copyToCache != null) {
            parcel.writeInt(1);
            value = copyToCache ? 1 : 0;
        } else {
            value = 0;
        }

        parcel.writeInt(value);
    }

    public static final class PhotosCreator implements Parcelable.Creator {
        @Override
        public final GenericActionPickPhotos createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            int maxNumber = in.readInt();
            String mimetype = in.readString();
            Boolean copyToCache = null;
            // The second int is read only when the flag is non-zero, matching the single-int
            // encoding of null.
            if (in.readInt() != 0) {
                int copyValue = in.readInt();
                copyToCache = copyValue != 0;
            }

            return new GenericActionPickPhotos(maxNumber, mimetype, copyToCache);
        }

        @Override
        public final GenericActionPickPhotos[] newArray(int size) {
            return new GenericActionPickPhotos[size];
        }
    }
}
