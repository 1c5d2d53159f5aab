package com.sylelix.epodroznik.android.datamodel;

import java.util.Date;
import java.util.List;

/**
 * A group holds only its list of sub-groups. The group type is stored on each sub-group.
 */
public class TimeTableGroup {
  private List<TimeTableSubGroup> subGroupsList;

  public List<TimeTableSubGroup> getSubGroupsList() {
    return subGroupsList;
  }

  public void setSubGroupsList(List<TimeTableSubGroup> subGroupsList) {
    this.subGroupsList = subGroupsList;
  }

  public enum EGroupType {
    NEAREST_DEPARTURES,

    // Grupa główna. Ten rodzaj powinien pojawić występować 1 raz. Zawiera listę
    // odjazdów na wybranym szlaku,
    // Przesiadki wyznaczane są na podstawie odfiltrowywania.
    TROUGH,

    // Grupa zawierająca listę odjazdów w wybranym dniu. Pojawia się w przypadku
    // wyboru
    // przesiadki ze szlaku nr 1 zawartego w grupie rodzaju TROUGH
    DAY,

    // grupa nie rozróżniana przez klastry na FE, traktowana jest jako
    // standardowa wyskakująca grupa jednodniowa
    NONE
  }

  public static class Minute {
    private Date         time;
    private boolean      hasAdvices;

    // Jeżeli rozkłady zostały wyświetlone dla przesiadki na inną stację
    // zawierają one informację o
    // rzeczywistej stacji z rozkładu na którą dokonywana będzie przesiadka
    // (Może to zrobić realizująca kurs).
    private Stop         alterStop;

    // legenda tylko do minuty barwnej - jeśli null to oznacza że classa
    // jest minutą czarną.
    private List<String> legend        = null;

    /**
     * alterStop and legend are not set here and stay null until their setters are called. A null
     * legend keeps the minute in its default meaning.
     */
    public Minute(Date time, boolean hasAdvices) {
      super();
      this.time = time;
      this.hasAdvices = hasAdvices;
    }

    public Date getTime() {
      return time;
    }

    public void setTime(Date time) {
      this.time = time;
    }

    public boolean isHasAdvices() {
      return hasAdvices;
    }

    public void setHasAdvices(boolean hasAdvices) {
      this.hasAdvices = hasAdvices;
    }

    public Stop getAlterStop() {
      return alterStop;
    }

    public void setAlterStop(Stop alterStop) {
      this.alterStop = alterStop;
    }

    public List<String> getLegend() {
      return legend;
    }

    public void setLegend(List<String> legend) {
      this.legend = legend;
    }

  }

  public static class TimeTableSubGroup {
    private EGroupType    type;
    private boolean       isHoliday;
    private String        name;
    private List<Minute>  minutesList;

    private List<Date> exceptionGoDates;
    private List<Date> exceptionPauseDates;

    // Lista przechowująca opcjonalne dodatkowe dane.
    private List<Object>  additionalInfo;

    /**
     * True when at least one exception go date or exception pause date exists. A null list and an
     * empty list both count as none. The hasAdvices flags of the individual minutes are not
     * consulted.
     */
    public boolean hasAdvices() {
      return (exceptionGoDates != null && exceptionGoDates.size() > 0)
          || (exceptionPauseDates != null && exceptionPauseDates.size() > 0);
    }

    public EGroupType getType() {
      return type;
    }

    public void setType(EGroupType type) {
      this.type = type;
    }

    public boolean isHoliday() {
      return isHoliday;
    }

    public void setHoliday(boolean isHoliday) {
      this.isHoliday = isHoliday;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<Minute> getMinutesList() {
      return minutesList;
    }

    public void setMinutesList(List<Minute> minutesList) {
      this.minutesList = minutesList;
    }

    public List<Object> getAdditionalInfo() {
      return additionalInfo;
    }

    public void setAdditionalInfo(List<Object> additionalInfo) {
      this.additionalInfo = additionalInfo;
    }

    public List<Date> getExceptionGoDates() {
      return exceptionGoDates;
    }

    public void setExceptionGoDates(List<Date> exceptionGoDates) {
      this.exceptionGoDates = exceptionGoDates;
    }

    public List<Date> getExceptionPauseDates() {
      return exceptionPauseDates;
    }

    public void setExceptionPauseDates(List<Date> exceptionPauseDates) {
      this.exceptionPauseDates = exceptionPauseDates;
    }
  }
}
