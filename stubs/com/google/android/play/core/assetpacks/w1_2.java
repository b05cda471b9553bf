// Stand-in for Play Core's asset-pack thread factory (not served by any registry): names its daemon threads.
package com.google.android.play.core.assetpacks;

import java.util.concurrent.ThreadFactory;

public final class w1_2 implements ThreadFactory {
    public static final w1_2 a = new w1_2();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "AssetPackBackgroundExecutor");
        thread.setDaemon(true);
        return thread;
    }
}
