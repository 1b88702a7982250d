/*
 * Exercises library-derived classes against real platform behaviour inside Robolectric, using a
 * plain Application in place of the app's own one. Each test builds its own objects from the
 * shared application context. It drives them through the Android APIs they use, namely
 * SharedPreferences, WorkManager's database with AlarmManager, Parcel, CoordinatorLayout layout
 * and touch dispatch, Handler, and coroutines. Results are read back through Robolectric shadows
 * or through the platform objects themselves. No test depends on another, because Robolectric
 * resets the application between tests.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.request.AdRequestParcel;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.signin.SignInAccountStore;
import app.ui.animation.ChildrenAlphaProperty;
import app.ui.theme.ThemeOverlayWrapper;
import app.ui.thread.MainThreadDispatcher;
import behavior.DependentOffsetBehavior;
import behavior.HeaderFlingBehavior;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.material.appbar.AppBarLayout;
import de.stickyee.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import retrofit2.KotlinExtensionsKt;

/** The library-derived pieces that need Android classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryFragmentsAndroidTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInStoreReadsTheAccountSavedUnderItsTwoKeysAndNullOtherwise() {
        // The string from zad() is what the store is given under the account key in the second
        // step.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("id-1", null, "ann@example.com", "Ann", null, null,
                null, 4102444800L, "obfuscated-1", new HashSet<>());
        SignInAccountStore store = new SignInAccountStore(context);
        // The default key holds only an id; the account itself is looked up under
        // "googleSignInAccount:" followed by that id. commit() writes synchronously, so the next
        // read sees the value.
        store.preferences.edit().putString("defaultGoogleSignInAccount", "obfuscated-1").commit();
        assertNull(store.getSavedSignInAccount()); // the id alone, no account under it

        store.preferences.edit().putString("googleSignInAccount:obfuscated-1", account.zad()).commit();
        assertEquals("ann@example.com", store.getSavedSignInAccount().getEmail());

        // A malformed value under the account key gives null rather than an exception.
        store.preferences.edit().putString("googleSignInAccount:obfuscated-1", "{not json").commit();
        assertNull(store.getSavedSignInAccount());
    }

    /**
     * Keeps only alarms whose PendingIntent carries the ACTION_DELAY_MET action, so the counts
     * ignore any other alarm scheduled in the sandbox.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> delayMetAlarms(Context context) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("ACTION_DELAY_MET".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    @Test
    public void alarmsRecordAnIdPerWorkSpecReuseItAndCancel() {
        // Runnable::run executors make WorkManager's own work run on the calling thread, so
        // database writes are done when each call returns.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).build();
        WorkManagerImpl workManager = new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(Runnable::run), true);
        SystemIdInfoDao ids = workManager.getWorkDatabase().systemIdInfoDao();
        for (String spec : new String[] {"spec-1", "spec-2"}) { // an alarm id belongs to a stored work spec
            workManager.getWorkDatabase().workSpecDao().insertWorkSpec(new WorkSpec(spec, "SomeWorker"));
        }

        r1.Alarms.setAlarm(context, workManager, "spec-1", 1000L);
        r1.Alarms.setAlarm(context, workManager, "spec-2", 2000L);
        r1.Alarms.setAlarm(context, workManager, "spec-1", 3000L); // keeps its id, the alarm is set anew
        // Ids are handed out in order from 0: spec-1 gets 0, spec-2 gets 1, and the second call
        // for spec-1 reuses 0.
        assertEquals(0, ids.getSystemIdInfo("spec-1").systemId);
        assertEquals(1, ids.getSystemIdInfo("spec-2").systemId);
        // Two alarms, not three: the repeated spec-1 alarm uses the same id, so it replaces the
        // earlier spec-1 alarm instead of adding a new one.
        assertEquals(2, delayMetAlarms(context).size());

        // Cancels by the system id 0 that spec-1 was given; what remains is spec-2's alarm with
        // trigger time 2000.
        r1.Alarms.cancelExactAlarm(0, context, "spec-1");
        List<ShadowAlarmManager.ScheduledAlarm> left = delayMetAlarms(context);
        assertEquals(1, left.size());
        assertEquals(2000L, left.get(0).getTriggerAtMs());
    }

    @Test
    public void adRequestParcelWritesItsFieldsUnderTheirIds() {
        // A single entry lets field 2 be checked by reading "k" back from the decoded bundle.
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // Most arguments are null, zero or false; the values read back below by field id are among
        // the non-default ones.
        AdRequestParcel request = new AdRequestParcel(7, extras, null, null, "unit-1", new ApplicationInfo(), null,
                null, "req-1", null, null, null, 1, new ArrayList<>(Arrays.asList("cats")), null, true, 320, 480, 2.5f,
                null, 123456789L, null, new ArrayList<>(Arrays.asList("adapterA")), null, null, null, 0L, null, 1f,
                false, 0, 0, false, null, null, false, 0, null, null, null, false, null, null, null, null, true,
                new ArrayList<>(Arrays.asList(3, 5)), null, null, 0, false, false, false, null, null, null, null,
                null);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        Map<Integer, Object> fields = new HashMap<>();
        // Reads the object header and returns the position where the object's data ends; the loop
        // reads fields up to that point.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // Each field header holds both the field id and the field's length; getFieldId takes
            // out the id that selects the decoder.
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1: case 18: case 19: fields.put(id, SafeParcelReader.readInt(parcel, header)); break;
                case 2: fields.put(id, SafeParcelReader.createBundle(parcel, header).getString("k")); break;
                case 5: case 9: fields.put(id, SafeParcelReader.createString(parcel, header)); break;
                case 6: fields.put(id, SafeParcelReader.createParcelable(parcel, header, ApplicationInfo.CREATOR)); break;
                case 14: case 27: fields.put(id, SafeParcelReader.createStringList(parcel, header)); break;
                case 16: case 52: fields.put(id, SafeParcelReader.readBoolean(parcel, header)); break;
                case 20: fields.put(id, SafeParcelReader.readFloat(parcel, header)); break;
                case 25: fields.put(id, SafeParcelReader.readLong(parcel, header)); break;
                case 53: fields.put(id, SafeParcelReader.createIntegerList(parcel, header)); break;
                // Unknown fields are skipped by their length and recorded as "other", so the
                // absence checks at the end still see which ids were written.
                default: SafeParcelReader.skipUnknownField(parcel, header); fields.put(id, "other");
            }
        }
        // The values in the map are already decoded, so the parcel can be returned to its pool
        // before the assertions.
        parcel.recycle();
        assertEquals(7, fields.get(1));
        assertEquals("v", fields.get(2));
        assertEquals("unit-1", fields.get(5));
        assertTrue(fields.get(6) instanceof ApplicationInfo);
        assertEquals("req-1", fields.get(9));
        assertEquals(Arrays.asList("cats"), fields.get(14));
        assertEquals(true, fields.get(16));
        assertEquals(320, fields.get(18));
        assertEquals(480, fields.get(19));
        assertEquals(2.5f, fields.get(20));
        assertEquals(123456789L, fields.get(25));
        assertEquals(Arrays.asList("adapterA"), fields.get(27));
        assertEquals(true, fields.get(52));
        assertEquals(Arrays.asList(3, 5), fields.get(53));
        for (int unused : new int[] {3, 4, 7, 17, 22, 32, 38, 62}) { // null parcelables and ids never written
            assertFalse(String.valueOf(unused), fields.containsKey(unused));
        }
    }

    @Test
    public void headerBehaviorDragsThenFlingsAndStopsAtItsBound() {
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View header = new View(context);
        // canDrag returning true lets the drag start whatever state the header is in.
        HeaderFlingBehavior<View> behavior = new HeaderFlingBehavior<View>() {
            @Override
            public boolean canDrag(View view) {
                return true;
            }
        };
        // The 200 px height is the bound the fling stops at.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        params.setBehavior(behavior);
        parent.addView(header, params);
        // attached to a window, so the fling's animation steps run
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        // Idling runs the first layout pass, so the header has a position before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        // The DOWN at y 100 is not intercepted; the moves that follow are delivered straight to
        // onTouchEvent.
        assertFalse(behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0)));
        assertTrue(behavior.onTouchEvent(parent, header, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0)));
        assertTrue(behavior.onTouchEvent(parent, header, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 20, 0)));
        // The moves go to y 60 and then y 20, which is 80 px up from the DOWN at 100, so both the
        // offset and the header's top are -80.
        assertEquals(-80, behavior.getOffset());
        assertEquals(-80, header.getTop());

        // The UP comes 10 ms after the last move and 20 px further up, which gives the upward
        // velocity that starts the fling.
        assertTrue(behavior.onTouchEvent(parent, header, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 0, 0)));
        // idleFor moves the paused looper's clock 5 seconds ahead, long enough for every animation
        // step of the fling to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(-200, behavior.getOffset()); // the fling goes no further than the header's height
        assertEquals(-200, header.getTop());
    }

    @Test
    public void dependentBehaviorLaysTheChildOutBelowItsDependencyShiftedByTheScaledOverlap() {
        // AppBarLayout reads Material attributes from its context's theme, so these views get a
        // MaterialComponents theme.
        Context themed = new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light);
        CoordinatorLayout parent = new CoordinatorLayout(themed);
        // The 100 px app bar added first becomes the dependency that findDependency returns.
        parent.addView(new AppBarLayout(themed), new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        DependentOffsetBehavior behavior = new DependentOffsetBehavior() {
            @Override
            public AppBarLayout findDependency(List<View> views) {
                return views.isEmpty() ? null : (AppBarLayout) views.get(0);
            }

            @Override
            public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
                return dependency instanceof AppBarLayout;
            }

            @Override
            public float getOverlapRatio(View view) {
                return 0.5f;
            }
        };
        // With ratio 0.5, 40 overlap pixels move the child up by 20 px.
        behavior.overlapPixels = 40;
        View content = new View(themed);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setBehavior(behavior);
        parent.addView(content, params);
        // CoordinatorLayout calls the behavior while measuring and laying out, which is where the
        // child's position is computed.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);

        assertEquals(80, content.getTop()); // 100 - 40 * 0.5
        // The child keeps the parent's full height of 800 even though it starts at 80.
        assertEquals(800, content.getHeight());
    }

    @Test
    public void themeOverlayWrapsTheContextOnceWithTheGivenOverlay() {
        // The attribute set carries only materialThemeOverlay, pointing at the dark overlay style.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context wrapped = ThemeOverlayWrapper.wrapWithOverlay(context, attrs, 0, 0);
        // The overlay is applied by wrapping the context in a ContextThemeWrapper that has that
        // style as its theme.
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping a context that already has this overlay returns the same object, so repeated
        // calls do not stack wrappers.
        assertSame(wrapped, ThemeOverlayWrapper.wrapWithOverlay(wrapped, attrs, 0, 0));
        // Without the overlay attribute the original context comes back unchanged.
        assertSame(context, ThemeOverlayWrapper.wrapWithOverlay(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void childrenAlphaGoesToEveryChildAndNotToTheGroup() {
        FrameLayout group = new FrameLayout(context);
        group.addView(new View(context));
        group.addView(new View(context));
        // With both children at the default alpha of 1, get reports 1.
        assertEquals(1f, ChildrenAlphaProperty.INSTANCE.get(group));
        ChildrenAlphaProperty.INSTANCE.set(group, 0.25f);
        assertEquals(0.25f, ChildrenAlphaProperty.INSTANCE.get(group));
        assertEquals(0.25f, group.getChildAt(0).getAlpha(), 0f);
        assertEquals(0.25f, group.getChildAt(1).getAlpha(), 0f);
        // set changes only the children; the group's own alpha stays at 1.
        assertEquals(1f, group.getAlpha(), 0f);
    }

    @Test
    public void mainThreadHandlerSendsAsynchronousMessages() {
        Handler handler = MainThreadDispatcher.asAsyncHandler(Looper.getMainLooper());
        Message message = Message.obtain(handler, () -> { });
        handler.sendMessage(message);
        // The handler marks every message it sends as asynchronous, so the message can run ahead
        // of sync barriers in the main queue.
        assertTrue(message.isAsynchronous());
    }

    // In Robolectric's sandbox: outside it, Dispatchers.Default (kotlin.random) reads android.os.Build of the
    // android-all jar on the class path, whose failed init then breaks later Robolectric tests in the same JVM.
    @Test
    public void suspendAndThrowRethrowsTheExceptionAfterResuming() {
        IllegalStateException failure = new IllegalStateException("boom");
        // runBlocking runs the suspend lambda on the calling thread; suspendAndThrow suspends,
        // throws the given failure once resumed, and runBlocking passes it on to assertThrows.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, continuation) -> KotlinExtensionsKt.suspendAndThrow(failure, continuation)));
        // The message "boom" shows that the exception thrown is the failure passed in, not one
        // raised by the coroutine machinery.
        assertEquals("boom", thrown.getMessage());
    }
}
