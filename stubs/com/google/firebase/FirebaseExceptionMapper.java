// A stand-in for com.google.firebase.FirebaseExceptionMapper (firebase-common, not in the build):
// turns a failed GMS Status into a FirebaseException. Only auth/internal uses it; no job reaches it.
package com.google.firebase;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public class FirebaseExceptionMapper implements StatusExceptionMapper {

    @Override
    public Exception getException(Status status) {
        return new FirebaseException(status.getStatusMessage());
    }
}
