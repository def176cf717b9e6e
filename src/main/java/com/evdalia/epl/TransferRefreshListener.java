/*
 * Handles a swipe-to-refresh by starting the owner's ObdebexUpdateTask with the stored list view,
 * running it on the stored url.
 */
package com.evdalia.epl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;

class TransferRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TransferFragment owner;
    final ListView listView;
    final String url;

    TransferRefreshListener(TransferFragment owner_, ListView listView_, String url_) {
        super();
        owner = owner_;
        listView = listView_;
        url = url_;
    }

    //On refresh
    @Override
    public void onRefresh() {

        Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");

        // Read from the owner at each refresh rather than in the constructor, so the layout
        // current at refresh time is used.
        SwipeRefreshLayout mySwipeRefreshLayout = owner.mySwipeRefreshLayout;

        // Reload the list in the background
        owner.new ObdebexUpdateTask(listView, mySwipeRefreshLayout).execute(url);
    }
}
