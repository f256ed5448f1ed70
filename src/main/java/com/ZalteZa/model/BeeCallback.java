package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxCallback;

/**
 * The callback that every model request uses. Its url may be a path such as "/rs/user/login":
 * BeeQuery puts the server in front before sending.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
