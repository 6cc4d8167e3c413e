/*
 * Opens the Google sign-in screen for a result and turns the returned intent into a SimpleResult.
 * getIntentToStartForResult builds the sign-in intent from the stored fields, and
 * checkResultSpecific judges the activity result. getResult turns a successful intent into a
 * result carrying the signed-in account. The five fields are written to and read from a Parcel in
 * a fixed order, so the action can be passed between components.
 */
package com.fenvolia.taskerm.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.ResultSuccessWithPayload;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

final class ActionGoogleSignIn extends GenericActionActivityForResult {
  public static final Parcelable.Creator CREATOR = new Creator();
  private final String accountName;
  private final String clientId;
  private final boolean useSilentSignIn;
  private final String[] extraScopes;
  private final boolean showDialogOnError;

  public ActionGoogleSignIn(String accountName, String clientId, boolean useSilentSignIn, String[] extraScopes, boolean showDialogOnError) {
    super("ActionGoogleSignIn", null, 2, null);
    this.accountName = accountName;
    this.clientId = clientId;
    this.useSilentSignIn = useSilentSignIn;
    this.extraScopes = extraScopes;
    this.showDialogOnError = showDialogOnError;
  }

  /**
   * Arguments are taken positionally from the SignInArgs getters, so reordering either
   * constructor's parameters changes which value lands in which field.
   */
  public ActionGoogleSignIn(SignInArgs args) {
    this(args.getLabel(), args.getAccount(), args.isEmailRequired(), args.getScopes(), args.getPending());
    }

  @Override
  public Single<Intent> getIntentToStartForResult(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "context");
    // A fresh client is built from the stored fields on every call, and its sign-in intent is
    // wrapped in a Single that emits it at once.
    GoogleSignInClient client = GoogleSignIn.getClient(activity, (new SignInArgs(this.accountName, this.clientId, this.useSilentSignIn, this.extraScopes, null, false, 48, null)).toGoogleSignInOptions());
    Intrinsics.checkExpressionValueIsNotNull(client, "client");
    Single<Intent> single = Single.just(client.getSignInIntent());
    Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(client.signInIntent)");
    return single;
  }



  @Override
  protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // A missing intent is reported as an error without trying to read an account.
    if (data == null) {
      return (SimpleResult) ResultFactory.errorResult("No result intent for sign in");
    }
    SimpleResult result;
    try {
      // The account itself is discarded here; only whether reading it throws decides the result.
      getAccountFromIntent(data);
      result = new SuccessResult();
    } catch (ApiException e) {
      // With showDialogOnError, the failure is shown through RxHelper and the action still reports
      // success; otherwise the error carries Google's message for the exception.
      if (this.showDialogOnError) {
        RxHelper.handleError((Context) activity, (Throwable) e);
        result = new SuccessResult();
      } else {
        result = new SimpleResultError(ErrorReporter.googleErrorMessage(e));
      }
    }
    return result;
  }

  public final GoogleSignInAccount getAccountFromIntent(Intent intent) throws ApiException {
    Intrinsics.checkParameterIsNotNull(intent, "receiver$0");
    // getResult(ApiException.class) rethrows a failed sign-in task's ApiException, which both
    // callers turn into an error result or a dialog.
    return GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
  }

  @Override
  public Single<SimpleResult> getResult(Context context, Intent intent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    Single single;
    try {
      GoogleSignInAccount account = getAccountFromIntent(intent);
      // On success the account travels as the result payload; a failure becomes a
      // SimpleResultError wrapping the exception.
      single = Single.just(new ResultSuccessWithPayload<>(account));
      Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…ccessWithPayload(result))");
    } catch (ApiException e) {
      single = Single.just(new SimpleResultError((Throwable) e));
      Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultError(ex))");
    }

    return single;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeString(this.accountName);
    parcel.writeString(this.clientId);
    // Booleans are written as 1 or 0, and the Creator reads them back as non-zero checks.
    parcel.writeInt(this.useSilentSignIn ? 1 : 0);
    parcel.writeStringArray(this.extraScopes);
    parcel.writeInt(this.showDialogOnError ? 1 : 0);
  }

  public static final class Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkParameterIsNotNull(parcel, "in");
      // Reads in the same order writeToParcel writes: two strings, an int flag, a string array,
      // then another int flag.
      return new ActionGoogleSignIn(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.createStringArray(), parcel.readInt() != 0);
    }

    @Override
    public final Object[] newArray(int size) {
      return new ActionGoogleSignIn[size];
    }
  }
}
