/*
 * Fragment that shows emotes in a three-column grid and fills it from a background load.
 * onCreateView inflates the binding and stores it, and onViewCreated then reads that binding, so
 * the two must run in that order. onViewCreated hands one shared offset counter and one shared
 * list both to the first loader and to the scroll listener, so both work on the same state. The
 * loader runs on the IO dispatcher in the lifecycle scope. onDestroyView stops FFmpeg work and the
 * emote job, but only when that job is active.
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

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.arthenica.mobileffmpeg.FFmpeg;

public final class EmoteGridFragment extends Fragment {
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
    public EmoteGridFragment(EmoteRepository bttvRepository,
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

        android.content.Context context = requireContext();
        // Three spans per row, so 7 emotes fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

        AbstractRecyclerProgressBinding binding = this.binding;
        // A null binding means onCreateView has not stored one yet.
        // throwUninitializedPropertyAccessException throws, so the throw after it is never
        // reached.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = binding.emotesRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.emotesRecyclerView");
        // The adapter receives a callback object that holds this fragment.
        EmoteAdapter emoteGridAdapter = new EmoteAdapter(new EmoteSelectedFunction(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(emoteGridAdapter);

        // The counter starts at 0. The loader and the scroll listener both get this same mutable
        // box, so an update made by one is seen by the other.
        kotlin.jvm.internal.Ref.IntRef offset = new kotlin.jvm.internal.Ref.IntRef();
        ArrayList emoteList = new ArrayList();
        // The load is launched in the fragment's lifecycle scope, so the coroutine is cancelled
        // when the fragment's lifecycle is destroyed.
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this),
                Dispatchers.getIO(),
                CoroutineStart.DEFAULT,
                new LoadEmotesContinuation(this, emoteGridAdapter, emoteList, null, offset));

        // Added after the first load is launched. It gets the same layout manager, offset, list
        // and adapter, so it works on the state that load builds.
        recyclerView.addOnScrollListener(new EmoteScrollListener(
                gridLayoutManager,
                this,
                offset,
                emoteList,
                emoteGridAdapter
        ));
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
        // Returns the root of the binding just stored, which onViewCreated then reuses.
        return this.binding.root;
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
            FFmpeg.cancel();
            Job runningJob = this.emotesJob;
            if (runningJob != null) {
                runningJob.cancel(null);
            }
        }

    }

}
