/*
 * Serializable list of PassageItem entries that callers fill through addItem and total with
 * getSummaryPrice.
 */
package pl.welrilin.p24lib.transfer.passage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PassageCart implements Serializable {

    private List<PassageItem> items = new ArrayList<>();

    private PassageCart() {
    }

    public static PassageCart create() {
        return new PassageCart();
    }

    public void addItem(PassageItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, so changes made through it alter the cart itself.
     */
    public List<PassageItem> getItems() {
        return items;
    }

    /**
     * Adds up each item's targetAmount, not price times quantity: amounts 500 and 250 give 750,
     * and an empty cart gives 0.
     */
    public int getSummaryPrice() {
        int summary = 0;
        for (PassageItem item : items) {
            summary += item.getTargetAmount();
        }
        return summary;
    }
}
