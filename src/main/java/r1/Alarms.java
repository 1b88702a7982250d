/*
 * Schedules and cancels exact AlarmManager alarms that wake WorkManager's SystemAlarmService with
 * a delay-met intent for one work spec. setAlarm reuses the system id already stored for the work
 * spec, cancelling its old alarm first. Otherwise it reserves a fresh id from the counter in
 * WorkManager's preference table and records the pairing in the SystemIdInfo table. The id doubles
 * as the PendingIntent request code, so cancelExactAlarm needs the same id and work spec to find
 * the alarm.
 */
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

public final class Alarms {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * Does nothing when no matching pending intent exists, because the no-create flag makes
     * getService return null then, or when the alarm service is unavailable.
     */
    public static void cancelExactAlarm(int alarmId, Context context, String workSpecId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE | FLAG_IMMUTABLE
        PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                delayMetIntent(context, workSpecId), 603979776);
        if (pendingIntentService == null || alarmManager == null) {
            return;
        }
        Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId,
                Integer.valueOf(alarmId)));
        alarmManager.cancel(pendingIntentService);
    }

    public static void setAlarm(Context context, WorkManagerImpl workManager, String workSpecId, long triggerAt) {
        WorkDatabase workDatabase = workManager.getWorkDatabase();
        androidx.work.impl.model.SystemIdInfoDao alarmIdDao = workDatabase.systemIdInfoDao();
        // A stored entry means this work spec already owns an alarm id.
        SystemIdInfo existingAlarm = alarmIdDao.getSystemIdInfo(workSpecId);
        if (existingAlarm != null) {
            // The old alarm is cancelled first, and its id is then reused for the replacement
            // alarm.
            cancelExactAlarm(existingAlarm.systemId, context, workSpecId);
            int alarmId = existingAlarm.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            PendingIntent pendingIntentService = PendingIntent.getService(context, alarmId,
                    delayMetIntent(context, workSpecId), 201326592);
            if (alarmManager != null) {
                // RTC_WAKEUP: triggerAt is wall-clock milliseconds.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntentService);
                return;
            }
            return;
        }
        int nextId;
        // Reserves the next alarm id, wrapping the stored counter to 0 after Integer.MAX_VALUE
        synchronized (IdGenerator.class) {
            // The lock and the transaction make the read-then-increment atomic against other code
            // that also locks IdGenerator.class.
            workDatabase.beginTransaction();
            try {
                // An absent counter starts at 0; e.g. a stored 41 gives this alarm id 41 and
                // stores 42 for the next caller.
                Long storedId = workDatabase.preferenceDao().getLongValue(IdGenerator.NEXT_ALARM_MANAGER_ID_KEY);
                if (storedId != null) {
                    nextId = storedId.intValue();
                } else {
                    nextId = 0;
                }
                int followingId = nextId == Integer.MAX_VALUE ? 0 : nextId + 1;
                PreferenceDao valueDao = workDatabase.preferenceDao();
                Preference entry = new Preference(IdGenerator.NEXT_ALARM_MANAGER_ID_KEY, followingId);
                valueDao.insertPreference(entry);
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
        // The pairing is recorded after the id is reserved, so the next call for this work spec
        // takes the reuse branch.
        alarmIdDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, nextId));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntentService = PendingIntent.getService(context, nextId,
                delayMetIntent(context, workSpecId), 201326592);
        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntentService);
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
