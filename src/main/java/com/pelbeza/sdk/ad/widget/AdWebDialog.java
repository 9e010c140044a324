/*
 * Shows an ad's details in a full-screen dialog and lets the user open the ad's page, content or
 * link inside an embedded WebView. The static show methods build the dialog, and onCreate then
 * inflates the layout, looks up every view by resource name, fills the text fields from the AdData
 * and wires the buttons. The dialog switches between an info panel and a web container, with
 * showingWeb recording which one is visible so that back presses and the back button can return to
 * the info panel. Every way of closing goes through dismissWithResult, which blanks and destroys
 * the WebView before reporting -1 (close) or -2 (cancel or back) to the caller's listener.
 */
package com.pelbeza.sdk.ad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.model.AdData;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.WebViewConfigurer;
import com.pelbeza.sdk.core.utils.thread.executor.AsyncExecutor;

import java.util.Locale;

public final class AdWebDialog extends AlertDialog {
    private static final String tag = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * The view fields below are assigned in onCreate from the inflated layout; they are null until
     * the dialog has been created, so none of the action methods may run earlier.
     */
    TextView titleView;
    WebView webView;
    View webContainer;
    ProgressBar progressBar;
    TextView errorView;
    View backButton;
    View cancelButton;
    View infoPanel;
    View hintPanel;
    View hintPanelTwo;
    private View openButton;
    private View previewButton;
    private View linkButton;
    ImageView hintIcon;
    ImageView linkPanelIcon;
    private View closeButton;
    private TextView nameView;
    private TextView sizeView;
    private TextView sourceView;
    private TextView descriptionView;
    private TextView linkView;
    private TextView linkTextView;
    /**
     * True while the web container is visible and the info panel hidden; onBackPressed reads it to
     * decide whether to return to the info panel or close the dialog.
     */
    boolean showingWeb = false;
    /**
     * Set when the main frame of the current load fails, and cleared when the next page starts;
     * onPageFinished uses it to swap the WebView for the error text.
     */
    boolean errorOccurred = false;
    private View contentView;
    /**
     * Receives the dialog and the result code when it closes: -1 from the close button, -2 from
     * cancel or a back press on the info panel.
     */
    private DialogInterface.OnClickListener dismissListener;
    private boolean closeVisible = true;
    /**
     * Chooses the action run at the end of onCreate: 0 loads the page URL, 1 opens the content
     * URL, 2 opens the link, and any other value (showAd passes -1) only shows the info panel.
     */
    private int actionType = -1;
    private AdData ad;

    /**
     * Private so that dialogs are made only through showAd and showAdWithMode, which also attach
     * the listener and show the dialog; the activity is kept as owner activity.
     */
    private AdWebDialog(Activity activity, @NonNull AdData ad, int actionType, boolean closeVisible) {
        super(activity);
        this.setOwnerActivity(activity);
        this.ad = ad;
        this.actionType = actionType;
        this.closeVisible = closeVisible;
    }

    @Override
    public void onBackPressed() {
        // In web mode a back press does not close the dialog: it restores the info panel, the
        // cancel button and the info title, and hides the back button.
        if (showingWeb) {
            showingWeb = false;
            infoPanel.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
            titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                    getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
            cancelButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            if (webView != null) {
                // Loading empty data stops and blanks the current page, and clearing history then
                // keeps the old page from reappearing when web mode is next entered.
                webView.loadDataWithBaseURL(null, "", StringFog.decrypt(new byte[]{}, new byte[]{}),
                        StringFog.decrypt(new byte[]{}, new byte[]{}), null);
                webView.clearHistory();
            }
        } else {
            // The base handling cancels the dialog; dismissWithResult then still runs, so the
            // listener gets -2 and the WebView is destroyed.
            super.onBackPressed();
            dismissWithResult(-2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated layout is kept in the field, so if onCreate runs again for the same dialog
        // it reuses the same view tree instead of inflating a new one.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(IdentifierGetter.getLayoutIdentifier(
                    getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})), null);
        }
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        // Zero decor padding, a transparent background and MATCH_PARENT layout make the layout
        // fill the whole window without the default dialog frame.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Each view is found by resource name through IdentifierGetter instead of by generated R
        // ids.
        final View contentView = this.contentView;
        titleView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView = (WebView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        webContainer = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        progressBar = (ProgressBar) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        errorView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        backButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        infoPanel = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintPanel = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintPanelTwo = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        openButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        previewButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintIcon = (ImageView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkPanelIcon = (ImageView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        closeButton = contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        // Whether the close button shows is fixed when the dialog is built, from the
        // isCloseIconVisible argument.
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        nameView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        sizeView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        sourceView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        descriptionView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkTextView = (TextView) contentView.findViewById(IdentifierGetter.getIDIdentifier(
                getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        // The WebView must be configured before any of the actions at the end of onCreate load a
        // URL into it.
        setupWebView(webView);

        final AdData ad = this.ad;
        // Each text view's layout text serves as the format pattern and the ad value is inserted
        // into it; TextUtils.isEmpty also catches null, so a missing name, source or description
        // becomes an empty string instead of the text "null".
        nameView.setText(String.format(nameView.getText().toString(), TextUtils.isEmpty(
                ad.name) ? "" : ad.name));
        // The size is rendered by formatSize, for example 2048 becomes a value of 2.0 with the
        // second unit.
        sizeView.setText(String.format(sizeView.getText().toString(), formatSize(
                ad.size)));
        sourceView.setText(String.format(sourceView.getText().toString(), TextUtils.isEmpty(
                ad.source) ? "" : ad.source));
        descriptionView.setText(String.format(descriptionView.getText().toString(),
                TextUtils.isEmpty(ad.description) ? "" : ad.description));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadPage(ad.getPageUrl());
            }
        });
        // Does the same steps as onBackPressed in web mode: return to the info panel and blank the
        // page.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showingWeb = false;
                infoPanel.setVisibility(View.VISIBLE);
                webContainer.setVisibility(View.GONE);
                titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                        getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(null, "", StringFog.decrypt(new byte[]{}, new byte[]{}),
                        StringFog.decrypt(new byte[]{}, new byte[]{}), null);
                webView.clearHistory();
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openContent(ad.getContentUrl());
            }
        });
        // Clicking the link text shown in the hint panel only hides that panel and changes its
        // icon; it does not open the URL.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (hintPanel.getVisibility() == View.VISIBLE) {
                    hintIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanel.setVisibility(View.GONE);
                }
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openLink(ad.link);
            }
        });
        // Same pattern as linkView above, for the second hint panel filled by openLink.
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (hintPanelTwo.getVisibility() == View.VISIBLE) {
                    linkPanelIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanelTwo.setVisibility(View.GONE);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissWithResult(-1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissWithResult(-2);
            }
        });

        // The chosen action runs after all listeners are set, so a dialog opened straight into web
        // mode still has working back and cancel buttons.
        if (actionType == 0) {
            loadPage(ad.getPageUrl());
        } else if (actionType == 1) {
            openContent(ad.getContentUrl());
        } else if (actionType == 2) {
            openLink(ad.link);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Clearing the title keeps AlertDialog from showing a title area over the custom layout.
        setTitle(null);
    }

    /**
     * URLs that match one of the two prefixes are loaded in the WebView and switch the dialog into
     * web mode; any other non-empty URL is not loaded but toggles the hint panel instead, showing
     * the URL in linkView when the panel opens. Empty or null URLs do nothing, and any exception
     * is swallowed, leaving the views in whatever state they had reached.
     */
    final void openContent(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) ||
                    url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                // The load starts before the views switch, so if loadUrl throws, the dialog stays
                // on the info panel with showingWeb unchanged.
                webView.loadUrl(url);
                showingWeb = true;
                infoPanel.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                        getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
                cancelButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                // Each call on a URL that does not match flips the hint panel: the first call
                // shows it, the next hides it, and the icon changes to match.
                if (hintPanel.getVisibility() == View.VISIBLE) {
                    hintIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanel.setVisibility(View.GONE);
                } else {
                    hintIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanel.setVisibility(View.VISIBLE);
                    linkView.setText(url);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike openContent and openLink, the page URL is loaded with no prefix check; an empty or
     * null URL does nothing and exceptions are swallowed.
     */
    final void loadPage(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            webView.loadUrl(url);
            showingWeb = true;
            infoPanel.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                    getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
            cancelButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the dialog with the close button visible and no automatic action, so the user starts
     * on the info panel.
     */
    public static boolean showAd(@NonNull Activity activity, @NonNull AdData ad, DialogInterface.OnClickListener dismissListener) {
        return showAdWithMode(activity, ad, -1, true, dismissListener);
    }

    /**
     * @param mode <li>0 - load the ad's page</li><li>1 - open the ad's content</li>
     *             <li>2 - open the ad's link</li>
     * @return true if the dialog was shown
     */
    public static boolean showAdWithMode(@NonNull Activity activity, @NonNull AdData ad, int mode,
                                         boolean isCloseIconVisible, DialogInterface.OnClickListener dismissListener) {
        // Any Throwable from building or showing the dialog is caught and reported only as a false
        // return, so callers must check the result.
        try {
            AdWebDialog dialog = new AdWebDialog(activity, ad, mode, isCloseIconVisible);
            // The fullscreen flag is added to the window before show, since show is what creates
            // and displays the dialog.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The listener is set before show so that it is in place before any button can be
            // pressed.
            dialog.dismissListener = dismissListener;
            dialog.show();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Picks a unit by the base-1024 logarithm of the size and divides by the matching power of
     * 1024. Example: 2048 gives log(2048)/log(1024) of about 1.1, so index 1 and measure 2048/1024
     * = 2.0; 500 gives about 0.9, so index 0 and measure 500. The largest long gives index 6,
     * inside the nine units.
     */
    private static String formatSize(long size) {
        final String[] units = new String[]{StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{})};
        final String result;
        // Zero, one and negative sizes skip the logarithm, which would be undefined or negative
        // for them, and are printed as the bare number with a suffix.
        if (size <= 1) {
            result = size + StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            final double value = (double) size;
            // The cast truncates toward zero, so index is the largest power of 1024 not above the
            // size, giving a measure from 1 up to just under 1024.
            final int index = (int) (Math.log(value) / Math.log(1024));
            final double measure;
            if (size > 1024) {
                measure = value / Math.pow(1024, index);
            } else {
                measure = value / Math.pow(1024, index);
            }
            // Locale.ENGLISH keeps the decimal separator fixed whatever the device locale is.
            result = String.format(Locale.ENGLISH, StringFog.decrypt(new byte[]{}, new byte[]{}),
                    measure, units[index]);
        }
        return result;
    }

    private void setDismissListener(final DialogInterface.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Repeats the view lookup done inline in onCreate, ending with the same WebView setup; the
     * view ids must match those used there.
     */
    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView = (WebView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        webContainer = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        progressBar = (ProgressBar) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        errorView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        backButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        infoPanel = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintPanel = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintPanelTwo = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        openButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        previewButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        hintIcon = (ImageView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkPanelIcon = (ImageView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        closeButton = root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        nameView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        sizeView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        sourceView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        descriptionView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        linkTextView = (TextView) root.findViewById(IdentifierGetter.getIDIdentifier(getContext(),
                StringFog.decrypt(new byte[]{}, new byte[]{})));
        setupWebView(webView);
    }

    /**
     * Sets shared WebView options through WebViewConfigurer, forces software rendering for this
     * view, then attaches clients that drive the progress bar and the error view.
     */
    private void setupWebView(final WebView webView) {
        WebViewConfigurer.configureWebView(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.setWebViewClient(new WebViewClient() {
            // Progress bar changes are wrapped so that an exception while updating it is passed to
            // CoreUtils.handleExceptions instead of breaking the page callbacks.
            private void showProgress() {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            private void hideProgress() {
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
                // An error recorded during this load hides the WebView and shows the error text
                // once loading ends, so a failed page is not left on screen.
                if (errorOccurred) {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main document count; a failed image or script inside an
                // otherwise loaded page leaves the page visible.
                if (request.isForMainFrame()) errorOccurred = true;
                hideProgress();
                super.onReceivedError(view, request, error);
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load resets the error state and shows the WebView again, so an error
                // from an earlier page does not hide the new one.
                errorOccurred = false;
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                showProgress();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, final int progress) {
                super.onProgressChanged(view, progress);
                // Each progress value is applied 100 ms later through AsyncExecutor; each Runnable
                // captures its own progress value.
                if (progressBar != null)
                    AsyncExecutor.runDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            progressBar.setProgress(progress);
                        }
                    }, 100L);
            }
        });
    }

    /**
     * Repeats the ad binding, listener wiring and start action done inline in onCreate; it needs
     * the view fields set first, as bindViews does.
     */
    private void bindAd(final AdData ad) {
        nameView.setText(String.format(nameView.getText().toString(), TextUtils.isEmpty(ad.name) ? "" : ad.name));
        sizeView.setText(String.format(sizeView.getText().toString(), formatSize(ad.size)));
        sourceView.setText(String.format(sourceView.getText().toString(), TextUtils.isEmpty(ad.source) ? "" : ad.source));
        descriptionView.setText(String.format(descriptionView.getText().toString(), TextUtils.isEmpty(ad.description)
                ? "" : ad.description));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadPage(ad.getPageUrl());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showingWeb = false;
                infoPanel.setVisibility(View.VISIBLE);
                webContainer.setVisibility(View.GONE);
                titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                        getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(null, "", StringFog.decrypt(new byte[]{}, new byte[]{}),
                        StringFog.decrypt(new byte[]{}, new byte[]{}), null);
                webView.clearHistory();
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openContent(ad.getContentUrl());
            }
        });
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (hintPanel.getVisibility() == View.VISIBLE) {
                    hintIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanel.setVisibility(View.GONE);
                }
            }
        });
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openLink(ad.link);
            }
        });
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (hintPanelTwo.getVisibility() == View.VISIBLE) {
                    linkPanelIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanelTwo.setVisibility(View.GONE);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissWithResult(-1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissWithResult(-2);
            }
        });

        if (actionType == 0) {
            loadPage(ad.getPageUrl());
        } else if (actionType == 1) {
            openContent(ad.getContentUrl());
        } else if (actionType == 2) {
            openLink(ad.link);
        }
    }

    /**
     * Works like openContent but for the ad's link: matching URLs open in the WebView, other
     * non-empty URLs toggle the second hint panel and show the URL in linkTextView; empty or null
     * input does nothing and exceptions are swallowed.
     */
    private void openLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) ||
                    url.startsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(url);
                showingWeb = true;
                infoPanel.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                titleView.setText(getContext().getString(IdentifierGetter.getStringIdentifier(
                        getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))));
                cancelButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                if (hintPanelTwo.getVisibility() == View.VISIBLE) {
                    linkPanelIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanelTwo.setVisibility(View.GONE);
                } else {
                    linkPanelIcon.setImageResource(IdentifierGetter.getDrawableIdentifier(getContext(),
                            StringFog.decrypt(new byte[]{}, new byte[]{})));
                    hintPanelTwo.setVisibility(View.VISIBLE);
                    linkTextView.setText(url);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is dismissed first, then the WebView is blanked, its history cleared and it is
     * destroyed, and only then is the listener called with the result code, so the listener runs
     * after the dialog and its WebView are shut down.
     */
    private void dismissWithResult(int result) {
        dismiss();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "",
                    StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), null);
            webView.clearHistory();
            // After destroy the WebView must not be used again, so this dialog cannot be shown a
            // second time.
            webView.destroy();
        }
        dismissListener.onClick(this, result);
    }
}
