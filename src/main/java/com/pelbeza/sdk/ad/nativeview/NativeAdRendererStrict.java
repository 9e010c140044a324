/*
 * Builds a native ad view with image, text, rating and download count, like the other renderers
 * but requiring a NativeAd. The first getView inflates a layout by resource name, inflateView
 * stores the child views, and bindData fills them; rootView caches the result so binding is not
 * repeated.
 */
package com.pelbeza.sdk.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.utils.AdLayoutUtils;
import com.pelbeza.sdk.ad.widget.ADRatingStarView;
import com.pelbeza.sdk.ad.widget.RoundImageView;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.BitmapLoader;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.StringUtils;

public class NativeAdRendererStrict {
    private View rootView;
    private Context context;
    private NativeAd nativeAd;
    private RoundImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView buttonView;
    private ADRatingStarView ratingView;
    private TextView downloadCountView;

    /**
     * nativeAd must not be null: bindData reads its fields without a check, so a null ad throws on
     * the first getView.
     */
    public NativeAdRendererStrict(Context context, NativeAd nativeAd) {
        this.context = context;
        this.nativeAd = nativeAd;
    }

    /**
     * 获取视图，首次调用时创建并绑定数据
     */
    public final View getView(ViewGroup parent) {
        // Only the first call builds the view; later calls return it as is and ignore parent.
        if (rootView == null) {
            rootView = inflateView(parent);
            bindData();
        }
        return rootView;
    }

    /**
     * 填充视图
     */
    private View inflateView(ViewGroup parent) {
        //根据布局名获取对应布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against parent without attaching, so layout parameters come from parent while
        // the caller still adds the view; ids are resolved by name at run time.
        View view = inflater.inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})), parent, false);
        imageView = (RoundImageView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        titleView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        descriptionView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        buttonView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        ratingView = (ADRatingStarView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        downloadCountView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        return view;
    }

    /**
     * 绑定视图
     */
    private void bindData() {

        //图片
        if (nativeAd.bitmap != null) {
            setImage(nativeAd.bitmap);
        } else {
            // Runs only when the ad has no bitmap; the result arrives via onSuccess, possibly
            // after getView returns, and a failure leaves the image untouched.
            BitmapLoader.loadBitmap(nativeAd.imageUrl, new BitmapLoader.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    setImage(bitmap);
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // The text fields are filled right away, before any pending image load completes.
        titleView.setText(nativeAd.title);
        descriptionView.setText(nativeAd.description);
        buttonView.setText(nativeAd.buttonText);
        // The count is formatted by StringUtils.toNumberFormat and the rating is passed through
        // unchanged.
        downloadCountView.setText(StringUtils.toNumberFormat(nativeAd.downloadCount));
        ratingView.setRating(nativeAd.rating);
    }

    /**
     * 设置图片
     */
    private void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Radius of 7 dp in pixels via APCore's context, set again on each image.
        imageView.setCornerRadius(AdLayoutUtils.dpToPx(APCore.getContext(), 7.0F));
    }
}
