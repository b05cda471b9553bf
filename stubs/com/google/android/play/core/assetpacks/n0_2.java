// Stand-in for a Play Core asset-pack object (not served by any registry); the caller only creates it.
package com.google.android.play.core.assetpacks;

public final class n0_2 {
}
