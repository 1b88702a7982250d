/*
 * Lets the user pick one image from the device and turns it into a sticker for the pack passed in
 * the "sticker_pack" extra. onCreate opens the system chooser at once, filtered to GIFs for
 * animated packs and to any image otherwise. onActivityResult shows a progress dialog and checks
 * the picked file's MIME type. For an animated pack, a GIF is copied into app-private storage
 * under the pack identifier and a timestamp name, and then GifStickerSaveCoroutine is launched.
 * For a static pack, a JPEG or PNG is streamed into PngStickerSaveCoroutine. Anything else gets an
 * unsupported-file dialog. Both coroutines run on the IO dispatcher in the activity's lifecycle
 * scope and receive this activity, whose loadingDialog, repository and LoadingTextUpdater carry
 * the progress.
 */
package de.talrolor.stickyee.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;


import app.databinding.AbstractSimpleBinding;
import app.sticker.core.EmoteAddedEvent;
import app.sticker.core.PersistenceManager;
import app.sticker.gif.GifStickerSaveCoroutine;
import app.sticker.gif.PngStickerSaveCoroutine;
import app.sticker.gif.UnsupportedFileListener;
import app.sticker.gif.CancelConversionListener;
import app.emote.network.EmoteRepository;
import app.util.StringUtils;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;
import de.stickyee.R;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class SelectFileActivity extends AppCompatActivity {
    /**
     * This is the request code given to startActivityForResult in onCreate and matched in
     * onActivityResult; a result with any other code finishes the activity.
     */
    private static final int RESULT_LOAD_IMAGE = 39034;

    /**
     * Created in onActivityResult for each picked file; read by showUnsupportedFileDialog,
     * onDestroy and LoadingTextUpdater.
     */
    public AlertDialog loadingDialog;

    public EmoteRepository emoteRepository;

    public PersistenceManager persistenceManager;

    public StickerPack stickerPack;

    // Read by GifStickerSaveCoroutine as activity.repository.
    public EmoteRepository getRepository() {
        return emoteRepository;
    }

    /**
     * The progress dialog is already visible when the type check fails, so it is dismissed first
     * and the unsupported message replaces it. The new dialog is not cancelable, so the user must
     * press OK, and that button's listener receives this activity.
     */
    public void showUnsupportedFileDialog() {
        boolean isShowingProgressDialog = false;

        if (loadingDialog != null)
            isShowingProgressDialog = loadingDialog.isShowing();

        if (isShowingProgressDialog) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

        var dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.information_title));
        dialog.setMessage("The selected file is not compatible with WhatsApp.");
        dialog.setPositiveButton(android.R.string.ok, new UnsupportedFileListener(this));
        var alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes also end the activity, since this activity starts
        // nothing else for a result.
        if (requestCode != RESULT_LOAD_IMAGE) {
            this.finish();
            return;
        }

        // A cancelled or empty pick finishes the activity, which exists only to pick one file.
        if (resultCode != Activity.RESULT_OK || data == null) {
            this.finish();
            return;
        }

        var pickedImage = data.getData();

        // A successful result without a URI returns here without finishing the activity and before
        // any dialog is shown.
        if (pickedImage == null) return;

        var dialog = new AlertDialog.Builder(this);
        var inflater = this.getLayoutInflater();
        var dialogView = inflater.inflate(
                R.layout.fragment_add_emote_progress,
                null
        );

        var cancelButton = (ImageButton) dialogView.findViewById(
                R.id.cancel_emote_conversion_button
        );

        cancelButton.setOnClickListener(new CancelConversionListener(this));

        dialog.setView(dialogView);
        loadingDialog = dialog.create();
        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        try {
            //Determine and check file type
            var fileType = getContentResolver().getType(pickedImage);

            // Animated sticker packs take GIFs only
            if (stickerPack.animatedStickerPack) {
                // The type comes from the ContentResolver, not from the file name. A null type
                // fails this check and leads to the unsupported dialog.
                if ("image/gif".equals(fileType)) {
                    EventTracker.trackEvent(new EmoteAddedEvent("gif"));

                    // The current time in milliseconds becomes both the saved file's name stem and
                    // the argument to GifStickerSaveCoroutine, so a value T names the file T.gif
                    // that the coroutine is given T for.
                    var timeStamp = String.valueOf(System.currentTimeMillis());

                    // Open and save gif.
                    var inputStream = getContentResolver().openInputStream(pickedImage);

                    // The app-private directory is created if absent, so the single-level mkdir
                    // below has an existing parent.
                    var dir = getDir("emotes", Context.MODE_PRIVATE);
                    // Each pack gets its own subdirectory named by its identifier, so stickers
                    // from different packs cannot collide even when their timestamps are equal.
                    var targetDirectory = new File(dir, stickerPack.identifier);
                    if (!targetDirectory.exists()) {
                        targetDirectory.mkdir();
                    }

                    var fileName = StringUtils.append(timeStamp, ".gif");
                    var outputFile = new File(targetDirectory, fileName);

                    // Opening the FileOutputStream creates the file, or truncates an existing file
                    // with the same name.
                    var outputStream = new FileOutputStream(outputFile);
                    try {
                        // Write file to directory.
                        var buffer = new byte[4096];
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // stream. A 10,000-byte GIF takes reads of 4096, 4096 and 1808 bytes; only
                        // readCount bytes are written, because the last read fills only part of
                        // the buffer.
                        while (true) {
                            int readCount = inputStream.read(buffer);
                            if (readCount < 0) {
                                break;
                            }
                            outputStream.write(buffer, 0, readCount);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    } catch (Throwable throwable) {
                        // On any failure, closeFinally closes the output stream, attaching any
                        // close failure as a suppressed exception, and the original throwable
                        // propagates.
                        try {
                            throw throwable;
                        } finally {
                            CloseableKt.closeFinally(outputStream, throwable);
                        }
                    }
                    // On success the stream was already closed above, and closing a closed
                    // FileOutputStream again has no effect; the conversion is launched only after
                    // the whole file is written.
                    CloseableKt.closeFinally(outputStream, null);

                    // Let gif sticker save coroutine handle conversion.
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(this),
                            Dispatchers.getIO(),
                            CoroutineStart.DEFAULT,
                            new GifStickerSaveCoroutine(
                                    this,
                                    timeStamp,
                                    null
                            )
                    );
                } else {
                    showUnsupportedFileDialog();
                }
            } else {
                // Static packs accept JPEG, PNG and the "image/jpg" spelling. A null type skips
                // the switch, and any other type passes through the empty default; both reach the
                // unsupported dialog below.
                if (fileType != null) {
                    switch (fileType) {
                        case "image/jpeg":
                        case "image/jpg":
                        case "image/png":
                            EventTracker.trackEvent(new EmoteAddedEvent("png"));

                            // The open stream itself is handed to PngStickerSaveCoroutine, so the
                            // image is read inside the coroutine instead of being copied to a file
                            // first.
                            InputStream imageStream = getContentResolver().openInputStream(
                                    pickedImage
                            );
                            // If the resolver returns no stream, nothing is launched, yet the
                            // method still returns before the unsupported dialog.
                            if (imageStream != null) {
                                BuildersKt.launch(
                                        LifecycleOwnerKt.getLifecycleScope(this),
                                        Dispatchers.getIO(),
                                        CoroutineStart.DEFAULT,
                                        new PngStickerSaveCoroutine(
                                                this,
                                                imageStream,
                                                null
                                        )
                                );
                            }
                            // Returning here keeps a supported image from falling through to
                            // showUnsupportedFileDialog.
                            return;
                        default:
                    }
                }
                showUnsupportedFileDialog();
            }
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends. An IOException from opening, reading or writing propagates unchanged, even
            // though onActivityResult declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var intent = getIntent();
        // A missing "sticker_pack" extra fails here with a NullPointerException before any picker
        // opens; onActivityResult relies on stickerPack being set.
        this.stickerPack = Objects.requireNonNull(intent.getParcelableExtra("sticker_pack"));

        this.persistenceManager = new PersistenceManager(this);

        // The repository gets a LoadingTextUpdater so that progress strings can reach the loading
        // dialog; getRepository exposes the repository to the save coroutine.
        this.emoteRepository = new EmoteRepository(
            this,
                new LoadingTextUpdater(this)
        );

        AbstractSimpleBinding simpleBinding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_select_file
        );

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().
                    setTitle("Select file from device");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent chooseFile;

        if (this.stickerPack.animatedStickerPack) {
            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("image/gif");
            chooseFile = Intent.createChooser(chooseFile, "Choose a file");
            startActivityForResult(chooseFile, RESULT_LOAD_IMAGE);
        }
        else {
            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("image/*");
            chooseFile = Intent.createChooser(chooseFile, "Choose a file");
            startActivityForResult(chooseFile, RESULT_LOAD_IMAGE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the activity is destroyed, so that it is not left attached
        // to the finished activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home item is the Up arrow enabled in onCreate, and it finishes the activity.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At the call site T is inferred as an unchecked type, so the compiler requires no throws
        // clause. The cast is erased, so the original checked exception object is thrown as it is.
        throw (T) throwable;
    }

    // Shows progress text in the loading dialog.
    public static final class LoadingTextUpdater extends FunctionReference implements Function1 {
        public LoadingTextUpdater(Object activity) {
            // Same FunctionReference setup as in GetEmoteActivity's updater, with
            // SelectFileActivity as the owner class and this activity as the receiver.
            super(1, activity, SelectFileActivity.class, "updateLoadingText", "updateLoadingText(Ljava/lang/String;)V", 0);
        }

        @Override
        public Object invoke(Object value) {
            String text = (String) value;

            // loadingDialog is read at call time. Before the first file is picked, or if the
            // dialog's view has no progressDescription, the text is dropped.
            var dialog = ((SelectFileActivity) this.receiver).loadingDialog;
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
            // Unit.INSTANCE is the value Function1 returns in place of void.
            return Unit.INSTANCE;

        }
    }
}
