// Stand-in for Play services' DynamiteModule.VersionPolicy (not served by any registry).
package f3;

import android.content.Context;

public interface d_2 {
    c_2 f(Context context, String moduleId, b_2 versions);
}
