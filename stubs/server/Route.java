// Server stand-in (stubs/server): one endpoint. It returns the reply's "result" (null for none)
// or throws ApiException to refuse the call.
package server;

public interface Route {
    Object handle(Request request) throws ApiException;
}
