package com.pelbeza.sdk.core.utils;

import android.content.Context;

/** Resource ids by name in the app's package; 0 where there is none. */
public class IdentifierGetter {
    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIDIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
