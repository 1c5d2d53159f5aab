/*
 * Decodes a string in the encoded polyline format into a list of {latitude, longitude} pairs in
 * degrees.
 */
package com.sylelix.common.util.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * Decode polyline from encoded format.
 */
public class NRouteGeometryDecoder
{
    public static List<Double[]> decodePolyline( String encodedPath )
    {
        int len = encodedPath.length();
        List<Double[]> path = new ArrayList<Double[]>();
        int index = 0;
        int lat = 0, lng = 0;

        // Each pass reads one latitude and one longitude value. A string that ends partway through
        // a value makes charAt throw StringIndexOutOfBoundsException.
        while( index < len )
        {
            int result = 0;
            int shift = 0;
            int b;
            do
            {
                // Each character minus 63 carries five data bits in its low bits. A set 0x20 bit
                // means another chunk follows, and chunks arrive least significant first.
                b = encodedPath.charAt( index++ ) - 63;
                result |= ( b & 0x1f ) << shift;
                shift += 5;
            } while( b >= 0x20 );
            // A set lowest bit marks a negative value stored inverted, e.g. result 3 gives ~1 =
            // -2, while result 2 gives 1.
            int dlat = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
            // Values are deltas from the previous point, so lat and lng accumulate across
            // iterations.
            lat += dlat;

            shift = 0;
            result = 0;
            do
            {
                b = encodedPath.charAt( index++ ) - 63;
                result |= ( b & 0x1f ) << shift;
                shift += 5;
            } while( b >= 0x20 );
            int dlng = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
            lng += dlng;

            Double[] p = new Double[ 2 ];
            // Totals are integers in units of 1e-5 degrees, e.g. 3850000 becomes 38.5.
            p[ 0 ] = lat / 100000.0;
            p[ 1 ] = lng / 100000.0;
            path.add( p );
        }

        return path;
    }
}
