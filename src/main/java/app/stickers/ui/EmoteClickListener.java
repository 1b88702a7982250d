/*
 * Click listener for two lists, chosen by kind. Kind 0 hands a sticker pack to the pack adapter's
 * add-button listener. Any other value opens the emote's BetterTTV page in whatever app handles
 * the link.
 */
package app.stickers.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.sticker.core.EmoteAdapter;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.network.networkModels.Emote;

public final class EmoteClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object argument;

   @Override
   public final void onClick(View it) {
      switch (this.kind) {
         case 0:
            {
               StickerPackAdapter adapter = (StickerPackAdapter) target;
               StickerPack pack = (StickerPack) argument;
               adapter.getOnAddButtonClickedListener().onPackSelected(pack);
               return;
            }
         default:
            {
               Emote emote = (Emote) target;
               EmoteAdapter.EmoteViewHolder holder = (EmoteAdapter.EmoteViewHolder) argument;
               // The emote id is appended to the fixed emotes path, so id abc ends the URI with
               // /emotes/abc.
               Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://betterttv.com/emotes/" + emote.getId()));
               // The context comes from the holder's root view; if no app can handle the link,
               // startActivity throws ActivityNotFoundException.
               Context context = holder.itemBinding.root.getContext();
               context.startActivity(intent, null);
               return;
            }
      }

   }

   /**
    * Order is target, kind, argument. For kind 0, target is the StickerPackAdapter and argument
    * the StickerPack; otherwise they are the Emote and its view holder.
    */
   public EmoteClickListener(Object target, int kind, Object argument) {
      super();
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }
}
