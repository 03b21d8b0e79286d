/*
 * Forwards lifecycle events to an AppActivity.AppOpenManager: ON_START, ON_PAUSE and ON_STOP call
 * its onStart, onPause and onStop, and every other event does nothing.
 */
package org.cocos2dx.cpp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppActivity_AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppActivity.AppOpenManager receiver;

  AppActivity_AppOpenManager_LifecycleAdapter(AppActivity.AppOpenManager receiver) {
    this.receiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The pass made for any event returns at once, because no receiver method handles every event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger the call always runs; with one, it runs only when approveCall allows it.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        receiver.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        receiver.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        receiver.onStop();
      }
      return;
    }
  }
}
