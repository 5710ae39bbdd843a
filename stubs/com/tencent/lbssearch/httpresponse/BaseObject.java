// Stand-in for the Tencent place-search SDK (not served): the base of every search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
