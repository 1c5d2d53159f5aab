/*
 * Builds the app's dialogs from layout resources and returns typed wrappers around them.
 * createDialog makes an untitled dialog and, when the context is a MainStateActivity, sets that
 * activity as owner and registers the dialog with it. createStylizedDialog adds a content layout
 * on top, and every builder except the View overload of createContentDialog starts from these two.
 * createButtonDialog is the shared core: it sets the title, inserts the content view, lays out a
 * row of equal-width buttons, then calls fill on the given DialogBase so the wrapper can reach
 * those views. The one-, two- and three-button builders create or accept the buttons, wrap them in
 * the matching DialogBase subclass and return the wrapper rather than the raw Dialog.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.AnimatedDrawablesFactory;
import com.sylelix.epodroznik.android.ui.activityBases.MainStateActivity;
import com.sylelix.epodroznik.android.ui.components.IComponentDialogContent;

public class DialogUtils {

    /**
     * Only a MainStateActivity context gets an owner and registration; with any other context
     * getOwnerActivity stays null, so the progress dialog's back handling below does nothing.
     */
    public static Dialog createDialog(Context context, int theme){

        Dialog dialog = new Dialog(context, R.style.Dialog);
        // Android requires requestWindowFeature before any setContentView, so the title bar is
        // removed here before callers add content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(context instanceof MainStateActivity){
            dialog.setOwnerActivity((Activity)context);
            ((MainStateActivity)context).manageDialog(dialog);
        }
        return dialog;
    }

    public static Dialog createStylizedDialog(Context context, int layoutResId){

        Dialog dialog = createDialog(context, R.style.Dialog);
        // Inflates the layout into the dialog's window, so findViewById on the dialog works right
        // after this returns.
        dialog.setContentView(layoutResId);

        return dialog;
    }

    public static DialogBase createContentDialog(Context context){

        Dialog dialog = DialogUtils.createStylizedDialog(context, R.layout.dialog_content);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_component_content_title);
        ViewGroup dialogLayout = (ViewGroup)dialog.findViewById(R.id.dialog_content_layout);

        DialogBase dialogBase = new DialogBase();

        // This layout has no help content provider, sub-header or scroll view, so those slots of
        // fill are passed as null.
        dialogBase.fill(
                dialog,
                dialogLayout,
                null,
                titleView,
                dialog.findViewById(R.id.dialog_with_button_help),
                (ViewGroup) dialog.findViewById(R.id.dialog_component_header),
                null,
                null);

        return dialogBase;
    }

    public static Dialog createContentDialog(Context context, View view){

        // Unlike createDialog, this uses the context's default dialog theme instead of
        // R.style.Dialog, but it removes the title and registers the dialog with a
        // MainStateActivity in the same way.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);

        if(context instanceof MainStateActivity){
            dialog.setOwnerActivity((Activity)context);
            ((MainStateActivity)context).manageDialog(dialog);
        }

        return dialog;
    }

    public static InProgressDialog createInProgressDialog(Context context, String message){

        final Dialog dialog = createStylizedDialog(context, R.layout.dialog_in_progress);

        // The dialog is not cancelable, so without this listener Back would do nothing; this
        // forwards Back to the owner activity instead.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    Dialog progressDialog = (Dialog) dialogInterface;

                    if(progressDialog != null && progressDialog.getOwnerActivity() != null)
                        progressDialog.getOwnerActivity().onBackPressed();

                    // Returning true consumes Back even when there is no owner activity, so the
                    // key never reaches the dialog's default handling.
                    return true;
                }
                return false;
            }
        });

        // Touches outside the dialog and Back cannot dismiss it; it closes only through code or
        // the OK button wired in InProgressDialog.
        dialog.setCancelable(false);

        TextView messageTextView = (TextView)dialog.findViewById(R.id.dialog_in_progress_message);
        messageTextView.setText(message);
        ImageView animationView = (ImageView)dialog.findViewById(R.id.dialog_in_progress_anim_view);
        Button button = (Button) dialog.findViewById(R.id.dialog_in_progress_ok_button);

        // The animation is handed to InProgressDialog, which starts and stops it on request; it is
        // not started here.
        AnimationDrawable drawable = AnimatedDrawablesFactory.getLogoAnimation(context);
        animationView.setImageDrawable(drawable);

        return new InProgressDialog(dialog, messageTextView, button, drawable);
    }

    /**
     * Fills the dialog_with_button layout and returns the raw Dialog; callers reach the views
     * through dialogBase, which must be non-null, and buttons must be non-null, while an empty
     * array just leaves the button row empty.
     */
    public static Dialog createButtonDialog(
            Context context,
            DialogBase dialogBase,
            String title,
            View contentView,
            Button[] buttons ){

        Dialog dialog = createStylizedDialog(context, R.layout.dialog_with_button);

        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_with_button_title);
        titleView.setText(title);

        ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.dialog_with_button_scroll_view);

        ViewGroup dialogLayout = (ViewGroup)dialog.findViewById(R.id.dialog_content_layout);

        // A null content view leaves the content area empty, as the button-only two- and
        // three-button builders rely on.
        if (contentView != null)
            dialogLayout.addView(contentView);

        LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.dialog_with_button_button_layout);

        if(buttons.length > 0){

            // Width 0 with weight 1 makes every button take an equal share of the row's width
            // regardless of its text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

            buttonLayout.addView(buttons[0], params);
        }

        if(buttons.length > 1){

            // One LayoutParams instance with a left margin is shared by every button after the
            // first, giving a gap between neighbours but none at the row's start; for example,
            // three buttons in a 300 px row with a 10 px margin each get about (300 - 20) / 3 ≈ 93
            // px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

            // getDimensionPixelSize rounds to whole pixels and gives at least 1 px for a nonzero
            // size.
            int margin = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_button_padding);

            params.leftMargin =  margin;

            for(int i = 1; i < buttons.length; ++i){
                buttonLayout.addView(buttons[i], params);
            }
        }

        View helpView = dialog.findViewById(R.id.dialog_with_button_help);

        // Only a content view that implements IComponentDialogContent can supply help content; any
        // other view passes null.
        IComponentDialogContent helpContent = (contentView instanceof IComponentDialogContent) ? (IComponentDialogContent)contentView : null;

        ViewGroup subHeader = (ViewGroup) dialog.findViewById(R.id.dialog_subheader_layout);

        // fill runs last, after the content and buttons are in place, so the wrapper receives
        // views that are already in the hierarchy.
        dialogBase.fill(
                dialog,
                dialogLayout,
                helpContent,
                titleView,
                helpView,
                (ViewGroup) dialog.findViewById(R.id.dialog_with_button_header),
                subHeader,
                scrollView );

        return dialog;
    }

    public static ButtonDialog createInfoViewDialog(
            Context context,
            String title,
            View infoView ){

        // Inflating with a null root drops the layout's own layout parameters, which is why
        // createButtonDialog supplies its own when adding the button; the button keeps the text
        // from the layout.
        Button button = (Button) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.style_button_accept, null);

        ButtonDialog buttonDialog = new ButtonDialog(button);

        createButtonDialog(
                context,
                buttonDialog,
                title,
                infoView,
                new Button[] { button } );

        return buttonDialog;
    }

    public static ButtonDialog createOneButtonDialog(
            Context context,
            String title,
            View contentView,
            String buttonText ) {

        Button button = (Button) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.style_button_accept, null);

        button.setText(buttonText);

        ButtonDialog buttonDialog = new ButtonDialog(button);

        createButtonDialog(context, buttonDialog, title, contentView, new Button[]{button});

        return buttonDialog;
    }

    public static ButtonDialog createOneButtonDialog(
            Context context,
            String title,
            View contentView,
            Button acceptButton ) {

        // The caller's button is used as is, keeping its text, style and any listeners it already
        // has.
        ButtonDialog buttonDialog = new ButtonDialog(acceptButton);

        createButtonDialog(context, buttonDialog, title, contentView, new Button[]{acceptButton});

        return buttonDialog;
    }

    public static TwoButtonDialog createTwoButtonDialog(
            Context context,
            String title,
            View contentView,
            String leftButtonText,
            String rightButtonText ){

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        Button acceptButton = (Button) inflater.inflate(R.layout.style_button_accept, null);
        acceptButton.setText(leftButtonText);

        // The right button uses style_button_static here, while the overload without a title or
        // content uses style_button_cancel.
        Button cancelButton = (Button)inflater.inflate(R.layout.style_button_static, null);
        cancelButton.setText(rightButtonText);

        TwoButtonDialog dialog = new TwoButtonDialog(acceptButton, cancelButton);

        createButtonDialog(
                context,
                dialog,
                title,
                contentView,
                new Button[] { acceptButton, cancelButton } );

        return dialog;
    }

    public static TwoButtonDialog createTwoButtonDialog(Context context, String leftButtonText, String rightButtonText){

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Casting getDimension truncates the fractional part, so this can be one pixel smaller
        // than the value createButtonDialog gets from getDimensionPixelSize.
        int margin = (int) context.getResources().getDimension(R.dimen.epodroznik_button_padding);

        // The first button gets no left margin so the row starts flush; the later buttons are
        // spaced by margin.
        Button acceptButton = createButton(leftButtonText, inflater, R.layout.style_button_accept, 0);
        Button cancelButton = createButton(rightButtonText, inflater, R.layout.style_button_cancel, margin);

        TwoButtonDialog dialog = new TwoButtonDialog(acceptButton, cancelButton);

        createButtonDialog(
                context,
                dialog,
                "",
                null,
                new Button[] { acceptButton, cancelButton });

        return dialog;
    }

    public static ThreeButtonDialog createThreButtonDialog(Context context, String leftButtonText,  String centerButtonText, String rightButtonText){

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        int margin = (int) context.getResources().getDimension(R.dimen.epodroznik_button_padding);

        Button acceptButton1 = createButton(leftButtonText, inflater, R.layout.style_button_accept, 0);
        Button acceptButton2 = createButton(centerButtonText, inflater, R.layout.style_button_accept, margin);
        Button cancelButton = createButton(rightButtonText, inflater, R.layout.style_button_cancel, margin);

        ThreeButtonDialog dialog = new ThreeButtonDialog(acceptButton1, acceptButton2, cancelButton);

        createButtonDialog(
                context,
                dialog,
                "",
                null,
                new Button[]{acceptButton1, acceptButton2, cancelButton});

        return dialog;
    }

    public static ThreeButtonDialog createThreButtonDialog(Context context, Button acceptButton1, Button acceptButton2, Button cancelButton){

        ThreeButtonDialog dialog = new ThreeButtonDialog(acceptButton1, acceptButton2, cancelButton);

        createButtonDialog(
                context,
                dialog,
                "",
                null,
                new Button[]{acceptButton1, acceptButton2, cancelButton});

        return dialog;
    }

    /**
     * Inflates a button from layoutStyle, sets its text and gives it equal-weight LinearLayout
     * parameters with the given left margin.
     */
    public static Button createButton(final String ButtonText, LayoutInflater inflater, int layoutStyle, int leftMargin){
        Button acceptButton = (Button) inflater.inflate(layoutStyle, null);
        acceptButton.setText(ButtonText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.weight = 1.0f;

        params.setMargins(leftMargin,0,0,0);

        acceptButton.setLayoutParams(params);

        return acceptButton;
    }

    public static MessageButtonDialog createMessageButtonDialog(
            Context context,
            String title,
            String buttonText,
            Drawable drawable,
            int layoutStyle ){

        TextView messageTextView = new TextView(context);

        // Styles the message text in code because this TextView is created directly rather than
        // inflated from a layout.
        messageTextView.setTextAppearance(context, R.style.DialogTextView);

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        Button acceptButton = (Button) inflater.inflate(layoutStyle, null);
        // setCompoundDrawables uses the drawable's existing bounds, so a drawable passed in
        // without bounds is not shown.
        acceptButton.setCompoundDrawables(drawable, null, null, null);
        acceptButton.setText(buttonText);

        // The message is empty at this point; callers fill it later through setMessage on the
        // returned wrapper.
        MessageButtonDialog messageButtonDialog = new MessageButtonDialog(acceptButton, messageTextView);

        createButtonDialog(
                context,
                messageButtonDialog,
                title,
                messageTextView,
                new Button[]{acceptButton});

        return messageButtonDialog;
    }
}
