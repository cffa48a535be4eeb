/*
 * Targets SearchActivity_ and puts the start URL under the shared URL key, which
 * SearchBaseActivity reads in initViews.
 */
package ru.jalsatix.subscription.view;

import android.app.Fragment;
import android.content.Context;

/** Builds the intent that opens the search page on a URL. */
public class SearchActivityBuilder extends ActivityBuilder<SearchActivityBuilder> {

    public SearchActivityBuilder(Context context) {
        super(context, SearchActivity_.class);
    }

    public SearchActivityBuilder(Fragment fragment) {
        super(fragment.getActivity(), SearchActivity_.class);
    }

    public SearchActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), SearchActivity_.class);
    }

    /**
     * Returns the same builder so the start call can be chained.
     */
    public SearchActivityBuilder url(String url) {
        return extra(URL, url);
    }

}
