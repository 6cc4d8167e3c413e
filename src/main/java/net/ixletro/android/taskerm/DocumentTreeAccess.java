package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Access to a folder through the system's document tree picker (Intent.ACTION_OPEN_DOCUMENT_TREE):
 * the intent that opens the picker, and keeping the access the user grants with it.
 */
public final class DocumentTreeAccess {
    private DocumentTreeAccess() {
    }

    /**
     * The picker intent, asking for read, write and lasting access. showAdvanced asks the picker to
     * show internal storage too, which older picker versions hide by default.
     */
    public static Intent createOpenDocumentTreeIntent(boolean showAdvanced) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (showAdvanced) {
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        }
        return intent;
    }

    /** Keeps read and write access to the picked tree across restarts; does nothing without a pick. */
    public static void handleOpenDocumentTreeResult(Context context, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        UriPermissions.takePersistable(context.getContentResolver(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, true);
    }
}
