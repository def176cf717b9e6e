/*
 * Sets the toolbar as the action bar and gives the ViewPager a SectionsAdapter that builds one
 * fragment per page and supplies the tab titles. The options menu holds a SearchView whose
 * submitted text goes to SearchActivity in the "search" extra. The refresh item finishes this
 * activity and restarts it with its own intent, which recreates every page.
 */
package com.evdalia.epl;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: one page per section, with the page titles in a tab strip, and a search box in the
 * toolbar that opens SearchActivity.
 */
public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("EPL");

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsAdapter(getSupportFragmentManager()));
    }

    /**
     * Pages in this order: News, Transfers, Videos, Fixtures, the three tables and the two scorer
     * lists.
     */
    public class SectionsAdapter extends FragmentPagerAdapter {

        /**
         * Its length sets the page count, and each title must sit at the index getItem uses for
         * the matching fragment.
         */
        private final String[] titles = {"News", "Transfers", "Videos", "Fixtures", "EPL Table",
                "La Liga Table", "VPL Table", "VPL Scorers", "La Liga Scorers"};

        public SectionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 7 have their own case, and default catches 8, the ninth title; a
            // tenth title would also get a LaLigaRankingFragment.
            switch (position) {
                case 0:
                    return new HitsFragment();
                case 1:
                    // TransferFragment reuses HitsFragment's layout and flow over the transfer
                    // feed.
                    return new TransferFragment();
                case 2:
                    return new YoutubeFragment();
                case 3:
                    return new FixturesFragment();
                case 4:
                    return new TableEPLFragment();
                case 5:
                    return new TableBBVAFragment();
                case 6:
                    return new TableVPLFragment();
                case 7:
                    return new VPLRankingFragment();
                default:
                    return new LaLigaRankingFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    //inflate the Search Widget
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuitem = menu.findItem(R.id.options_menu_main_search);
        SearchView searchView = (SearchView) menuitem.getActionView();

        if (null != searchView) {
            // The searchable info is looked up for this activity's own component name.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
        }
        // Submitting opens SearchActivity with the query. Returning true marks the submit as
        // handled, so the SearchView does not also send its default search intent.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("search", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes while typing are consumed and ignored; search runs only on submit.
                return true;
            }
        });

        return true;
    }

    //respond to select actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Calling finish and then startActivity with the same intent rebuilds the screen,
                // so each page's onCreateView runs again and the news pages reread their stores.
                finish();
                startActivity(getIntent());
                return true;

            default:
                break;
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
