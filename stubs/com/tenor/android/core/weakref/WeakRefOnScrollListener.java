// Stand-in for the Tenor core SDK's WeakRefOnScrollListener: a RecyclerView scroll listener made for
// a screen. No member reads the screen back, so the stand-in keeps no reference to it at all.
package com.tenor.android.core.weakref;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WeakRefOnScrollListener<CTX> extends RecyclerView.OnScrollListener {

    public WeakRefOnScrollListener(CTX ctx) {
    }
}
