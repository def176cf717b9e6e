/*
 * Fills six text views from the launching intent's extras, under the keys date, kick_off,
 * home_team, away_team, league and preview.
 */
package com.evdalia.epl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Match preview: shows the fixture extras sent by FixturesFragment.
 */
public class MPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpreview);

        TextView date = (TextView) findViewById(R.id.date);
        TextView kick_off = (TextView) findViewById(R.id.kick_off);
        TextView home_team = (TextView) findViewById(R.id.home_team);
        TextView away_team = (TextView) findViewById(R.id.away_team);
        TextView league = (TextView) findViewById(R.id.league);
        TextView preview = (TextView) findViewById(R.id.preview);

        Bundle extras = getIntent().getExtras();
        // With no extras the views keep their layout text. A missing single key gives null, which
        // shows as "null" in the prefixed fields and as empty text where setText receives the null
        // directly.
        if (extras != null) {
            date.setText(extras.getString("date"));
            kick_off.setText("Kick-off: " + extras.getString("kick_off"));
            home_team.setText("Home: " + extras.getString("home_team"));
            away_team.setText("Away: " + extras.getString("away_team"));
            league.setText(extras.getString("league"));
            preview.setText(extras.getString("preview"));
        }
    }
}
