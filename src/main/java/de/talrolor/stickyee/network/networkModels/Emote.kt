package de.talrolor.stickyee.network.networkModels

import json.JsonFieldName

data class Emote(
    val code: String,
    val id: String?,
    val imageType: String,
    @field:JsonFieldName("user") val emoteCreator: EmoteCreator
) {
}
