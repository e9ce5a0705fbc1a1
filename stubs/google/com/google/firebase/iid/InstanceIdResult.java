// Stand-in for Firebase's InstanceIdResult (firebase-iid is not served at a version that holds it).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
