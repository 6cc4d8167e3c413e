/*
 * Service-run action that removes one entry from `BridgeStore` by key and reports success. The key
 * is the only state and the only thing parceled.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.os.Parcel;

import com.fenvolia.taskerm.util.BridgeStore;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionServiceClearBridgeItem extends GenericActionService {
   private final String key;
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionServiceClearBridgeItem.ClearBridgeItemCreator();

   @Override
   public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
      // Success is returned without checking whether the key was present.
      BridgeStore.remove(this.key);
      Single result = Single.just(new SuccessResult());
      return result;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.key);
   }

   public final String getKey() {
      return this.key;
   }

   public GenericActionServiceClearBridgeItem(String key) {
      // The id is fixed, so all instances share it regardless of key.
      super("GenericActionServiceClearBridgeItem");
      this.key = key;
   }

   public static final class ClearBridgeItemCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Reads the one string written by `writeToParcel` and uses it as the key.
         return new GenericActionServiceClearBridgeItem(in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionServiceClearBridgeItem[size];
      }
   }
}
