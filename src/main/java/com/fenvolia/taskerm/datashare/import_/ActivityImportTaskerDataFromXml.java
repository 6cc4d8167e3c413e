/*
 * Imports Tasker data carried by the launching intent through ShareExport.importFromIntent, and
 * closes when the import ends.
 */
package com.fenvolia.taskerm.datashare.import_;

import android.app.Activity;

import com.fenvolia.taskerm.datashare.export.ShareExport;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

public final class ActivityImportTaskerDataFromXml extends ActivityImportTaskerDataBase {
    @Override
    public Single<SimpleResult> importData() {
        return ShareExport.importFromIntent((Activity)this);
    }
}
