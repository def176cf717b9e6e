/*
 * Holds the views of one list row: either the five text fields of a fixture row or the layout of
 * an ad row.
 */
package com.evdalia.epl;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class FixturesRef
{
    TextView date;
    TextView home_team;
    TextView away_team;
    TextView kick_off;
    TextView league;
    RelativeLayout ad;

    public FixturesRef(TextView date, TextView home_team, TextView away_team, TextView kick_off, TextView league)
    {
        this.date = date;
        this.home_team = home_team;
        this.away_team = away_team;
        this.kick_off = kick_off;
        this.league = league;
    }

    /**
     * Ad-row form: the text-view getters return null for holders built with this constructor.
     */
    public FixturesRef(RelativeLayout ad)
    {
        this.ad = ad;
    }

    public TextView getDate()
    {
       return date;
    }
    public TextView getHomeTeam()
    {
        return home_team;
    }
    public TextView getAwayTeam()
    {
        return away_team;
    }
    public TextView getKickOff()
    {
        return kick_off;
    }
    public TextView getLeague()
    {
        return league;
    }
    public RelativeLayout getAd()
    {
        return ad;
    }
}
