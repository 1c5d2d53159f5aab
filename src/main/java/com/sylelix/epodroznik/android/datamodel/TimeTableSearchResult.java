/*
 * Result of a timetable search for one stop: the stop plus a list of TimeTableGroupStub, each
 * linking a suggestion to its subgroups. The constructor stores both references as given, without
 * copying the list.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class TimeTableSearchResult {
  public TimeTableSearchResult(Stop stop, List<TimeTableGroupStub> stubList) {
    super();
    this.stop = stop;
    this.stubList = stubList;
  }

  private Stop stop;
  private List<TimeTableGroupStub> stubList;

  public Stop getStop() {
    return stop;
  }

  public void setStop(Stop stop) {
    this.stop = stop;
  }

  public List<TimeTableGroupStub> getStubList() {
    return stubList;
  }

  public void setStubList(List<TimeTableGroupStub> stubList) {
    this.stubList = stubList;
  }
}
