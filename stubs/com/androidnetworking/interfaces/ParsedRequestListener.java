// Stand-in for the Fast Android Networking listener of a reply parsed into an object. The reply is
// never null, so Kotlin callers may type the listener X? and still take X.
package com.androidnetworking.interfaces;

import androidx.annotation.NonNull;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(@NonNull T response);

    void onError(ANError anError);
}
