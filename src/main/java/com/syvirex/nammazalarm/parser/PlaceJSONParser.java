/*
 * Turns a Places answer's results array into a list of string maps, one per result and in the same
 * order; an empty array gives an empty list.
 */
package com.syvirex.nammazalarm.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Places nearby search answer: one map per result, with the keys place_name, vicinity,
 * lat and lng.
 */
public class PlaceJSONParser {

	public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
		// A missing results key, or any result lacking name, vicinity or geometry.location, throws
		// JSONException, and no partial list is returned.
		JSONArray jPlaces = jObject.getJSONArray("results");
		List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < jPlaces.length(); i++) {
			JSONObject jPlace = jPlaces.getJSONObject(i);
			JSONObject location = jPlace.getJSONObject("geometry").getJSONObject("location");
			HashMap<String, String> place = new HashMap<String, String>();
			place.put("place_name", jPlace.getString("name"));
			place.put("vicinity", jPlace.getString("vicinity"));
			place.put("lat", location.getString("lat"));
			place.put("lng", location.getString("lng"));
			places.add(place);
		}
		return places;
	}
}
