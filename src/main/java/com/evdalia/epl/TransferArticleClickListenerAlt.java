package com.evdalia.epl;

import android.content.Intent;
import android.view.View;

/**
 * Listener that opens the articles from the first one when a view is clicked
 */
class TransferArticleClickListenerAlt implements View.OnClickListener {

    /**
     * Same behaviour as TransferArticleClickListener: opens the reader with "item" 0.
     */
    final TransferFragment owner;
    final ArticlesHolder holder;

    TransferArticleClickListenerAlt(TransferFragment owner_, ArticlesHolder holder_) {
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
        // Matches TransferArticleClickListener; list taps send the item id plus one instead.
        intent.putExtra("item", 0);
        owner.startActivity(intent);
    }
}
