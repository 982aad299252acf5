/*
 * Builds launch intents for the theme activities listed in a string-array resource, where each
 * entry is split into a package name and a class name. Every intent carries this app's package
 * name and title as extras, and only the intents that Starter.isAvailable accepts are returned.
 */
package jp.co.evbelio.android.plushome.lib.v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import jp.co.evbelio.android.plus_theme.R;
import jp.co.evbelio.android.plushome.lib.v3.util.CompositeKey;
import jp.co.evbelio.android.plushome.lib.v3.util.Starter;

public class Coordination {

    public static final String EXTRA_THEME_PACKAGE = "OPEN_THEME_PACKAGE";
    public static final String EXTRA_THEME_TITLE = "OPEN_THEME_TITLE";

    public static List<Intent> getPlushomeThemeIntents(Context context) {
        List<Intent> intents = new ArrayList<>();
        String[] entries = context.getResources().getStringArray(R.array.plushome_theme_packages);
        for (String entry : entries) {
            String[] fields = CompositeKey.split(entry, 2);
            // Entries that do not split into exactly two fields are skipped, so one bad entry does
            // not stop the rest of the list.
            if (fields.length != 2) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(fields[0], fields[1]));
            intent.putExtra(EXTRA_THEME_PACKAGE, context.getPackageName());
            intent.putExtra(EXTRA_THEME_TITLE, context.getString(R.string.app_name));
            // This flag is needed if the intent is started from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Starter.isAvailable(context, intent)) {
                intents.add(intent);
            }
        }
        return intents;
    }
}
