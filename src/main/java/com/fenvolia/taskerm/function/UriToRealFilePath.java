/*
 * Converts a URI string from the input into a real file path through CacheFileUtils. The output
 * path stays null when the input string is null or StringUtils.toUri returns null for it.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.net.Uri;

import com.fenvolia.taskerm.util.CacheFileUtils;
import com.fenvolia.taskerm.util.StringUtils;

import net.ixletro.android.taskerm.R;

public final class UriToRealFilePath extends FunctionBase<InputUriToRealFilePath, OutputUriToRealFilePath> {
    @Override
    protected Class<InputUriToRealFilePath> getInputClass() {
        return InputUriToRealFilePath.class;
    }

    @Override
    public Class<OutputUriToRealFilePath> getOutputClass() {
        return OutputUriToRealFilePath.class;
    }

    @Override
    public OutputUriToRealFilePath doIt(Context context, InputUriToRealFilePath input) {
        String outputPath = null;
        final String uriString = input.getUri();
        Uri uri;
        // The assignment inside the condition parses only a non-null string, and the short circuit
        // means getRealFilePath is called only with a parsed URI.
        if (uriString != null && (uri = StringUtils.toUri(uriString)) != null) {
            outputPath = CacheFileUtils.getRealFilePath(uri, context);
        }
        return new OutputUriToRealFilePath(outputPath);
    }

    @Override
    protected int getNameResId() {
        return R.string.uri_to_real_file_path;
    }
}
