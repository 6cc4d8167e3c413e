/*
 * Drives the editor for an HTTP response action. It shows or hides args by the chosen body type,
 * offers pickers for the file, MIME type and status code args, and fills a blank request id or
 * status code with a default. isArgHidden reads the current body type on every call, and
 * onArgValueChanged re-evaluates the dependent args when arg 4 changes, so visibility follows the
 * body type. Each picker yields a Single of text that setArgFromPicker writes into the clicked
 * arg.
 */
package com.fenvolia.taskerm.action.net;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.genericaction.GenericActionActivitySelectFile;
import com.fenvolia.taskerm.helper.ActionEditHelperExtensions;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.inputoutput.VariableInputSpec;
import com.fenvolia.taskerm.net.http.ContentType;
import com.fenvolia.taskerm.net.http.HttpStatusCode;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class HttpRequestEdit extends ActionEditHelper<HttpRespondInput> {
    public HttpRequestEdit(ActionEdit actionEdit, ActionBase<HttpRespondInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    /**
     * Arg 0 is always hidden and unlisted ids are always shown; the rest follow the body type.
     * With Redirect, for example, args 2, 7, 5, 6 and 8 are hidden and only 9 of that group shows.
     */
    @Override
    public boolean isArgHidden(int viewId) {
        boolean hidden;
        HttpBodyType bodyType = getInput().getBodyType();
        switch (viewId) {
            case 0:
                return true;
            case 5:
                hidden = bodyType != HttpBodyType.Text;
                break;
            case 6:
            case 8:
                hidden = bodyType != HttpBodyType.File;
                break;
            case 2:
            case 7:
                hidden = bodyType == HttpBodyType.Redirect;
                break;
            case 9:
                hidden = bodyType != HttpBodyType.Redirect;
                break;
            default:
                return false;
        }
        return hidden;
    }

    @Override
    public void onArgValueChanged(int node, int buttonId) {
        switch (node) {
            case 4:
                // the body type decides which of these args are shown
                refreshArgs(6, 8, 5, 9, 2, 7);
                break;
        }
    }

    /**
     * Only the file, status code and MIME type args get a picker button, and these are exactly the
     * three ids onButtonClicked builds a picker for.
     */
    @Override
    public boolean hasButton(int id) {
        switch (id) {
            case 6:
            case 2:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * Every picker built here ends in a plain string, so the arg always stores text rather than an
     * enum value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helper, HttpRespondInput input) {
        Single<?> valuePicker = null;
        switch (args.getIndex()) {
            case 6:
                valuePicker = GenericActionActivitySelectFile.Companion.selectFileAsync((Context) getActivity(), null, true);
                break;
            case 7:
                // The chosen ContentType is mapped to its value string, which becomes the MIME
                // type arg.
                valuePicker = DialogRunner.pickEnum((Activity) getActivity(), ResourceStrings.getString(R.string.pl_mime_type, (Context) getActivity(), new Object[0]), ContentType.class, DialogRunner.DefaultMapper.INSTANCE, DialogRunner.DefaultFilter.INSTANCE).map(MimeTypeNameMapper.INSTANCE);
                break;
            case 2: {
                // Labels each choice as the code, a dash and its description, which is read from
                // the code's string resource through the activity.
                final class StatusCodeLabel extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                    StatusCodeLabel() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object item) {
                        return getLabel((HttpStatusCode) item);
                    }

                    public final String getLabel(HttpStatusCode it) {
                        return it.getCode() + " - " + ResourceStrings.getString(it.getDescriptionResId(), (Context) HttpRequestEdit.this.getActivity(), new Object[0]);
                    }
                }
                // Only the number is stored: StatusCodeMapper turns the picked entry back into its
                // code string and drops the label.
                valuePicker = DialogRunner.pickEnum((Activity) getActivity(), ResourceStrings.getString(R.string.pl_status_code, (Context) getActivity(), new Object[0]), HttpStatusCode.class, new StatusCodeLabel(), DialogRunner.DefaultFilter.INSTANCE).map(StatusCodeMapper.INSTANCE);
                break;
            }
        }
        // Ids without a picker leave valuePicker null, so a click on them changes nothing.
        if (valuePicker != null) {
            ActionEditHelperExtensions.setArgFromPicker$default(this, args.getIndex(), valuePicker, false, 4, null);
        }
    }

    /**
     * Runs after the base has loaded the stored action into the input; only blank request id and
     * status code args get defaults, so non-empty values are kept.
     */
    @Override
    public void setFromConfigurable(TaskerAction action, String name) {
        super.setFromConfigurable(action, name);
        HttpRespondInput input = getInput();
        CharSequence requestId = input.getRequestId();
        if (requestId == null || requestId.length() == 0) {
            // The request id defaults to a variable reference: a percent sign before the variable
            // name of the http_request id spec.
            setActionValue(1, "%" + new VariableInputSpec("http_request", "id", "", "", false, 0, 0, false, 240, null).getVariableName());
        }
        CharSequence statusCode = input.getStatusCode();
        if (statusCode == null || statusCode.length() == 0) {
            // An empty status code becomes the text of the _200 entry's code.
            setActionValue(2, String.valueOf(HttpStatusCode._200.getCode()));
        }
    }
}
