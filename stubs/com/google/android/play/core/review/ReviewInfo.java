// Stand-in for com.google.android.play:core 1.x (not served): ReviewInfo.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
