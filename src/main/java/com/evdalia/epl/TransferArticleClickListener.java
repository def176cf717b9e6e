package com.evdalia.epl;

import android.content.Intent;
import android.view.View;

/**
 * Listener that opens the articles from the first one when a view is clicked
*/
class TransferArticleClickListener implements View.OnClickListener {

    /**
     * Opens the reader with "item" set to 0, unlike list taps, which send the item id plus one.
     */
    final TransferFragment owner;
    final ArticlesHolder holder;

    TransferArticleClickListener(TransferFragment owner_, ArticlesHolder holder_) {
        super();
        owner = owner_;
        holder = holder_;
    }

    @Override
    public void onClick(View v) {

        // Redirect user to the reader activity
        Intent intent = new Intent(owner.getActivity(), ReadActMain.class);
        //Data is a parcelable Arraylist of articles
        intent.putParcelableArrayListExtra("parser", holder.getArticles());
        // 0 is used here, while list taps start at 1 for id 0.
        intent.putExtra("item", 0);
        owner.startActivity(intent);

    }
}
