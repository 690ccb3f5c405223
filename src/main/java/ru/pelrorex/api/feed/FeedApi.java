/*
 * Fetches a mixed-type feed and a short list of team matches from JSON export endpoints.
 * `getFeeds` registers `FeedDeserializer` so that each feed element becomes a `FeedData` with one
 * payload chosen by `doc_type_id`. `getTeamMatches` requests a fixed count of three matches. Both
 * methods create their result list before the `try`, so any exception is logged and that list
 * comes back empty rather than null.
 */
package ru.pelrorex.api.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.feed.object.FeedDataList;
import ru.pelrorex.api.feed.object.TeamProfileMatchList;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;
import ru.pelrorex.common.objects.FeedParameters;

public class FeedApi {
	/**
	 * The query string comes entirely from `parameters.exportString()`, appended to the URL. No
	 * `addParam` call is made.
	 */
	public static List<FeedData> getFeeds(FeedParameters parameters) {
		List<FeedData> feedDatas = null;

		RestClient rest = new RestClient(
				"https://www.pelrorex.ru/stat/export/iphone/tag_lenta_with_filters.json"
						+ parameters.exportString());

		feedDatas = new ArrayList<FeedData>();

		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// With this adapter registered, Gson calls `FeedDeserializer` for every `FeedData`
			// inside the `FeedDataList` wrapper.
			gsonBuilder.registerTypeAdapter(FeedData.class,
					new FeedDeserializer());
			Gson gson = gsonBuilder.create();

			MyLogger.i("rest: " + rest.exportRequestString());

			FeedDataList array = gson.fromJson(rest.getRequest(),
					FeedDataList.class);

			// A response without a feed array leaves `getFeed()` null. `Arrays.asList` then throws
			// `NullPointerException`, which is caught, so the empty list is returned.
			feedDatas.addAll(Arrays.asList(array.getFeed()));
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);
		}

		return feedDatas;
	}

	/**
	 * Получить матчи команды
	 */
	public static List<TeamProfileMatch> getTeamMatches(BaseParams params) {
		// Only `tag` is taken from `params`. Every other field is ignored.
		RestClient rest = new RestClient(
				"https://www.pelrorex.ru/stat/export/iphone/team_calendar.json");

		List<TeamProfileMatch> matches = new ArrayList<TeamProfileMatch>();

		try {
			if (params.getTagId() != null) {
				rest.addParam("tag", params.getTagId());
			}
			
			// The count is hard-coded, so the server is asked for three matches whatever the
			// caller passes.
			rest.addParam("count", "3");

			Gson gson = new Gson();

			TeamProfileMatchList teamList = gson.fromJson(rest.getRequest(),
					TeamProfileMatchList.class);

			matches.addAll(Arrays.asList(teamList.getMatches()));

			// Logged only after a successful parse. A failed request never reaches this line, so
			// its request string is not logged.
			MyLogger.i("rest: " + rest.exportRequestString());
		} catch (Exception e) {
			Debug.e(e, "Exception: " + e);

		}

		return matches;
	}
	
	/**
	 * Uses its own plain Gson with no adapters. Parsing the payload classes therefore never
	 * re-enters this deserializer.
	 */
	private static class FeedDeserializer implements
			JsonDeserializer<FeedData> {
		private static final Gson sGson = new Gson();

		@Override
		public FeedData deserialize(JsonElement jsonElement, Type type,
				JsonDeserializationContext jsonDeserializationContext)
				throws JsonParseException {
			JsonObject object = jsonElement.getAsJsonObject();

			FeedData data = new FeedData();

			// A missing `doc_type_id` makes `get` return null and `getAsInt` throw. The exception
			// escapes `fromJson`, and `getFeeds` then returns an empty list for the whole feed.
			int docType = object.get("doc_type_id").getAsInt();

			// Type 1 fills `postData` and type 3 fills `articleData`, both parsed as `PostData`.
			// Types 4, 5 and 7 fill gallery, photo and news. Any other value, such as 2 or 6,
			// leaves every payload null, and `getType` then reports `NEWS` for that entry.
			switch (docType) {
			case 1:
				PostData post = sGson.fromJson(jsonElement, PostData.class);
				data.setPostData(post);
				break;
			case 3:
				PostData article = sGson.fromJson(jsonElement, PostData.class);
				data.setArticleData(article);
				break;
			case 4:
				PhotoGallery2 photoGallery2 = sGson.fromJson(jsonElement,
						PhotoGallery2.class);
				data.setPhotoGallery(photoGallery2);
				break;
			case 5:
				Photo2 photo = sGson.fromJson(jsonElement, Photo2.class);
				data.setPhotoData(photo);
				break;
			case 7:
				NewsData news = sGson.fromJson(jsonElement, NewsData.class);
				data.setNewsData(news);
				break;
			}

			return data;
		}
	}
}
