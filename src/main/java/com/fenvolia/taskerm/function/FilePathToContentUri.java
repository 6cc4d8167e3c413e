/*
 * Turns the input's file into a content URI string for sharing, using
 * CacheFileUtils.getUriForShare with the calling context.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.CacheFileUtils;

import net.ixletro.android.taskerm.R;

public final class FilePathToContentUri extends FunctionBase<InputFilePathToContentUri, OutputFilePathToContentUri> {
    @Override
    protected int getNameResId() {
        return R.string.file_to_content_uri;
    }

    @Override
    public OutputFilePathToContentUri doIt(Context context, InputFilePathToContentUri input) {
        // The URI is converted to its string form, so the output carries plain text rather than a
        // Uri object.
        String uri = CacheFileUtils.getUriForShare(input.getFile(), context).toString();
        return new OutputFilePathToContentUri(uri);
    }

    @Override
    protected Class<InputFilePathToContentUri> getInputClass() {
        return InputFilePathToContentUri.class;
    }

    @Override
    public Class<OutputFilePathToContentUri> getOutputClass() {
        return OutputFilePathToContentUri.class;
    }
}
