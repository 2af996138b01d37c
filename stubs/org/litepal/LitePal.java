/*
 * Replacement for LitePal (org.litepal), which no registry here serves: the init call that the
 * application makes. The database itself is plain SQLite through android.database.sqlite.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {

    public static void initialize(Context context) {
        DataSupport.init(context);
    }
}
