package com.evdalia.epl;

import android.widget.ListView;

/**
 * Receives parsed scorers and the list to fill.
 */
public interface ScoreResponse {
    void ProcessScore(ScoreHolder h, ListView list);
}
