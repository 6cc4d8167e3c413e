/*
 * Service-run action that logs, then reloads the cached static data kept by `AppSelect`,
 * `RootAccess` and `StaticDataHolder`, and reports success with a null payload. It carries no
 * fields, so its parcel form is just a 1 marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.os.Parcel;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.StaticDataHolder;
import net.ixletro.android.taskerm.TaskerLog;

public final class GenericActionPackageReinit extends GenericActionService {
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionPackageReinit.PackageReinitCreator();

   @Override
   public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
      TaskerLog.log(this.getId(), "reinit static data");
      AppSelect.reinitStaticData();
      // The running `Service` serves as the `Context` for the two reinit calls that need one.
      Context androidContext = (Context)context;
      RootAccess.reinitStaticData(androidContext);
      StaticDataHolder.reinitStaticData(androidContext);
      Single result = Single.just(ResultFactory.success((Object)null));
      return result;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
   }

   public GenericActionPackageReinit() {
      // The fixed id is also what `execute` passes to `TaskerLog`, so every instance logs under
      // the same id.
      super("GenericActionPackageReinit");
   }

   public static final class PackageReinitCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Any non-zero marker gives a new instance; zero gives null.
         return in.readInt() != 0 ? new GenericActionPackageReinit() : null;
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionPackageReinit[size];
      }
   }
}
