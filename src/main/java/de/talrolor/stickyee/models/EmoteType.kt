package de.talrolor.stickyee.models

/**
 * Image type of a downloaded emote, taken from the Content-Type of the CDN's answer.
 */
enum class EmoteType {
    PNG,
    GIF
}
