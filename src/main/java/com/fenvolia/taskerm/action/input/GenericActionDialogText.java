/*
 * Shows either a text box dialog or, when an image is set, an image dialog. Both carry the same
 * title, text and up to three button labels. The result is a SimpleResult holding the label of the
 * button pressed, or the error "Cancelled". The dialog runs synchronously with a timeout inside
 * showDialog. The image size text is read as dp and converted to pixels. The bitmap is loaded by a
 * callback handed to ImageDialog rather than before the dialog is built. All fields are immutable
 * and cross a Parcel in one fixed order.
 */
package com.fenvolia.taskerm.action.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.DialogRunner2;
import com.fenvolia.taskerm.dialog.ImageDialog;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.util.DisplayUtilsKt;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.PlainTextSource;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class GenericActionDialogText extends GenericActionDialog {
    public final String getTitle() {
        return this.title;
    }

    public final String getText() {
        return this.text;
    }

    public final String getPositiveLabel() {
        return this.positiveLabel;
    }

    public final String getNegativeLabel() {
        return this.negativeLabel;
    }

    public final String getNeutralLabel() {
        return this.neutralLabel;
    }

    public final boolean getUseHtml() {
        return this.useHtml;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getImageSize() {
        return this.imageSize;
    }

    public final long getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    private final String title;

    private final String text;

    private final String positiveLabel;

    private final String negativeLabel;

    private final String neutralLabel;

    private final boolean useHtml;

    private final String image;

    private final String imageSize;

    /**
     * The defaulting constructor never replaces this value, so callers must always supply it.
     */
    private final long timeoutSeconds;

    public GenericActionDialogText(String title, String text, String positiveLabel, String negativeLabel, String neutralLabel, boolean useHtml, String image, String imageSize, long timeoutSeconds) {
        super("ActionDialogText");
        this.title = title;
        this.text = text;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.neutralLabel = neutralLabel;
        this.useHtml = useHtml;
        this.image = image;
        this.imageSize = imageSize;
        this.timeoutSeconds = timeoutSeconds;
    }

    // Default-argument constructor: bit 0x20 of mask selects the default for useHtml
    public GenericActionDialogText(String title, String text, String positiveLabel, String negativeLabel, String neutralLabel, boolean useHtml, String image, String imageSize, long timeoutSeconds, int mask, DefaultConstructorMarker marker) {
        // All other mask bits are ignored. Example: mask 0x21 only forces useHtml to false, and
        // every other value still comes from the arguments.
        this(title, text, positiveLabel, negativeLabel, neutralLabel, (mask & 0x20) != 0 ? false : useHtml, image, imageSize, timeoutSeconds);
    }

    @Override
    public Single<SimpleResult> showDialog(final ActivityGenericAction activity, int requestCode) {
        Integer imageSizePx;
        final Context context = (Context) activity;
        // useHtml true maps to flag value 4 and false to 0. Only the text box dialog gets these
        // flags; the image dialog receives useHtml as a Boolean instead.
        int dialogFlags = !this.useHtml ? 0 : 4;
        // Only non-null strings become text sources
        PlainTextSource[] textSources = new PlainTextSource[]{
                this.title != null ? StringUtils.plainText(this.title) : null,
                this.text != null ? StringUtils.plainText(this.text) : null,
                this.positiveLabel != null ? StringUtils.plainText(this.positiveLabel) : null,
                this.negativeLabel != null ? StringUtils.plainText(this.negativeLabel) : null,
                this.neutralLabel != null ? StringUtils.plainText(this.neutralLabel) : null};
        // Array slots fix the mapping: 0 is the title, 1 the text, and 2 to 4 the positive,
        // negative and neutral labels. A null field leaves a null source in its slot.
        PlainTextSource titleSource = textSources[0];
        PlainTextSource textSource = textSources[1];
        PlainTextSource positiveLabelSource = textSources[2];
        PlainTextSource negativeLabelSource = textSources[3];
        PlainTextSource neutralLabelSource = textSources[4];

        DialogResult3 dialogResult;
        // The text box path is taken only when image is null; any non-null image string takes the
        // image path.
        if (this.image == null) {
            TextBoxDialog args = new TextBoxDialog(
                    activity,
                    (LiteralTextSource) titleSource,
                    (LiteralTextSource) textSource,
                    (LiteralTextSource) positiveLabelSource,
                    (LiteralTextSource) negativeLabelSource,
                    (LiteralTextSource) neutralLabelSource,
                    false, dialogFlags, null, 0,
                    requestCode, null, null, 6976, null);
            // Waits on the calling thread. A missed timeout makes blockingGet throw rather than
            // return a result.
            dialogResult = DialogHelper.textBoxDialog(args).timeout(this.timeoutSeconds, TimeUnit.SECONDS).blockingGet();
        } else {
            // Example: imageSize "200" parses to 200 and is converted from dp to pixels for this
            // context. A non-numeric text or null leaves the size null, which is passed on to
            // ImageDialog as it is.
            if (imageSize != null) {
                imageSizePx = kotlin.text.StringsKt.toIntOrNull(imageSize);
                if (imageSizePx != null) {
                    imageSizePx = DisplayUtilsKt.intDpToPx(imageSizePx.intValue(), context);
                } else {
                    imageSizePx = null;
                }
            } else {
                imageSizePx = null;
            }

            // The same pixel size fills two consecutive constructor arguments, and useHtml is
            // boxed to a Boolean for this dialog.
            ImageDialog imageDialog = new ImageDialog(activity, new kotlin.jvm.functions.Function0() {
                @Override
                public Object invoke() {
                    // Reads the current image value and starts a fresh load each time the callback
                    // is invoked, then applies the height check to the loaded bitmap.
                    Single bitmap = BitmapUtils.getBitmap(GenericActionDialogText.this.getImage(), context, null, null, 6, null).map(new Function<Bitmap, Bitmap>() {
                        @Override
                        public Bitmap apply(Bitmap loaded) {
                            // Images shorter than 100 pixels are enlarged to 100x100 dp
                            if (loaded.getHeight() < 100) {
                                int use = DisplayUtilsKt.dpToPxInt(context, 100);
                                loaded = BitmapUtils.resize(loaded, use, use);
                            }
                            return loaded;
                        }
                    });
                    return bitmap;
                }
            }, imageSizePx, imageSizePx, (LiteralTextSource) titleSource, (LiteralTextSource) textSource, (LiteralTextSource) positiveLabelSource, (LiteralTextSource) negativeLabelSource, (LiteralTextSource) neutralLabelSource, Boolean.valueOf(this.useHtml), requestCode);
            // DialogRunner2 wraps the dialog outcome, so getResult unwraps the DialogResult3 after
            // the same blocking, time-limited wait.
            dialogResult = DialogRunner2.run(imageDialog).timeout(this.timeoutSeconds, TimeUnit.SECONDS).blockingGet().getResult();
        }
        // Cancellation is checked first; any other outcome counts as a button press.
        if (dialogResult.isCancelled()) {
            return Single.just(ResultFactory.errorString("Cancelled"));
        }
        String buttonLabel2;
        // Anything neither positive nor negative is treated as the neutral button. The chosen
        // label may be null when that button had none, and it is still returned as a success.
        if (dialogResult.isPositive()) {
            buttonLabel2 = this.positiveLabel;
        } else {
            String use3;
            if (dialogResult.isNegative()) {
                use3 = this.negativeLabel;
            } else {
                use3 = this.neutralLabel;
            }
            buttonLabel2 = use3;
        }
        return Single.just(ResultFactory.success(buttonLabel2));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must mirror the reads in TextCreator.createFromParcel. useHtml travels
        // as an int, 1 for true.
        parcel.writeString(this.title);
        parcel.writeString(this.text);
        parcel.writeString(this.positiveLabel);
        parcel.writeString(this.negativeLabel);
        parcel.writeString(this.neutralLabel);
        parcel.writeInt(this.useHtml ? 1 : 0);
        parcel.writeString(this.image);
        parcel.writeString(this.imageSize);
        parcel.writeLong(this.timeoutSeconds);
    }

    public static final Parcelable.Creator CREATOR = new TextCreator();

    public static final class TextCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in the same order as writeToParcel; any nonzero int restores useHtml as true.
            return new GenericActionDialogText(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readLong());
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionDialogText[i];
        }
    }
}
