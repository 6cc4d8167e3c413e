// Stand-in for com.google.android.play:core 1.x (not served): OnCompleteListener.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
