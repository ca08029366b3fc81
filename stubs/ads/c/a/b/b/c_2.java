// Stand-in for the UMP consent SDK (not served on Maven Central): the consent information. The
// status is 2 (required) until a form has been answered and 3 (obtained) after, kept in the app's
// default SharedPreferences.
package c.a.b.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    static final String STATUS_KEY = "consent_status";
    static final int REQUIRED = 2, OBTAINED = 3;

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e formError);
    }

    private final Context context;

    c_2(Context context) {
        this.context = context;
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void a(Activity activity, d params, final b_2 success, final a_2 failure) {
        final e error = f.offlineError(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    success.a();
                } else {
                    failure.a(error);
                }
            }
        });
    }

    public int b() {
        return store(context).getInt(STATUS_KEY, REQUIRED);
    }
}
