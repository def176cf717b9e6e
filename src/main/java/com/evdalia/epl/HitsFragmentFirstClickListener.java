/*
 * Click handler that opens ReadActMain on the first article, passing the whole article list as the
 * "parser" extra.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.view.View;

class HitsFragmentFirstClickListener implements View.OnClickListener {
    final HitsFragment hitsFragment;
    final ArticlesHolder holder;

    HitsFragmentFirstClickListener(HitsFragment fragment, ArticlesHolder h) {
        this.hitsFragment = fragment;
        this.holder = h;
    }

    @Override
    public void onClick(View clicked) {
        Intent i = new Intent(hitsFragment.getActivity(), ReadActMain.class);
        i.putParcelableArrayListExtra("parser", holder.getArticles());
        i.putExtra("item", 0);
        hitsFragment.startActivity(i);
    }
}
