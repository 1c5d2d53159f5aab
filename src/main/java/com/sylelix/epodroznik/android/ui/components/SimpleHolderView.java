/*
 * Shows a ticket holder's document type and number, name and phone. As an ExpandableView listener,
 * it hides or shows the phone and document rows; for a holder whose document type is NAME,
 * expanding never reveals the document row, and collapsing still hides it. A validation message is
 * shown through an ErrorPopup. Child views are looked up by id on every access rather than cached.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.utils.ResourceUtils;

public class SimpleHolderView extends LinearLayout implements ExpandableView.OnExpandListener {

    private static final int[] STATE_CLICKABLE = {R.attr.state_clickable};
    private static final int[] STATE_ERROR = {R.attr.state_error};

    private ErrorPopup errorPopup;
    private boolean hasError;

    public SimpleHolderView(Context context) {
        super(context);
        init();
    }

    /**
     * The styled attributes are applied after init, because stylize needs the inflated text views.
     */
    public SimpleHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        stylize(context.obtainStyledAttributes(attrs, R.styleable.SimpleHolderView));
    }

    /**
     * init already creates the popup; creating it here as well covers any state in which it is
     * still null. A null error hides the popup and clears hasError.
     */
    public void setError(CharSequence error) {
        if (errorPopup == null) {
            errorPopup = ErrorTipFactory.getErrorPopup(getContext(), this);
        }
        hasError = error != null;
        errorPopup.setError(error, null);

        if (error != null) {
            errorPopup.showError();
        } else {
            errorPopup.hideError();
        }
        refreshDrawableState();
    }

    @Override
    protected void onFinishInflate() {
        // An error set before inflation finished is shown again once the layout is complete.
        if (hasError) {
            errorPopup.showError();
        }
        super.onFinishInflate();
    }

    private void init() {
        inflate(getContext(), R.layout.component_holder_view, this);
        errorPopup = ErrorTipFactory.getErrorPopup(getContext(), this);
    }

    public void stylize(TypedArray attrs) {
        // The first two styleable entries are read as the label and content text appearances; 0
        // means none was given, so the layout's own style stays.
        int labelStyleId = attrs.getResourceId(0, 0);
        int contentStyleId = attrs.getResourceId(1, 0);
        if (labelStyleId != 0) {
            getDocumentTypeView().setTextAppearance(getContext(), labelStyleId);
            getPhoneNumberLabel().setTextAppearance(getContext(), labelStyleId);
            getNameLabel().setTextAppearance(getContext(), labelStyleId);
        }
        if (contentStyleId != 0) {
            getPhoneView().setTextAppearance(getContext(), contentStyleId);
            getNameView().setTextAppearance(getContext(), contentStyleId);
            getDocumentNumberView().setTextAppearance(getContext(), contentStyleId);
        }
        // stylize recycles the TypedArray, so callers must not use it after passing it in.
        attrs.recycle();
    }

    /** Flag indicating that the holder's document type is NAME */
    private boolean hasFakeDocumentType = false;

    public void fill(Holder holder) {
        // A null holder empties every text and resets the flag, so a later collapse and expand
        // treats the document row normally.
        if (holder == null) {
            hasFakeDocumentType = false;
            clearView();
        } else {
            // The flag is recalculated on every fill, and onExpand reads it.
            hasFakeDocumentType = EPTiDocType.NAME.equals(holder.getDocType());
            getDocumentTypeView().setText(ResourceUtils.getDocTypeName(getContext(), holder.getDocType()));
            getDocumentNumberView().setText(holder.getIdentifyingDocValue());
            // Forename and surname are combined through a format string resource, not concatenated
            // in code.
            getNameView().setText(getResources().getString(R.string.holder_component_value_name, holder.getForename(), holder.getSurname()));
            getPhoneView().setText(getResources().getString(R.string.holder_component_value_phone, holder.getContactPhone()));
        }
    }

    private TextView getPhoneNumberLabel() {
        return (TextView) findViewById(R.id.holder_phone_label);
    }

    private TextView getNameLabel() {
        return (TextView) findViewById(R.id.holder_name_label);
    }

    private TextView getDocumentNumberView() {
        return (TextView) findViewById(R.id.holder_document_number);
    }

    private TextView getDocumentTypeView() {
        return (TextView) findViewById(R.id.holder_document_type);
    }

    public TextView getPhoneView() {
        return (TextView) findViewById(R.id.holder_phone);
    }

    public TextView getNameView() {
        return (TextView) findViewById(R.id.holder_name);
    }

    private void clearView() {
        getDocumentTypeView().setText("");
        getDocumentNumberView().setText("");
        getPhoneView().setText("");
        getNameView().setText("");
    }

    public LinearLayout getDocumentContainer() {
        return (LinearLayout) findViewById(R.id.holder_document_container);
    }

    public LinearLayout getPhoneContainer() {
        return (LinearLayout) findViewById(R.id.holder_phone_container);
    }


    public LinearLayout getNameContainer() {
        return (LinearLayout) findViewById(R.id.holder_name_container);
    }

    @Override
    public void onExpand(boolean isExpanded) {
        // Example: with a NAME holder, expanding shows only the phone row and leaves the document
        // row as it was, and collapsing hides both. Before any fill the flag is false, so both
        // rows follow the expanded state.
        final int visibility = isExpanded ? VISIBLE: GONE;
        getPhoneContainer().setVisibility(visibility);
        if (!hasFakeDocumentType) {
            getDocumentContainer().setVisibility(visibility);
        } else if (!isExpanded) {
            getDocumentContainer().setVisibility(GONE);
        }
    }
}
