/*
 * Serializable holder for a connection-search form's state: the from and to selector models plus
 * the search parameters, kept together so the form can be saved and restored as one object.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.ui.components.selectors.SelectorDataModel;

import java.io.Serializable;

public class ConnectionSearchingFormDataModel implements Serializable{


    /**
     * A fixed serialVersionUID lets stored instances deserialize after compatible class changes,
     * as long as this value is unchanged.
     */
    private static final long serialVersionUID = -1291359620690404709L;
    /**
     * None of the fields is initialized, so each getter returns null until its setter is called;
     * setters store the given reference as is.
     */
    private SelectorDataModel fromSelectorDataModel;
    private SelectorDataModel toSelectorDataModel;
    /**
     * Serializing succeeds only if every non-null held object is itself serializable.
     */
    private ConnectionSearchingParams formParams;

    public SelectorDataModel getFromSelectorDataModel() {
        return fromSelectorDataModel;
    }

    public SelectorDataModel getToSelectorDataModel() {
        return toSelectorDataModel;
    }

    public ConnectionSearchingParams getFormParams() {
        return formParams;
    }

    public void setFromSelectorDataModel(SelectorDataModel fromSelectorDataModel) {
        this.fromSelectorDataModel = fromSelectorDataModel;
    }

    public void setToSelectorDataModel(SelectorDataModel toSelectorDataModel) {
        this.toSelectorDataModel = toSelectorDataModel;
    }

    public void setFormParams(ConnectionSearchingParams formParams) {
        this.formParams = formParams;
    }
}
