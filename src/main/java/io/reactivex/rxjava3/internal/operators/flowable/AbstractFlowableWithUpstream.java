/*
 * Base for operators that wrap one upstream Flowable: it stores the upstream, rejecting null when
 * constructed, and returns it from source().
 */
package io.reactivex.rxjava3.internal.operators.flowable;

import java.util.Objects;

import core.Flowable;
import app.rx.fuseable.PublisherSourceProvider;
import reactivestreams.Publisher;

/**
 * Base for operators that wrap an upstream Flowable.
 */
public abstract class AbstractFlowableWithUpstream<T, R> extends Flowable<R> implements PublisherSourceProvider<T> {

    public final Flowable<T> source;

    public AbstractFlowableWithUpstream(Flowable<T> source) {
        this.source = Objects.requireNonNull(source, "source is null");
    }

    /**
     * Because this method is final, subclasses cannot change which publisher is reported.
     */
    @Override
    public final Publisher<T> source() {
        return source;
    }

}
