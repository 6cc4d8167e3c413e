/*
 * Talks to Google Drive in two ways. The interface's Retrofit methods list, read, patch, create
 * and share files on the v3 REST endpoints. DriveHelper handles sign-in, access tokens and
 * building the Retrofit client, and it sends multipart uploads and media downloads through the
 * app's own Http layer. Sign-in, the client and tokens all ask for the scopes from defaultScopes,
 * so an account signed in here has what the later calls request. Every URL starts with the base
 * address from googleApis, and results come back as RxJava Singles.
 */
package com.fenvolia.taskerm.google.drive;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.fenvolia.taskerm.google.GoogleApis;
import com.fenvolia.taskerm.google.drive.io.DriveCreationOptions;
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV2;
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3;
import com.fenvolia.taskerm.google.drive.io.DriveMetadatasV3;
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3Create;
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3CreateResponse;
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive;
import com.fenvolia.taskerm.net.ContentRequest;
import com.fenvolia.taskerm.net.Http;
import com.fenvolia.taskerm.net.HttpRequest;
import com.fenvolia.taskerm.net.MultipartUpload;
import com.fenvolia.taskerm.net.StreamSource;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.signin.SignInArgs;
import com.fenvolia.taskerm.signin.SignInHelper;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.ProgressListener;
import com.fenvolia.taskerm.util.ProgressReporter;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public interface DriveApi {
    /**
     * Both constants refer to the same helper singleton; the static methods below go through
     * HELPER.
     */
    DriveHelper HELPER = DriveHelper.INSTANCE;
    DriveHelper helper = DriveHelper.INSTANCE;

    /** Signs in to Drive (prompting when asked to and needed), preferring the given account. */
    static Single<GoogleSignInAccount> signIn(Context context, boolean promptIfNotSignedIn, String accountEmail) {
        return HELPER.signIn(context, promptIfNotSignedIn, accountEmail);
    }

    /** The Drive account, asking the user to sign in when nobody is. */
    static Single<GoogleSignInAccount> getSignInAccount(Activity activity) {
        // Passes true for prompting, and when the account has an e-mail the Single yields it only
        // after the warning dialog in signInWithPrompt has produced its result.
        return HELPER.signInWithPrompt(activity, true);
    }

    /**
     * Fills in the default for list: when bit 4 of mask is set, pageSize becomes 1000, and a
     * non-null handler is refused with an exception.
     */
    public static final class DriveApiDefaults {
        @retrofit2.http.GET(value = "files?fields=files(id%2Ckind%2Cname%2CmimeType%2Csize%2Cmd5Checksum%2CmodifiedTime)")
        public static Single list$default(DriveApi driveApi, String query, String spaces, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: list");
            } else if ((mask & 4) != 0) {
                // Example: mask 4 with pageSize 0 sends pageSize=1000 to list.
                pageSize = 1000;
            }
            return driveApi.list(query, spaces, pageSize);
        }
    }

    /**
     * Singleton holding the Drive sign-in, token and transfer logic; it has no fields, so its
     * methods share no state apart from the settings read by googleApis.
     */
    public static final class DriveHelper {
        static final DriveHelper INSTANCE = new DriveHelper();

        private DriveHelper() {
        }

        /**
         * Lets the local class inside signInWithPrompt reach the private scope lookup.
         */
        public static final String[] access$getScopesForContext(DriveHelper driveHelper, Context context) {
            return driveHelper.getScopesForContext(context);
        }

        private final String[] defaultScopes() {
            // A new array is built on each call, so no two callers share the same array.
            return new String[]{"https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/drive.appfolder"};
        }

        private final SignInArgs buildSignInOptions(Context context, final String[] scopes, String accountEmail) {
            // Context is not read; only the scopes and the optional preferred account e-mail vary
            // between calls.
            return new SignInArgs("Google Drive", null, false, scopes, accountEmail, false);
        }

        static SignInArgs buildSignInOptions$default(DriveHelper driveHelper, Context context, String[] scopes, String accountEmail, int mask, Object handler) {
            // Bit 4 of mask replaces the given e-mail with null, so signInWithPrompt, which passes
            // mask 4, always sends a null account e-mail.
            return driveHelper.buildSignInOptions(context, scopes, (mask & 4) != 0 ? (String) null : accountEmail);
        }

        public final Single<GoogleSignInAccount> signIn(Context context, boolean promptIfNotSignedIn, String accountEmail) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Uses the same scopes that createDriveApi and getAccessToken request later.
            String[] scopes = defaultScopes();
            return SignInHelper.Companion.signIn(context, promptIfNotSignedIn, buildSignInOptions(context, scopes, accountEmail));
        }

        public final Single<String> getAccountEmail(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            DriveHelper driveHelper = this;
            // The e-mail of the last signed-in account, or null when there is none, becomes the
            // preferred account, and prompting is allowed.
            GoogleSignInAccount isSignedIn = SignInHelper.Companion.getLastSignedInAccount(context);
            // EmailExtractor throws when the account has no e-mail, and inside map that turns into
            // an error on the returned Single.
            return driveHelper.signIn(context, true, isSignedIn != null ? isSignedIn.getEmail() : null).map((Function) EmailExtractor.INSTANCE);
        }

        public static Single signInWithPrompt$default(DriveHelper driveHelper, Activity activity, boolean promptIfNotSignedIn, int mask, Object handler) {
            // Bit 2 of mask forces prompting off; for example, mask 2 with true still passes
            // false.
            return driveHelper.signInWithPrompt(activity, (mask & 2) != 0 ? false : promptIfNotSignedIn);
        }

        public static Single<GoogleSignInAccount> signInWithPrompt(DriveHelper driveHelper, Activity activity, boolean promptIfNotSignedIn, int mask, Object handler) {
            return signInWithPrompt$default(driveHelper, activity, promptIfNotSignedIn, mask, handler);
        }

        public final Single<GoogleSignInAccount> signInWithPrompt(final Activity context, final boolean promptIfNotSignedIn) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Signs in on a background thread and shows a warning dialog when the account has an e-mail
            final class SignedInAccountFetcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                @Override
                public Object invoke() {
                    return fetchAccount();
                }

                public final GoogleSignInAccount fetchAccount() {
                    // blockingGet holds this callable until the sign-in Single finishes and
                    // rethrows its error here.
                    GoogleSignInAccount account = SignInHelper.Companion.signIn((Context) context,
                            promptIfNotSignedIn, DriveHelper.buildSignInOptions$default(DriveHelper.this, (Context) context,
                                    DriveHelper.access$getScopesForContext(DriveHelper.this, (Context) context), null, 4, null))
                            .blockingGet();
                    // Guards against a null account before its e-mail is read.
                    Intrinsics.checkExpressionValueIsNotNull(account, "account");
                    if (account.getEmail() != null) {
                        // The dialog's Single is awaited with blockingGet, so the account is
                        // returned only after the dialog yields a result.
                        DialogResult3 dialogResult = DialogHelper.showDialog(context,
                                net.ixletro.android.taskerm.R.string.warning_dialog_title,
                                net.ixletro.android.taskerm.R.string.tip_google_drive_full_access_not_available, 0, 0,
                                null, 0, 120, null).blockingGet();
                        return account;
                    }
                    return account;
                }

                SignedInAccountFetcher() {
                    super(0);
                }
            }
            return RxHelper.fromCallableInBackground((kotlin.jvm.functions.Function0) new SignedInAccountFetcher());
        }

        public final DriveApi createDriveApi(Context context, String account) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(account, "account");
            // The client resolves its endpoints under the base address plus drive/v3/, so list,
            // for example, calls the base plus drive/v3/files.
            return GoogleApis.create(context, DriveApi.class, googleApis(context) + "drive/v3/", account, getScopesForContext(context));
        }

        public final Single<DriveMetadataV3> uploadMultipart(Context context, String account, StreamSource content, DriveCreationOptions options, ProgressReporter progressReporter) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(account, "account");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(options, "options");
            Intrinsics.checkParameterIsNotNull(progressReporter, "progressReporter");
            // Multipart POST to the v3 upload endpoint that creates a new file from content and
            // options. The token Single from getAccessToken and the progressReporter are handed to
            // the request as they are.
            return Http.toSingle(new MultipartUpload(new ContentRequest<>(content, options, googleApis(context) + "upload/drive/v3/files?uploadType=multipart", "POST", DriveMetadataV3.class, ErrorPayloadGoogleDrive.class, getAccessToken(context, account), progressReporter, null, 256, null)), null, 1, null);
        }

        public final Single<DriveMetadataV2> updateMultipart(Context context, String account, String existingFileId, StreamSource content, DriveCreationOptions options, ProgressReporter progressReporter) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(account, "account");
            Intrinsics.checkParameterIsNotNull(existingFileId, "existingFileId");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(options, "options");
            Intrinsics.checkParameterIsNotNull(progressReporter, "progressReporter");
            // Replaces the content of existingFileId through the v2 upload endpoint with PUT,
            // which is why the result type is DriveMetadataV2 rather than V3.
            return Http.toSingle(new MultipartUpload(new ContentRequest<>(content, options, googleApis(context) + "upload/drive/v2/files/" + existingFileId + "?uploadType=multipart", "PUT", DriveMetadataV2.class, ErrorPayloadGoogleDrive.class, getAccessToken(context, account), progressReporter, null, 256, null)), null, 1, null);
        }

        public final Single<String> getAccessToken(Context context, String account) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(account, "account");
            // Requests the token for the same default scopes used at sign-in.
            return SignInHelper.Companion.getToken(context, account, true, getScopesForContext(context));
        }

        public final <T> Single<T> download(Context context, String account, Class<T> resultClass, String fileId, ProgressListener progressReporter, T t) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(account, "account");
            Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
            Intrinsics.checkParameterIsNotNull(fileId, "fileId");
            Intrinsics.checkParameterIsNotNull(progressReporter, "progressReporter");
            Object companion = Http.Companion;
            // alt=media asks Drive for the file's bytes instead of its metadata; for example,
            // fileId abc gives the base plus drive/v3/files/abc?alt=media.
            String url = googleApis(context) + "drive/v3/files/" + fileId + "?alt=media";
            // resultClass and ErrorPayloadGoogleDrive are handed to the request as the success and
            // error types, with t passed alongside.
            return Http.toSingle(new Http(new HttpRequest<>(url, "GET", resultClass, ErrorPayloadGoogleDrive.class, t, getAccessToken(context, account), null, progressReporter, null, null, false, false, 3904, null)), null, 1, null);
        }

        /** Where Google's APIs answer: the "googleDriveAddress" setting, Google's own address by default. */
        private static String googleApis(Context context) {
            // The value is read from the app's preference settings and joined to paths with no
            // separator, so it must end with a slash, as the default does.
            return com.fenvolia.taskerm.dialog.DialogRunner.getString(context, "googleDriveAddress", "https://www.googleapis.com/", com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(context));
        }

        private final String[] getScopesForContext(Context context) {
            // Context is ignored, and every caller gets the two default scopes.
            return defaultScopes();
        }

        public final String appDataSpace() {
            // Backs Spaces.AppData.
            return "appDataFolder";
        }

        public final String driveSpace() {
            // Backs Spaces.Normal.
            return "drive";
        }
    }

    /**
     * Lists the files matching the q query in the given spaces and returns only id, kind, name,
     * mimeType, size, md5Checksum and modifiedTime for each. Callers who want the 1000 page size
     * go through DriveApiDefaults.list$default.
     */
    @retrofit2.http.GET(value = "files?fields=files(id%2Ckind%2Cname%2CmimeType%2Csize%2Cmd5Checksum%2CmodifiedTime)")
    Single<DriveMetadatasV3> list(@retrofit2.http.Query(value = "q") String query, @retrofit2.http.Query(value = "spaces") String spaces, @retrofit2.http.Query(value = "pageSize") int pageSize);

    /**
     * Fetches one file by id with the same field set that list uses.
     */
    @retrofit2.http.GET(value = "files/{fileId}?fields=id%2Ckind%2Cname%2CmimeType%2Csize%2Cmd5Checksum%2CmodifiedTime")
    Single<DriveMetadataV3> get(@retrofit2.http.Path(value = "fileId") String fileId);

    /**
     * Changes a file's metadata from the body using PATCH; no file content is sent.
     */
    @retrofit2.http.PATCH(value = "files/{fileId}")
    Single<DriveMetadataV3> update(@retrofit2.http.Path(value = "fileId") String fileId, @retrofit2.http.Body DriveCreationOptions driveCreationOptions);

    /**
     * Adds a permission to a file; sendNotificationEmail goes as a query flag, so false shares
     * without e-mailing the grantee.
     */
    @retrofit2.http.POST(value = "files/{fileId}/permissions")
    Single<DrivePermissionsV3CreateResponse> createPermission(@retrofit2.http.Path(value = "fileId") String fileId, @retrofit2.http.Query(value = "sendNotificationEmail") boolean sendNotificationEmail, @retrofit2.http.Body DrivePermissionsV3Create permissionsArg);

    /**
     * Creates a file from metadata alone, while uploads that carry content go through
     * uploadMultipart.
     */
    @retrofit2.http.POST(value = "files")
    Single<DriveMetadataV3> createFile(@retrofit2.http.Body DriveCreationOptions driveCreationOptions);
}
