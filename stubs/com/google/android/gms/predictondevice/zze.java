// Stands in for the on-device prediction component zze of firebase-ml-natural-language (not
// served): a plain dependency passed to FirebaseSmartReply.
package com.google.android.gms.predictondevice;

public class zze {
}
