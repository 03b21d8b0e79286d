package org.cocos2dx.cpp;

import androidx.lifecycle.c_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.l_2;

/**
 * Forwards ON_START, ON_PAUSE and ON_STOP to the AppOpenManager. Every other event is ignored.
 */
public class AppActivity_AppOpenManager_LifecycleAdapter implements c_2 {
  final AppActivity.AppOpenManager receiver;

  AppActivity_AppOpenManager_LifecycleAdapter(AppActivity.AppOpenManager receiver) {
    this.receiver = receiver;
  }

  @Override
  public void callMethods(h_2 owner, d_2.b_2 event, boolean onAny, l_2 logger) {
    boolean hasLogger = logger != null;
    // Calls flagged onAny dispatch nothing. A non-null logger's check must pass before each
    // receiver method runs.
    if (onAny) {
      return;
    }
    if (event == d_2.b_2.ON_START) {
      if (!hasLogger || logger.a("onStart", 1)) {
        receiver.onStart();
      }
      return;
    }
    if (event == d_2.b_2.ON_PAUSE) {
      if (!hasLogger || logger.a("onPause", 1)) {
        receiver.onPause();
      }
      return;
    }
    if (event == d_2.b_2.ON_STOP) {
      if (!hasLogger || logger.a("onStop", 1)) {
        receiver.onStop();
      }
      return;
    }
  }
}
