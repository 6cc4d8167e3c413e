/*
 * Shows the system device-credential confirmation screen as a timed dialog. showSpecificDialog
 * packs the settings into ActionAskForCredentials and runs it, and the action supplies the
 * keyguard intent to start for a result. The resulting SimpleResult is wrapped whole into a
 * ResultAuthenticationDialog by DialogResultWrapper, rather than unpacked as in BiometricDialog.
 */
package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.ConflictResolution;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;

import io.reactivex.Single;

public final class CredentialsDialog extends TimedDialog {
    public CredentialsDialog() {
        super(null);
    }

    @Override
	protected Single<ResultAuthenticationDialog> showSpecificDialog(DialogConfig args) {
		// Integer division truncates the duration, so 2999 ms becomes 2 seconds; the positive
		// button text is passed as the description shown on the credential screen.
		Single<ResultAuthenticationDialog> single = new ActionAskForCredentials(args.getTitle(), args.getPositiveButtonText(), args.getDurationMillis() / 1000).run(args.getContext()).map(DialogResultWrapper.INSTANCE);
		return single;
	}

	/**
	 * Parcelable action launched for a result; its fields are written and read back through
	 * CredentialsActionCreator in the same order.
	 */
	public static final class ActionAskForCredentials extends GenericActionActivityForResult {
        public static final Parcelable.Creator CREATOR = new CredentialsActionCreator();

        private final String title;

		public final String getTitle() {
			return title;
		}

		private final String description;

		public final String getDescription() {
			return description;
		}

		private final long timeoutSeconds;

        public final long getTimeoutSeconds() {
            return timeoutSeconds;
        }

		@Override
		protected ConflictResolution getConflictResolution() {
            return conflictResolution;
		}

		/**
		 * Each instance gets its own default ConflictResolution, which getConflictResolution
		 * returns.
		 */
		private final ConflictResolution conflictResolution = new ConflictResolution();

		public ActionAskForCredentials(String title, String description, long timeoutSeconds) {
            super("ActionAskForCredentials");
            this.title = title;
            this.description = description;
            this.timeoutSeconds = timeoutSeconds;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(description);
            parcel.writeLong(timeoutSeconds);
		}

        @Override
		public String getErrorOnResultNotOk() {
			return "Credentials not provided";
		}

        @Override
		public Single<Intent> getIntentToStartForResult(Activity context) {
			// Both failure cases return an error Single rather than throwing, so the caller sees
			// them through the same reactive chain.
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardManager!=null) {
				// A null intent here is treated as no lock-screen credentials being set up on the
				// device.
				Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(title, description);
				if (intent!=null) {
                    Single<Intent> single = Single.just(intent);
                    return single;
                }
				Single<Intent> single2 = Single.error(new RuntimeException("Device doesn't have credentials setup"));
				return single2;
			}
			Single<Intent> single2 = Single.error(new RuntimeException("Can't get Keyguard manager"));
			return single2;
		}

        public static final class CredentialsActionCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                // Reads title, description and timeout in the order writeToParcel wrote them.
                return new ActionAskForCredentials(in.readString(), in.readString(), in.readLong());
            }

            @Override
            public final Object[] newArray(int size) {
                return new ActionAskForCredentials[size];
            }
        }
    }

}
