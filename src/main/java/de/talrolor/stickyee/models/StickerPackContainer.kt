/*
 * Holds a list of sticker packs with two store link strings.
 */
package de.talrolor.stickyee.models

import de.talrolor.stickyee.StickerPack

data class StickerPackContainer(
    var android_play_store_link: String,
    var ios_app_store_link: String,
    val sticker_packs: List<StickerPack>
)
