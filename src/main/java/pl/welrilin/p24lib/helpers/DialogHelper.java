/*
 * Builds and shows AlertDialogs using the library's texts. showConfirmDialog delegates to the
 * checkbox variant with no checkbox, and showNonCancelableDialog builds on showConfirmDialog for
 * the page-load error prompt. In each button handler the caller's listener runs first, if one is
 * given, and then the dialog is cancelled, so listeners need not dismiss it themselves. Every
 * method shows the dialog before returning it.
 */
package pl.welrilin.p24lib.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import pl.welrilin.p24lib.i18n.Texts;

public class DialogHelper {

    /**
     * A null label falls back to OK for the first button or Cancel for the second, and a null
     * listener just closes the dialog.
     */
    public static AlertDialog showConfirmDialog(final Context context, final String msg, final String title,
                                                final String message1, final DialogInterface.OnClickListener onClick,
                                                final String message2, final DialogInterface.OnClickListener onCancel) {
        return showConfirmDialogWithCheckBox(context, msg, title, message1, onClick, message2, onCancel, null);
    }

    public static AlertDialog showConfirmDialogWithCheckBox(final Context context, final String msg, final String title,
                                                            final String message1, final DialogInterface.OnClickListener onClick,
                                                            final String message2, final DialogInterface.OnClickListener onCancel,
                                                            CheckBox checkBox) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(message1 == null ? Texts.OK : message1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (onClick != null)
                    onClick.onClick(dialog, id);
                dialog.cancel();
            }
        });

        builder.setNegativeButton(message2 == null ? Texts.CANCEL : message2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (onCancel != null)
                    onCancel.onClick(dialog, id);
                dialog.cancel();
            }
        });

        // A null or empty title leaves the dialog without a title bar.
        if (title != null && !"".equals(title))
            builder.setTitle(title);

        // The checkbox becomes the dialog's custom view, so it appears below the message.
        if (checkBox != null)
            builder.setView(checkBox);

        AlertDialog dialog = builder.create();
        dialog.show();

        // the dialog's views exist only after show(), so the checkbox is styled here
        if (checkBox != null) {
            // Matches the checkbox text colour to the message's default colour, then adjusts the
            // padding of the message's container.
            TextView tv = (TextView) dialog.findViewById(android.R.id.message);
            ViewGroup messageParent = (ViewGroup) tv.getParent();

            checkBox.setTextColor(tv.getTextColors().getDefaultColor());
            messageParent.setPadding(15, 0, 15, 0);

            // The checkbox's parent is the container the builder placed it in; setPadding values
            // are in pixels.
            ViewGroup viewGroupLayout = (ViewGroup) checkBox.getParent();
            viewGroupLayout.setPadding(10, 0, 10, 2);
        }

        return dialog;
    }

    /**
     * Single-button dialog: touches outside do not close it, but it stays cancelable by the back
     * key.
     */
    public static Dialog showInfoDialog(final Context context, final String msg, final String title, final DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setPositiveButton(Texts.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (onClick != null)
                    onClick.onClick(dialog, id);
                dialog.cancel();
            }
        });
        if (title != null && !"".equals(title))
            builder.setTitle(title);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void showNonCancelableDialog(Context context, DialogInterface.OnClickListener tryAgain, DialogInterface.OnClickListener finish) {
        Dialog pageLoadErrorDialog = showConfirmDialog(context, Texts.CHECK_INTERNET, Texts.PAGE_LOAD_ERROR, Texts.TRY_AGAIN, tryAgain, Texts.FINISH, finish);
        // After this call neither the back key nor outside touches close the dialog, so only Try
        // again or Finish can.
        pageLoadErrorDialog.setCancelable(false);
    }

}
