// A stand-in for com.google.firebase.platforminfo.UserAgentPublisher (firebase-common, not in the
// build): what tags.TaggedName implements. No job reaches it.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {

    String getUserAgent();
}
