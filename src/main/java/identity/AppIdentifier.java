package identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The app's install id, sent with every request to the backend; made once and kept in "Main". */
public final class AppIdentifier {
    private AppIdentifier() {
    }

    /**
     * synchronized, so two first calls cannot make two ids. apply() is seen at once by later
     * reads, and the application context makes every caller share "Main".
     */
    public static synchronized String getId(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
        String id = pref.getString("appId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("appId", id).apply();
        }
        return id;
    }
}
