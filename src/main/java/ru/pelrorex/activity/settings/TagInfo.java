/*
 * A plain data holder read and written with Gson. parceJSONArray turns JSON text into a list and
 * never returns null, and the getters expose the id, name and sport name shown in the rows.
 */
package ru.pelrorex.activity.settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Something the user is subscribed to for pushes, or found by a subscription search: a tag or a
 * match. The field names are the JSON keys, both of the search answer and of the stored list.
 */
public class TagInfo {

	/**
	 * Gson fills fields by name, so renaming one changes the JSON key it reads and writes.
	 */
	private int id;
	private String name;
	private String sport_name;
	private String time;
	private int tournament_id;
	private int category_id;

	/**
	 * @param time the event time in milliseconds, as text
	 */
	public TagInfo(int id, String name, String sportName, String time, int tournamentId, int categoryId) {
		this.id = id;
		this.name = name;
		this.sport_name = sportName;
		this.time = time;
		this.tournament_id = tournamentId;
		this.category_id = categoryId;
	}

	/**
	 * A JSON array of tags; a text that is no such array gives an empty list.
	 */
	public static ArrayList<TagInfo> parceJSONArray(String json) {
		// Both outcomes end in the list check below: Gson gives null for empty or null text, and
		// bad JSON throws.
		ArrayList<TagInfo> tags = null;
		try {
			// Example: [{"id":5,"name":"a"}] gives one tag with id 5 and name "a"; the keys left
			// out stay null or 0.
			tags = new Gson().fromJson(json, new TypeToken<ArrayList<TagInfo>>() {}.getType());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Null and unparsable text both give a new empty list, so callers need no null check.
		return tags == null ? new ArrayList<TagInfo>() : tags;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSportName() {
		return sport_name;
	}
}
