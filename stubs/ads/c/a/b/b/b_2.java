// Stand-in for the UMP consent SDK (not served on Maven Central): the consent form, shown as a
// plain dialog whose button records consent.
package c.a.b.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class b_2 {
    public interface a_2 {
        void a(e formError);
    }

    public void a(final Activity activity, final a_2 dismissedListener) {
        new AlertDialog.Builder(activity)
                .setMessage("This game shows ads. Do you agree to personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        c_2.store(activity).edit().putInt(c_2.STATUS_KEY, c_2.OBTAINED).commit();
                        dismissedListener.a(null);
                    }
                })
                .show();
    }
}
