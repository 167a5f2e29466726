package ld;

/**
 * Every member here only re-declares a method inherited from c_2 or b_2.
 */
public interface a_2<T, R> extends c_2<T>, b_2<R> {
    @Override
    void onSubscribe(d_2 subscription);

    @Override
    void onNext(T item);

    @Override
    void onError(Throwable throwable);

    @Override
    void onComplete();

    @Override
    void subscribe(c_2<? super T> subscriber);
}
