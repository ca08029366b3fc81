// Stand-in for the UMP consent SDK (not served on Maven Central): its entry points. Results come
// later on the main looper; without a network both fail with an error that says so.
package c.a.b.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class f {
    public interface b_2 {
        void a(c.a.b.b.b_2 consentForm);
    }

    public interface a_2 {
        void b(e formError);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(Context context, final b_2 success, final a_2 failure) {
        final e error = offlineError(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    success.a(new c.a.b.b.b_2());
                } else {
                    failure.b(error);
                }
            }
        });
    }

    static e offlineError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new e("No network connection: consent information can't be fetched.");
    }
}
