/*
 * Builds the app's alert dialogs for uploads: the already-uploaded prompt, the retry and relink
 * error prompts and the restart-or-cancel prompt. Each public method fills a themed builder,
 * attaches one listener per button plus a cancel listener, and returns the created dialog without
 * showing it. A dialog hands the same UploadCallback to each of its listeners, so the caller hears
 * once however the dialog ends, since dismissing from a button does not fire the cancel listener.
 * A null callback is accepted because each listener checks for it.
 */
package com.lorlelix.cloudsend.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.lorlelix.cloudsend.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a factory for creating AlertDialogs that have common setups in the
 * app.
 */
public class DialogFactory {
    /**
     * Turns the title and message resource ids into strings through ShareIntentFactory, then
     * delegates. The icon stays a drawable resource id.
     */
    static AlertDialog.Builder createBuilder(int title, int icon, int message,
            boolean cancelable, Context context) {
        return createBuilderWithIcon(
                ShareIntentFactory.getTitleString(title, context), icon,
                ShareIntentFactory.getString(message, context), cancelable,
                context);
    }

    /**
     * Every dialog here passes through this method. Wrapping the context with the Sherlock light
     * dialog theme makes the builder take its styling from that theme.
     */
    static AlertDialog.Builder createBuilderWithIcon(String title, int icon, String message,
            boolean cancelable, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.Theme_Sherlock_Light_Dialog));
        builder.setTitle(title);
        builder.setIcon(icon);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        return builder;
    }

    /**
     * Offers a reupload or a share of an earlier upload. The uri is also the upload id given to
     * ReuploadClickListener, and date is in epoch milliseconds, as new Date expects.
     */
    public static AlertDialog createAlreadyUploadedDialog(String link,
            long date, String name, String uri, String type,
            Context context, UploadCallback callback) {
        // The message is built as the name, the first fixed text, the date (abbreviated month, day
        // and four-digit year in the default locale), then the second fixed text.
        AlertDialog.Builder builder = DialogFactory.createBuilderWithIcon(
                ShareIntentFactory.getTitleString(R.string.cs_reupload,
                        context),
                R.drawable.ic_launcher_x36,
                name
                        + ShareIntentFactory
                                .getString(
                                        R.string.cs_dialog_already_uploaded_1,
                                        context)
                        + new SimpleDateFormat("MMM d, yyyy").format(new Date(
                                date))
                        + ShareIntentFactory.getString(
                                R.string.cs_dialog_already_uploaded_2, context),
                true, context);
        builder.setNegativeButton("Reupload", new ReuploadClickListener(
                context, uri, type, callback));
        builder.setPositiveButton("Share", new ShareClickListener(context,
                name, link, callback));
        builder.setOnCancelListener(cancelListener(callback));
        return builder.create();
    }

    /**
     * Declining only clears the upload notification; Retry sends the upload to UploadService
     * again.
     */
    public static AlertDialog createRetryDialog(String uploadId, String type,
            Context context, UploadCallback callback) {
        AlertDialog.Builder builder = DialogFactory.createBuilder(
                R.string.cs_error_transmission_title, R.drawable.ic_launcher_x36,
                R.string.cs_dialog_error_retry, true, context);
        builder.setNegativeButton(R.string.cs_no,
                createCancelUploadListener(uploadId, context, callback));
        builder.setPositiveButton("Retry", new RetryClickListener(context,
                uploadId, type, callback));
        builder.setOnCancelListener(cancelListener(callback));
        return builder.create();
    }

    /**
     * Every dialog built here is cancelable. This wrapper makes the back key or an outside touch
     * run the callback, just as the buttons do.
     */
    static DialogInterface.OnCancelListener cancelListener(
            UploadCallback callback) {
        return new CancelCallbackListener(callback);
    }

    /**
     * Used for the restart dialog's No button. The upload is left as it is and only the callback
     * runs.
     */
    static DialogInterface.OnClickListener createDismissListener(
            Context context, UploadCallback callback) {
        return new CallbackClickListener(callback);
    }

    /**
     * Shared by the retry and relink dialogs for their No button.
     */
    static DialogInterface.OnClickListener createCancelUploadListener(
            String uploadId, Context context, UploadCallback callback) {
        return new CancelUploadClickListener(context, uploadId, callback);
    }

    /**
     * Shown when an upload needs its account linked again. Relink starts authorisation; No only
     * clears the upload's notification.
     */
    public static AlertDialog createRelinkDialog(String uploadId, String type,
            Context context, UploadCallback callback) {
        AlertDialog.Builder builder = DialogFactory.createBuilder(
                R.string.cs_error_relink_title, R.drawable.ic_launcher_x36,
                R.string.cs_dialog_error_relink, true, context);
        builder.setNegativeButton(R.string.cs_no,
                createCancelUploadListener(uploadId, context, callback));
        // The listener takes type then uploadId, and stores uploadId as its uri.
        builder.setPositiveButton("Relink", new RelinkClickListener(
                context, type, uploadId, callback));
        builder.setOnCancelListener(cancelListener(callback));
        return builder.create();
    }

    /**
     * Asks whether to restart or cancel the named upload. The message is the fixed text followed
     * by the name and a question mark, and the title is a literal string, not a resource.
     */
    public static AlertDialog createRestartDialog(String name,
            String uploadId, Context context, UploadCallback callback) {
        AlertDialog.Builder builder = DialogFactory.createBuilderWithIcon(
                "CloudSend",
                R.drawable.ic_launcher_x36,
                ShareIntentFactory.getString(R.string.cs_dialog_cancel_restart,
                        context) + name + "?", true, context);
        builder.setNegativeButton("No",
                DialogFactory.createDismissListener(context, callback));
        // Restart and Cancel each send a request to the service through startService, while No
        // leaves the upload untouched.
        builder.setNeutralButton("Restart", new RestartClickListener(context,
                uploadId, callback));
        builder.setPositiveButton("Cancel", new CancelClickListener(context,
                uploadId, callback));
        builder.setOnCancelListener(cancelListener(callback));
        return builder.create();
    }
}
