/*
 * A stop suggestion that can carry the line it was found on and a stop-group id. SuggestionFiller
 * shows a stop with a parent line as a line-with-stop row when asked to.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class TTStopSuggestion extends StopSuggestion {

    private static final long serialVersionUID = -1407627666780317687L;
    /**
     * The line this stop belongs to; null means the stop is shown as a plain stop.
     */
    private LineSuggestion parent;
    private Long stopGroupId;

    public TTStopSuggestion() {
        super();
    }

    /**
     * Copies the base fields, then builds a separate LineSuggestion from the parent, so changes to
     * one copy's parent do not reach the other. A null parent stays null.
     */
    public TTStopSuggestion(TTStopSuggestion copyFrom) {
        super(copyFrom);
        if (copyFrom.parent != null)
            this.parent = new LineSuggestion(copyFrom.parent);
        this.stopGroupId = copyFrom.stopGroupId;
    }

    public LineSuggestion getParent() {
        return parent;
    }

    public void setParent(LineSuggestion parent) {
        this.parent = parent;
    }

    public Long getStopGroupId() {
        return stopGroupId;
    }

    public void setStopGroupId(Long stopGroupId) {
        this.stopGroupId = stopGroupId;
    }

}
