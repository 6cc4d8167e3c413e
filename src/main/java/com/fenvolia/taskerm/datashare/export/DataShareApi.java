/*
 * Declares the Retrofit endpoints of the data-share service and a singleton helper that builds a
 * client and turns share links into requests. parseShareUri splits a share link, in query or path
 * form, into the encrypted user and the share id, each URL-encoded. fetchShareData passes those
 * parts to getDataShareData, blocks for the answer, and accepts the returned share data only when
 * it is a task, profile or project URI. buildAddDataShareRequest works in the other direction: it
 * classifies the import data with the same URI tests and packs name, description, data, visibility
 * and tags into the request for addDataShare.
 */
package com.fenvolia.taskerm.datashare.export;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.retrofit.ApiEndpointsKt;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerservercommon.datashare.DataShareBase;
import com.fenvolia.taskerservercommon.datashare.DataShareData;
import com.fenvolia.taskerservercommon.datashare.DataShareInfo;
import com.fenvolia.taskerservercommon.datashare.DataShareType;
import com.fenvolia.taskerservercommon.datashare.RequestAddDataShare;
import com.fenvolia.taskerservercommon.response.ResponseAddDataShares;
import com.fenvolia.taskerservercommon.response.ResponseDataShareData;
import com.fenvolia.taskerservercommon.response.ResponseDataShareStats;
import com.fenvolia.taskerservercommon.response.ResponseGetTags;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.ProjectData;

public interface DataShareApi {
    /**
     * Interface fields are implicitly static and final, so this gives every caller of the
     * interface the same helper instance.
     */
    DataShareHelper helper = DataShareHelper.instance;

    /** Whether the text is a link to a share, in the query or the path form that parseShareUri reads. */
    static boolean isDataShareLink(String text) {
        return ProjectData.isQueryShareUri(text) || ProjectData.isPathShareUri(text);
    }

    /**
     * Both path values are marked encoded, so Retrofit inserts them unchanged; callers pass the
     * parts that parseShareUri has already URL-encoded.
     */
    @GET("sharedata/{encryptedUserAccount}/{shareId}")
    Single<ResponseDataShareData> getDataShareData(@Path(value = "shareId", encoded = true) String shareId, @Path(value = "encryptedUserAccount", encoded = true) String encryptedUserAccount, @Query("countDownload") Boolean save);

    @POST("shares")
    Single<ResponseAddDataShares> addDataShare(@Body RequestAddDataShare request);

    @GET("tags")
    Single<ResponseGetTags> getTags();

    /**
     * Takes the same encoded path parts as getDataShareData, and sends the two counter flags as
     * query parameters.
     */
    @POST("sharestats/{encryptedUserAccount}/{shareId}")
    Single<ResponseDataShareStats> recordShareStats(@Path(value = "shareId", encoded = true) String shareId, @Path(value = "encryptedUserAccount", encoded = true) String encryptedUserAccount, @Query("countViews") Boolean countViews, @Query("countDownload") Boolean save);


    /**
     * Stateless helper reached through the interface's helper field; the private constructor
     * leaves instance as its only object.
     */
    final class DataShareHelper {

        static final DataShareHelper instance = new DataShareHelper();

        private DataShareHelper() {
        }

        /**
         * Builds the Retrofit client for the "datashare" endpoints through the shared factory, and
         * picks the test server when isTestServer is true.
         */
        public final DataShareApi createClient(Context context, boolean isTestServer) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (DataShareApi) ApiEndpointsKt.createApi(context, DataShareApi.class, "datashare", isTestServer, false, 16, null);
        }


        /**
         * Default-argument bridge: bit 2 of the mask marks isTestServer as omitted, and an omitted
         * value becomes true. With a mask of 2, createClient(context, true) is called whatever
         * value was passed; with a mask of 0, the given value is kept.
         */
        public static DataShareApi createClient$default(DataShareHelper dataShareApi, Context context, boolean isTestServer, int i, Object obj) {
            if ((i & 2) != 0) {
                isTestServer = true;
            }

            return dataShareApi.createClient(context, isTestServer);
        }

        public final boolean isTaskUri(String receiver$0) {
            Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            return ProjectData.isTaskUri(receiver$0);
        }

        public final boolean isProfileUri(String receiver$0) {
            Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            return ProjectData.isProfileUri(receiver$0);
        }

        public final boolean isProjectUri(String receiver$0) {
            Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            return ProjectData.isProjectUri(receiver$0);
        }

        /**
         * Checks task, then profile, then project, so the first matching test decides the type.
         * Any other string throws, which also makes buildAddDataShareRequest throw.
         */
        public final DataShareType getDataShareType(String receiver$0) {
            Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            DataShareType importableType = DataShareType.Task;
            if (isTaskUri(receiver$0)) {
                importableType = DataShareType.Task;
            } else if (isProfileUri(receiver$0)) {
                importableType = DataShareType.Profile;
            } else if (isProjectUri(receiver$0)) {
                importableType = DataShareType.Project;
            } else {
                throw (new RuntimeException("Invalid Import URL type"));
            }
            return importableType;
        }

        /**
         * True when the string is any of the three importable URI kinds; fetchShareData uses this
         * to reject share data that cannot be imported.
         */
        public final boolean isImportUri(String receiver$0) {
            Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            return isTaskUri(receiver$0) || isProjectUri(receiver$0) || isProfileUri(receiver$0);
        }

        /**
         * Name and type together form the share id through fromTypeAndNameToId. The name is also
         * reused as the second name field of the info and as the name of the data. Tags become a
         * HashSet, so duplicates collapse, and null tags stay null.
         */
        public final RequestAddDataShare buildAddDataShareRequest(String importableName, String description, String importableData, Boolean isPublic, String[] tags) {
            Intrinsics.checkParameterIsNotNull(importableName, "importableName");
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(importableData, "importableData");
            DataShareType type = getDataShareType(importableData);
            return new RequestAddDataShare(DataShareBase.Companion.fromTypeAndNameToId(type, importableName), new DataShareInfo(importableName, type, importableName, description), new DataShareData(importableName, importableData), isPublic, tags != null ? kotlin.collections.ArraysKt.toHashSet(tags) : null);
        }

        /**
         * Returns null when the text is in neither link form. The query form takes user and id
         * from the query parameters. The path form takes the host as the user and the first path
         * segment as the id, or null when there is no segment. Each part is URL-encoded, and a
         * missing part fails the not-null check with an IllegalStateException.
         */
        public final EncryptedUserAndShareId parseShareUri(String shareUri) {
            Intrinsics.checkParameterIsNotNull(shareUri, "shareUri");
            boolean isUserFirst = ProjectData.isQueryShareUri(shareUri);
            if (!isUserFirst && !ProjectData.isPathShareUri(shareUri)) {
                return null;
            }
            Uri uri = Uri.parse(shareUri);
            String[] parts;
            if (isUserFirst) {
                parts = new String[]{uri.getQueryParameter("user"), uri.getQueryParameter("id")};
            } else {
                Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
                String host = uri.getHost();
                List<String> pathSegments = uri.getPathSegments();
                Intrinsics.checkExpressionValueIsNotNull(pathSegments, "uri.pathSegments");
                parts = new String[]{host, kotlin.collections.CollectionsKt.getOrNull(pathSegments, 0)};
            }
            // Mapping keeps the order, so index 0 is always the user and index 1 the id.
            Collection destination = new ArrayList(parts.length);
            int length = parts.length;
            for (int i = 0; i < length; i++) {
                String part = parts[i];
                Intrinsics.checkExpressionValueIsNotNull(part, "it");
                destination.add(StringUtils.urlEncode(part));
            }

            List list = (List) destination;
            String encryptedUser = (String) list.get(0);
            String shareId = (String) list.get(1);
            return new EncryptedUserAndShareId(encryptedUser, shareId);
        }

        /**
         * Returns null for text that parseShareUri rejects. Otherwise it asks the server for the
         * share, passing countDownload through as the download counter flag. blockingGet holds the
         * calling thread until the answer arrives, or rethrows the error. Returned data that is
         * not a task, profile or project URI throws.
         */
        public final ShareLinkParts fetchShareData(Context context, String shareUri, boolean countDownload, DataShareApi client) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(shareUri, "shareUri");
            Intrinsics.checkParameterIsNotNull(client, "client");
            EncryptedUserAndShareId encryptedUserAndShareId = parseShareUri(shareUri);
            if (encryptedUserAndShareId != null) {
                String encodedEncryptedUser = encryptedUserAndShareId.getEncryptedUser();
                String encodedShareId = encryptedUserAndShareId.getShareId();
                if (encodedEncryptedUser == null) {
                    throw (new RuntimeException("No user"));
                }
                if (encodedShareId == null) {
                    throw (new RuntimeException("No shareId"));
                }
                String dataUri = client.getDataShareData(encodedShareId, encodedEncryptedUser, countDownload).blockingGet().getShareData();
                if (!isImportUri(dataUri)) {
                    throw (new RuntimeException("Is not valid share link"));
                }
                return new ShareLinkParts(encodedEncryptedUser, encodedShareId, dataUri);
            } else {
                return null;
            }
        }

        /**
         * Value holder for the two encoded parts that parseShareUri extracts; either field may be
         * null.
         */
        public static final class EncryptedUserAndShareId {
            private final String encryptedUser;
            private final String shareId;

            public EncryptedUserAndShareId(String encryptedUser, String shareId) {
                this.encryptedUser = encryptedUser;
                this.shareId = shareId;
            }

            public final String getEncryptedUser() {
                return this.encryptedUser;
            }

            public final String getShareId() {
                return this.shareId;
            }

            /**
             * Equal to itself, and to any other instance whose user and id both match, with null
             * matching null.
             */
            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof EncryptedUserAndShareId) {
                        EncryptedUserAndShareId otherIds = (EncryptedUserAndShareId) other;
                        if (Intrinsics.areEqual(this.encryptedUser, otherIds.encryptedUser) && Intrinsics.areEqual(this.shareId, otherIds.shareId)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Combines the fields as 31 * hash(user) + hash(id), counting a null field as 0; for
             * example, both fields null give 0.
             */
            @Override
            public int hashCode() {
                String user = this.encryptedUser;
                int result = (user != null ? user.hashCode() : 0) * 31;
                String id = this.shareId;
                return result + (id != null ? id.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "EncryptedUserAndShareId(encryptedUser=" + this.encryptedUser + ", shareId=" + this.shareId + ")";
            }
        }
    }
}
