/*
 * Holds the four string fields of the user behind an Emote.
 */
package de.talrolor.stickyee.network.networkModels

data class EmoteCreator(
    val displayName: String,
    val id: String,
    val name: String,
    val providerId: String
) {
}
