/*
 * Wraps Android's runtime-permission flow behind a fluent builder. The caller sets the
 * permissions, the success and denied callbacks and, optionally, a never-ask-again callback and a
 * prompt, then calls run(). run() either succeeds at once or asks the system through the activity.
 * The activity must forward its permission result to onRequestPermissionsResult, which picks one
 * callback and then clears every callback. The same class also builds a one-button rationale
 * dialog whose link text opens this app's system settings screen.
 */
package com.sylelix.epodroznik.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Shared by the request and by isPermissionHelperRequest, so both must use the same value to
     * match a result to this helper.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;

    private Runnable successListener;
    private Runnable deniedListener;
    private Runnable neverAskAgainListener;

    private String[] permissions;
    private Activity activity;
    private IPromptSupplier promptSupplier;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper check(String permission) {
        this.permissions = new String[]{permission};
        return this;
    }

    public PermissionHelper check(String... permission) {
        this.permissions = permission;
        return this;
    }

    public PermissionHelper onSuccess(Runnable permissionSuccessListener) {
        this.successListener = permissionSuccessListener;
        return this;
    }

    public PermissionHelper onDenied(Runnable permissionDeniedListener) {
        this.deniedListener = permissionDeniedListener;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable neverAskAgainListener) {
        this.neverAskAgainListener = neverAskAgainListener;
        return this;
    }

    public PermissionHelper withPromptBeforeRun(IPromptSupplier promptSupplier) {
        this.promptSupplier = promptSupplier;
        return this;
    }

    /**
     * Both onSuccess and onDenied must be set before every call; they are cleared after each
     * result, so calling run() again without setting them throws.
     */
    public void run() {
        if (isListenersCorrect()) {
            runSuccessOrAskPermissions();
        } else {
            throw new RuntimeException("permissionSuccessListener or permissionDeniedListener have null reference. " +
                    "You must realize onSuccess and onDenied methods");
        }
    }

    private void runSuccessOrAskPermissions() {
        // Below API 23 (M), permissions are granted at install, so the success callback runs at
        // once without any check.
        if (isNeedToAskPermissions()) {
            checkPermissions();
        } else {
            successListener.run();
        }
    }

    private void checkPermissions() {
        String[] permissionsForRequest = getPermissionsForRequest();

        // Asks only for the permissions not yet granted; if all are granted, no system dialog
        // appears and success runs directly.
        if (permissionsForRequest.length > 0) {
            checkDialogAndAskPermissions(permissionsForRequest);
        } else {
            successListener.run();
        }
    }

    private void checkDialogAndAskPermissions(String[] permissionsForRequest) {
        // The custom prompt is shown only when every pending permission may still show a
        // rationale; if any one counts as never-ask-again, the system request is made directly.
        if (promptSupplier != null && isNotContainsNeverAskAgain(permissionsForRequest)) {
            showPromptBeforeRun(permissionsForRequest);
        } else {
            askPermissions(permissionsForRequest);
        }
    }

    private boolean isNotContainsNeverAskAgain(String[] permissionsForRequest) {
        for (String permission : permissionsForRequest) {
            if (isNeverAskAgain(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The prompt implementation decides whether to call the given Runnable; only then is the
     * system request made, so a prompt that never calls it leaves no callback fired.
     */
    private void showPromptBeforeRun(final String[] permissionsForRequest) {
        promptSupplier.prompt(new Runnable() {
            @Override
            public void run() {
                askPermissions(permissionsForRequest);
            }
        });
    }

    private void askPermissions(final String[] permissionsForRequest) {
        ActivityCompat.requestPermissions(activity, permissionsForRequest, PERMISSION_REQUEST_CODE);
    }

    private boolean isListenersCorrect() {
        return successListener != null && deniedListener != null;
    }

    private boolean isNeedToAskPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private String[] getPermissionsForRequest() {
        List<String> notGrantedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (isPermissionNotGranted(permission)) {
                notGrantedPermissions.add(permission);
            }
        }

        return notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]);
    }

    /**
     * Checks the live grant state through checkSelfPermission rather than grantResults. The first
     * permission still not granted decides whether the denied or the never-ask-again path runs,
     * and the rest are not examined.
     */
    public void onRequestPermissionsResult(int requestCode, String[] requestPermissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (String permission : requestPermissions) {
                if (isPermissionNotGranted(permission)) {
                    runDeniedOrNeverAskAgain(permission);
                    return;
                }
            }
        }

        // Clearing after success makes the helper single-use per run(); a second result with no
        // new listeners set would find successListener null.
        successListener.run();
        unbind();
    }

    private void runDeniedOrNeverAskAgain(String permission) {
        // When no never-ask-again callback is set, this path fires no callback at all, and
        // deniedListener is not called in its place.
        if (isNeverAskAgain(permission)) {
            runNeverAskAgain();
        } else {
            deniedListener.run();
        }

        unbind();
    }

    private void runNeverAskAgain() {
        if (neverAskAgainListener != null) {
            neverAskAgainListener.run();
        }
    }

    public boolean isPermissionNotGranted(String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True whenever the activity reports that no rationale should be shown for this permission.
     */
    private boolean isNeverAskAgain(String permission) {
        return !activity.shouldShowRequestPermissionRationale(permission);
    }

    @Deprecated
    public void unsubscribe() {
        unbind();
    }

    private void unbind() {
        deniedListener = null;
        successListener = null;
        if (promptSupplier != null) {
            promptSupplier = null;
        }
        if (neverAskAgainListener != null) {
            neverAskAgainListener = null;
        }
    }

    /**
     * Opens the system details screen for this app's package, where the user can grant permissions
     * by hand. The flags keep that screen out of the back stack and out of recent tasks.
     */
    public void startAppDetailsActivity() {
        Intent appDetailsIntent = new Intent();
        appDetailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appDetailsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        appDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(appDetailsIntent);
    }

    /**
     * Lets the caller show its own explanation before the system dialog and resume the request by
     * running the given Runnable.
     */
    public static interface IPromptSupplier{

        void prompt(Runnable doRun);
    }

    public ButtonDialog getNavigationRationaleMessageDialog() {
        return getPermissionRationaleMessageDialog(R.string.ep_str_permission_rationale_message_navigation,
                R.string.ep_str_permission_rationale_message_navigation_link);
    }

    public ButtonDialog getLocalisationRationaleMessageDialog() {
        return getPermissionRationaleMessageDialog(R.string.ep_str_permission_rationale_message_localisation,
                R.string.ep_str_permission_rationale_message_localisation_link);
    }

    public ButtonDialog getPermissionRationaleMessageDialog(
            @StringRes int permissionRationaleMessageResId,
            @StringRes final int permissionRationaleMessageActionResId) {

        // Both header arguments are null and the header is hidden below, so the dialog shows only
        // the message and the OK button.
        final ButtonDialog permissionDialog = DialogUtils.createOneButtonDialog(activity, null, null, "OK");
        permissionDialog.setMessageContent(
                getPermissionPermamentDeinedRationaleMessage(
                        permissionDialog,
                        permissionRationaleMessageResId,
                        permissionRationaleMessageActionResId)
        );
        permissionDialog.setHeaderVisibility(false);
        permissionDialog.getButton().setCompoundDrawables(null, null, null, null);
        permissionDialog.setOnButtonClickListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(DialogBase dialogBase, int buttonId, int resultCode) {
                // Button id 1 is the single OK button; any other id leaves the dialog open.
                if (1 == buttonId) {
                    dialogBase.getDialogWindow().dismiss();
                }
            }
        });

        return permissionDialog;
    }

    /**
     * The message resource must take two format arguments, the app name and the action text, and
     * the formatted result must contain the action text. indexOf returns -1 otherwise, and setSpan
     * rejects a negative start.
     */
    private Spannable getPermissionPermamentDeinedRationaleMessage(final ButtonDialog alertWithCustomContent,
                                                                   @StringRes int permissionDeinedText,
                                                                   @StringRes int permissionActionResId) {
        String permissionAction = activity.getString(permissionActionResId);
        String appName = activity.getString(R.string.app_name);
        String ePermissionDeinedString = activity.getString(permissionDeinedText, appName, permissionAction);
        int permissionActionPosition = ePermissionDeinedString.indexOf(permissionAction);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(ePermissionDeinedString);

        // Only the action text is clickable: tapping it hides the dialog and opens the app
        // settings screen. It is drawn in link_color on top of the default link styling.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                alertWithCustomContent.hide();
                startAppDetailsActivity();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.link_color));
            }
        }, permissionActionPosition, permissionActionPosition + permissionAction.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Lets an activity that handles several request codes decide whether a result belongs to this
     * helper before forwarding it.
     */
    public static boolean isPermissionHelperRequest(int requestCode){
        return requestCode == PERMISSION_REQUEST_CODE;
    }
}
