/*
 * Turns a list of scorer rows into ListView rows, inflating score_item only when no recycled row
 * is passed, then writing player, team and goals as plain text.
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
 * Rows show a scorer's name, team and goals. Row ids are the positions in the list.
 */
public class ScoreAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Score> scores;
    private LayoutInflater inflater;

    public ScoreAdapter(Activity act, ArrayList<Score> arr) {
        this.activity = act;
        this.scores = arr;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it matches the index into the scores list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // A recycled row is reused as it is, but the three views are still looked up on each
            // call, unlike in FixturesAdapter's holder.
            vi = inflater.inflate(R.layout.score_item, parent, false);
        }
        TextView player = (TextView) vi.findViewById(R.id.player);
        TextView team = (TextView) vi.findViewById(R.id.team);
        TextView goals = (TextView) vi.findViewById(R.id.goals);

        Score score = scores.get(position);
        player.setText(score.getPlayer());
        team.setText(score.getTeam());
        // Goals arrive as a string, so they are shown without any number formatting.
        goals.setText(score.getGoals());
        return vi;
    }
}
