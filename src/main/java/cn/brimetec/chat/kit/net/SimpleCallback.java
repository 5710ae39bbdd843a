package cn.brimetec.chat.kit.net;

/**
 * Result of an OKHttpHelper request, delivered on the main thread. T is read from the subclass's
 * type argument, so callers pass an anonymous subclass: {@code new SimpleCallback<Bean>() {...}}.
 */
public abstract class SimpleCallback<T> {

    public abstract void onUiSuccess(T t);

    public abstract void onUiFailure(int code, String msg);
}
