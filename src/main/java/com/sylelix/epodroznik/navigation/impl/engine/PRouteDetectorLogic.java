/*
 * Turns a stream of user location fixes into route-tracking results: which navigation stick the
 * user is on, which points were reached, missed or approached, and how far away the next one is.
 * handleLocationUpdate first derives missing speed and bearing from the previous fix and restarts
 * all state after a jump of more than 500 m. It reloads nearby sticks and points from
 * navigationData once the user is 500 m from the last load, and then runs executeAnalysis. The
 * current stick, the nearby lists and the expected points and sticks are instance state carried
 * from one update to the next, so fixes must be fed in time order for a single route.
 * checkTravelling only fills speed and bearing and sets the travelling flag.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import static com.sylelix.epodroznik.navigation.impl.engine.PRouteDetectorConstants.*;

import com.sylelix.common.util.geo.NGeoUtils;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for CORE GPS engine work. Doesn't have any external web services
 * or any "real" data. It takes PUserLocationInfo as input and produces
 * analysis results based on that data.
 */
public class PRouteDetectorLogic {
	private ILogger logger;
	private final INavigationDataHolder navigationData;

	/**
	 * Filled by loadGeoData; executeAnalysis also removes sticks from it once they have been
	 * passed.
	 */
	private List<PNavigationStick> nearbySticks;
	private List<PNavigationPoint> nearbyPoints;
	/**
	 * The stick the user is currently placed on; null until the first stick is chosen and after a
	 * restart.
	 */
	private PNavigationStick previousStick;
	/**
	 * Last point in the chain that still belongs to the current stick's underlying route stick;
	 * used for approach and distance output.
	 */
	private PNavigationPoint lastStopOnStick;
	/**
	 * Points and sticks that are allowed to win without extra checks; updateExpectations rebuilds
	 * both sets.
	 */
	private Set<PNavigationPoint> expectedPoints = new HashSet<PNavigationPoint>();
	private Set<PNavigationStick> expectedSticks = new HashSet<PNavigationStick>();

	/**
	 * Where the nearby lists were last loaded; null forces a reload on the next analysis.
	 */
	private PRouteLocation lastGeoUpdateLocation;

	private IDistanceMeasure distanceMeasure;

	public PRouteDetectorLogic(ILoggerFactory loggerFactory,
			IDistanceMeasure distanceMeasure,
			INavigationDataHolder navigationData) {
		super();
		this.distanceMeasure = distanceMeasure;
		this.navigationData = navigationData;
		this.logger = loggerFactory.getClassLogger(this);
	}

	/**
	 * Returns true when either argument is null, otherwise only when the stop is more than 350 m
	 * away.
	 */
	public boolean isFarFromStop(PRouteLocation lastLocation, PRoutePoint stop) {
		if (lastLocation == null || stop == null) {
			return true;
		} else {
			final PRouteLocation stopLocation = stop.getLocation();
			return ANY_STOP_LEFT_RADIUS < distanceMeasure.distance(lastLocation,
					stopLocation);
		}
	}

	/**
	 * Analyses only speed related data.
	 * 
	 * @param lastLocation
	 *            - current location w/ all available attributes
	 * @param previousLocation
	 *            - previous location, can be null
	 * @return analysis result, speed related data
	 */
	public PRouteDetectionResult checkTravelling(
			PUserLocationInfo lastLocation, PUserLocationInfo previousLocation) {
		PRouteDetectionResult result = new PRouteDetectionResult();
		// Mutates lastLocation by filling in any missing speed and bearing, then applies the 4 m/s
		// travelling cutoff.
		fillLocationInfo(lastLocation, previousLocation);
		setIsTravelling(lastLocation, result);
		return result;
	}

	/**
	 * Resets navigation data and expectations.
	 */
	public void restartLogic(PUserLocationInfo locationForRestart) {
		// Only the current stick and the load anchor are cleared here; the null anchor forces a
		// reload that replaces nearbySticks and nearbyPoints, and with no stick updateExpectations
		// empties both sets.
		navigationData.resetData();
		previousStick = null;
		lastGeoUpdateLocation = null;
		updateExpectations();
	}

	/**
	 * Call analysis of new location. Can restart all data in case of
	 * inconsistency.
	 * 
	 * @param currentLocation
	 * @return call to output. May be empty
	 */
	public PRouteDetectionResult handleLocationUpdate(
			PUserLocationInfo currentLocation, PUserLocationInfo previous) {
		// Speed and bearing are derived before the continuity check so that every later step can
		// see them.
		fillLocationInfo(currentLocation, previous);
		// A null previous fix also counts as discontinuous, so the first update always restarts
		// and then loads geo data.
		if (isDiscontinous(currentLocation, previous)) {
			log("Non continous update"); // discard all currently processed info
			restartLogic(currentLocation);
		}
		boolean dataUpdateRequired = isDataUpdateRequired(currentLocation);
		return executeAnalysis(currentLocation, dataUpdateRequired);
	}

	private void fillLocationInfo(PUserLocationInfo lastLocation,
			PUserLocationInfo previousLocation) {
		if (previousLocation != null) {
			// Speed is derived only when the fixes are less than 7000 ms apart; older pairs leave
			// speed and bearing unset.
			long timeDiff = lastLocation.getCreationTime()
					- previousLocation.getCreationTime();
			if (timeDiff < PRouteDetectorConstants.MAX_LOCATION_DIFF_TIME) {
				if (!lastLocation.hasSpeed()) {
					// Meters per millisecond times 1000 gives m/s: for example, 20 m in 4000 ms
					// gives 5 m/s, which is above the 4 m/s walking cutoff.
					lastLocation.setSpeed((float) (1000.0 * distanceMeasure
							.distance(lastLocation.getLocation(),
									previousLocation.getLocation()) / timeDiff));
				}

				if (!lastLocation.hasBearing()) {
					// When the user has not moved, no bearing can be computed, so the previous
					// bearing is reused if there was one.
					if (lastLocation.getLocation().equals(
							previousLocation.getLocation())) {
						// hasn't moved, set bearing to previous (if it was set)
						if (previousLocation.hasBearing()) {
							lastLocation.setBearing(previousLocation
									.getBearing());
						}
					} else {
						lastLocation
								.setBearing((float) NGeoUtils
										.getInitialBearing(previousLocation
												.getLocation().getLatitude(),
												previousLocation.getLocation()
														.getLongitude(),
												lastLocation.getLocation()
														.getLatitude(),
												lastLocation.getLocation()
														.getLongitude()));
					}
				}
			}
		}
	}

	private boolean isDiscontinous(PUserLocationInfo lastLocation,
			PUserLocationInfo previousLocation) {
		boolean isDiscontinous = true;
		if (previousLocation != null) {
			PRouteLocation location = lastLocation.getLocation();
			PRouteLocation previousLoc = previousLocation.getLocation();
			// A jump of more than 500 m between consecutive fixes is treated as a break in
			// tracking.
			isDiscontinous = PRouteDetectorConstants.MAX_UPDATE_DISTANCE < distanceMeasure
					.distance(location, previousLoc);
		}
		return isDiscontinous;
	}

	private boolean isDataUpdateRequired(PUserLocationInfo location) {
		boolean dataUpdateRequired = true;
		if (lastGeoUpdateLocation != null) {
			PRouteLocation currentLocation = location.getLocation();
			// Reload only after moving more than 500 m from the place of the last load.
			dataUpdateRequired = PRouteDetectorConstants.MAX_GEO_UPDATE_DIFF < distanceMeasure
					.distance(currentLocation, lastGeoUpdateLocation);
		}
		return dataUpdateRequired;
	}

	/**
	 * 1. calculate best stick from among nearby 2. determine reached and
	 * nearby stops 3. fill result data
	 * 
	 * @param lastLocation
	 * @param updateStops
	 * @return
	 */

	private synchronized PRouteDetectionResult executeAnalysis(
			PUserLocationInfo lastLocation, boolean updateStops) {
		PRouteDetectionResult result = new PRouteDetectionResult();

		// A missing accuracy counts as 0 m, which widens neither the load radius nor the reach
		// test.
		int accuracy = lastLocation.hasAccuracy() ? (int) lastLocation
				.getAccuracy() : 0;
		if (updateStops) {
			loadGeoData(lastLocation, accuracy);
		} else {
			// Without a reload the cached sticks and points still need their distances recomputed
			// for the new position.
			updateGeoData(lastLocation); // call update anyway to count
											// distances
		}
		PNavigationStick sticksAfterUpdate = previousStick;
		// With no stick nearby the user is reported as lost, but reached points are still
		// evaluated.
		if (nearbySticks.size() > 0) {
			PNavigationStick newPossibleStick = updateCurrentStick(
					lastLocation, accuracy);
			if (previousStick == null) {
				// On the very first stick no expectations exist yet, so its end point is seeded as
				// expected, and its begin point too when it opens the chain.
				expectedPoints.add(newPossibleStick.getEnd());
				if (newPossibleStick.getPreviousStick() == null) {
					expectedPoints.add(newPossibleStick.getBegin());
				}
			}

			sticksAfterUpdate = newPossibleStick;
		} else {
			result.setLost(true);
			// not localized
		}
		List<PNavigationPoint> possibleStops = getPossibleReachedPoints(accuracy);

		if (!possibleStops.isEmpty()) {
			// Expected points are preferred; the nearest unexpected point is used only if it
			// passes verifyBestUnexpected.
			PNavigationPoint theOne = getBestPoint(possibleStops, true);
			if (theOne == null) {
				theOne = verifyBestUnexpected(
						getBestPoint(possibleStops, false), lastLocation);
				if (theOne != null) {
					log("Unexpected point: " + theOne);
				}
			}

			if (theOne != null) {
				// Marks the winner and any point within 2 m of it as visited, so they are not
				// reported again on later updates.
				List<PNavigationPoint> bestStops = getSameRoutePoints(theOne,
						nearbyPoints);
				fillStopsToReturn(bestStops, result.getReachedPoints());
			}
		}
		// Skips past sticks whose end has already been visited, including ends just marked above,
		// and stops at the last stick in the chain.
		while (sticksAfterUpdate != null
				&& sticksAfterUpdate.getNextStick() != null
				&& sticksAfterUpdate.getEnd().isVisited()) {
			nearbySticks.remove(sticksAfterUpdate);
			sticksAfterUpdate = sticksAfterUpdate.getNextStick();
		}
		if (sticksAfterUpdate != null && !sticksAfterUpdate.equals(previousStick)) {
			afterStickChange(sticksAfterUpdate, result);
		}
		if (lastLocation.hasSpeed()) {
			// Without a speed the travelling flag is left at the result's default.
			setIsTravelling(lastLocation, result);
		}
		// set approaching stops
		if (lastStopOnStick != null
				&& lastStopOnStick.isNearby()) {
			result.setApproachedTo(lastStopOnStick.getRoutePoint());
		}

		if (result.getReachedPoints().size() > 1) {
			// Reached points are ordered by route position so that transfers fall between the
			// sticks around them.
			Collections.sort(result.getReachedPoints(),
					byResultIndexComparator);
		}
		if (lastStopOnStick != null) {
			calculateDistance(result);
		}
		return result;
	}

	private void setIsTravelling(PUserLocationInfo lastLocation,
			PRouteDetectionResult result) {
		result.setTraveling(lastLocation.getSpeed() > PRouteDetectorConstants.MAX_WALK_SPEED);
	}

	private void updateGeoData(PUserLocationInfo lastLocation) {
		PRouteLocation location = lastLocation.getLocation();
		for (PNavigationStick stick : nearbySticks) {
			stick.calculateAndSetDistance(location);
		}
		for (PNavigationPoint stop : nearbyPoints) {
			stop.calculateAndSetDistance(location);
		}
	}

	private void loadGeoData(PUserLocationInfo lastLocation,
			final int accuracy) {
		log("Updating geo data");
		// Base search radius is 3000 m, or 1000 m when the current stick is urban, plus the fix's
		// accuracy.
		int requestedRadius = FULL_ANALYSIS_NONURBAN_RADIUS + accuracy;
		if (previousStick != null && previousStick.isUrban()) {
			requestedRadius = FULL_ANALYSIS_URBAN_RADIUS + accuracy;
		}
		nearbySticks = navigationData.updateAndGetSticksWithinRadius(
				lastLocation.getLocation(), requestedRadius);
		nearbyPoints = navigationData.updateAndGetPointsWithinRadius(
				lastLocation.getLocation(), requestedRadius);

		int radius = requestedRadius;
		// Widens the search until a stick is found: with 0 accuracy the radius runs 3000, 4242,
		// 5999 and so on, truncated to int. Only rail and bus types are searched, buses drop out
		// from 20000 m, and the loop gives up at 100000 m, leaving the list empty.
		while (nearbySticks.isEmpty()) {
			radius *= FULL_ANAYSIS_RADIUS_GROWTH_RATE;
			if (radius >= FULL_ANALYSIS_MAX_RADIUS) {
				break;
			} else {
				Set<EPointType> types = new HashSet<EPointType>();
				types.add(EPointType.RAIL);
				if (radius < FULL_ANALYSIS_BUSES_RADIUS) {
					types.add(EPointType.BUS);
				}
				nearbySticks = navigationData.getSticksWithinRadius(
						lastLocation.getLocation(), radius,
						(long) (STICK_FAR_AWAY_RATIO * radius), types);
				nearbyPoints = navigationData.getPointsWithinRadius(
						lastLocation.getLocation(), radius, types);
			}
		}
		// The anchor is set even when nothing was found, so the next reload waits until the user
		// has moved 500 m.
		lastGeoUpdateLocation = lastLocation.getLocation();
	}

	private PNavigationStick updateCurrentStick(
			PUserLocationInfo lastLocation, int accuracy) {
		// remove reached sticks
		PNavigationStick possibleNext = previousStick;
		// Moves from the current stick past sticks whose end is already visited, dropping them
		// from the candidate list.
		while (possibleNext != null && possibleNext.getEnd().isVisited()) {
			nearbySticks.remove(possibleNext);
			possibleNext = possibleNext.getNextStick();
		}
		PNavigationStick newPossibleStick = possibleNext;
		if (newPossibleStick != null) {
			// On rail, the current stick is kept without any distance contest while the user heads
			// within 80 degrees of its end.
			if (newPossibleStick.getPointsType() == EPointType.RAIL
					&& isHeadingTo(lastLocation, newPossibleStick.getEnd()
							.getLocation(), RAIL_STICK_ANGLE_HALVED)) {
				return newPossibleStick;
			}
			// Lowers the current stick's distance by 150 m before sorting, so a neighbouring stick
			// must be clearly closer to replace it.
			newPossibleStick.updateDistance(-PRouteDetectorConstants.CURRENT_STICK_ACCURACY);
		}

		Collections.sort(nearbySticks, byDistanceStickComparator);
		if (nearbySticks.size() > 0) {
			newPossibleStick = nearbySticks.get(0);
			if (previousStick == null) {
				// Sticks within 10 m of the nearest are treated as tied; the loops below stop at
				// the first stick outside that window, which relies on the sort above.
				final long firstDistance = newPossibleStick
						.getCurrentDistance()
						+ PRouteDetectorConstants.SIMILAR_STICKS_MAX_DIFF;
				if (lastLocation.hasBearing()) {
					double minDiff = 181;
					for (PNavigationStick newStick : nearbySticks) {
						if (newStick.getCurrentDistance() < firstDistance) {
							double angleDiff = NGeoUtils.getInitialBearing(
									lastLocation.getLocation().getLatitude(),
									lastLocation.getLocation().getLongitude(),
									newStick.getEnd().getLocation()
											.getLatitude(), newStick.getEnd()
											.getLocation().getLongitude());
							// Folds the bearing difference into 0 to 180 degrees: for example,
							// bearing 350 against a target at 10 gives 340, which folds to 20.
							angleDiff = Math.abs(lastLocation.getBearing()
									- angleDiff);
							if (angleDiff > 180) {
								angleDiff = 360 - angleDiff;
							}
							if (angleDiff < minDiff) {
								minDiff = angleDiff;
								newPossibleStick = newStick;
							}
						} else {
							break;
						}
					}
				} else {
					// check for the most 'nested' stick
					int maxBeginIndex = newPossibleStick.getBegin()
							.getSequenceNumber();
					for (PNavigationStick cand : nearbySticks) {
						if (cand.getCurrentDistance() < firstDistance) {
							int candBeginIndex = cand.getBegin()
									.getSequenceNumber();
							if (candBeginIndex > maxBeginIndex) {
								maxBeginIndex = candBeginIndex;
								newPossibleStick = cand;
							}
						} else {
							break;
						}
					}
				}
			} else if (!newPossibleStick.equals(previousStick)
					&& expectedSticks.contains(newPossibleStick)
					&& !previousStick.getEnd().isVisited()) {
				// investigate further, not heading there
				if (isHeadingTo(lastLocation, previousStick.getEnd()
						.getLocation(), NEXT_STICK_ANGLE_HALVED)) {
					newPossibleStick = previousStick;
					log("Still heading to target");
				} else {
					log("Not heading to target");
				}
			}
		}
		return newPossibleStick;
	}

	private PNavigationPoint verifyBestUnexpected(
			PNavigationPoint candidateStop, PUserLocationInfo currentLocation) {
		// An unexpected point is rejected when it has no route point or was already visited.
		if (candidateStop != null) {
			if (candidateStop.getRoutePoint() == null) {
				// simple UNEXPECTED navigation point
				log("Rejecting simple unexpected point: " + candidateStop);
				return null;
			} else if (candidateStop.isVisited()) {
				log("Rejecting already visited unexpected point: "
						+ candidateStop);
				return null;
			}
			// Also rejected when it is on another route stick while the user moves faster than
			// walking speed.
			if (previousStick != null
					&& !previousStick.getStick().equals(
							candidateStop.getStick())
					&& currentLocation.hasSpeed()
					&& currentLocation.getSpeed() > PRouteDetectorConstants.MAX_WALK_SPEED) {
				log("Rejecting unexpected not visited stop - due to speed: "
						+ candidateStop);
				return null;
			}
			// Also rejected when it lies within the combined reach radii of an expected non-foot
			// point; for example, two 50 m radii reject anything closer than 100 m.
			for (PNavigationPoint stop : expectedPoints) {
				if (stop.getStick().getTransportType() != ETransportType.FOOT) {
					if (stop.calculateDistance(candidateStop.getLocation()) < stop
							.getReachedRadius()
							+ candidateStop.getReachedRadius()) {
						log("Rejecting stop nearby expected one");
						return null;
					}
				}
			}
		}
		return candidateStop;
	}

	private final Comparator<PNavigationStick> byDistanceStickComparator = new Comparator<PNavigationStick>() {

		@Override
		public int compare(PNavigationStick o1, PNavigationStick o2) {
			// Compares by the sign of the long difference instead of casting it to int, which
			// could overflow.
			long diff = (o1.getCurrentDistance() - o2.getCurrentDistance());
			return diff < 0 ? -1 : (diff > 0 ? 1 : 0);

		}
	};

	private final Comparator<PRoutePoint> byResultIndexComparator = new Comparator<PRoutePoint>() {

		// Maps sticks with index i to 2i and transfers with a negative index to 2p+1, where p is
		// the previous stick's index, so a transfer sorts between its neighbours. For example,
		// stick 0 maps to 0, the transfer after it to 1 and stick 1 to 2; a transfer with no
		// previous stick maps to -1 and sorts first.
		private int calculateStickIndex(PStickRoute stickIndex) {
			int index;
			int nativeIndex = stickIndex.getResultIndex();
			if (nativeIndex < 0) {
				// transfer
				PStickRoute prevStick = stickIndex.getPrevStick();
				if (prevStick != null) {
					index = (prevStick.getResultIndex() * 2 + 1);
				} else {
					index = -1;
				}
			} else {
				// stick
				index = nativeIndex * 2;
			}
			return index;
		}

		@Override
		public int compare(PRoutePoint o1, PRoutePoint o2) {
			int stickIdxDiff = calculateStickIndex(o1.getParentStick())
					- calculateStickIndex(o2.getParentStick());
			if (stickIdxDiff == 0) {
				// same stick
				return o1.getResultIndex() - o2.getResultIndex();
			} else {
				return stickIdxDiff;
			}
		}
	};

	private void afterStickChange(PNavigationStick newStick,
			PRouteDetectionResult result) {
		log("Changed stick to " + newStick);
		if (previousStick != null) {
			// find missed stop
			PNavigationPoint possibleMissedEnd = newStick.getBegin();
			while (possibleMissedEnd != null && !possibleMissedEnd.isVisited()) {
				if (possibleMissedEnd.getRoutePoint() != null) {
					result.setMissedPoint(possibleMissedEnd.getRoutePoint());
					break;
				}
				possibleMissedEnd = possibleMissedEnd.getPreviousPoint();
			}
		}
		if (previousStick == null
				|| !newStick.getStick().equals(previousStick.getStick())) {
			// Only when the underlying route stick changes is the last point on it found, by
			// walking forward while the next point shares that stick.
			PNavigationPoint lastOnStick = newStick.getEnd();
			while (lastOnStick.getNextPoint() != null
					&& lastOnStick.getStick().equals(
							lastOnStick.getNextPoint().getStick())) {
				lastOnStick = lastOnStick.getNextPoint();
			}
			lastStopOnStick = lastOnStick;
		}
		// Expectations are rebuilt only on a real change; for the first stick they were seeded in
		// executeAnalysis.
		boolean wasStickChange = previousStick != null;
		previousStick = newStick;
		if (wasStickChange) {
			updateExpectations();
		}
		PNavigationPoint nextStop = previousStick.getEnd();
		// The next route point to report skips points that have no route point.
		while (nextStop != null && nextStop.getRoutePoint() == null) {
			nextStop = nextStop.getNextPoint();
		}
		if (nextStop != null) {
			result.setNextRoutePoint(nextStop.getRoutePoint());
		}
		result.setStick(previousStick.getStick());
	}

	private List<PNavigationPoint> getSameRoutePoints(PNavigationPoint stop,
			List<PNavigationPoint> nearbyStops) {
		List<PNavigationPoint> sameRouteStops = new ArrayList<PNavigationPoint>();
		PRouteLocation stopLocation = stop.getLocation();
		for (PNavigationPoint chk : nearbyStops) {
			// The point itself always matches; other points match only within 2 m of it, and
			// points already visited are skipped.
			if (stop == chk || isInTheSameLocation(stopLocation, chk)) {
				if (!chk.isVisited()) {
					chk.markVisited();
					sameRouteStops.add(chk);
				}
			}
		}
		return sameRouteStops;
	}

	private void fillStopsToReturn(List<PNavigationPoint> chk,
			List<PRoutePoint> toAddTo) {
		// Only points that carry a route point are returned, each followed by its children.
		for (PNavigationPoint child : chk) {
			PRoutePoint routeStop = child.getRoutePoint();
			if (routeStop != null) {
				toAddTo.add(routeStop);
				if (child.getChildren() != null) {
					toAddTo.addAll(child.getChildren());
				}
			}
		}
	}

	private boolean isInTheSameLocation(PRouteLocation stopLocation,
			PNavigationPoint chk) {
		return chk.calculateDistance(stopLocation) < SAME_STOP_RADIUS;
	}

	private PNavigationPoint getBestPoint(List<PNavigationPoint> candidates,
			boolean onlyExpected) {
		PNavigationPoint best = null;
		// Keeps the strictly nearest point, so on a tie the first in list order wins; null when no
		// point qualifies.
		long bestStopDistance = INFINITY;
		for (PNavigationPoint candidate : candidates) {
			if (!onlyExpected || expectedPoints.contains(candidate)) {
				if (candidate.getCurrentDistance() < bestStopDistance) {
					bestStopDistance = candidate.getCurrentDistance();
					best = candidate;
				}
			}
		}

		return best;
	}

	private boolean isHeadingTo(PUserLocationInfo lastLocation,
			PRouteLocation destination, float sticktAngleHalved) {
		// Without a bearing the user is never considered to be heading anywhere.
		if (lastLocation.hasBearing()) {
			double angle = NGeoUtils.getInitialBearing(lastLocation
					.getLocation().getLatitude(), lastLocation.getLocation()
					.getLongitude(), destination.getLatitude(), destination
					.getLongitude());
			float diff = Math.abs(((float) angle) - lastLocation.getBearing());
			// The second test handles wrap-around: bearing 350 against a target at 5 gives diff
			// 345, which passes with a 90 degree half-angle because 345 > 270.
			if (diff < sticktAngleHalved
					|| 360 - sticktAngleHalved < diff) {
				return true;
			}
		}
		return false;
	}

	private ArrayList<PNavigationPoint> getPossibleReachedPoints(int accuracy) {
		ArrayList<PNavigationPoint> possible = new ArrayList<PNavigationPoint>();
		for (PNavigationPoint point : nearbyPoints) {
			if (point.isReached(accuracy)) {
				possible.add(point);
			}
		}
		return possible;
	}

	private void updateExpectations() {
		expectedPoints.clear();
		expectedSticks.clear();
		// Expects the current stick's end and the next stick, plus the next stick's begin only if
		// it lies within 2 m of that end.
		if (previousStick != null) {
			expectedSticks.add(previousStick);
			expectedPoints.add(previousStick.getEnd());
			PNavigationStick next = previousStick.getNextStick();
			if (next != null) {
				expectedSticks.add(next);
				if (isInTheSameLocation(previousStick.getEnd().getLocation(),
						next.getBegin())) {
					expectedPoints.add(next.getBegin());
				}
			}
		}
	}
	
	private void calculateDistance(PRouteDetectionResult result) {
		// Distance to a point means its current distance minus its reach radius. The nearer of the
		// last stop and its successor is reported, clamped at 0: for example, 300 - 50 = 250 and
		// 900 - 100 = 800 give 250. A missing successor counts as Long.MAX_VALUE.
		long distanceToThis = lastStopOnStick.getCurrentDistance()
				- lastStopOnStick.getReachedRadius();
		PNavigationPoint nextPoint = lastStopOnStick.getNextPoint();
		long distanceToNext = nextPoint != null ? nextPoint
				.getCurrentDistance()
				- nextPoint.getReachedRadius() : Long.MAX_VALUE;
		result.setDistanceFromNext((int) Math.max(0,
				Math.min(distanceToNext, distanceToThis)));
	}
	
	private void log(String log) {
		logger.info(log);
	}
	
}
