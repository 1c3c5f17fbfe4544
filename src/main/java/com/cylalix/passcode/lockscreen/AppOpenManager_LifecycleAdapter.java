/*
 * Forwards lifecycle events from a LifecycleOwner to AppOpenManager. Only an ON_START event that
 * is not an onAny pass reaches its onStart, and when a MethodCallsLogger is supplied it must
 * approve the call first, so repeated dispatch to the same receiver is filtered out.
 */
package com.cylalix.passcode.lockscreen;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager mReceiver;

  AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    if (onAny) {
      // The receiver has no onAny handler, so the onAny pass is ignored.
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
      return;
    }
  }
}
