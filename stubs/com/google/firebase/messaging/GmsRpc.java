// Stands in for firebase-messaging's GmsRpc (not served): the RPC client whose reply bundle the
// merged-lambda dispatcher app.ads5.DelegateCallback reads; no member is called on it.
package com.google.firebase.messaging;

public class GmsRpc {
}
