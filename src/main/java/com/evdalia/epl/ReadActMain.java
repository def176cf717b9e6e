/*
 * Pages through the articles passed in the "parser" extra with one ReadFragment each, starting at
 * the index in the "item" extra, or 0 when that extra is absent.
 */
package com.evdalia.epl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Reader: one ReadFragment page per article of the "parser" extra, opened at the "item" extra.
 */
public class ReadActMain extends AppCompatActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        final ArrayList<Articles> parser = getIntent().getParcelableArrayListExtra("parser");
        int item = getIntent().getIntExtra("item", 0);

        pager = (ViewPager) findViewById(R.id.pager);
        // A state adapter keeps only nearby fragments alive and saves the state of the rest.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ReadFragment(position, parser);
            }

            @Override
            public int getCount() {
                return parser.size();
            }
        });
        // Set after the adapter so the index has pages to select; an item of 3 opens the fourth
        // article.
        pager.setCurrentItem(item);
    }
}
