// A stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the result of the
// instance-id Task.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
