/*
 * Declares three suspending, paged calls on the emote API; each takes offset and limit as strings,
 * which Retrofit sends as query parameters.
 */
package app.emote.network;

import de.talrolor.stickyee.network.networkModels.Emote;
import de.talrolor.stickyee.network.networkModels.EmoteContainer;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BttvEmoteApi {

    /**
     * Trending and top results decode to lists of EmoteContainer.
     */
    @GET("emotes/shared/trending?")
    Object fetchTrendingEmotes(@Query("offset") String offset, @Query("limit") String limit,
                               Continuation<? super List<EmoteContainer>> continuation);

    /**
     * Search decodes to plain Emote objects instead, and Retrofit URL-encodes the query text.
     */
    @GET("emotes/shared/search?")
    Object searchEmotes(@Query("query") String query,
                        @Query("offset") String offset,
                        @Query("limit") String limit,
                        Continuation<? super List<Emote>> continuation);

    @GET("emotes/shared/top?")
    Object fetchTopEmotes(@Query("offset") String offset, @Query("limit") String limit, Continuation<? super List<EmoteContainer>> continuation);
}
