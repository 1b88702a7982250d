package app.emote.network;

import app.net.coroutines.Response;

import ja.GET;
import ja.Path;

import t9.ResponseBody;

import x8.Continuation;

public interface BttvCdnApi {
    /**
     * Returns the raw image bytes for one emote at the 3x size, wrapped in the response.
     */
    @GET("emote/{emoteId}/3x")
    Object fetchEmoteImage(@Path("emoteId") String emoteId,
                           Continuation<? super Response<ResponseBody>> continuation);
}
