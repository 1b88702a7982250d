/*
 * Fragment that shows emotes in a three-column grid. It is wired like EmoteGridFragment but uses
 * TrendingEmoteLoader, EmoteScrollListener2 and EmoteSelectedFunction2. onCreateView inflates and
 * stores the binding, which onViewCreated requires, so they must run in that order. onViewCreated
 * connects the adapter and the layout manager and starts the first load on the IO dispatcher in
 * the lifecycle scope. It hands the same offset counter and list to the scroll listener, so both
 * share that state. onDestroyView stops FFmpeg work and the emote job when that job is active.
 */
package app.emote.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.databinding.AbstractRecyclerProgressBinding;
import app.emote.network.EmoteRepository;
import app.sticker.core.EmoteAdapter;
import app.sticker.core.PersistenceManager;

import de.talrolor.stickyee.StickerPack;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class EmoteGridSelectionFragment extends Fragment {
    public final EmoteRepository bttvRepository;
    public final String emoteImageType;
    public final StickerPack stickerPack;
    public final PersistenceManager persistenceManager;

    /**
     * Assigned in onCreateView; onViewCreated throws if it is still null.
     */
    public AbstractRecyclerProgressBinding binding;

    /**
     * May stay null; onDestroyView checks for null and for isActive() before cancelling it.
     */
    public Job emotesJob;

    /**
     * emoteImageType is the one argument not null-checked, so it may be null.
     */
    public EmoteGridSelectionFragment(EmoteRepository bttvRepository,
                                      String emoteImageType,
                                       StickerPack stickerPack,
                                       PersistenceManager persistenceManager) {
        super();

        Intrinsics.checkNotNullParameter(bttvRepository, "bttvRepository");
        Intrinsics.checkNotNullParameter(stickerPack, "stickerPack");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        this.bttvRepository = bttvRepository;
        this.emoteImageType = emoteImageType;
        this.stickerPack = stickerPack;
        this.persistenceManager = persistenceManager;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        AbstractRecyclerProgressBinding binding = this.binding;
        // Null means onCreateView has not stored a binding.
        // throwUninitializedPropertyAccessException throws, so the throw after it is never
        // reached.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = binding.emotesRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.emotesRecyclerView");

        // The adapter's callback object holds this fragment.
        EmoteSelectedFunction2 emoteSelectedFunction2 = new EmoteSelectedFunction2(this);

        EmoteAdapter emoteGridAdapter = new EmoteAdapter(emoteSelectedFunction2);

        // Here requireContext() runs after the adapter is built, while EmoteGridFragment calls it
        // first.
        android.content.Context context = requireContext();

        // Three spans per row, so 10 emotes take rows of 3, 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        // The counter starts at 0. The loader and the scroll listener get this same box, so an
        // update made by one is seen by the other.
        kotlin.jvm.internal.Ref.IntRef offset = new kotlin.jvm.internal.Ref.IntRef();
        ArrayList emoteList = new ArrayList();


        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(emoteGridAdapter);

        // Launched in the fragment's lifecycle scope, so the coroutine is cancelled when the
        // fragment's lifecycle is destroyed. It receives the adapter, the list and the offset it
        // fills.
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new TrendingEmoteLoader(this,
                        emoteGridAdapter,
                        emoteList, null, offset));

        // Added after the first load is launched, with the same layout manager, offset, list and
        // adapter as that load.
        recyclerView.addOnScrollListener(new EmoteScrollListener2(gridLayoutManager,
                this,
                offset,
                emoteList,
                emoteGridAdapter));
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to the container here; the fragment manager adds the returned root view
        // itself.
        AbstractRecyclerProgressBinding binding = androidx.databinding.DataBindingUtil.inflate(
                inflater,
                de.stickyee.R.layout.fragment_emote_grid_selection,
                container,
                false);

        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            inf\u2026ontainer, false\n        )");
        this.binding = binding;

        // Checks that the inflated root is non-null before it is returned as the fragment's view.
        Intrinsics.checkNotNullExpressionValue(binding.root, "binding.root");

        return binding.root;
    }

    /**
     * super.onDestroyView() runs first. cancel(null) runs only when emotesJob exists and isActive()
     * is true, so a null job skips it.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        boolean isJobRunning = false;
        Job emotesJob = this.emotesJob;
        if (emotesJob != null && emotesJob.isActive()) {
            isJobRunning = true;
        }

        if (isJobRunning) {
            // FFmpeg.cancel() runs before the job is cancelled, and only in the active-job case.
            com.arthenica.mobileffmpeg.FFmpeg.cancel();
            Job runningJob = this.emotesJob;
            if (runningJob != null) {
                runningJob.cancel(null);
            }
        }

    }

}
