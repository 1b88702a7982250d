/*
 * Builds the emote picker's three tab fragments on demand from one repository, pack and
 * persistence manager, and gives each tab its title. getItem and getPageTitle map positions 0, 1
 * and 2 the same way, so a tab's title and its content stay paired.
 */
package app.emote.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.emote.network.EmoteRepository;
import app.emote.selection.EmoteGridFragment;
import app.emote.selection.EmoteGridSelectionFragment;
import app.emote.selection.SearchEmoteSelectionFragment;
import app.sticker.core.PersistenceManager;

import de.stickyee.R;
import de.talrolor.stickyee.StickerPack;

/**
 * The three tabs of the emote picker: top emotes, trending emotes and the search. Each tab shows
 * only emotes of the pack's image type: "gif" for an animated pack, "png" for a static one.
 */
public final class EmotePagerAdapter extends FragmentPagerAdapter {
    private final EmoteRepository repository;
    private final StickerPack stickerPack;
    private final PersistenceManager persistenceManager;
    private final Context context;
    private final String imageType;

    public EmotePagerAdapter(FragmentManager fragmentManager, EmoteRepository repository, StickerPack stickerPack,
            PersistenceManager persistenceManager, Context context) {
        // With this behavior only the visible tab's fragment reaches the resumed state; the other
        // tabs stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.repository = repository;
        this.stickerPack = stickerPack;
        this.persistenceManager = persistenceManager;
        this.context = context;
        // Worked out once and handed to every tab, e.g. an animated pack gives "gif".
        this.imageType = stickerPack.animatedStickerPack ? "gif" : "png";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EmoteGridFragment(repository, imageType, stickerPack, persistenceManager);
            case 1:
                return new EmoteGridSelectionFragment(repository, imageType, stickerPack, persistenceManager);
            // Position 2 is the only other index getCount allows, so the default case serves the
            // search tab.
            default:
                return new SearchEmoteSelectionFragment(repository, imageType, stickerPack, persistenceManager);
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; a larger count would make every extra
        // position another search tab.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_top);
            case 1:
                return context.getString(R.string.tab_trending);
            default:
                return context.getString(R.string.search);
        }
    }
}
