package app.emote.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.request.tj1;

import app.databinding.AbstractRecyclerProgressBinding;
import app.emote.network.EmoteRepository;
import app.sticker.core.EmoteAdapter;
import app.sticker.core.PersistenceManager;

import de.talrolor.stickyee.StickerPack;

import g9.Intrinsics;

import java.util.ArrayList;

import o9.d1_2;
import o9.f0_2;
import o9.x0_2;

public final class EmoteGridFragment extends Fragment {
    public final EmoteRepository bttvRepository;
    public final String channelId;
    public final StickerPack stickerPack;
    public final PersistenceManager persistenceManager;

    public AbstractRecyclerProgressBinding binding;

    public d1_2 emotesJob;

    /**
     * channelId is the one argument not null-checked, so it may be null.
     */
    public EmoteGridFragment(EmoteRepository bttvRepository,
                               String channelId,
                               StickerPack stickerPack,
                               PersistenceManager persistenceManager) {
        super();

        Intrinsics.f(bttvRepository, "bttvRepository");
        Intrinsics.f(stickerPack, "stickerPack");
        Intrinsics.f(persistenceManager, "persistenceManager");
        this.bttvRepository = bttvRepository;
        this.channelId = channelId;
        this.stickerPack = stickerPack;
        this.persistenceManager = persistenceManager;
    }

    @Override
    public final void A(View view) {
        Intrinsics.f(view, "view");

        g();
        // Three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(3);

        AbstractRecyclerProgressBinding binding = this.binding;
        // binding is assigned only in onCreateView. Reaching this point without it throws.
        if (binding == null) {
            Intrinsics.k("binding");
            throw null;
        }
        RecyclerView recyclerView = binding.emotesRecyclerView;
        Intrinsics.e(recyclerView, "binding.emotesRecyclerView");
        EmoteAdapter emoteGridAdapter = new EmoteAdapter(new EmoteSelectedFunction(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(emoteGridAdapter);

        // The same offset holder and list go to both the initial loader and the scroll listener,
        // so both work on one shared state.
        g9.o offset = new g9.o();
        ArrayList emoteList = new ArrayList();
        // The first load is launched before the scroll listener is attached.
        tj1.j(androidx.activity.m_2.f(this),
                f0_2.b,
                new LoadEmotesContinuation(this, emoteGridAdapter, emoteList, null, offset));

        recyclerView.h(new EmoteScrollListener(
                gridLayoutManager,
                this,
                offset,
                emoteList,
                emoteGridAdapter
        ));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.f(inflater, "inflater");
        ViewDataBinding viewBindingFragment = androidx.databinding.d_2.b(
                inflater,
                de.stickyee.R.layout.fragment_emote_grid_selection,
                container,
                null);

        Intrinsics.e(viewBindingFragment, "inflate(\n            inf\u2026ontainer, false\n        )");
        this.binding = (AbstractRecyclerProgressBinding) viewBindingFragment;
        // Returns the root of the inflated binding.
        return this.binding.y;
    }

    /**
     * Y is set first. J(null) runs only when emotesJob exists and c() is true, so a null job skips
     * it.
     */
    @Override
    public final void q() {
        this.Y = true;
        boolean isJobRunning = false;
        o9.a_2 emotesJob = this.emotesJob;
        if (emotesJob != null && emotesJob.c()) {
            isJobRunning = true;
        }

        if (isJobRunning) {
            d2.a_2.a();
            x0_2 emotesJob1 = this.emotesJob;
            if (emotesJob1 != null) {
                emotesJob1.J(null);
            }
        }

    }

}
