/*
 * Stand-in for the two Google Maps web services the app asks, which can't be had here: the
 * Geocoding API (GET /maps/api/geocode/json?latlng=LAT,LNG) and the Places nearby search
 * (GET /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=R...). It answers from the small
 * table of places and mosques below, on the loopback address, in the services' JSON form.
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsWebServices {

	/** Places: route, neighbourhood, district, city, state or province, country, lat, lng. */
	static final Object[][] PLACES = {
			{ "Topkhana Road", "Paltan", "Motijheel", "Dhaka", "Dhaka Division", "Bangladesh", 23.7296, 90.4128 },
			{ "Atmeydani Caddesi", "Sultan Ahmet", "Fatih", "Istanbul", "Istanbul", "Turkey", 41.0054, 28.9768 },
			{ "Whitechapel Road", "Whitechapel", "Tower Hamlets", "London", "England", "United Kingdom", 51.5175, -0.0654 },
			{ "Avenida Paulista", "Bela Vista", "Se", "Sao Paulo", "Sao Paulo", "Brazil", -23.5614, -46.6559 } };

	/** Mosques: name, vicinity, lat, lng. */
	static final Object[][] MOSQUES = {
			{ "Baitul Mukarram National Mosque", "Topkhana Road, Dhaka", 23.7296, 90.4128 },
			{ "Star Mosque", "Abul Khairat Road, Armanitola, Dhaka", 23.7146, 90.4010 },
			{ "Sultan Ahmed Mosque", "Atmeydani Caddesi 7, Fatih, Istanbul", 41.0054, 28.9768 },
			{ "Hagia Sophia Grand Mosque", "Ayasofya Meydani 1, Fatih, Istanbul", 41.0086, 28.9802 },
			{ "Suleymaniye Mosque", "Prof. Siddik Sami Onar Caddesi 1, Fatih, Istanbul", 41.0162, 28.9640 },
			{ "East London Mosque", "82-92 Whitechapel Road, London", 51.5175, -0.0654 },
			{ "Brick Lane Mosque", "59 Brick Lane, London", 51.5205, -0.0716 },
			{ "London Central Mosque", "146 Park Road, London", 51.5287, -0.1673 },
			{ "Masjid al-Haram", "Makkah", 21.4225, 39.8262 } };

	private static final String[] COMPONENT_TYPES = { "route", "neighborhood", "sublocality",
			"locality", "administrative_area_level_1", "country" };

	/** Starts the services on a free loopback port. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, true));
		server.createContext("/maps/api/place/nearbysearch/json", exchange -> answer(exchange, false));
		server.start();
		return server;
	}

	/** The scheme and host to give the app in place of the Google services'. */
	public static String baseUrl(HttpServer server) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	private static void answer(HttpExchange exchange, boolean geocode) throws IOException {
		String body;
		try {
			// No key is asked for and other parameters such as type or keyword are ignored,
			// whereas the real services answer REQUEST_DENIED without a valid key.
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			body = geocode ? geocode(point(query.get("latlng"))).toString()
					: nearby(point(query.get("location")), Double.parseDouble(query.get("radius"))).toString();
		} catch (RuntimeException | JSONException e) {
			body = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The table's place nearest the point. */
	static JSONObject geocode(double[] point) throws JSONException {
		// Any point, however far from the table, gets the nearest of its four places with status
		// OK, whereas the real Geocoding API answers with the actual address or ZERO_RESULTS.
		Object[] nearest = PLACES[0];
		for (Object[] place : PLACES) {
			if (distance(point, place, 6) < distance(point, nearest, 6)) {
				nearest = place;
			}
		}
		JSONArray components = new JSONArray();
		for (int i = 0; i < COMPONENT_TYPES.length; i++) {
			components.put(new JSONObject().put("long_name", nearest[i]).put("short_name", nearest[i])
					.put("types", new JSONArray().put(COMPONENT_TYPES[i])));
		}
		// Each result carries only address_components and formatted_address, whereas real results
		// also carry geometry, place_id and types.
		JSONObject result = new JSONObject().put("address_components", components)
				.put("formatted_address", nearest[0] + ", " + nearest[3] + ", " + nearest[5]);
		return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
	}

	/** The table's mosques within radius metres of the point. */
	static JSONObject nearby(double[] point, double radius) throws JSONException {
		JSONArray results = new JSONArray();
		for (Object[] mosque : MOSQUES) {
			if (distance(point, mosque, 2) <= radius) {
				JSONObject location = new JSONObject().put("lat", mosque[2]).put("lng", mosque[3]);
				results.put(new JSONObject().put("name", mosque[0]).put("vicinity", mosque[1])
						.put("geometry", new JSONObject().put("location", location)));
			}
		}
		// There is no next_page_token here, so all matches come in one page, whereas the real
		// nearby search returns at most 20 results per page.
		return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
	}

	/** Great-circle distance in metres from the point to the row's lat and lng at index at. */
	private static double distance(double[] point, Object[] row, int at) {
		double lat1 = Math.toRadians(point[0]);
		double lat2 = Math.toRadians((Double) row[at]);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((Double) row[at + 1] - point[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	private static double[] point(String latLng) {
		String[] parts = latLng.split(",");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}
}
