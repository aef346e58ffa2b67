/*
 * Holds a view of type T between attachView and detachView, keeps the presenter registered with
 * EventBus for that span, and gives each instance a process-wide id. detachView cancels the
 * Retrofit calls in the list that attachView creates.
 */
package com.dorvira.cheek.ui.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.dorvira.cheek.util.EventBus;

import retrofit2.Call;

public class BasePresenter<T extends PermissionHost> {

    private static AtomicInteger idCounter = new AtomicInteger();

    private int id;

    private List<Call> calls;
    private T view;

    public BasePresenter() {
        // incrementAndGet gives each presenter a distinct id starting at 1, even when presenters
        // are created on different threads.
        this.id = idCounter.incrementAndGet();
    }

    public T getView() {
        return view;
    }

    public void attachView(T view) {

        EventBus.getInstance().register(this);

        this.view = view;
        calls = new ArrayList<>();
    }

    public void onStart() {}

    public void onStop() {}

    public void detachView() {
        // attachView must have run first, since calls is created only there.
        cancelCalls();

        EventBus.getInstance().unregister(this);

        view = null;
    }

    protected int getId() {
        return id;
    }

    private void cancelCalls() {
        for (Call call : calls) {
            call.cancel();
        }
    }
}
