/*
 * Opens ReadActMain when a transfer list row is tapped, passing the holder's whole article list
 * plus the tapped row's item id, offset by one, as "item".
 */
package com.evdalia.epl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class TransferItemClickListener implements ListView.OnItemClickListener {

    final TransferFragment owner;
    final ListView listView;
    final ArticlesHolder holder;

    TransferItemClickListener(TransferFragment owner_, ListView listView_, ArticlesHolder holder_) {
        super();
        owner = owner_;
        listView = listView_;
        holder = holder_;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        int pos = (int) listView.getItemIdAtPosition(position);
        Intent intent = new Intent(owner.getActivity(), ReadActMain.class);
        //Data is a parcelable Arraylist of articles
        intent.putParcelableArrayListExtra("parser", holder.getArticles());
        // The article click listeners pass 0, while here the row id is offset by one: row id 0
        // sends 1 and row id 3 sends 4.
        intent.putExtra("item", pos + 1);
        owner.startActivity(intent);
    }
}
