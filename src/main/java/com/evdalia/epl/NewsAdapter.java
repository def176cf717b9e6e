/*
 * Feeds articles to a ListView and shows each article's image through the Universal Image Loader
 * singleton. The first adapter created sets that loader up for the whole process, and the static
 * showImage relies on that setup. This is why HitsFragment builds its adapter before showing the
 * header image.
 */
package com.evdalia.epl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * Rows show an article's image, title and time. Row ids are the positions in the list.
 */
public class NewsAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Articles> articles;
    private LayoutInflater inflater;

    public NewsAdapter(Activity act, ArrayList<Articles> arr) {
        this.activity = act;
        this.articles = arr;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader is global and is set up only once, so later adapters skip this block and keep
        // the first configuration.
        if (!ImageLoader.getInstance().isInited()) {
            // The default options cache on disc and in memory, scale images to the view's exact
            // size and fade them in over 300 ms.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(act)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024);
            ImageLoader.getInstance().init(builder.build());
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Recycled rows are reused, but the three views are looked up again on every call.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.news_item, parent, false);
        }
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView time = (TextView) vi.findViewById(R.id.time);

        Articles article = articles.get(position);
        // A recycled image view may still show another article's picture; showImage resets it
        // before loading.
        showImage(article.getImageURL(), image);
        title.setText(article.getTitle());
        time.setText(article.getTime());
        return vi;
    }

    /**
     * Loads an article's image into a view, with R.drawable.h while loading, on failure or for an
     * empty link. An adapter must have been made first, since it sets up the image loader.
     */
    static void showImage(String url, ImageView view) {
        // These options are built on each call and passed explicitly, so for this display they
        // take the place of the defaults set in the constructor.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.h)
                .showImageOnFail(R.drawable.h)
                .showImageOnLoading(R.drawable.h)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
