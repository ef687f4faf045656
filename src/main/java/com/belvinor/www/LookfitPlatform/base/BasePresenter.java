/*
 * Base presenter that keeps its view, takes the host context from it, builds its model through
 * createModel and collects Rx disposables. detachView tears all of this down: it destroys the
 * model, clears the disposables and nulls every reference.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends Model, V extends View2> implements Presenter {
    protected M model;
    public V view;
    private Reference<V> weakView;
    private CompositeDisposable disposables;
    protected Context context;

    public BasePresenter(V view) {
        this.view = view;
        this.context = view.getHostContext();
        // createModel is called from this constructor, so fields declared in the subclass are not
        // initialised yet when it runs.
        model = createModel();
        disposables = new CompositeDisposable();
    }

    protected abstract M createModel();

    /**
     * After detachView the container is null, so disposables added later are dropped without being
     * disposed.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void attachView() {
        this.weakView = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (weakView != null) {
            weakView.clear();
        }
        if (model != null) {
            model.onDestroy();
        }
        if (disposables != null) {
            // clear disposes every collected subscription, and the field is then nulled so the
            // container is not reused.
            disposables.clear();
        }
        disposables = null;
        weakView = null;
        model = null;
        view = null;
    }
}
