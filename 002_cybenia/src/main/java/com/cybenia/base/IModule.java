package com.cybenia.base;

import android.content.Context;

/**
 * A module of the SDK that is set up with a context and can be torn down.
 */
public interface IModule {
    void init(Context context);

    void destroy();
}
