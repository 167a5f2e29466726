package ld;

/**
 * Every member here only re-declares a method inherited from Subscriber or Publisher.
 */
public interface Processor<T, R> extends org.reactivestreams.Subscriber<T>, org.reactivestreams.Publisher<R> {
    @Override
    void onSubscribe(org.reactivestreams.Subscription subscription);

    @Override
    void onNext(T item);

    @Override
    void onError(Throwable throwable);

    @Override
    void onComplete();

    @Override
    void subscribe(org.reactivestreams.Subscriber<? super R> subscriber);
}
