/*
 * Pairs an emote id and type with its raw OkHttp response body.
 */
package de.talrolor.stickyee.models

import okhttp3.ResponseBody

data class EmoteNetworkModel(val emoteId: String, val emoteType: EmoteType, val emoteResponseBody: ResponseBody)
