// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: what hands an operation's result or failure status
// on to its task. No job reaches it, and it hands nothing on.
package auth.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultCallback<T> {

    public TaskResultCallback(AuthOperation operation, TaskCompletionSource<T> source) {
    }

    public void a(Object result, Status status) {
    }
}
