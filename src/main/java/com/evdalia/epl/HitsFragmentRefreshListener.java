/*
 * Swipe-to-refresh handler that starts a new ObdebexUpdateTask on the hits fragment for the given
 * list and URL.
 */
package com.evdalia.epl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;

class HitsFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HitsFragment hitsFragment;
    final ListView list;
    final String url;

    HitsFragmentRefreshListener(HitsFragment fragment, ListView listView, String url) {
        this.hitsFragment = fragment;
        this.list = listView;
        this.url = url;
    }

    @Override
    public void onRefresh() {
        Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
        // The refresh layout is read from the fragment at refresh time, not stored at
        // construction; a new task is created for each refresh.
        hitsFragment.new ObdebexUpdateTask(list, hitsFragment.mySwipeRefreshLayout).execute(url);
    }
}
