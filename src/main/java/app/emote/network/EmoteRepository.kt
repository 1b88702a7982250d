/*
 * Fetches emote images and emote listings from remote APIs, and turns a downloaded GIF into a WebP
 * sticker with FFmpeg. getEmote picks the emote type from the response's Content-Type header. The
 * three listing methods each fetch the blocked-id list from the backend and drop matching emotes
 * from a page of 50. convertGifToWebPFile builds an FFmpeg command, splits it into arguments and
 * runs it. It calls itself with lower fps and quality while the output is too large, and the
 * compressionAttempts field, shared across those calls, keeps the first status message from
 * repeating.
 */
package app.emote.network

import android.content.Context
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import de.talrolor.stickyee.StickerPack
import de.talrolor.stickyee.models.EmoteNetworkModel
import de.talrolor.stickyee.models.EmoteType
import de.talrolor.stickyee.network.networkModels.Emote
import de.talrolor.stickyee.network.networkModels.EmoteContainer
import de.stickyee.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmoteRepository(
    private val context: Context,
    private val statusCallback: (String) -> Unit
) {
    private val emoteApi = ApiClients.emoteApi
    private val cdnApi = ApiClients.cdnApi
    private val backendApi = ApiClients.backendApi
    private var compressionAttempts = 0

    suspend fun getEmote(emoteId: String): EmoteNetworkModel? {
        val response = cdnApi
                .fetchEmoteImage(emoteId, )

        val mediaType = response.raw().headers()["Content-Type"]

        // A null body gives null; any other Content-Type, including a missing header, throws
        // instead of returning.
        return response.body()?.let { responseBody ->
            when (mediaType) {
                "image/png" -> EmoteNetworkModel(
                        emoteId = emoteId,
                        emoteType = EmoteType.PNG,
                        emoteResponseBody = responseBody
                )
                "image/gif" -> EmoteNetworkModel(
                        emoteId = emoteId,
                        emoteType = EmoteType.GIF,
                        emoteResponseBody = responseBody
                )
                else -> throw Exception()
            }
        }
    }

    suspend fun getSearchEmotes(query: String, contentOffset: Int): List<Emote> {
        // The blocked list is fetched fresh on every call, before the page itself is requested.
        val bannedEmoteIds = backendApi.getBlockedEmotes()
        val emoteList = emoteApi.searchEmotes(query, contentOffset.toString(), "50")
        return emoteList.filterNot { bannedEmoteIds.contains(it.id) }
    }

    suspend fun getTopEmotes(contentOffset: Int): List<EmoteContainer> {
        val bannedEmoteIds = backendApi.getBlockedEmotes()
        val emoteList = emoteApi.fetchTopEmotes(contentOffset.toString(), "50")
        // Top and trending results wrap each emote in an EmoteContainer, so the id is read through
        // it.emote, unlike the search results.
        return emoteList.filterNot { bannedEmoteIds.contains(it.emote.id) }
    }

    suspend fun getTrendingEmotes(contentOffset: Int): List<EmoteContainer> {
        val bannedEmoteIds = backendApi.getBlockedEmotes()
        val emoteContainerList = emoteApi.fetchTrendingEmotes(contentOffset.toString(), "50")
        return emoteContainerList.filterNot { bannedEmoteIds.contains(it.emote.id) }
    }

    suspend fun convertGifToWebPFile(emoteId: String, stickerPack: StickerPack, options: GifConvertOptions = GifConvertOptions()) {
        // Only the first attempt posts this message; recursive retries have already incremented
        // the counter.
        if (compressionAttempts == 0) {
            // The callback is always invoked on the Main dispatcher, whatever dispatcher called
            // this function.
            withContext(Dispatchers.Main) {
                statusCallback(context.getString(R.string.default_loading_covert))
            }
        }
        val downloadLocation = context.getDir("emotes", Context.MODE_PRIVATE)
        // Per-pack subdirectory of the same private directory as downloadLocation; the input GIF
        // is read from here as emoteId.gif.
        val gifFileLocation = File(context.getDir("emotes", Context.MODE_PRIVATE), stickerPack.identifier)
        if (gifFileLocation.exists().not()) {
            gifFileLocation.mkdir()
        }
        // The path has no extension: ".webp" is appended both in the command and in the size check
        // below.
        val outputWebP = File(gifFileLocation, emoteId)
        // -y overwrites an existing output; frames are scaled to 512x512, fps and quality come
        // from options, and input past 8 seconds is dropped.
        val ffmpegCommand = "-y -i ${downloadLocation.absolutePath}/${stickerPack.identifier}/${emoteId}.gif -s 512x512 -vf 'fps=${options.fps}' -quality ${options.quality} -pix_fmt yuva420p -preset icon -t 8 ${outputWebP.absolutePath}.webp"
        // Split the command into arguments on spaces, keeping quoted sections together
        val unEscapedCommands = ArrayList<String>()
        var currentArgument = StringBuilder()
        var inSingleQuotes = false
        var inDoubleQuotes = false
        // Example: "-vf 'fps=10'" becomes two arguments, "-vf" and "fps=10", with the single
        // quotes removed.
        for (index in ffmpegCommand.indices) {
            val previousChar = if (index > 0) ffmpegCommand[index - 1] else null
            val currentChar = ffmpegCommand[index]
            if (currentChar == ' ') {
                if (!inSingleQuotes && !inDoubleQuotes) {
                    if (currentArgument.isNotEmpty()) {
                        unEscapedCommands.add(currentArgument.toString())
                        currentArgument = StringBuilder()
                    }
                } else {
                    currentArgument.append(currentChar)
                }
            } else if (currentChar == '\'' && previousChar != '\\') {
                if (inSingleQuotes) {
                    inSingleQuotes = false
                } else if (inDoubleQuotes) {
                    currentArgument.append(currentChar)
                } else {
                    inSingleQuotes = true
                }
            } else if (currentChar == '"' && previousChar != '\\') {
                if (inDoubleQuotes) {
                    inDoubleQuotes = false
                } else if (inSingleQuotes) {
                    currentArgument.append(currentChar)
                } else {
                    inDoubleQuotes = true
                }
            } else {
                currentArgument.append(currentChar)
            }
        }
        // Flushes the final argument, since the loop only emits one when it reaches a space.
        if (currentArgument.isNotEmpty()) {
            unEscapedCommands.add(currentArgument.toString())
        }
        val returnCode = FFmpeg.execute(unEscapedCommands.toTypedArray())
        when (returnCode) {
            RETURN_CODE_SUCCESS -> {
                // Integer division truncates: for example, 510,000 bytes gives 498 KB, which
                // passes the check below.
                val fileSizeKb = (File(outputWebP.absolutePath + ".webp").length() / 1024).toInt()
                if (fileSizeKb <= 498) return
                compressionAttempts++
                withContext(Dispatchers.Main) {
                    val status = context.getString(R.string.default_loading_covertLonger)
                    statusCallback(String.format(status, fileSizeKb))
                }
                // Each retry lowers fps by 2 and quality by 10; for example, fps 10 and quality 70
                // become 8 and 60.
                val newOptions = GifConvertOptions(
                        options.fps - 2,
                        options.quality - 10
                )
                convertGifToWebPFile(emoteId, stickerPack, newOptions)
                // Runs only after the whole recursive chain returns, so the next conversion starts
                // counting from zero.
                compressionAttempts = 0
            }
            RETURN_CODE_CANCEL -> {
                // Cancelled: nothing to do
            }
            else -> {
                // On failure the FFmpeg output is only logged at INFO, and the function returns
                // normally.
                Config.printLastCommandOutput(Log.INFO)
            }
        }
    }
}
