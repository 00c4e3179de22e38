// Stand-in for io.github.pritavio.sqliteonweb.SQLiteOnWeb (a debug database web viewer; not served):
// init(context).start() only records that it was started, for tests to see.
package io.github.pritavio.sqliteonweb;

import android.content.Context;

public class SQLiteOnWeb {
    /** The instance last made by init, and how many times start() ran in all. */
    public static volatile SQLiteOnWeb last;
    public static volatile int startCount;

    public final Context context;
    public volatile boolean started;

    private SQLiteOnWeb(Context context) {
        this.context = context;
    }

    public static SQLiteOnWeb init(Context context) {
        return last = new SQLiteOnWeb(context);
    }

    public synchronized void start() {
        started = true;
        startCount++;
    }
}
