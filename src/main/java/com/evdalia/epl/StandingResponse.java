/*
 * Callback that receives a StandingHolder result together with a TableLayout.
 */
package com.evdalia.epl;

import android.widget.TableLayout;

public interface StandingResponse {

    void ProcessStanding(StandingHolder holder, TableLayout table);

}
