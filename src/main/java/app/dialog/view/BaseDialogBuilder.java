/*
 * Inflates a subclass layout, wraps it in an AlertDialog, and forwards the dialog's show and
 * dismiss events to overridable hooks. The subclass wires up its views in onBindView before create
 * returns the dialog. getLayoutId is called once per create call, so each dialog gets its own
 * fresh view tree.
 */
package app.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * 以布局创建AlertDialog,子类在onBindView中取得各个View
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    /**
     * Used both to inflate the layout and to construct the AlertDialog.Builder, so it must be a
     * themed context that can host a dialog.
     */
    protected final Context context;

    public BaseDialogBuilder(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindView(AlertDialog.Builder builder, AlertDialog dialog, View view);

    public void onShow() {
    }

    public void onDismiss() {
    }

    /**
     * 创建对话框;onBindView在返回前运行,所以之后可以调用子类的各个setter
     */
    public AlertDialog create() {
        // The layout is inflated with a null parent, so the root element's layout params get no
        // parent to resolve against; setView then places the view inside the dialog's own
        // container.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
        // The dialog is built before onBindView runs, so subclasses receive a live dialog they can
        // dismiss or adjust. Changes made to the builder after this point do not reach this
        // dialog.
        AlertDialog dialog = builder.create();
        // These listeners are what drive the onShow and onDismiss hooks. A subclass that sets its
        // own show or dismiss listener on the dialog replaces them, and the hooks stop firing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                BaseDialogBuilder.this.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BaseDialogBuilder.this.onDismiss();
            }
        });
        onBindView(builder, dialog, view);
        return dialog;
    }
}
