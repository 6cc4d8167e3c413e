/*
 * Imports Tasker data from a link through ShareExport.importFromUrl, using the base activity's
 * dialog flow, which closes the activity when the import ends.
 */
package com.fenvolia.taskerm.datashare.import_;

import android.app.Activity;

import com.fenvolia.taskerm.datashare.export.ShareExport;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

public final class ActivityImportTaskerDataFromUri extends ActivityImportTaskerDataBase {
    @Override
    public Single<SimpleResult> importData() {
        return ShareExport.importFromUrl((Activity)this, false, null, true, false, null);
    }
}
