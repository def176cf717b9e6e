/*
 * Feeds a list of fixtures to a ListView. A row is inflated only when none is offered for reuse,
 * and its five text views are cached in a FixturesRef kept as the view's tag. Each getView call
 * then fills those views from the fixture at that position.
 */
package com.evdalia.epl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows show a fixture's date, teams, kick-off and stadium. Row ids are the positions in the list,
 * which FixturesFragment uses as indexes.
 */
public class FixturesAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Fixtures> fixtures;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so changes to it show after notifyDataSetChanged.
     */
    public FixturesAdapter(Activity act, ArrayList<Fixtures> arr) {
        this.activity = act;
        this.fixtures = arr;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fixtures.size();
    }

    @Override
    public Object getItem(int position) {
        return fixtures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        FixturesRef ref;
        // A null convertView means there is no recycled row. The holder is made once per inflated
        // row and read back from the tag afterwards, which avoids repeated findViewById lookups.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.fixture_item, parent, false);
            ref = new FixturesRef(
                    (TextView) vi.findViewById(R.id.date),
                    (TextView) vi.findViewById(R.id.home_team),
                    (TextView) vi.findViewById(R.id.away_team),
                    (TextView) vi.findViewById(R.id.kick_off),
                    (TextView) vi.findViewById(R.id.league));
            vi.setTag(ref);
        } else {
            ref = (FixturesRef) vi.getTag();
        }

        Fixtures fixture = fixtures.get(position);
        ref.getDate().setText(fixture.getDate());
        ref.getHomeTeam().setText(fixture.getHomeTeam());
        ref.getAwayTeam().setText(fixture.getAwayTeam());
        ref.getKickOff().setText(fixture.getKickOff());
        // The view with id league receives the stadium, not a league name.
        ref.getLeague().setText(fixture.getStadium());
        return vi;
    }
}
