/*
 * Binds a list of Tube entries to rows that show a YouTube thumbnail, a title and a relative age
 * such as "3h ago". The constructor configures the shared ImageLoader singleton with memory and
 * disk caching, and getView then uses it to load each thumbnail. getView also reads the chosen
 * font from FontDataSource on every call to pick the typeface for the row's text.
 */
package com.evdalia.epl;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalia.epl.font.Font;
import com.evdalia.epl.font.FontDataSource;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import theme.ThemeDataSource;

public class YoutubeAdapter extends BaseAdapter {

    private FontDataSource fs = null;
    private ThemeDataSource ts = null;
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<Tube> tubes;

    public YoutubeAdapter(Activity act, ArrayList<Tube> arr ) {
        this.activity =  act;
        this.tubes = arr;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fs = new FontDataSource(activity);
        ts = new ThemeDataSource(activity);
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(act)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }
    @Override
    public int getCount() {
        // A null list yields 0 rows instead of crashing the ListView.
        int total;
        try{
            total = tubes.size();
        }catch (NullPointerException n){
            total = 0;
            n.printStackTrace();
        }

        return total;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Tube at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.video_item, null);
            }

            // hqdefault.jpg is YouTube's high-quality thumbnail for the given video id.
            String s = "http://img.youtube.com/vi/" + tubes.get(position).getTubeID() + "/hqdefault.jpg";
            int font = 0;
            try {
                fs.open();
                List<Font> fontList = fs.readType();
                int l = fontList.size();
                if (l == 0) {
                    font = 0;
                } else {
                    // The most recently stored font row wins: no rows or type 0 select arial.ttf
                    // below, and any other number selects hand.ttf.
                    font = Integer.parseInt(fontList.get(l - 1).getType());
                }

            } catch (SQLException s1) {
                // the source is closed in finally
            } catch (ArrayIndexOutOfBoundsException a) {
                // the source is closed in finally
            } catch (NullPointerException n) {
                // the source is closed in finally
            } finally {
                // Closed in finally so the database is released even when reading the font fails.
                fs.close();
            }

            Typeface typeface;
            if (font == 0) {
                typeface = Typeface.createFromAsset(this.activity.getAssets(), "arial.ttf");
            } else {
                typeface = Typeface.createFromAsset(this.activity.getAssets(), "hand.ttf");
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.h)
                    .showImageOnFail(R.drawable.h)
                    .showImageOnLoading(R.drawable.h)
                    .build();
            TextView text = (TextView) vi.findViewById(R.id.text);
            TextView tm = (TextView)vi.findViewById(R.id.tm1);
            TextView cat = (TextView) vi.findViewById(R.id.cat1);
            ImageView thumb_image = (ImageView) vi.findViewById(R.id.image);
            String titlea;
            // Keeps only the text between the first and second colon, trimmed. "Highlights:
            // Arsenal 2-1" shows "Arsenal 2-1", while "A: B: C" shows "B". Inside this block the
            // local ts hides the ThemeDataSource field.
            if(tubes.get(position).getTitle().contains(":")){
                String[] ts = tubes.get(position).getTitle().split(":", -1);
                titlea= ts[1].trim();
            }else{
                titlea = tubes.get(position).getTitle();
            }
            // Html.fromHtml turns entities and tags in the title into styled text.
            text.setText(Html.fromHtml(titlea));
            text.setTypeface(typeface);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date testDate = sdf.parse(tubes.get(position).getTime());
            Date nowDate = new Date(System.currentTimeMillis());
            // abs makes a time in the future count the same as one equally far in the past.
            long diff = Math.abs(testDate.getTime() - nowDate.getTime());
            int inSeconds = (int) (diff / 1000);
            int inMinute = inSeconds / 60;
            int inHours = inMinute / 60;
            int inDays = inHours / 24;
            int inWeeks = inDays / 7;
            // A month is counted as four weeks and a year as twelve such months, so the thresholds
            // below are 28 days (2,419,200 s) and 336 days (29,030,400 s).
            int inMonths = inWeeks / 4;
            int inYears = inMonths / 12;
            String date = "";
            // The ranges do not overlap, so exactly one suffix is appended. For example, 2,700 s
            // gives 45 minutes and "45m". 40 days is 3,456,000 s, which is 5 weeks and 1 month,
            // and gives "1month".
            if (inSeconds <= 60) {
                date = date+inSeconds+"s";
            }
            if (inSeconds > 60 && inSeconds <= 3600) {
                date = date+inMinute+"m";
            }
            if (inSeconds > 3600 && inSeconds <= 86400) {
                date = date+inHours+"h";
            }
            if (inSeconds > 86400 && inSeconds <= 604800) {
                date = date+inDays+"d";
            }
            if (inSeconds > 604800 && inSeconds <= 2419200) {
                date = date+inWeeks+"w";
            }
            if (inSeconds > 2419200 && inSeconds <= 29030400) {
                date = date+inMonths+"month";
            }
            if (inSeconds > 29030400) {
                date = date+inYears+"y";
            }
            tm.setText(date+" ago");
            tm.setTypeface(typeface);
            // The category text is always cleared, so a reused row never shows an old value.
            cat.setText("");
            cat.setTypeface(typeface);
            imageLoader.displayImage(s, thumb_image, options);

        }catch (NullPointerException n){
        }catch (ParseException p){
            // If the time cannot be parsed, the title is already set, but the age, category and
            // thumbnail keep their previous or layout values.
            p.printStackTrace();
        }

        return vi;
    }

}
