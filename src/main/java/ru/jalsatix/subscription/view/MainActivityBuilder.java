/*
 * Targets MainActivity_. The fragment constructors use the fragment's activity as the context, so
 * the fragment must be attached when the builder is created.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;

/** Builds the intent that opens the subscription list. */
public class MainActivityBuilder extends ActivityBuilder<MainActivityBuilder> {

    public MainActivityBuilder(Context context) {
        super(context, MainActivity_.class);
    }

    public MainActivityBuilder(Fragment fragment) {
        super(fragment.getActivity(), MainActivity_.class);
    }

    public MainActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), MainActivity_.class);
    }

}
