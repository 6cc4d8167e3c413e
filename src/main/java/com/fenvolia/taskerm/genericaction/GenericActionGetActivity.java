/*
 * Hands a live activity to other code and keeps it open until that code releases it. The two sides
 * meet only through the `ActivityStarterHolder` stored in `EasyActivityKt.getEasyActivityIds2()`
 * under `starterId`. In `onCreate`, the activity applies the dialog theme and emits itself on the
 * holder's starter subject. `execute` blocks on the holder's ender completable, then finishes the
 * activity and reports success. Only `starterId` is parceled, so a recreated instance finds the
 * same holder.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.os.Parcel;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.SingleSubject;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

final class GenericActionGetActivity extends GenericActionActivity {
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionGetActivity.GetActivityCreator();
   private final String starterId;

   @Override
   public Single execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
      return this.waitForActivity(context, coroutineScope);
   }

   @Override
   public void onCreate(ActivityGenericAction activityGenericAction) {
      super.onCreate(activityGenericAction);
      activityGenericAction.setTheme(R.style.Dialog);
      // Hand the created activity to whoever is waiting for it under this starter id
      ActivityStarterHolder holder = (ActivityStarterHolder)EasyActivityKt.getEasyActivityIds2().get(this.starterId);
      // With no holder or starter registered under this id, the activity is created but nobody is
      // handed it.
      if (holder != null) {
         SingleSubject<ActivityGenericAction> starter = holder.getStarter();
         if (starter != null) {
            starter.onSuccess(activityGenericAction);
         }
      }
   }

   /**
    * Blocks the calling thread until the ender completes. If the holder or its ender is missing,
    * the activity is finished at once.
    */
   public Single<SimpleResult> waitForActivity(ActivityGenericAction context, CoroutineScope coroutineScope) {
      // Block until the activity is released, then finish it
      ActivityStarterHolder holder = (ActivityStarterHolder)EasyActivityKt.getEasyActivityIds2().get(this.starterId);
      if (holder != null) {
         CompletableSubject ender = holder.getEnder();
         if (ender != null) {
            ender.blockingAwait();
         }
      }

      // Waits, also blocking, for the finish to complete before reporting success, so the result
      // never arrives while the activity is still closing.
      context.finishWithCompletable().blockingAwait();
      Single result = Single.just(new SuccessResult());
      return result;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.starterId);
   }

   public GenericActionGetActivity(String starterId) {
      super(starterId);
      this.starterId = starterId;
   }

   public static final class GetActivityCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Reads back the single string that `writeToParcel` wrote.
         return new GenericActionGetActivity(in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionGetActivity[size];
      }
   }
}
