/*
 * Generic action that requests a set of runtime permissions, optionally after a dialog that
 * explains why they are needed. execute builds a PermissionRequester over a copy of the
 * permissions. When a non-empty prompt is set and the runtime permissions are not all granted, it
 * shows the dialog and waits for it. It then returns the Single from requestPermissionsNow as the
 * action's result. Both fields are parceled and read back by the creator in the same order.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class GenericActionActivityRequestMissingPermissions extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Permission names to request; execute hands the requester a copy, so the requester does not
     * work on this array.
     */
    private final String[] permissions;
    /**
     * Explanation text for the dialog; null or empty means no dialog is shown.
     */
    private final String promptIfNotGranted;

    public GenericActionActivityRequestMissingPermissions(String[] permissions, String promptIfNotGranted) {
        super("GenericActionActivityRequestMissingPermissions");
        this.permissions = permissions;
        this.promptIfNotGranted = promptIfNotGranted;
    }

    /** Without a prompt: no explanation dialog is shown. */
    public GenericActionActivityRequestMissingPermissions(String[] permissions) {
        this(permissions, null);
    }

    /**
     * Default-argument bridge: when bit 2 of the mask is set, the prompt was omitted and null is
     * used. For example, a mask of 2 gives a null prompt, while a mask of 0 keeps str.
     */
    public GenericActionActivityRequestMissingPermissions(String[] permissions, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(permissions, (i & 2) != 0 ? (String) null : str);
    }

    public final String[] getPermissions() {
        return this.permissions;
    }

    public final String getPromptIfNotGranted() {
        return this.promptIfNotGranted;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        PermissionRequester permissionRequester = new PermissionRequester((Context) context, 0, Arrays.copyOf(this.permissions, this.permissions.length), 2, null);
        CharSequence charSequence = this.promptIfNotGranted;
        // Explain why the permissions are needed before asking, if a prompt was given
        if (!(charSequence == null || charSequence.length() == 0)) {
            // The dialog appears only when some runtime permission is still missing. blockingGet
            // holds the calling thread until the dialog's Single finishes, so the request below
            // comes after it.
            if (!permissionRequester.isRuntimeGranted()) {
                DialogHelper.showMissingPermissions((Activity) context, R.string.dt_missing_permissions, this.promptIfNotGranted).blockingGet();
            }
        }
        // The request runs whether or not a prompt was shown.
        return permissionRequester.requestPermissionsNow((Activity) context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The array must be written first and the prompt second, because createFromParcel reads
        // them in that order.
        parcel.writeStringArray(this.permissions);
        parcel.writeString(this.promptIfNotGranted);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new GenericActionActivityRequestMissingPermissions(in.createStringArray(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestMissingPermissions[size];
        }
    }
}
