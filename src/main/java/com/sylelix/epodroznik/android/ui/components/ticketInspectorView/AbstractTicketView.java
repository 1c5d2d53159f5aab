/*
 * Base layout for ticket views that fill text fields from ticket data and render a ticket's 2D
 * code as a bitmap. Subclasses implement fill, getViewTicketType and clearView, and use the
 * protected helpers to set texts, toggle visibility, add spaced dividers and draw the code. The
 * code size is the smaller of the view and screen dimensions minus a silent-zone margin,
 * optionally capped by a caller's limit. The drawing methods defer their work with post so the
 * view is measured first.
 */
package com.sylelix.epodroznik.android.ui.components.ticketInspectorView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.Ticket2DCode;
import com.sylelix.epodroznik.android.ticket.verification.qrcode.Ticket2DCodeSupplier;
import com.sylelix.epodroznik.android.ui.components.HorizontalLine;

public abstract class AbstractTicketView extends LinearLayout {

    private Ticket2DCodeSupplier qrCodeSupplier;

    public AbstractTicketView(Context context) {
        super(context);
        // Each view has its own supplier, and its background colour is set from a colour resource
        // before any code is drawn.
        qrCodeSupplier = new Ticket2DCodeSupplier();
        qrCodeSupplier.setBackgroundColor(getContext().getResources().getColor(R.color.ep_background));
    }

    public abstract ETicketType getViewTicketType();

    public abstract void fill(NormalTicketData ticketData, boolean isShowCompanyCertInfo);

    protected void setText(int idResource, String text) {
        ((TextView) findViewById(idResource)).setText(text);
    }

    protected void setText(int idResource, Spannable text) {
        ((TextView) findViewById(idResource)).setText(text);
    }

    protected void setVisibility(int idResource, int visibility) {
        findViewById(idResource).setVisibility(visibility);
    }

    protected View createDivider() {
        final View view = new HorizontalLine(getContext());

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final int padding = getContext().getResources()
                .getDimensionPixelSize(R.dimen.epodroznik_controls_vertical_padding);
        // Vertical margins only, using the same control padding above and below the line.
        params.setMargins(0, padding, 0, padding);

        view.setLayoutParams(params);

        return view;
    }

    protected void draw2DCode(final ImageView view, final Ticket2DCode ticket2DCode) {
        // Deferred with post so getWidth and getHeight, read in getMinWindowDimension, return the
        // laid-out size rather than zero.
        post(new Runnable() {
            @Override
            public void run() {
                postDraw2DCode(view, ticket2DCode, getMinWindowDimension());
            }
        });
    }

    protected void draw2DCode(final ImageView view, final Ticket2DCode ticket2DCode, final int sizeLimit) {
        post(new Runnable() {
            @Override
            public void run() {
                // The caller's limit wins only when it is smaller: a limit of 400 with 900 px
                // available gives 400, while a limit of 1200 gives 900.
                int countingSize = Math.min(sizeLimit, getMinWindowDimension());
                postDraw2DCode(view, ticket2DCode, countingSize);
            }
        });
    }

    private void postDraw2DCode(ImageView view, final Ticket2DCode ticket2DCode, int countingSize) {
        Bitmap bitmap = qrCodeSupplier.supplyCode(ticket2DCode, countingSize);

        // When the supplier returns null, the image view is hidden instead of shown.
        if (bitmap != null) {
            view.setVisibility(VISIBLE);
            view.setImageBitmap(bitmap);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * This runs synchronously, unlike draw2DCode, so the view must already be laid out for its
     * width and height to count.
     */
    protected Bitmap get2DCodeBitmap(final Ticket2DCode ticket2DCode) {
        return qrCodeSupplier.supplyCode(ticket2DCode, getMinWindowDimension());
    }

    protected Bitmap get2DCodeBitmap(final Ticket2DCode ticket2DCode, final int sizeLimit) {
        int countingSize = Math.min(sizeLimit, getMinWindowDimension());
        return qrCodeSupplier.supplyCode(ticket2DCode, countingSize);
    }

    private int getMinWindowDimension() {
        final int windowDimension = Math.min(getWidth(), getHeight());
        int screenDimension;
        int finalSize;
        try {
            // This cast fails with ClassCastException when the view's context is not an Activity,
            // and the catch then uses the view's own size as the screen size.
            final Activity activity = (Activity) getContext();
            final Display display = activity.getWindowManager().getDefaultDisplay();

            // Display.getSize exists only from HONEYCOMB_MR2; older releases use the separate
            // width and height getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                final Point size = new Point();
                display.getSize(size);
                screenDimension = Math.min(size.x, size.y);
            } else {
                screenDimension = Math.min(display.getHeight(), display.getWidth());
            }
        } catch (ClassCastException e) {
            screenDimension = windowDimension;
        }

        // Example: a 1000x1400 px view on a 1080x1920 screen gives min(1000, 1080) = 1000 before
        // the margin below is taken off.
        finalSize = Math.min(windowDimension, screenDimension);

        // Leave room for the silent zone around the 2D code
        finalSize = finalSize - getResources().getDimensionPixelSize(R.dimen.ticket_2DCode_silent_zone) - (int) ViewUtils.dp2px(getContext(), 6.67f);
        return finalSize;
    }

    /**
     * Cleans up ticket view
     */
    public abstract void clearView();
}
