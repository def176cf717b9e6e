/*
 * Runs HitsFragment's page flow unchanged over another source. Each overridden hook is called from
 * HitsFragment's onCreateView, ProcessKitaifa or the download task. So the feed URL, refresh
 * listener, store and click listeners all switch to the transfer versions, while the layout and
 * the parsing stay shared.
 */
package com.evdalia.epl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.evdalia.epl.util.Link;

import java.util.ArrayList;
import java.util.List;

import obdebex.TransferDataSource;

/**
 * Transfers page: the news page over Link.TRANSFER, kept in the Transfer store, with the Transfer
 * listeners.
 */
public class TransferFragment extends HitsFragment {

    @Override
    String url() {
        return Link.TRANSFER;
    }

    @Override
    SwipeRefreshLayout.OnRefreshListener refreshListener(ListView list) {
        return new TransferRefreshListener(this, list, url());
    }

    /**
     * Returning an empty list makes onCreateView start a download from Link.TRANSFER.
     */
    @Override
    List<Articles> readStored() {
        TransferDataSource dataSource = new TransferDataSource(getActivity());
        try {
            dataSource.open();
            return dataSource.readArticles();
        } finally {
            dataSource.close();
        }
    }

    @Override
    void replaceStored(ArrayList<Articles> articles) {
        TransferDataSource dataSource = new TransferDataSource(getActivity());
        try {
            dataSource.open();
            // Old entries are deleted before the new ones are added, as in
            // HitsFragment.replaceStored, but in TransferDataSource.
            for (Articles old : dataSource.readArticles()) {
                dataSource.deleteArticle(old);
            }
            for (Articles a : articles) {
                dataSource.addArticle(a.getAuthor(), a.getTitle(), a.getContent(), a.getImageURL(), a.getTime(), a.getSection());
            }
        } finally {
            dataSource.close();
        }
    }

    @Override
    void listen(ArticlesHolder h, ListView list) {
        // listen runs after every fill, so each refresh replaces these listeners with ones bound
        // to the new holder.
        firstImage.setOnClickListener(new TransferArticleClickListener(this, h));
        firstTitle.setOnClickListener(new TransferArticleClickListenerAlt(this, h));
        list.setOnItemClickListener(new TransferItemClickListener(this, list, h));
    }
}
