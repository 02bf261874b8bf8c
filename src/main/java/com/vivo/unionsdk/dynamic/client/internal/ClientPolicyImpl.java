/*
 * Supplies the SDK's built-in clients. createClient first initializes the StateManager singleton
 * with the context and the activity table, then returns a new GameSdkClient. createDegradeClient
 * returns a new UnionSdkImpl without touching any state.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.UnionSdkImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The built-in clients: the game-service one, and the web one it falls back to. */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType) {
        // Runs on every createClient call, before the client object exists.
        StateManager.getInstance().init(context, activities);
        return new GameSdkClient();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new UnionSdkImpl();
    }
}
