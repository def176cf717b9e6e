/*
 * Row click handler that opens ReadActMain with the full article list, passing the tapped row's id
 * plus one as the starting item.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class HitsFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HitsFragment hitsFragment;
    final ListView list;
    final ArticlesHolder holder;

    HitsFragmentItemClickListener(HitsFragment fragment, ListView listView, ArticlesHolder h) {
        this.hitsFragment = fragment;
        this.list = listView;
        this.holder = h;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clicked, int position, long rowId) {
        int vv = (int) list.getItemIdAtPosition(position);
        Intent i = new Intent(hitsFragment.getActivity(), ReadActMain.class);
        i.putParcelableArrayListExtra("parser", holder.getArticles());
        // Row id 0 is sent as item 1; item 0 is the index the two OnClickListener classes in this
        // package send.
        i.putExtra("item", vv + 1);
        hitsFragment.startActivity(i);
    }
}
