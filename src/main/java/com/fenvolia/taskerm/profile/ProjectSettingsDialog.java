/*
 * Asks the user for a project's comment in an AlertDialog and reports the result to the caller's
 * Handler as a Message. create only stores the handler, request code and project, and each show
 * call builds a fresh dialog. The dialog is titled with the project's name, or a generic word when
 * it has none. OK, Cancel and cancelling by back key or tapping outside all end in send, which
 * tags the Message with the request code.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import net.ixletro.android.taskerm.ProjectTask;
import net.ixletro.android.taskerm.R;

/**
 * A project's settings: its comment. The handler gets what 0 with the comment under "c" when
 * the user confirms, what 1 when the dialog is cancelled; arg1 is the request code.
 */
public final class ProjectSettingsDialog {
    private final Handler handler;
    private final int requestCode;
    private final ProjectTask project;

    private ProjectSettingsDialog(Handler handler, int requestCode, ProjectTask project) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.project = project;
    }

    public static ProjectSettingsDialog create(Activity activity, Handler handler, int requestCode, ProjectTask project) {
        // Nothing is displayed here; the caller must call show afterwards.
        return new ProjectSettingsDialog(handler, requestCode, project);
    }

    public void show(Activity activity) {
        // The field starts empty on every show; the project's current comment is not filled in. It
        // is final so the OK listener can read it later.
        final EditText comment = new EditText(activity);
        comment.setHint(R.string.project_comment_hint);
        new AlertDialog.Builder(activity)
                .setTitle(project.hasName() ? project.getName() : activity.getString(R.string.word_project))
                .setView(comment)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle data = new Bundle();
                        // The text is read when OK is clicked, so it is an empty string if the
                        // user typed nothing.
                        data.putString("c", comment.getText().toString());
                        send(0, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(1, new Bundle());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // This covers closing the dialog without pressing a button, so the caller
                        // still gets what 1.
                        send(1, new Bundle());
                    }
                })
                .show();
    }

    private void send(int what, Bundle data) {
        // The request code goes in arg1 so one handler can tell several dialogs apart; arg2 is
        // always 0. The message is queued, so it is handled later on the handler's looper thread,
        // not inside the click.
        Message message = handler.obtainMessage(what, requestCode, 0);
        message.setData(data);
        handler.sendMessage(message);
    }
}
