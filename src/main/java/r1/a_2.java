package r1;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

import o1.i_2;

import p1.j_2;

import x1.d_2;
import x1.e_2;
import x1.g_2;

import y1.f_2;

public final class a_2 {
    public static final String a = i_2.e("Alarms");

    /**
     * With FLAG_NO_CREATE the lookup returns null when no matching alarm intent exists, so then
     * nothing is cancelled.
     */
    public static void a(int alarmId, Context context, String workSpecId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // FLAG_NO_CREATE | FLAG_IMMUTABLE
        PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 603979776);
        if (pendingIntentService == null || alarmManager == null) {
            return;
        }
        i_2.c().a(a, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId,
                Integer.valueOf(alarmId)));
        alarmManager.cancel(pendingIntentService);
    }

    public static void b(Context context, j_2 workManager, String workSpecId, long triggerAt) {
        WorkDatabase workDatabase = workManager.c;
        x1.i_2 alarmIdDao = (x1.i_2) workDatabase.k();
        g_2 existingAlarm = alarmIdDao.a(workSpecId);
        // A work spec that already has an alarm id keeps it: the old alarm is cancelled and a new
        // one set, and no new id is taken.
        if (existingAlarm != null) {
            a(existingAlarm.b, context, workSpecId);
            int alarmId = existingAlarm.b;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
            PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                    androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 201326592);
            if (alarmManager != null) {
                // Type 0 is RTC_WAKEUP, so triggerAt is wall-clock milliseconds.
                alarmManager.setExact(0, triggerAt, pendingIntentService);
                return;
            }
            return;
        }
        int nextId;
        // Reserves the next alarm id, wrapping the stored counter to 0 after Integer.MAX_VALUE
        synchronized (f_2.class) {
            workDatabase.c();
            try {
                Long storedId = ((x1.f_2) workDatabase.j()).a("next_alarm_manager_id");
                if (storedId != null) {
                    nextId = storedId.intValue();
                } else {
                    nextId = 0;
                }
                int followingId = nextId == Integer.MAX_VALUE ? 0 : nextId + 1;
                e_2 valueDao = workDatabase.j();
                d_2 entry = new d_2("next_alarm_manager_id", followingId);
                ((x1.f_2) valueDao).b(entry);
                workDatabase.h();
            } finally {
                workDatabase.f();
            }
        }
        // The id is recorded before the alarm is set, so a later call for this work spec finds and
        // reuses it.
        alarmIdDao.b(new g_2(workSpecId, nextId));
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService("alarm");
        PendingIntent pendingIntentService2 = PendingIntent.getService(context, nextId,
                androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId), 201326592);
        // Without an AlarmManager the id stays recorded, but no alarm is set.
        if (alarmManager2 != null) {
            alarmManager2.setExact(0, triggerAt, pendingIntentService2);
        }
    }
}
