package auth.internal;

/**
 * Bridges a FederatedOperation to the service call. The operation's useDeprecatedApi flag chooses
 * which service method runs.
 */
public final class FederatedOperationRunner implements q7.l_2 {
    public final FederatedOperation operation;

    public FederatedOperationRunner(FederatedOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void a(Object client, Object taskSource) {
        final FederatedOperation federatedOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // The result callback is set before the service call, so any reply through the callbacks
        // finds it already in place.
        federatedOperation.resultCallback = new TaskResultCallback<>(federatedOperation, (r8.i_2) taskSource);
        if (federatedOperation.useDeprecatedApi) {
            authClient.getService().signInWithFederatedIdp(federatedOperation.request.b, federatedOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithIdp(federatedOperation.request, federatedOperation.callbacks);
        }
    }
}
