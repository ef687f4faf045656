/*
 * Turns a view click into a callback carrying a fixed action id, so one ClickCallback can serve
 * several views and tell them apart.
 */
package app.picker.click;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  final ClickCallback callback;
  final int actionId;

  public ActionClickListener(ClickCallback callback, int actionId) {
    this.callback = callback;
    this.actionId = actionId;
  }

  @Override
  public void onClick(View v) {
    callback.onAction(this.actionId, v);
  }

  public interface ClickCallback {
    void onAction(int actionId, View eventIns);
  }
}
