/*
 * Describes one group of passengers on a ticket: name, count and discount details. It does not
 * override equals or hashCode, so when NormalTicketData compares passenger lists, the elements
 * match only when they are the same instance.
 */
package com.sylelix.epodroznik.android.datamodel;

public class Passengers
{
    private String groupName;
    /**
     * Boxed Integer, null until set; the discount value below is boxed the same way.
     */
    private Integer number;
    private boolean withDiscount;
    private Integer dicountValue;
    private String discountCode;
    
    public String getGroupName()
    {
        return groupName;
    }
    
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public Integer getNumber()
    {
        return number;
    }

    public void setNumber(Integer number)
    {
        this.number = number;
    }
    
    /**
     * withDiscount is a primitive flag that defaults to false.
     */
    public boolean getWithDiscount()
    {
        return withDiscount;
    }

    public void setWithDiscount(boolean withDiscount)
    {
        this.withDiscount = withDiscount;
    }

    public Integer getDicountValue()
    {
        return dicountValue;
    }

    public void setDicountValue(Integer dicountValue)
    {
        this.dicountValue = dicountValue;
    }
    
    public String getDiscountCode()
    {
        return discountCode;
    }

    public void setDiscountCode(String discountCode)
    {
        this.discountCode = discountCode;
    }
}
