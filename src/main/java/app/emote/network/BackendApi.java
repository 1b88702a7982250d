/*
 * Suspending GET of the blockedEmotes path on the backend base URL, decoded by Gson into a list of
 * strings.
 */
package app.emote.network;

import retrofit2.http.GET;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BackendApi {

    @GET("blockedEmotes")
    Object getBlockedEmotes(Continuation<? super List<String>> continuation);
}
