package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.adapters.StopsList;
import com.sylelix.epodroznik.android.datamodel.EPTiChangeHolderDataExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EUrbanTimetableScheduleDay;
import com.sylelix.epodroznik.android.datamodel.GeoPoint;
import com.sylelix.epodroznik.android.datamodel.Passengers;
import com.sylelix.epodroznik.android.datamodel.Stop;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeProblem;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeResult;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.EGroupType;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.Minute;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.TimeTableSubGroup;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroupStub;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchResult;
import com.sylelix.epodroznik.android.datamodel.suggestions.Address;
import com.sylelix.epodroznik.android.datamodel.suggestions.City;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.GeoPointSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.LineSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.Street;
import com.sylelix.epodroznik.android.datamodel.suggestions.Suggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDeparture;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCity;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTimeForTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestKind;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsType;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionCountry;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeProblem;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPassengers;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.EWSUrbanTimetableScheduleDay;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopInTimeForUrbanTimetable;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLineDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStop;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetable;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetableScheduleUnit;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataModelConverter {

	private static PRouteLocation convertOsmLocation(PWSGeoLocation src) {
		if (src != null) {
			PRouteLocation item = new PRouteLocation();
			item.setLatitude(src.getLatitude());
			item.setLongitude(src.getLongitude());
			return item;
		}
		return null;
	}

	private static GeoPoint convertGeoLocation(PWSGeoLocation src) {
		if (src != null) {
			return new GeoPoint(src.getLatitude(),src.getLongitude());
		}
		return null;
	}

	public static PWSGeoLocation convertRoutelocation(PRouteLocation location) {
		if (location != null) {
			PWSGeoLocation item = new PWSGeoLocation();
			item.setLatitude(location.getLatitude());
			item.setLongitude(location.getLongitude());
			return item;
		}
		return null;
	}

	public static List<StopSuggestion> convertCitiesStops(List<PWSStop> src) {
		List<StopSuggestion> dest = new ArrayList<StopSuggestion>(
				src.size());
		for (PWSStop stop : src) {
			StopSuggestion item = new StopSuggestion();
			item.setId(stop.getId());
			item.setCityName(stop.getCityName());
			item.setStopName(stop.getName());
			item.setStreetName(null);
			dest.add(item);
		}
		return dest;
	}

	private static Stop convertFullyQualifiedStop(PWSFullyQualifiedStop src) {
		Stop dest = new Stop();
		dest.setCityId(src.getCityId());
		dest.setCityName(src.getCityName());
		dest.setName(src.getName());
		dest.setDepot(src.isDepot());
		dest.setId(src.getId());
		return dest;
	}

	public static TimeTableSearchResult convertTimeTable(PWSTimeTable src) {
		Map<Long, TimeTableGroupStub> subGroups = new LinkedHashMap<Long, TimeTableGroupStub>();
		for (PWSDeparture deparuture : src.getDepartures()) {
			TimeTableGroupStub destGroup;
			if (subGroups.containsKey(deparuture.getCity().getId())) {
				destGroup = subGroups.get(deparuture.getCity().getId());
			} else {
				destGroup = new TimeTableGroupStub();
				destGroup.setSubGroups(new ArrayList<TimeTableSubGroup>());
				subGroups.put(deparuture.getCity().getId(), destGroup);
				destGroup
						.setSuggestion(DataModelConverter.convertCity(deparuture
								.getCity()));

			}

			TimeTableSubGroup dest = new TimeTableSubGroup();
			dest.setType(EGroupType.TROUGH);

			List<Object> cities = new ArrayList<Object>();
			for (PWSFullyQualifiedCity city : deparuture.getThroughCities()) {
				cities.add(city.getName());
			}
			dest.setAdditionalInfo(cities);

			List<Minute> mins = new ArrayList<Minute>(deparuture
					.getStopsInTime().size());
			for (PWSStopInTimeForTimeTable min : deparuture.getStopsInTime()) {
				Minute item = new Minute(min.getTime(), false);
				if(min.getConnection().getLegendsList() != null)
				{
					item.setLegend(min.getConnection().getLegendsList());
					item.setHasAdvices(true);
				}
				mins.add(item);
			}

			dest.setMinutesList(mins);
			destGroup.getSubGroups().add(dest);
		}

		List<TimeTableGroupStub> stubItems = new ArrayList<TimeTableGroupStub>(
				subGroups.size());
		stubItems.addAll(subGroups.values());

		Stop stop = convertFullyQualifiedStop(src.getStop());
		return new TimeTableSearchResult(stop, stubItems);
	}

	public static SuggestionList convertSuggestionsList(PWSSuggestionsList src,
			PWSSuggestionsContext context) {
		boolean more = false;
		List<ISugesstion> dest = new ArrayList<ISugesstion>(src.getMatches()
				.size());
		for (PWSSuggestionsResult item : src.getMatches()) {
			more = more | item.isShowMore();
			dest.add(convertSuggestion(item, context));
		}
		SuggestionList list = new SuggestionList();
		list.setSuggestionsList(dest);

		List<SuggestionCountry> listCountry = new ArrayList<SuggestionCountry>();
		for (PWSSuggestionCountry item : src.getCountries()) {
			SuggestionCountry itemCountry = new SuggestionCountry();
			itemCountry.setCode(item.getCode());
			itemCountry.setCountryId(item.getCountryId());
			itemCountry.setSelected(item.isSelected());
			listCountry.add(itemCountry);

		}

		list.setCountries(listCountry);
		list.setMore(more);
		return list;
	}

	private static ESugesstionType convertSuggestionType(EWSSuggestionsType src) {

		switch (src) {
		case ADDRESS:
			return ESugesstionType.ADDRESS;
		case BIG_CITY:
			return ESugesstionType.BIG_CITY;
		case BUS_STOP:
			return ESugesstionType.BUS_STOP;
		case FERRY_STOP:
			return ESugesstionType.FERRY_STOP;
		case CITY:
			return ESugesstionType.CITY;
		case GEO_POINT:
			return ESugesstionType.GEO_POINT;
		case GROUP_STOP:
			return ESugesstionType.GROUP_STOP;
		case LINE:
			return ESugesstionType.LINE;
		case RAIL_STOP:
			return ESugesstionType.RAIL_STOP;
		case DOOR2DOOR:
			return ESugesstionType.DOOR2DOOR;
		case STREET:
			return ESugesstionType.STREET;
		case URBAN_STOP:
			return ESugesstionType.URBAN_STOP;
		case VERY_BIG_CITY:
			return ESugesstionType.VERY_BIG_CITY;
		}
		throw new IllegalStateException("Unknown suggestion type " + src);
	}

	private static ISugesstion convertSuggestion(PWSSuggestionsResult src,
			PWSSuggestionsContext context) {

		Suggestion sDest = null;

		switch (src.getType()) {

		case ADDRESS: {
			Address dest = new Address();
			dest.setStreet(src.getName());
			sDest = dest;
			break;
		}
		case BIG_CITY:
		case CITY:
		case VERY_BIG_CITY: {
			City dest = new City();
			dest.setName(src.getName());

			dest.setDisctrict(src.getAdditionalInfo().get(0));
			dest.setType(convertSuggestionType(src.getType()));

			sDest = dest;
			break;
		}

		case BUS_STOP:
		case FERRY_STOP:
		case GROUP_STOP:
		case RAIL_STOP:
		case DOOR2DOOR:
		case URBAN_STOP: {
			StopSuggestion dest;
			if (context.getRequestKind().equals(
					EWSSuggestionsRequestKind.TIMETABLES)) {
				TTStopSuggestion destTT = new TTStopSuggestion();
				dest = destTT;
				// set master group stop
				if (src.isAssociatedWithGroup()) {
					destTT.setStopGroupId(src.getDbId());
				}
			} else {
				dest = new StopSuggestion();
			}
			dest.setCityName(src.getCity());
			dest.setStopName(src.getName());
			dest.setStreetName(src.getAdditionalInfo().get(0));
			if (src.getAdditionalInfo().size() > 1) {
				dest.setCarriers(src.getAdditionalInfo().get(1));
			}
			dest.setDepot(src.isDepot());
			dest.setAssociatedWithGroup(src.isAssociatedWithGroup());
			dest.setType(convertSuggestionType(src.getType()));

			sDest = dest;

			break;
		}
		case GEO_POINT:

			sDest = new GeoPointSuggestion();

			break;

		case LINE: {

			LineSuggestion dest = new LineSuggestion();
			dest.setName(src.getName());
			sDest = dest;
			String[] spl = src.getAdditionalInfo().get(0).split(",");
			int size = spl.length;
			if (size > 3) {
				dest.setCityName(spl[2]);
				dest.setDestinationStopId(Long.parseLong(spl[0]));
				dest.setTargetLine(spl[1].trim());
				dest.setCarrierName(spl[size - 1].trim());
				// line type in additional info 1
				try {
					dest.setLineType(LineSuggestion.LineType
							.valueOf(src.getAdditionalInfo().get(1)));
				} catch (Exception e) {
					dest.setLineType(LineSuggestion.LineType.UNKNOWN);
				}

			}

			break;
		}

		case STREET: {
			Street dest = new Street();
			dest.setName(src.getName());
			sDest = dest;
			break;
		}

		default: {
			throw new RuntimeException("Unsuported suggestion type: "
					+ src.getType());
		}

		}
		sDest.setId(src.getDbId());
		sDest.setCityId(src.getCityDbId());
		sDest.setCityAdditionalInfo(src.getCityAdditionalInfo());
		sDest.setLatitude(src.getLatitude());
		sDest.setLongitude(src.getLongitude());
		sDest.setAssociatedWithGroup(src.isAssociatedWithGroup());

		sDest.setDepot(src.isDepot());

		return sDest;

	}

	public static StopsList convertStopOnLine(LineSuggestion fromLine,
			PWSStopsOnLineInDirection src) {
		StopsList dest = new StopsList();

		List<ISugesstion> mainTrack = new ArrayList<ISugesstion>();
		for (PWSStop item : src.getMainTrack()) {
			mainTrack.add(convertStopAsSuggestion(item, fromLine));
		}
		dest.setMainTrack(mainTrack);

		if (src.getOtherStops() != null) {
			List<ISugesstion> otherStops = new ArrayList<ISugesstion>();
			for (PWSStop item : src.getOtherStops()) {
				otherStops.add(convertStopAsSuggestion(item, fromLine));
			}
			dest.setOtherStops(otherStops);
		}

		return dest;
	}

	private static TTStopSuggestion convertStopAsSuggestion(PWSStop src,
			LineSuggestion line) {
		TTStopSuggestion dest = new TTStopSuggestion();

		dest.setCityName(src.getCityName());
		dest.setCityId(src.getCityId());
		dest.setAssociatedWithGroup(src.getStopGroupId() != null);
		dest.setStopGroupId(src.getStopGroupId());
		dest.setId(src.getId());
		dest.setStopName(src.getName());
		dest.setParent(line);
		dest.setDepot(src.isDepot());
		dest.setCityAdditionalInfo(line.getCityAdditionalInfo());
		dest.setCarriers(line.getCarrierName());
		dest.setType(ESugesstionType.URBAN_STOP);

		return dest;

	}

	private static EUrbanTimetableScheduleDay convertDay(
			EWSUrbanTimetableScheduleDay src) {

		switch (src) {

		case FRIDAY:
			return EUrbanTimetableScheduleDay.FRIDAY;
		case HOLIDAY:
			return EUrbanTimetableScheduleDay.HOLIDAY;
		case MONDAY:
			return EUrbanTimetableScheduleDay.MONDAY;
		case SATURDAY:
			return EUrbanTimetableScheduleDay.SATURDAY;
		case SUNDAY:
			return EUrbanTimetableScheduleDay.SUNDAY;
		case THURSDAY:
			return EUrbanTimetableScheduleDay.THURSDAY;
		case TUESDAY:
			return EUrbanTimetableScheduleDay.TUESDAY;
		case WEDNESDAY:
			return EUrbanTimetableScheduleDay.WEDNESDAY;

		}

		throw new IllegalStateException("Not known day" + src);

	}

	private static TimeTableSubGroup convertTimeTableGroup(
			PWSUrbanTimetableScheduleUnit src) {
		TimeTableSubGroup dest = new TimeTableSubGroup();
		dest.setType(EGroupType.DAY);
		List<Object> days = new ArrayList<Object>(src.getDaysForUnit().size());
		for (EWSUrbanTimetableScheduleDay day : src.getDaysForUnit()) {
			days.add(convertDay(day));
		}
		dest.setExceptionGoDates(src.getExceptionGoDates());
		dest.setExceptionPauseDates(src.getExceptionPauseDates());

		dest.setAdditionalInfo(days);

		List<Minute> minutes = new ArrayList<Minute>();
		for (PWSStopInTimeForUrbanTimetable item : src.getDepartures()
				.getDeparturesInHour()) {
			Minute min = new Minute(item.getTime(), false);
			if (item.getAlterDestStop() != null) {
				min.setAlterStop(convertStop(item.getAlterDestStop()));
				min.setHasAdvices(true);
			}
			minutes.add(min);

		}

		dest.setMinutesList(minutes);

		return dest;
	}

	public static List<TimeTableSubGroup> convertUrbanTimeTable(
			PWSUrbanTimetable src) {

		List<TimeTableSubGroup> dest = new ArrayList<TimeTableSubGroup>();

		if (src.getSchedule().getNearestDepartures().size() > 0) {
			TimeTableSubGroup nearest = new TimeTableSubGroup();
			nearest.setType(EGroupType.NEAREST_DEPARTURES);
			List<Minute> minutes = new ArrayList<Minute>();
			for (PWSStopInTimeForUrbanTimetable item : src.getSchedule()
					.getNearestDepartures()) {
				minutes.add(new Minute(item.getTime(), false));
			}
			nearest.setMinutesList(minutes);
			dest.add(nearest);

		}

		for (PWSUrbanTimetableScheduleUnit item : src.getSchedule()
				.getScheduleUnits()) {
			dest.add(convertTimeTableGroup(item));
		}

		return dest;
	}

	public static TimeTableSearchResult convertLines(PWSUrbanLinesAtStop src) {
		List<TimeTableGroupStub> groups = new ArrayList<TimeTableGroupStub>();
		for (PWSUrbanLineDirection line : src.getLineDirections()) {
			TimeTableGroupStub stub = new TimeTableGroupStub();
			stub.setSuggestion(convertUrbanLineDirection(line));
			groups.add(stub);
		}

		Stop stop = new Stop();
		return new TimeTableSearchResult(stop, groups);

	}

	private static LineSuggestion convertUrbanLineDirection(
			PWSUrbanLineDirection src) {
		LineSuggestion line = new LineSuggestion();
		line.setName(src.getLine().getName());
		line.setDestinationStopId(src.getDestinationStop().getId());
		line.setId(src.getLine().getId());
		line.setTargetLine(src.getDestinationStop().getName());
		return line;
	}

	private static EPTiChangeHolderDataExceptionCause convertChangeHolderDataExceptionCause(
			PWSEnumParam src) {
		
		return 	EPTiChangeHolderDataExceptionCause.valueOf( src.getName() );
	};

	private static TiOrderUpgradeProblem convertOrderUpgradeProblem(
			PWSTiOrderUpgradeProblem src) {
		TiOrderUpgradeProblem dest = new TiOrderUpgradeProblem();
		dest.setTicketId(src.getTicketId());
		List<EPTiChangeHolderDataExceptionCause> causes = new ArrayList<EPTiChangeHolderDataExceptionCause>();
		for (PWSEnumParam itemCause : src.getCauses()) {
			causes.add(convertChangeHolderDataExceptionCause(itemCause));
		}
		dest.setCauses(causes);
		return dest;
	}

	public static TiOrderUpgradeResult convertOrderUpgradeResult(
			PWSTiOrderUpgradeResult src) {
		TiOrderUpgradeResult dest = new TiOrderUpgradeResult();

		dest.setUpdatedTicketsIds(src.getUpdatedTicketsIds());

		List<TiOrderUpgradeProblem> problems = new ArrayList<TiOrderUpgradeProblem>();
		for (PWSTiOrderUpgradeProblem item : src.getErrors()) {

			problems.add(convertOrderUpgradeProblem(item));

		}
		dest.setErrors(problems);

		return dest;
	}

	public static Passengers convertPassengers(PWSTiPassengers src) {
		Passengers item;
		item = new Passengers();
		item.setGroupName(src.getGroupName());
		item.setNumber(src.getNumber());
		item.setDiscountCode(src.getDiscountCode());
		item.setWithDiscount(src.getWithDiscount()!= null ? src.getWithDiscount(): false);
		item.setDicountValue(src.getDicountValue());

		return item;
	}

}
