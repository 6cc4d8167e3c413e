/*
 * Loads shared data from a link with importFromUrlFromActivity and, instead of closing when the
 * load ends, stays open to show a text description of the result. A successful result must be a
 * TaskResult whose payload is a pair of the project and the importable. The description is built
 * from both and written into the preview layout on the main thread. Text and background colours
 * come from the current theme, are resolved lazily on first use, and the window background is
 * tinted to that background colour.
 */
package com.fenvolia.taskerm.datashare.import_;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Pair;

import com.fenvolia.taskerm.datashare.export.ShareExport;
import com.fenvolia.taskerm.describe.DescribeKt;
import com.fenvolia.taskerm.describe.DescribeOptions;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ThemeColors;
import net.ixletro.android.taskerm.ThemeUtils;
import net.ixletro.android.taskerm.VariableHolder;

public final class ActivityPreviewTaskerDataFromUri extends ActivityImportTaskerDataBase {

    /**
     * Property references for the two lazy colours; each getter reads the entry at its matching
     * index.
     */
    static final KProperty[] delegates = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActivityPreviewTaskerDataFromUri.class), "textPrimaryColor", "getTextPrimaryColor()I")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActivityPreviewTaskerDataFromUri.class), "backgroundColor", "getBackgroundColor()I"))};
    private final Lazy textPrimaryColor$delegate;
    private final Lazy backgroundColor$delegate;

    private final int getTextPrimaryColor() {
        Lazy delegate = this.textPrimaryColor$delegate;
        KProperty property = delegates[0];

        return ((Number)delegate.getValue()).intValue();
    }

    private final int getBackgroundColor() {
        Lazy delegate = this.backgroundColor$delegate;
        KProperty property = delegates[1];

        return ((Number)delegate.getValue()).intValue();
    }

    @Override
    public Single<SimpleResult> importData() {
        return ShareExport.importFromUrlFromActivity((Activity)this, true, null, true, false, false, null);
    }

    /**
     * Gives the base onCreate a layout to set, so the text_preview view exists when the preview is
     * written.
     */
    @Override
    public Integer getLayoutId() {
        return R.layout.entity_preview;
    }

    /**
     * Anything other than a TaskResult with a non-null payload shows an "Invalid import" toast and
     * closes the activity.
     */
    @Override
    public void handleResult(SimpleResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        super.handleResult(result);
        TaskResult taskResult = (TaskResult)(result instanceof TaskResult ? result : null);
        Pair value = taskResult != null ? (Pair)taskResult.getPayload() : null;
        if (value == null) {
            StringUtils.toast("Invalid import", (Context)this);
            this.finish();
        } else {
            ProjectData project = (ProjectData)value.component1();
            VariableHolder importable = (VariableHolder)value.component2();
            // Builds the human-readable description of the importable in the context of its
            // project, passing DescribeOptions(false).
            final String previewText = DescribeKt.getDescription(importable, (Context)this, project, new DescribeOptions(false));
            Intrinsics.checkExpressionValueIsNotNull(previewText, "importable.getString(thi…escriptionOptions(false))");
            final class PreviewUpdater extends Lambda implements Function0 {
                PreviewUpdater() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    this.update();
                    return Unit.INSTANCE;
                }

                /**
                 * All three steps touch views, which is why the updater is handed to
                 * runOnMainThread.
                 */
                public final void update() {
                    int backgroundColor = ActivityPreviewTaskerDataFromUri.this.getBackgroundColor();
                    final Window window = ActivityPreviewTaskerDataFromUri.this.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            Drawable background = decorView.getBackground();
                            if (background != null) {
                                // LightingColorFilter multiplies each colour channel by the first
                                // value and then adds the second. The multiplier 0xFF000000 has
                                // zero RGB, so every pixel's RGB becomes that of backgroundColor;
                                // for example, any grey turns into the theme background.
                                background.setColorFilter((ColorFilter)(new LightingColorFilter(-16777216, backgroundColor)));
                            }
                        }
                    }

                    TextView textView = (TextView)ActivityPreviewTaskerDataFromUri.this.findViewById(R.id.text_preview);
                    textView.setTextColor(ActivityPreviewTaskerDataFromUri.this.getTextPrimaryColor());
                    Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
                    textView.setText((CharSequence)previewText);
                }
            }

            RxHelper.runOnMainThread((Function0)(new PreviewUpdater()));
        }
    }

    @Override
    public boolean isFinishOnDone() {
        return false;
    }

    @Override
    public int getThemeId() {
        return ThemeUtils.getThemeId((Context)this);
    }

    /**
     * Both colours are lazy, so ThemeColors is first queried when update reads them. By then the
     * activity has its context, which it does not have while it is being constructed.
     */
    public ActivityPreviewTaskerDataFromUri() {
        Lazy lazy = LazyKt.lazy((Function0)(new Function0<Integer>() {
            @Override
            public Integer invoke() {
                return this.provide();
            }

            public final int provide() {
                return ThemeColors.getTextColor((Context)ActivityPreviewTaskerDataFromUri.this);
            }
        }));
        this.textPrimaryColor$delegate = lazy;
        lazy = LazyKt.lazy((Function0)(new Function0<Integer>() {
            @Override
            public Integer invoke() {
                return this.provide();
            }

            public final int provide() {
                return ThemeColors.getBackgroundColor((Context)ActivityPreviewTaskerDataFromUri.this);
            }
        }));
        this.backgroundColor$delegate = lazy;
    }
}
