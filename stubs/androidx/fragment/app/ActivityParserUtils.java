// Stand-in for the host app's helper androidx.fragment.app.ActivityParserUtils (finds the Activity behind a Context).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityParserUtils {
    /** The Activity the context is or wraps, or null. */
    public static Activity getActivity(Context c) {
        Context context = c;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
