/*
 * Builds an ad view. buildAdView inflates a base layout once, caches it in adView and fills it
 * through renderAdView. renderAdView converts the stored pixel size to dp and puts the ad's
 * background bitmap on the background container. It then picks one of three content layouts by
 * that dp size and appends it to the content container. inflateBaseView must run before
 * renderAdView, because rendering uses the two containers it looks up, and all state passes
 * between these steps through the public fields.
 */
package com.pelbeza.sdk.ad.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.ad.widget.RoundImageView;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

public class AdViewBuilder {

    private static final String logTag = StringFog.decrypt(new byte[]{}, new byte[]{});

    public Context context;
    public APIBaseAD adData;
    public View adView;
    public int adSize;
    public ViewGroup contentContainer;
    public ViewGroup backgroundContainer;


    public AdViewBuilder(Context context, APIBaseAD adData) {
        this.adData = adData;
        this.context = context;
    }

    /**
     * After the first call this returns the cached view. Later calls still overwrite adSize with
     * the new pixel value but do not render again, so the content keeps the layout chosen from the
     * first size.
     */
    private View buildAdView(ViewGroup parent, int size) {
        this.adSize = size;
        if (adView == null) {
            View root =  inflateBaseView(parent);
            adView = root;
            renderAdView();
        }
        return adView;
    }


    private View inflateBaseView(ViewGroup parent) {

        // attachToRoot is false, so parent only supplies layout parameters and the returned root
        // is not added to it; the caller has to attach it.
        View root = LayoutInflater.from(context).inflate(
                IdentifierGetter.getLayoutIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})),
                parent, false
        );
        // Both container lookups are stored in fields that renderAdView dereferences, so they must
        // resolve in the inflated layout.
        backgroundContainer = root.findViewById(
                IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        contentContainer = root.findViewById(
                IdentifierGetter.getIDIdentifier(context, StringFog.decrypt(new byte[]{}, new byte[]{})));

        return root;
    }

    private void renderAdView() {
        // adSize is overwritten in place, so after rendering the field holds dp, not the pixel
        // value that was passed to buildAdView.
        adSize = AdLayoutUtils.pxToDp(context, adSize);

        backgroundContainer.setBackground(new BitmapDrawable(adData.backgroundBitmap));

        // The content layout is chosen by the ad size in dp
        View contentView = null;
        // The three ranges cover every int, so exactly one branch runs. For example, 120 dp falls
        // in 80 to 179 and gets the title-plus-description layout, 79 dp gets the single-text
        // layout, and 180 dp gets the icon layout.
        if (adSize < 80) {
            TextAdRenderer renderer = new TextAdRenderer(context, adData);
            // Each branch inflates and binds its layout only when the renderer has no rootView
            // yet, and it writes the renderer's fields directly.
            if (renderer.rootView == null) {
                View view = LayoutInflater.from(renderer.context).inflate(
                        IdentifierGetter.getLayoutIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})),
                        contentContainer, false
                );
                renderer.titleView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.rootView = view;
                // The single-text layout shows the ad's description, not its title.
                renderer.titleView.setText(renderer.ad.getDescription());
            }
            contentView = renderer.rootView;
        } else if (adSize >= 80 && adSize < 180) {
            DualTextAdRenderer renderer = new DualTextAdRenderer(context, adData);
            if (renderer.rootView == null) {
                View view = LayoutInflater.from(renderer.context).inflate(
                        IdentifierGetter.getLayoutIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})),
                        contentContainer, false
                );
                renderer.titleView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.descriptionView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.rootView = view;
                renderer.titleView.setText(renderer.ad.getTitle());
                renderer.descriptionView.setText(renderer.ad.getDescription());
            }
            contentView = renderer.rootView;
        } else if (adSize >= 180) {
            ImageAdRenderer renderer = new ImageAdRenderer(context, adData);
            if (renderer.rootView == null) {
                View view = LayoutInflater.from(renderer.context).inflate(
                        IdentifierGetter.getLayoutIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})),
                        contentContainer, false
                );
                renderer.imageView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.imageView.setShapeMode(2);
                renderer.titleView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.descriptionView = view.findViewById(
                        IdentifierGetter.getIDIdentifier(renderer.context, StringFog.decrypt(new byte[]{}, new byte[]{})));
                renderer.rootView = view;
                // Without an icon bitmap the image view keeps whatever its layout defines, while
                // the title and description are still filled in.
                Bitmap icon = renderer.ad.iconBitmap;
                if (icon != null) {
                    renderer.imageView.setImageBitmap(icon);
                }
                renderer.titleView.setText(renderer.ad.getTitle());
                renderer.descriptionView.setText(renderer.ad.getDescription());
            }
            contentView = renderer.rootView;
        }

        // Content views are inflated with attachToRoot false and attached only here, so each
        // render adds exactly one child to the content container.
        contentContainer.addView(contentView);
    }

}
