/*
 * Hosts a tabbed pager of emote pages for one sticker pack, with a banner ad at the bottom and a
 * progress dialog for running work. The constructor builds the EmoteRepository with a
 * LoadingTextUpdater bound to this activity. onCreate reads the required "sticker_pack" extra,
 * inflates the layout and hands the repository, the pack and a PersistenceManager to the
 * EmotePagerAdapter. Work started from the pages can open the progress dialog through
 * showProgressDialog with its Job. LoadingTextUpdater then writes progress text into that same
 * loadingDialog field, and dismissProgressDialog or onDestroy closes it.
 */
package de.talrolor.stickyee.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import ads.request.AdsInitializer;

import app.databinding.AbstractAdPagerBinding;
import app.emote.adapter.EmotePagerAdapter;
import app.emote.network.EmoteRepository;
import app.sticker.core.PersistenceManager;
import app.sticker.gif.InfoDialogListener;
import app.stickers.ui.DetailsOrDismissClickListener;
import app.util.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import de.talrolor.stickyee.StickerPack;
import de.stickyee.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

import kotlinx.coroutines.Job;

public final class GetEmoteActivity extends AppCompatActivity {

    /**
     * Shared by showProgressDialog, dismissProgressDialog, onDestroy and LoadingTextUpdater; it is
     * null until the first showProgressDialog call, and each later call replaces it.
     */
    public AlertDialog loadingDialog;

    public EmotePagerAdapter pagerAdapter;

    public AbstractAdPagerBinding binding;

    public StickerPack stickerPack;

    public PersistenceManager persistenceManager;

    public final EmoteRepository emoteRepository;

    public GetEmoteActivity() {
        new AdsInitializer();
        // The repository is built in the constructor rather than in onCreate, so this final field
        // is already set when onCreate passes it to the pager adapter.
        emoteRepository = new EmoteRepository(
                this,
                new LoadingTextUpdater(this)
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final var intent = getIntent();
        // requireNonNull makes a launch without the "sticker_pack" extra fail here with a
        // NullPointerException, instead of later inside the adapter or repository.
        this.stickerPack = Objects.requireNonNull(intent.getParcelableExtra("sticker_pack"));
        this.persistenceManager = new PersistenceManager(this);

        binding = DataBindingUtil.setContentView(this, R.layout.get_emote_activity);
        // executePendingBindings applies the binding at once, so binding.pager and binding.adView
        // are ready for the calls below.
        binding.executePendingBindings();
        pagerAdapter = new EmotePagerAdapter(
                getSupportFragmentManager(),
                emoteRepository,
                stickerPack,
                persistenceManager,
                this
        );

        binding.pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(binding.pager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.get_emote_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.release();
        boolean isShowingProgressDialog = false;

        // A dialog that is still showing when the activity is destroyed is dismissed here, because
        // Android reports a leaked window for a dialog left attached to a finished activity.
        if (loadingDialog != null) {
            isShowingProgressDialog = loadingDialog.isShowing();
        }
        if (isShowingProgressDialog) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * The cancel button's listener receives the given job, the code 1 and this activity. Because
     * the dialog is made non-cancelable below, back presses and touches outside it cannot close
     * it; dismissProgressDialog and onDestroy can.
     */
    public void showProgressDialog(Job job) {
        var dialog = new AlertDialog.Builder(this);
        // The view is inflated with no parent because the AlertDialog attaches it itself through
        // setView.
        var dialogView = this.getLayoutInflater().inflate(
                R.layout.fragment_add_emote_progress, null
        );
        var cancelButton = (ImageButton) dialogView.findViewById(
                R.id.cancel_emote_conversion_button
        );

        cancelButton.setOnClickListener(new DetailsOrDismissClickListener(job, 1, this));
        dialog.setView(dialogView);

        // loadingDialog is assigned before show, so LoadingTextUpdater can already find
        // progressDescription in it while the work runs.
        loadingDialog = dialog.create();
        Window window = loadingDialog.getWindow();
        // A fully transparent background leaves only the inflated layout visible.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the Up arrow enabled in onCreate and finishes the activity; info opens
        // a cancelable information dialog whose OK button uses InfoDialogListener; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.info:
                var dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
                dialog.setCancelable(true);
                dialog.setTitle(getString(R.string.information_title));
                dialog.setMessage(getString(R.string.bttv_information_text));
                dialog.setPositiveButton(android.R.string.ok, new InfoDialogListener());
                dialog.create().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Shows progress text in the loading dialog.
    public static final class LoadingTextUpdater extends FunctionReference implements Function1 {
        public LoadingTextUpdater(Object activity) {
            // FunctionReference arguments: arity 1, this activity as receiver, then the owner
            // class, name and JVM signature of a void method named updateLoadingText that takes
            // one String.
            super(1, activity, GetEmoteActivity.class, "updateLoadingText", "updateLoadingText(Ljava/lang/String;)V", 0);
        }

        @Override
        public Object invoke(Object value) {
            // The cast accepts only a String; an argument of any other type throws
            // ClassCastException.
            String text = (String) value;

            // loadingDialog is read at call time, so text goes to whichever dialog is current. If
            // there is no dialog yet, or its view has no progressDescription, the text is dropped.
            var dialog = ((GetEmoteActivity) this.receiver).loadingDialog;
            TextView progressDescription = null;
            if (dialog != null) {
                progressDescription = dialog.
                        findViewById(
                                de.stickyee.R.id.progressDescription
                        );
            }

            if (progressDescription != null) {
                progressDescription.setText(text);

            }
            // Function1 must return a value, so the Kotlin Unit singleton stands in for void.
            return Unit.INSTANCE;
        }
    }

}
