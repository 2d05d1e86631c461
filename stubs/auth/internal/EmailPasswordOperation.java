// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the operation that EmailPasswordRunner runs.
// No job reaches it; it has only the members those files use.
package auth.internal;

import com.google.firebase.auth.EmailAuthCredential;

public abstract class EmailPasswordOperation extends AuthOperation<Object, u9.r_2> {

    public EmailAuthCredential credential;

    public EmailPasswordOperation(int type) {
        super(type);
    }
}
