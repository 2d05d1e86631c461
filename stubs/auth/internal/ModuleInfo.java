// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the remote and local module versions. No job
// reaches it; it has only the constructor those files call.
package auth.internal;

import java.util.Map;

public class ModuleInfo {

    public ModuleInfo(int remoteVersion, int localVersion, Map features) {
    }
}
