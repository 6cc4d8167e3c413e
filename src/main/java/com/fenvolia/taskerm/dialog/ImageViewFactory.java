/*
 * Turns a lazily supplied bitmap into the view of an image dialog through a chain of RxJava map
 * steps. createView calls the supplier and resizes the bitmap to the requested width and height
 * when both are given. It then caps the bitmap with BitmapDownscaler and hands the result to
 * ViewBuilder with the HtmlHelper passed in. ViewBuilder returns the ImageView alone, or, when a
 * caption is set, a vertical layout of the image above a scrolling HTML caption. The map steps run
 * only when the returned Single is subscribed.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.helper.HtmlHelper;
import com.fenvolia.taskerm.util.DisplayUtilsKt;
import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ImageViewFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Supplier of a Single of Bitmap, invoked once on each createView call.
     */
    final kotlin.jvm.functions.Function0 image;
    /**
     * Width and height take effect only together; if either is null the bitmap keeps its own size.
     */
    final Integer width;
    final Integer height;
    final Activity activity;
    final LiteralTextSource caption;
    final Boolean linkified;

    @Override
    public Object invoke(Object obj) {
        return createView((HtmlHelper) obj);
    }

    public final Single<View> createView(HtmlHelper htmlHelper) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(htmlHelper, "helper");
        // Order matters: the requested size is applied before the 4000-pixel cap, so a request
        // above 4000 is still capped.
        Single single = ((Single) this.image.invoke()).map((Function) new ImageViewFactory.TargetSizeResizer()).map((Function) BitmapDownscaler.instance).map((Function) new ImageViewFactory.ViewBuilder(htmlHelper));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(single, "image().map {\n        if…   layout\n        }\n    }");
        return single;
    }

    class TargetSizeResizer implements Function {
        public final Bitmap resize(Bitmap bitmap) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bitmap, "it");
            if (ImageViewFactory.this.width == null || ImageViewFactory.this.height == null) {
                return bitmap;
            }
            return BitmapUtils.scale(bitmap, ImageViewFactory.this.width.intValue(), ImageViewFactory.this.height.intValue());
        }

        @Override
        public Object apply(Object obj) {
            return resize((Bitmap) obj);
        }
    }

    class ViewBuilder implements Function {
        private final HtmlHelper helper;

        ViewBuilder(HtmlHelper helper) {
            this.helper = helper;
        }

        public final View toView(Bitmap bitmap) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            ImageView imageView = new ImageView(ImageViewFactory.this.activity);
            imageView.setImageBitmap(bitmap);
            // The image is laid out at the bitmap's own pixel size, after both scaling steps, with
            // weight 1.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), 1.0f);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            // 16 dp of padding on every side, converted to pixels for this activity.
            int dpToPxInt = DisplayUtilsKt.dpToPxInt(ImageViewFactory.this.activity, 16);
            imageView.setPadding(dpToPxInt, dpToPxInt, dpToPxInt, dpToPxInt);
            if (ImageViewFactory.this.caption == null) {
                return imageView;
            }
            LinearLayout linearLayout = new LinearLayout(ImageViewFactory.this.activity);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(ImageViewFactory.this.activity);
            // Caption may only take the screen height left after the image and a fixed margin
            int realDisplayHeight = (DisplayUtilsKt.getRealDisplayHeight(ImageViewFactory.this.activity) - bitmap.getHeight()) - DisplayUtilsKt.dpToPxInt(ImageViewFactory.this.activity, 200);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Boolean bool = ImageViewFactory.this.linkified;
            // A null linkified flag is treated as false.
            helper.addHtmlText(ImageViewFactory.this.activity, (ViewGroup) scrollView, ImageViewFactory.this.caption.getValue(), bool != null ? bool.booleanValue() : false);
            // Measure specs of 0 mean unspecified, so the measured height is the caption's full
            // height with no limit.
            scrollView.measure(0, 0);
            // Only a caption taller than the cap gets a fixed height; a shorter one keeps
            // MATCH_PARENT.
            if (scrollView.getMeasuredHeight() > realDisplayHeight) {
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realDisplayHeight));
            }
            // The image is added first so it sits above the caption.
            linearLayout.addView((View) imageView);
            linearLayout.addView(scrollView);
            return linearLayout;
        }

        @Override
        public Object apply(Object obj) {
            return toView((Bitmap) obj);
        }
    }

    ImageViewFactory(kotlin.jvm.functions.Function0 aVar, Integer num, Integer num2, Activity activity, LiteralTextSource literalTextSource, Boolean bool) {
        super(1);
        this.image = aVar;
        this.width = num;
        this.height = num2;
        this.activity = activity;
        this.caption = literalTextSource;
        this.linkified = bool;
    }
}
