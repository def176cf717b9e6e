/*
 * Callback through which an articles fetch delivers its holder and target list.
 */
package com.evdalia.epl;

import android.widget.ListView;

public interface KitRes
{
    void ProcessKitaifa(ArticlesHolder h, ListView list);
}
