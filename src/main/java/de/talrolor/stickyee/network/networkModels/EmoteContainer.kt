/*
 * Wraps a single emote together with an integer total count.
 */
package de.talrolor.stickyee.network.networkModels

data class EmoteContainer(val emote: Emote, val total: Int)
