/*
 * Callback through which a hits fetch delivers its holder and target list.
 */
package com.evdalia.epl;

import android.widget.ListView;

public interface HitRes
{
    void ProcessHits(HitsHolder h, ListView list);
}
