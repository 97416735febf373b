/*
 * Binds the shared AppDbHelper database for a context and adds no queries of its own.
 */
package appdb;

import android.content.Context;

import database.AppDbHelper;
import storage.DatabaseRef;

public class AppConfigDao extends DatabaseRef {


    public AppConfigDao(Context context) {
        super(context, AppDbHelper.getInstance(context));
    }
}
