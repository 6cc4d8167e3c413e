/*
 * Associates a companion device with the app, for API 26 and up. execute confirms with the user,
 * shows a progress dialog while the inherited intent-sender flow runs, saves the associated
 * devices on success, and finally reports success or failure in a message dialog. The IntentSender
 * that flow launches comes from DeviceAssociationSubscriber, limited by a timeout, and
 * checkResultSpecific pulls the chosen device out of the result intent. Each dialog and the
 * inherited flow are waited on with blockingGet, so execute blocks its calling thread until every
 * step completes. Parceling writes only an int flag.
 */
package com.fenvolia.taskerm.genericaction;

import android.annotation.TargetApi;
import android.app.Activity;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

@TargetApi(26)
public final class GenericActionActivityRequestDeviceAssociation extends GenericActionActivityIntentSenderForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestDeviceAssociation() {
        super("GenericActionActivityRequestDeviceAssociation");
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction activityGenericAction, CoroutineScope coroutineScope) {
        // When the SDK check reports association is not needed, the result is an immediate success
        // with a null payload and no dialog appears.
        if (SdkVersion.Companion.isDeviceAssociationNotNeeded()) {
            Single<SimpleResult> single = Single.just(ResultFactory.success(null));
            return single;
        }
        Activity activity = (Activity) activityGenericAction;
        Context context = (Context) activityGenericAction;
        // Waits for the user's answer; Cancel returns an error result without touching the
        // companion device manager.
        if (!DialogHelper.dialogOkCancel(activity, R.string.dc_associate_device_title, ResourceStrings.getString(R.string.dc_associate_device_text, context, new Object[]{ContextUtils.getAppName(context)}), 0, false, null, 56, null).blockingGet().isOk()) {
            Single<SimpleResult> cancelled = Single.just(ResultFactory.error("Use cancelled device association"));
            return cancelled;
        }
        // The progress dialog stays up while the inherited flow below blocks until it produces a
        // result.
        ProgressDialog progressDialog = ProgressDialog.ProgressDialogFactory.show(ProgressDialog.factory, context, R.string.dc_associate_device_title, false, 4, null);
        SimpleResult simpleResult = super.execute(activityGenericAction, coroutineScope).blockingGet();
        ProgressDialog.dismiss(progressDialog, null, 1, null);
        int messageResId;
        if (!simpleResult.isSuccess()) {
            messageResId = R.string.dc_not_associated_device;
        } else {
            // Only after success are the devices returned by getAssociatedDevices saved.
            ContextUtils.saveAssociatedDevices(context, ContextUtils.getAssociatedDevices(context));
            messageResId = R.string.dc_associated_device;
        }
        // Blocks until the outcome message is dismissed, so the result is returned only after the
        // user has seen it.
        DialogHelper.showMessageDialog(activity, R.string.dc_associate_device_title, messageResId).blockingGet();
        return Single.just(simpleResult);
    }

    @Override
    public Single<IntentSender> getIntentSenderToStartForResult(Activity activity) {
        CompanionDeviceManager manager = ContextUtils.getCompanionDeviceManager(activity);
        if (manager != null) {
            // If the manager reports neither a device nor a failure within 20 seconds, the Single
            // fails with a timeout error.
            Single<IntentSender> timeout = Single.create(new DeviceAssociationSubscriber(manager)).timeout(20, TimeUnit.SECONDS);
            return timeout;
        }
        Single<IntentSender> error = Single.error(new RuntimeException("Could not get Companion Device Manager"));
        return error;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // A missing intent or extras gives "No result from association", while extras without a
        // device give "No device associated".
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Object device = extras.get("android.companion.extra.DEVICE");
                if (device != null) {
                    // The chosen device object becomes the success payload, read from the
                    // platform's companion device extra.
                    return ResultFactory.success(device);
                }
                return new SimpleResultError("No device associated");
            }
        }
        return new SimpleResultError("No result from association");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1; createFromParcel rebuilds a new instance for non-zero and returns null for 0.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestDeviceAssociation() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestDeviceAssociation[size];
        }
    }
}
