/*
 * Process-wide store that reads a saved Google sign-in account from the private preferences file
 * "com.google.android.gms.signin". getInstance creates the single instance under a static lock and
 * binds it to the application context. getSavedSignInAccount first reads the default account id
 * and then reads the account JSON keyed by that id. Every preference read goes through getString,
 * which holds the instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import com.google.android.gms.common.internal.Preconditions;

public final class SignInAccountStore {
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();

    public static SignInAccountStore instance;

    public final ReentrantLock lock;
    public final SharedPreferences preferences;

    public SignInAccountStore(Context context) {
        this.lock = new ReentrantLock();
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        ReentrantLock lock = INSTANCE_LOCK;
        lock.lock();

        try {
            if (instance == null) {
                // The application context is used, so the instance outlives any activity that
                // calls this.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public final GoogleSignInAccount getSavedSignInAccount() {
        String accountId = this.getString("defaultGoogleSignInAccount");

        if (!TextUtils.isEmpty(accountId)) {
            // The capacity is the id length plus 20, room for the 19-character prefix and the
            // colon. For the id "42" the key is googleSignInAccount:42.
            int idLength = String.valueOf(accountId).length();
            String accountJson = getString(new StringBuilder(idLength + 20).append("googleSignInAccount").append(":").append(accountId).toString());

            if (accountJson != null) {
                try {
                    // JSON that fails to parse falls through to return null.
                    return GoogleSignInAccount.zab(accountJson);
                } catch (JSONException ignored) {
                }
            }
        }

        return null;
    }

    public final String getString(String key) {
        this.lock.lock();

        try {
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
