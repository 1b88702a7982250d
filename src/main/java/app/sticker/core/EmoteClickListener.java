/*
 * Click listener bound to one emote; on click it passes that emote to the owning adapter's
 * onEmoteClick callback. EmoteAdapter creates one for each emote image it binds.
 */
package app.sticker.core;

import android.view.View;

import de.talrolor.stickyee.network.networkModels.Emote;

public final class EmoteClickListener implements View.OnClickListener {
    public final EmoteAdapter adapter;
    public final Emote emote;

    public EmoteClickListener(EmoteAdapter emoteAdapter, Emote emote) {
        this.adapter = emoteAdapter;
        this.emote = emote;
    }

    @Override
    public final void onClick(View view) {
        EmoteAdapter emoteAdapter = this.adapter;
        Emote emote = this.emote;
        emoteAdapter.onEmoteClick.invoke(emote);
    }
}
