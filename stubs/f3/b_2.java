// Stand-in for Play services' DynamiteModule.VersionPolicy.IVersions (not served by any registry):
// l gives a module's remote version, e its local version.
package f3;

import android.content.Context;

public interface b_2 {
    int l(Context context, String moduleId, boolean forceStaging);

    int e(Context context, String moduleId);
}
