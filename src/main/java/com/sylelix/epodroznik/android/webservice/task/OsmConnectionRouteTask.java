/*
 * Produces the connection route for one search result, first from the data store's cache and
 * otherwise from the web service, storing a freshly fetched route. The constructor copies the
 * route id and the optional source and destination coordinates out of the search result and
 * converts the user info. Whether cached or fetched, call then resets the route's dates, fixes
 * them and the stick indexes against this search result, and clears every progress and visited
 * flag, so the returned route starts unstarted.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.DataModelDateFixer;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.navigation.datamodel.EStickProgress;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.concurrent.Callable;

public class OsmConnectionRouteTask implements Callable<PConnectionRoute> {

    private IEPDataStore dataStore;

    private SingleSearchingResult searchResult;
    private PConnectionRouteId connectionRouteId;
    private PRouteLocation sourceLocation;
    private PRouteLocation destinationLocation;
    private PWSUserInfo wsUserInfo;

    public OsmConnectionRouteTask(UserInfo userInfo, SingleSearchingResult searchResult) {
        this.searchResult = searchResult;
        wsUserInfo = DataModelConverter.convertUserInfo(userInfo);
        dataStore = EPApplication.getDataStore();
        connectionRouteId = searchResult.getConnectionRouteId();
        // With no source point the source location stays null and is handed to
        // convertRoutelocation as null.
        if (searchResult.getSrcGeoPoint() != null) {
            this.sourceLocation = new PRouteLocation();
            this.sourceLocation.setLatitude(searchResult.getSrcGeoPoint().getLatitude());
            this.sourceLocation.setLongitude(searchResult.getSrcGeoPoint().getLongitude());
        }
        // Same rule for the destination: no destination point leaves destinationLocation null.
        if (searchResult.getDestGeoPoint() != null) {
            this.destinationLocation = new PRouteLocation();
            this.destinationLocation.setLatitude(searchResult.getDestGeoPoint().getLatitude());
            this.destinationLocation.setLongitude(searchResult.getDestGeoPoint().getLongitude());
        }

    }

    @Override
    public PConnectionRoute call() throws Exception {
        // The cache is keyed by the same route id that the service request uses, so a route
        // fetched once is reused for later results with that id, whatever coordinates this task
        // holds.
        PConnectionRoute osmConnectionRoute = dataStore.getOsmConnectionRoute(connectionRouteId);
        if (osmConnectionRoute==null) {
            // The first and last stop-in-time ids of the sticks identify the route for the
            // service; the converter receives the same route id alongside the reply.
            osmConnectionRoute = DataModelConverter.convertOsmConnectionRoute(connectionRouteId,
                                                                              WebServiceHelper.getWebService().getConnectionRoute(connectionRouteId.getStickFirstStopIntimeIds(),
                                                                                                                                  connectionRouteId.getStickLastStopInTimeIds(),
                                                                                                                                  DataModelConverter.convertRoutelocation(sourceLocation),
                                                                                                                                  DataModelConverter.convertRoutelocation(destinationLocation),
                                                                                                                                  wsUserInfo));
            // Only a freshly fetched route is stored; a route found in the cache is not written
            // back here.
            dataStore.setOsmConnectionRoute(osmConnectionRoute);
        }
        // Dates are reset first and then fixed from this search result, so a route last fixed for
        // another result takes this result's dates rather than a mix of both; the stick indexes
        // are then aligned to this result as well.
        DataModelDateFixer.resetConnectionRouteDates(osmConnectionRoute);
        DataModelDateFixer.fixConnectionRouteDates(osmConnectionRoute, searchResult);
        DataModelDateFixer.fixStickIndexes(osmConnectionRoute, searchResult);
        restetData(osmConnectionRoute);
        return osmConnectionRoute;
    }

    /**
     * Puts each stick back to no progress and clears the visited flag on each route point and on
     * each child of a point, so following the returned route begins from its start. Points whose
     * children list is null are skipped at the child level.
     */
    private void restetData(PConnectionRoute connectionRoute) {
        for (PStickRoute stickRoute : connectionRoute.getSticks()) {
            stickRoute.setProgress(EStickProgress.None);
            for (PRoutePoint point : stickRoute.getPointsWithGroups()) {
                point.setAlreadyVisited(false);
                if (point.getChildren()!=null) {
                    for (PRoutePoint child : point.getChildren()) {
                        child.setAlreadyVisited(false);
                    }
                }
            }

        }
    }
}
