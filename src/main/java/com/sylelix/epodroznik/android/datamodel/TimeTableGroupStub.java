/*
 * Pairs an ISugesstion with a list of TimeTableGroup.TimeTableSubGroup entries, holding subgroups
 * directly rather than a whole TimeTableGroup. TimeTableSearchResult keeps a list of these stubs,
 * and both fields start null.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.util.List;

public class TimeTableGroupStub {
  private ISugesstion  suggestion;
  private List<TimeTableGroup.TimeTableSubGroup> subGroups;

  public List<TimeTableGroup.TimeTableSubGroup> getSubGroups() {
    return subGroups;
  }

  public void setSubGroups(List<TimeTableGroup.TimeTableSubGroup> subGroups) {
    this.subGroups = subGroups;
  }

  public ISugesstion getSuggestion() {
    return suggestion;
  }

  public void setSuggestion(ISugesstion suggestion) {
    this.suggestion = suggestion;
  }
}
