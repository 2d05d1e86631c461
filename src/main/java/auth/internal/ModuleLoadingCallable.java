package auth.internal;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class ModuleLoadingCallable implements Callable {
    public final AuthOptions options;
    public final Context context;

    public ModuleLoadingCallable(AuthOptions options, Context context) {
        this.options = options;
        this.context = context;
    }

    /**
     * Each client gets its own clone of the options. Setting useLocalModule on the clone leaves
     * the shared options and the other client unchanged.
     */
    public final p7.c_2<AuthOptions> createClient(boolean useLocalModule, Context context) {
        BaseAuthOptions clonedOptions = (AuthOptions) this.options.clone();
        clonedOptions.useLocalModule = useLocalModule;
        return new AuthApiClient<>(context, AuthApi.api, clonedOptions, new l9.f_2());
    }

    @Override
    public final Object call() {
        p7.c_2 localClient;
        p7.c_2 remoteClient;
        // Versions are resolved once and cached
        if (ModuleVersions.remoteVersion == -1 || ModuleVersions.localVersion == -1) {
            int localVersion = DynamiteModule.a(this.context, "com.google.firebase.auth");
            int remoteVersion;
            // With no local module, the remote version is forced to 1 so a remote client is still
            // created.
            if (localVersion == 0) {
                remoteVersion = 1;
            } else {
                Object availabilityLock = o7.e_2.c;
                int availability = o7.e_2.d.d(this.context, 12451000);
                // Only availability results 0 and 2 query the remote module version. Any other
                // result yields 0, which means no remote client.
                remoteVersion = availability != 0 && availability != 2 ? 0 : DynamiteModule.b(this.context, "com.google.android.gms.firebase_auth");
            }
            ModuleVersions.remoteVersion = remoteVersion;
            ModuleVersions.localVersion = localVersion;
        }
        // A version of 0 leaves that client null in the bundle.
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
        return new ClientBundle<>(remoteClient, localClient, new ModuleInfo(ModuleVersions.remoteVersion, ModuleVersions.localVersion, Collections.emptyMap()));
    }
}
