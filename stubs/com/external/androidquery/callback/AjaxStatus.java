// Stand-in for the AQuery library's AjaxStatus (not served): the outcome of one request, handed to
// AjaxCallback.callback with the parsed reply (null when the request failed). The app only passes
// it on and reads nothing of it.
package com.external.androidquery.callback;

public class AjaxStatus {
}
