/*
 * Serializable, read-only line item whose seven values are gathered on the mutable nested Builder
 * and copied in one step by the private constructor when build runs. Callers chain the Builder
 * setters in any order and then call build. Fields that are never set keep Java defaults, so the
 * ints become 0 and number stays null. targetAmount is the value PassageCart adds up for its
 * total.
 */
package pl.welrilin.p24lib.transfer.passage;

import java.io.Serializable;

public class PassageItem implements Serializable {

    private String name;
    private String description;
    private int quantity;
    private int price;
    /**
     * Boxed, unlike the other numbers, so it stays null when the builder never sets it.
     */
    private Integer number;
    private int targetAmount;
    private int targetPosId;

    private PassageItem(Builder builder) {
        name = builder.name;
        description = builder.description;
        quantity = builder.quantity;
        price = builder.price;
        number = builder.number;
        targetAmount = builder.targetAmount;
        targetPosId = builder.targetPosId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTargetAmount() {
        return targetAmount;
    }

    public int getTargetPosId() {
        return targetPosId;
    }

    public static final class Builder {

        private String name;
        private String description;
        private int quantity;
        private int price;
        private Integer number;
        private int targetAmount;
        private int targetPosId;

        /**
         * Each call makes a new item from the builder's current values, so one builder can produce
         * several items, and later setter calls leave items already built unchanged.
         */
        public PassageItem build() {
            return new PassageItem(this);
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder number(Integer number) {
            this.number = number;
            return this;
        }

        public Builder price(int price) {
            this.price = price;
            return this;
        }

        public Builder quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder targetAmount(int targetAmount) {
            this.targetAmount = targetAmount;
            return this;
        }

        public Builder targetPosId(int targetPosId) {
            this.targetPosId = targetPosId;
            return this;
        }
    }
}
