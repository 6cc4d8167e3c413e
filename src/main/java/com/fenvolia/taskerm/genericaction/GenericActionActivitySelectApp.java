/*
 * Opens an app picker limited to a candidate package list, optionally with some apps preselected,
 * and reports the packages the user chose. getIntentToStartForResult builds the candidates from
 * packageNames or, failing that, from the activities matching filterIntent. It turns
 * selectedPackageNames into launcher components and asks AppSelect for the picker intent.
 * getResult reads the picker's reply from the "ssc" bundle extra and joins the chosen package
 * names into one slash-separated string. The four immutable fields travel through the parcel in a
 * fixed order.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.PackedObject;
import net.ixletro.android.taskerm.CommandArgs;

public final class GenericActionActivitySelectApp extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionActivitySelectApp> CREATOR = new ParcelCreator();
    /**
     * Used only when packageNames is null: the packages of activities resolving this intent become
     * the candidates.
     */
    private final Intent filterIntent;
    private final boolean multiple;
    /**
     * Explicit candidate list; when non-null it takes precedence over filterIntent.
     */
    private final List<String> packageNames;
    /**
     * Packages shown as already chosen. Each is mapped to its launch component, so a package
     * without a launch intent naming a component is left out.
     */
    private final List<String> selectedPackageNames;

    @Override
    public int describeContents() {
        return 0;
    }

    // Bits of defaultsMask mark the arguments that fall back to null.
    public GenericActionActivitySelectApp(Intent filterIntent, List packageNames, boolean multiple, List selectedPackageNames, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 9 (bits 1 and 8) nulls filterIntent and selectedPackageNames.
        // multiple is passed through unchanged because no bit is checked for it.
        this((defaultsMask & 1) != 0 ? null : filterIntent, (defaultsMask & 2) != 0 ? null : packageNames, multiple, (defaultsMask & 8) != 0 ? null : selectedPackageNames);
    }

    public GenericActionActivitySelectApp(Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selectedPackageNames) {
        super("GenericActionActivitySelectApp", null, 2, null);
        this.filterIntent = filterIntent;
        this.packageNames = packageNames;
        this.multiple = multiple;
        this.selectedPackageNames = selectedPackageNames;
    }

    public final Intent getFilterIntent() {
        return this.filterIntent;
    }

    public final boolean getMultiple() {
        return this.multiple;
    }

    public final List<String> getPackageNames() {
        return this.packageNames;
    }

    public final List<String> getSelectedPackageNames() {
        return this.selectedPackageNames;
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivitySelectApp> {
        @Override
        public final GenericActionActivitySelectApp createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: intent, candidate list, multiple as 0 or 1,
            // then the selected list.
            return new GenericActionActivitySelectApp((Intent) in.readParcelable(GenericActionActivitySelectApp.class.getClassLoader()), in.createStringArrayList(), in.readInt() != 0, in.createStringArrayList());
        }

        @Override
        public final GenericActionActivitySelectApp[] newArray(int size) {
            return new GenericActionActivitySelectApp[size];
        }
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        ArrayList<String> pkgs;
        List<String> packageNames = this.packageNames;
        if (packageNames == null) {
            if (this.filterIntent != null) {
                // Flags 0 queries all matching activities. Entries whose ResolveInfo, ActivityInfo
                // or package name is null are skipped.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(this.filterIntent, 0);
                Collection foundPackages = new ArrayList<>();
                for (ResolveInfo info : list) {
                    ActivityInfo activityInfo;
                    String packageName = (info == null || (activityInfo = info.activityInfo) == null) ? null : activityInfo.packageName;
                    if (packageName != null) {
                        foundPackages.add(packageName);
                    }
                }
                List foundList = CollectionsKt.toList((List) foundPackages);
                // An empty match list becomes null, the same as having no filter, so AppSelect
                // receives null rather than an empty list.
                packageNames = foundList.isEmpty() ? null : foundList;
            } else {
                packageNames = null;
            }
        }
        if (packageNames == null) {
            pkgs = null;
        } else {
            // Copies the candidates into an ArrayList for AppSelect; null stays null.
            pkgs = new ArrayList<>(packageNames);
        }
        CommandArgs commandArgs = null;
        Collection selected = this.selectedPackageNames;
        // A null or empty selection leaves commandArgs null.
        if (!(selected == null || selected.isEmpty())) {
            CommandArgs appTaskerContext = new CommandArgs();
            for (String pkg : this.selectedPackageNames) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (!(launchIntent == null || launchIntent.getComponent() == null)) {
                    ComponentName component = launchIntent.getComponent();
                    String className = component.getClassName();
                    if (className != null) {
                        // Adds only packages whose launch intent names a class, with that class
                        // name and an empty third value.
                        appTaskerContext.addComponent(pkg, className, "");
                    }
                }
            }
            commandArgs = appTaskerContext;
        }
        // The first flag is the inverse of multiple; the other boolean arguments are fixed for
        // this action.
        return Single.just(AppSelect.getAppSelectIntent(context, !this.multiple, false, false, false, true, true, pkgs, commandArgs));
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        // The picker's reply arrives as a bundle under "ssc" and is unpacked into a CommandArgs
        // that indexes the chosen entries.
        CommandArgs commandArgs = new CommandArgs(context, new PackedObject(intent.getBundleExtra("ssc")));
        // Indices run from 0 up to but not including the count, so a count of 0 gives no
        // iterations.
        Iterable<Integer> indices = RangesKt.until(0, commandArgs.getCount());
        Collection packages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator<Integer> iterator = indices.iterator();
        while (iterator.hasNext()) {
            // The range's iterator hands out unboxed ints.
            packages.add(commandArgs.getPackageName(((IntIterator) iterator).nextInt()));
        }
        List selectedPackages = (List) packages;
        // Succeeds only when at least one package was read; for picks a and b the value is "a/b".
        // A limit of -1 means the join never truncates, so the "..." marker never appears.
        return Single.just(new TaskResult(!selectedPackages.isEmpty(), CollectionsKt.joinToString(selectedPackages, "/", "", "", -1, "...", null), new MessageError("Couldn't get app")));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match createFromParcel, or restored actions get their fields mixed up.
        parcel.writeParcelable(this.filterIntent, flags);
        parcel.writeStringList(this.packageNames);
        parcel.writeInt(this.multiple ? 1 : 0);
        parcel.writeStringList(this.selectedPackageNames);
    }
}
