// Stand-in for the Tenor core SDK's IBaseView: a screen the SDK's classes report to.
package com.tenor.android.core.view;

import android.content.Context;

public interface IBaseView {
    Context getContext();
}
