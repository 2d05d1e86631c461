/*
 * Callable that resolves which auth module versions are available and builds a GoogleApi client
 * for each. Versions are read once into static ModuleVersions fields and reused on later calls. A
 * non-zero local version yields a client flagged to use the local module, a non-zero remote
 * version yields one that is not, and both go into a ClientBundle along with the two versions.
 */
package auth.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.firebase.FirebaseExceptionMapper;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class ModuleLoadingCallable implements Callable {
    public final AuthOptions options;
    public final Context context;

    public ModuleLoadingCallable(AuthOptions options, Context context) {
        this.options = options;
        this.context = context;
    }

    public final GoogleApi<AuthOptions> createClient(boolean useLocalModule, Context context) {
        // Options are cloned so each client carries its own useLocalModule flag without changing
        // the shared options.
        BaseAuthOptions clonedOptions = (AuthOptions) this.options.clone();
        clonedOptions.useLocalModule = useLocalModule;
        return new AuthApiClient<>(context, AuthApi.api, clonedOptions, new FirebaseExceptionMapper());
    }

    @Override
    public final Object call() {
        GoogleApi localClient;
        GoogleApi remoteClient;
        // Versions are resolved once and cached
        if (ModuleVersions.remoteVersion == -1 || ModuleVersions.localVersion == -1) {
            int localVersion = DynamiteModule.getLocalVersion(this.context, "com.google.firebase.auth");
            int remoteVersion;
            // With no local module (version 0), the remote version is forced to 1, so a remote
            // client is still created. Example: local 0 gives remote 1, so localClient is null and
            // remoteClient is built.
            if (localVersion == 0) {
                remoteVersion = 1;
            } else {
                // 12451000 is passed as the minimum version argument to the availability check.
                int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context, 12451000);
                // Unless the result is SUCCESS or SERVICE_VERSION_UPDATE_REQUIRED, remote is 0 and
                // no remote client is made; otherwise the remote module version is queried.
                remoteVersion = availability != ConnectionResult.SUCCESS && availability != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ? 0 : DynamiteModule.getRemoteVersion(this.context, "com.google.android.gms.firebase_auth");
            }
            ModuleVersions.remoteVersion = remoteVersion;
            ModuleVersions.localVersion = localVersion;
        }
        if (ModuleVersions.localVersion != 0) {
            localClient = createClient(true, this.context);
        } else {
            localClient = null;
        }
        if (ModuleVersions.remoteVersion != 0) {
            remoteClient = createClient(false, this.context);
        } else {
            remoteClient = null;
        }
        // Either client may be null; when both versions are 0, the bundle holds no client at all.
        // The map passed in is always empty.
        return new ClientBundle<>(remoteClient, localClient, new ModuleInfo(ModuleVersions.remoteVersion, ModuleVersions.localVersion, Collections.emptyMap()));
    }
}
