/*
 * Wraps one place's cancel timestamp as a serializable value whose equality and hash depend on
 * that timestamp alone. Two places compare equal only when both are uncancelled (null) or were
 * cancelled at the same instant.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class TiSimplePlaceInfo implements Serializable {
    private static final long serialVersionUID = -9089681207328955578L;
    private Date cancelTimestamp;

    public Date getCancelTimestamp() {
        return cancelTimestamp;
    }

    public void setCancelTimestamp(Date cancelTimestamp) {
        this.cancelTimestamp = cancelTimestamp;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null timestamp contributes 0, giving a hash of 31 for an uncancelled place; this
        // matches equals, which treats two nulls as equal.
        result = prime * result + ((cancelTimestamp == null) ? 0 : cancelTimestamp.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        TiSimplePlaceInfo other = (TiSimplePlaceInfo) obj;
        if (cancelTimestamp == null) {
            if (other.cancelTimestamp != null) return false;
        } else if (!cancelTimestamp.equals(other.cancelTimestamp)) return false;
        return true;
    }
}
