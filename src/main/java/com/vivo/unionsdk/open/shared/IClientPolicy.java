/*
 * Builds SDK clients: a full one from a name, the activities seen so far and an app type, or a
 * degraded one.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType);

    ISdkClient createDegradeClient(Context context);
}
