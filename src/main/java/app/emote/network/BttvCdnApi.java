/*
 * Suspending GET of an emote's 3x image from the CDN; the body comes back raw inside a Response
 * and is not parsed by Gson.
 */
package app.emote.network;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;

import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

public interface BttvCdnApi {
    @GET("emote/{emoteId}/3x")
    Object fetchEmoteImage(@Path("emoteId") String emoteId,
                           Continuation<? super Response<ResponseBody>> continuation);
}
