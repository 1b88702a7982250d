package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import server.BttvStandInServer;
import whatsapp.EnableStickerPackActivity;
import whatsapp.StickerWhitelistProvider;

/** Puts the stand-ins from stubs/ in place for a Robolectric run (tests and StartApp). */
public final class StandIns {
    private StandIns() {
    }

    /** Starts the BetterTTV / CDN / backend stand-in server (once per JVM). */
    public static void startServer() {
        try {
            BttvStandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("BetterTTV stand-in server did not start", e);
        }
    }

    /** Installs the WhatsApp stand-in as the given package (com.whatsapp or com.whatsapp.w4b). */
    public static void installWhatsApp(String packageName) {
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = StickerWhitelistProvider.class.getName();
        provider.authority = packageName + ".provider.sticker_whitelist_check";
        provider.exported = true;
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = packageName;
        whatsApp.providers = new ProviderInfo[]{provider};
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(whatsApp);
        ComponentName activity = new ComponentName(packageName, EnableStickerPackActivity.class.getName());
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(activity, filter);
        Robolectric.buildContentProvider(StickerWhitelistProvider.class).create(provider);
    }

    /**
     * Runs the activity the app last started for a result (ENABLE_STICKER_PACK, directly or in a chooser, which
     * picks com.whatsapp) in the WhatsApp stand-in and hands its answer to the app's onActivityResult.
     * Returns the stand-in's result code.
     */
    public static int answerWhatsApp(Activity app) {
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // a copy: building the activity sets its component on the intent
        Intent intent = new Intent(started.intent);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ShadowActivity whatsApp = shadowOf(Robolectric.buildActivity(EnableStickerPackActivity.class, intent).setup().get());
        shadowOf(app).receiveResult(started.intent, whatsApp.getResultCode(), whatsApp.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return whatsApp.getResultCode();
    }
}
