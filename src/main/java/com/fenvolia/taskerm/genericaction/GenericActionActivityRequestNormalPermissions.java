/*
 * Generic action that requests runtime permissions and reports which ones stay missing. If no
 * background permission is listed and every non-special permission is already granted, execute
 * returns a success at once. Otherwise it runs the requester's check. When the check reports
 * granted, execute returns a lazily created SingleSubject, which onRequestPermissionsResult
 * completes once a callback with the matching request code arrives. When the check does not report
 * granted, execute builds the result right away from the names the check lists. Each instance gets
 * a random UUID as its identifier. Only the permissions and request code are parceled.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.MissingPermission;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;

public final class GenericActionActivityRequestNormalPermissions extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Reflection descriptor of the publisher property that the Lazy delegate backs.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GenericActionActivityRequestNormalPermissions.class), "publisher", "getPublisher()Lio/reactivex/subjects/SingleSubject;"))};
    private final String[] permissions;
    /**
     * PublisherFactory creates this subject on first use, and the same subject is then reused.
     * This lets execute and onRequestPermissionsResult share one subject within an instance. It is
     * not parceled, so an instance rebuilt from a parcel gets a new subject.
     */
    private final Lazy publisher$delegate;
    /**
     * Compared against the callback's request code, so results for other requests are ignored.
     */
    private final int requestCode;

    public GenericActionActivityRequestNormalPermissions(String[] permissions, int requestCode) {
        // A random UUID string is passed as the identifier, so every instance is distinct,
        // including ones rebuilt from a parcel.
        super(UUID.randomUUID().toString());
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.publisher$delegate = LazyKt.lazy(PublisherFactory.INSTANCE);
    }

    public final String[] getPermissions() {
        return this.permissions;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    public GenericActionActivityRequestNormalPermissions(PermissionRequester permissions, int requestCode) {
        // Asks only for the permissions that the given requester reports as not granted.
        this(permissions.getNotGrantedNames(), requestCode);
    }

    @Override
    public Class<ActivityGenericActionForResult> getRunnerClass() {
        return ActivityGenericActionForResult.class;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // A different code belongs to another request, so the subject is left pending.
        if (requestCode != this.requestCode) {
            return;
        }
        SimpleResult simpleResult;
        String[] specialPermissions = PermissionRequester.getAllSpecialPermissions();
        // Special permissions are left out of the missing list
        Collection arrayList = new ArrayList();
        // The grant state is re-read from a new requester built over the callback's permission
        // names; grantResults itself is not consulted.
        for (String notGrantedName : new PermissionRequester((Context) activity, requestCode, Arrays.copyOf(permissions, permissions.length)).getNotGrantedNames()) {
            if (!ArraysKt.contains(specialPermissions, notGrantedName)) {
                arrayList.add(notGrantedName);
            }
        }
        simpleResult = handleNotGrantedKeys((List) arrayList);
        // Completing the subject releases the Single that execute returned. A SingleSubject keeps
        // only its first success, so later calls change nothing.
        getPublisher().onSuccess(simpleResult);
    }

    /**
     * An empty list gives a success. Otherwise one error names every entry, and the limit of -1
     * means no truncation. For example, CAMERA and RECORD_AUDIO give "Missing permissions:
     * android.permission.CAMERA, android.permission.RECORD_AUDIO".
     */
    private final SimpleResult handleNotGrantedKeys(List<String> notGranted) {
        SimpleResult simpleResultError;
        if (notGranted.isEmpty()) {
            simpleResultError = new SuccessResult();
        } else {
            simpleResultError = new SimpleResultError("Missing permissions: " + CollectionsKt.joinToString((Iterable) notGranted, ", ", "", "", -1, "...", null));
        }
        return simpleResultError;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        // The requester is given this action's request code, so the later callback can be matched,
        // and it works on a copy of the stored array.
        PermissionRequester permissionRequester = new PermissionRequester((Context) context, this.requestCode, Arrays.copyOf(this.permissions, this.permissions.length));
        Single just;
        // Background permissions always go through the request flow
        if (ArraysKt.contains(permissionRequester.getPermissions(), "android.permission.ACCESS_BACKGROUND_LOCATION") || ArraysKt.contains(permissionRequester.getPermissions(), "android.permission.BODY_SENSORS_BACKGROUND") || !permissionRequester.getNotGrantedNonSpecial().isEmpty()) {
            // blockingGet waits on the calling thread until the check finishes.
            PermissionRequester.RequestIfNeededResult requestIfNeededResult = permissionRequester.checkPermissionsGranted((Activity) context, null).blockingGet();
            if (requestIfNeededResult.isGranted()) {
                // Completed later from onRequestPermissionsResult
                SingleSubject publisher = getPublisher();
                Intrinsics.checkExpressionValueIsNotNull(publisher, "publisher");
                return publisher;
            }
            // Gathers the names of the permissions the check lists, presized to their count (10 if
            // the list is not a Collection). An empty list still ends as a success in
            // handleNotGrantedKeys.
            Collection notGranted = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) requestIfNeededResult.getPermissions(), 10));
            for (MissingPermission missingPermission : requestIfNeededResult.getPermissions()) {
                notGranted.add(missingPermission.getPermissionName());
            }
            just = Single.just(handleNotGrantedKeys((List) notGranted));
            Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(handleNotGrantedKeys(notGranted))");
            return just;
        }
        // Reached only when no background permission is listed and every non-special permission is
        // already granted, so nothing is requested.
        just = Single.just(new SuccessResult());
        Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(SimpleResultSuccess())");
        return just;
    }

    /**
     * The first call runs PublisherFactory; later calls return the same subject.
     */
    private final SingleSubject<SimpleResult> getPublisher() {
        Lazy lazy = this.publisher$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (SingleSubject) lazy.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeStringArray(this.permissions);
        // The array must be written first and the request code second, because createFromParcel
        // reads them in that order.
        parcel.writeInt(this.requestCode);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new GenericActionActivityRequestNormalPermissions(in.createStringArray(), in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestNormalPermissions[size];
        }
    }
}
