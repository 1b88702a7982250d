package app.emote.network;

import ja.GET;

import java.util.List;

import x8.Continuation;

public interface BackendApi {

    @GET("blockedEmotes")
    Object getBlockedEmotes(Continuation<? super List<String>> continuation);
}
