/*
 * Static factory for the API clients. Every getter constructs a new client on each call, with no
 * caching or shared state held here, so two calls return two distinct objects. Callers that want
 * to reuse a client must keep their own reference. The getter names do not all follow one pattern,
 * so the return type, not the name, shows which client comes back.
 */
package ru.pelrorex.api;

import ru.pelrorex.api.authorization.AuthorizationApi;
import ru.pelrorex.api.blog.BlogApi;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.feedback.FeedbackApi;
import ru.pelrorex.api.forum.ForumApi;
import ru.pelrorex.api.material.MaterialApi;
import ru.pelrorex.api.news.NewsApi;
import ru.pelrorex.api.photo.GalleryApi;
import ru.pelrorex.api.rate.RateApi;
import ru.pelrorex.api.search.SearchApi;
import ru.pelrorex.api.team.TeamAndPlayerApi;
import ru.pelrorex.api.tournament.TournamentApi;
import ru.pelrorex.api.winline.WinlineApi;

public class Api {
    public static AuthorizationApi getAuthorizationApi() {
        return new AuthorizationApi();
    }

    /**
     * Returns the client from the photo package.
     */
    public static GalleryApi getGallery() {
        return new GalleryApi();
    }

    public static BlogApi getBlogApi() {
        return new BlogApi();
    }

    public static TournamentApi getTournamentApi() {
        return new TournamentApi();
    }

    public static CommentsApi getCommentsApi() {
        return new CommentsApi();
    }

    /**
     * Returns TeamAndPlayerApi, although the getter is named getTeamApi.
     */
    public static TeamAndPlayerApi getTeamApi() {
        return new TeamAndPlayerApi();
    }

    public static RateApi getRateApi() {
        return new RateApi();
    }

    public static ForumApi getForumApi() {
        return new ForumApi();
    }

    public static FeedbackApi getFeedbackApi() {
        return new FeedbackApi();
    }

    public static WinlineApi getWinlineApi() {
        return new WinlineApi();
    }

    /**
     * Named without the Api suffix, like getGallery and getMaterial.
     */
    public static NewsApi getNews() {
        return new NewsApi();
    }

    public static MaterialApi getMaterial() {
        return new MaterialApi();
    }

    public static SearchApi getSearchApi() {
        return new SearchApi();
    }
}
