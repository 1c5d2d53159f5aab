/*
 * Loads a prepared connection route for testing or demos. It reads the classpath resource
 * "route_mock" located beside this class and deserializes it with Jackson into a
 * PWSOsmConnectionRoute. It returns null when the read or parse throws an IOException.
 */
package com.sylelix.epodroznik.android.navigation;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSOsmConnectionRoute;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class RouteMock {

	public static PWSOsmConnectionRoute getConnectionRoute() {
		PWSOsmConnectionRoute connectionRoute = null;
		try {
			// A relative name is resolved against this class's package, so the resource must sit
			// in the same package path.
			InputStream javaObjectIS = RouteMock.class.getResourceAsStream("route_mock");
			Scanner javaObjectScanner = new Scanner(javaObjectIS, "UTF-8");
			// Only the first line is read, so the whole JSON object must be stored on one line.
			String objectJson = javaObjectScanner.nextLine();
			ObjectMapper mapper = new ObjectMapper();
			// Fields in the JSON that have no matching property are ignored instead of failing the
			// parse.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			connectionRoute = mapper.readValue(objectJson, new TypeReference<PWSOsmConnectionRoute>() {
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connectionRoute;
	}
}
