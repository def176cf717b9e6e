/*
 * Callback through which fixture fetch tasks deliver a parsed result and the list to bind it to.
 */
package com.evdalia.epl;

import android.widget.ListView;

public interface FixturesResponse {
    void ProcessFixtures(FixturesHolder f, ListView list);
}
