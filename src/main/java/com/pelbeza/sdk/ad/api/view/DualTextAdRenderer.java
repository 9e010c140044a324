/*
 * Builds a view that shows an ad's title and description. The constructor only stores the context
 * and ad. getOrCreateView inflates a layout found by name through IdentifierGetter, looks up both
 * text views, caches the root and binds the text on its first call, so later calls return the
 * cached view without binding again. createView inflates and looks up views the same way but
 * neither caches the root nor binds data.
 */
package com.pelbeza.sdk.ad.api.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

public class DualTextAdRenderer {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public APIBaseAD ad;
    public Context context;
    public TextView titleView;
    public TextView descriptionView;
    public View rootView;

    public DualTextAdRenderer(Context context, APIBaseAD ad) {

        this.ad = ad;
        this.context = context;
    }

    private View getOrCreateView(ViewGroup parent) {

        // Only the first call inflates and binds, and later calls return the cached root whatever
        // parent they pass.
        if (this.rootView == null) {
            View rootView = LayoutInflater.from(context).inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})), parent, false);
            this.titleView = rootView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            this.descriptionView = rootView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
            this.rootView = rootView;
            // bindData must come after the lookups above, because it writes into titleView and
            // descriptionView.
            bindData();

        }

        return rootView;
    }

    private View createView(ViewGroup parent) {

        View rootView = LayoutInflater.from(context).inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})), parent, false);
        this.titleView = rootView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        this.descriptionView = rootView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));

        return rootView;
    }

    private void bindData() {

        this.titleView.setText(ad.getTitle());
        this.descriptionView.setText(ad.getDescription());
    }
}
