package r1;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;

import androidx.work.Logger;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;
import androidx.work.impl.model.SystemIdInfo;

import androidx.work.impl.utils.IdGenerator;

public final class a_2 {
    public static final String a = Logger.tagWithPrefix("Alarms");

    /**
     * With FLAG_NO_CREATE the lookup returns null when no matching alarm intent exists, so then
     * nothing is cancelled.
     */
    public static void a(int alarmId, Context context, String workSpecId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // FLAG_NO_CREATE | FLAG_IMMUTABLE
        PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                delayMetIntent(context, workSpecId), 603979776);
        if (pendingIntentService == null || alarmManager == null) {
            return;
        }
        Logger.get().debug(a, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId,
                Integer.valueOf(alarmId)));
        alarmManager.cancel(pendingIntentService);
    }

    public static void b(Context context, WorkManagerImpl workManager, String workSpecId, long triggerAt) {
        WorkDatabase workDatabase = workManager.getWorkDatabase();
        androidx.work.impl.model.SystemIdInfoDao alarmIdDao = workDatabase.systemIdInfoDao();
        SystemIdInfo existingAlarm = alarmIdDao.getSystemIdInfo(workSpecId);
        // A work spec that already has an alarm id keeps it: the old alarm is cancelled and a new
        // one set, and no new id is taken.
        if (existingAlarm != null) {
            a(existingAlarm.systemId, context, workSpecId);
            int alarmId = existingAlarm.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
            PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                    delayMetIntent(context, workSpecId), 201326592);
            if (alarmManager != null) {
                // Type 0 is RTC_WAKEUP, so triggerAt is wall-clock milliseconds.
                alarmManager.setExact(0, triggerAt, pendingIntentService);
                return;
            }
            return;
        }
        int nextId;
        // Reserves the next alarm id, wrapping the stored counter to 0 after Integer.MAX_VALUE
        synchronized (IdGenerator.class) {
            workDatabase.beginTransaction();
            try {
                Long storedId = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                if (storedId != null) {
                    nextId = storedId.intValue();
                } else {
                    nextId = 0;
                }
                int followingId = nextId == Integer.MAX_VALUE ? 0 : nextId + 1;
                PreferenceDao valueDao = workDatabase.preferenceDao();
                Preference entry = new Preference("next_alarm_manager_id", followingId);
                valueDao.insertPreference(entry);
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
        // The id is recorded before the alarm is set, so a later call for this work spec finds and
        // reuses it.
        alarmIdDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, nextId));
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService("alarm");
        PendingIntent pendingIntentService2 = PendingIntent.getService(context, nextId,
                delayMetIntent(context, workSpecId), 201326592);
        // Without an AlarmManager the id stays recorded, but no alarm is set.
        if (alarmManager2 != null) {
            alarmManager2.setExact(0, triggerAt, pendingIntentService2);
        }
    }

    /**
     * The intent WorkManager's SystemAlarmService takes when a work spec's delay is met (the same
     * as its CommandHandler.createDelayMetIntent, which is not public).
     */
    private static Intent delayMetIntent(Context context, String workSpecId) {
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction("ACTION_DELAY_MET");
        intent.putExtra("KEY_WORKSPEC_ID", workSpecId);
        return intent;
    }
}
