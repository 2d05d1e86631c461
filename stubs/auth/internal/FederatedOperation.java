// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the operation that FederatedOperationRunner runs.
// No job reaches it; it has only the members those files use.
package auth.internal;

public abstract class FederatedOperation extends AuthOperation<Object, u9.r_2> {

    public i8.b0_2 request;

    public FederatedOperation(int type) {
        super(type);
    }
}
