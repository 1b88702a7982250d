/*
 * Holds an emote's code, nullable id, image type and creator.
 */
package de.talrolor.stickyee.network.networkModels

import com.google.gson.annotations.SerializedName

data class Emote(
    val code: String,
    val id: String?,
    val imageType: String,
    @field:SerializedName("user") val emoteCreator: EmoteCreator
) {
}
