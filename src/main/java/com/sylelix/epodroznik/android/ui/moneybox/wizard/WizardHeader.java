/*
 * Lays out a row of wizard step items and marks the current step. Items are added in step order
 * and start gray, then switchToStep restyles every child according to where its index falls
 * relative to the chosen step.
 */
package com.sylelix.epodroznik.android.ui.moneybox.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WizardHeader extends LinearLayout {

    public WizardHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WizardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WizardHeader(Context context) {
        super(context);
    }

    public void addItem(WizardItem item) {
        item.setStateToGray();
        addView(item);
    }

    /**
     * Children before stepNo become visited, the child at stepNo becomes active and takes the
     * spare width through weight 1, and later children turn gray; for example, stepNo 1 of 3 items
     * gives visited, active, gray.
     */
    public void switchToStep(int stepNo) {
        int wizardHeaderItemsCount = getChildCount();

        // A stepNo equal to the item count passes this check and marks every item visited.
        if (stepNo > wizardHeaderItemsCount)
            return;

        for (int i = 0; i < wizardHeaderItemsCount; i++) {
            WizardItem currentWizardItem = (WizardItem) super.getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) currentWizardItem.getLayoutParams();

            if (i < stepNo) {
                layoutParams.weight = 0.0f;
                currentWizardItem.setStateToVisited();
            } else if (i == stepNo) {
                layoutParams.weight = 1.0f;
                currentWizardItem.setStateToActive();
            } else {
                layoutParams.weight = 0.0f;
                currentWizardItem.setStateToGray();
            }
        }
    }
}
