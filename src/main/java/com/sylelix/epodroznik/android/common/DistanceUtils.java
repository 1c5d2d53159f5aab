/*
 * Formats metres as text, rounded more coarsely as the distance grows.
 */
package com.sylelix.epodroznik.android.common;

public class DistanceUtils {
	
	public static String getDistanceString(Long distanceMeters) {
		
		String distanceString = "";
		
		if (distanceMeters>=1000) {
			// 1000/10 is integer 100, so 1234 m gives 12.34, which rounds to 12, then 1.2 km. A
			// null input throws on unboxing.
			distanceString = String.format("%1$.1f km", 1.0f*Math.round(1.0f*distanceMeters/(1000/10))/10f);
		} else if (distanceMeters>=500) {
			distanceString = String.format("%1$d m", Math.round(1.0f*distanceMeters/100)*100);			
		} else {
			distanceString = String.format("%1$d m", Math.round(1.0f*distanceMeters/10)*10);
		}		

		return distanceString;
	}
	
}
