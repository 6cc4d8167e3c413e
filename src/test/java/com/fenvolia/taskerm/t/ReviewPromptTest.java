package com.fenvolia.taskerm.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app review prompt over the Play Core stand-in, which answers as a device without the store app. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    @Test
    public void reviewThatCantBeShownIsAnErrorAndLeavesTheUserUnasked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Throwable error = ReviewPrompt.requestReviewRx(activity).blockingGet();
        assertEquals("The store app is not available to request a review", error.getMessage());
        assertFalse(ReviewPrompt.hasAskedReview(activity));
    }
}
