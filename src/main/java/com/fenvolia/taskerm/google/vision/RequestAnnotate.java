/*
 * Builds the body of an image-annotation request: one Request that pairs base64 image content with
 * a list of features. RequestFactory.create is reached through the Companion instance or the
 * static generateRequest. It compresses the bitmap to JPEG, encodes the bytes with
 * ResourceStrings.toBase64, and adds a single Feature of the given type and result cap. @Keep
 * stops code shrinking from removing or renaming these classes.
 */
package com.fenvolia.taskerm.google.vision;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

@Keep
public final class RequestAnnotate {
    /**
     * The one shared factory instance. The static generateRequest forwards to it.
     */
    public static final RequestFactory Companion = new RequestFactory((DefaultConstructorMarker) null);
    private final Request[] requests;

    public RequestAnnotate(Request[] requests) {
        Intrinsics.checkParameterIsNotNull(requests, "requests");
        this.requests = requests;
    }

    public final Request[] getRequests() {
        return this.requests;
    }

    /**
     * The result always holds exactly one Request, and that Request always holds exactly one
     * Feature.
     */
    public static final RequestAnnotate generateRequest(FeatureType featureType, Bitmap bitmap, int maxResults) {
        return Companion.create(featureType, bitmap, maxResults);
    }

    @Keep
    public static final class Request {
        private final Feature[] features;
        private final ImageContent image;

        @Keep
        public static final class Feature {
            private final int maxResults;
            private final FeatureType type;

            /**
             * The type must not be null. maxResults is not range-checked, so whatever the caller
             * passes is stored.
             */
            public Feature(FeatureType type, int maxResults) {
                Intrinsics.checkParameterIsNotNull(type, "type");
                this.type = type;
                this.maxResults = maxResults;
            }

            public final int getMaxResults() {
                return this.maxResults;
            }

            public final FeatureType getType() {
                return this.type;
            }
        }

        /**
         * Carries the base64 text of the compressed image. It has no getter in this class.
         */
        public static final class ImageContent {
            private final String content;

            public ImageContent(String content) {
                Intrinsics.checkParameterIsNotNull(content, "content");
                this.content = content;
            }
        }

        public Request(ImageContent image, Feature[] features) {
            Intrinsics.checkParameterIsNotNull(image, "image");
            Intrinsics.checkParameterIsNotNull(features, "features");
            this.image = image;
            this.features = features;
        }

        public final Feature[] getFeatures() {
            return this.features;
        }

        public final ImageContent getImage() {
            return this.image;
        }
    }

    public static final class RequestFactory {
        private RequestFactory() {
        }

        public RequestFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final RequestAnnotate create(FeatureType type, Bitmap image, int maxResults) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(image, "image");
            // A one-element array, filled at the end once the image and feature are ready.
            Request[] requests = new Request[1];
            // JPEG at quality 80 on the 0 to 100 scale, which gives a smaller payload than a
            // lossless format.
            byte[] byteArray = BitmapUtils.getByteArray(image, Bitmap.CompressFormat.JPEG, 80);
            // Throws if getByteArray returned null, so toBase64 is never called with null.
            Intrinsics.checkExpressionValueIsNotNull(byteArray, "image.getByteArray(Bitmap.CompressFormat.JPEG, 80)");
            String base64 = ResourceStrings.toBase64(byteArray);
            Request.ImageContent imageContent = new Request.ImageContent(base64);
            // The only feature requested is the one built from the caller's type and maxResults.
            Request.Feature[] features = {new Request.Feature(type, maxResults)};
            requests[0] = new Request(imageContent, features);
            return new RequestAnnotate(requests);
        }
    }
}
