/*
 * Shows ticket regulations, personal data rules, the privacy policy, fee info, carrier regulations
 * and the app licence inside one full-screen two-button dialog that holds a single lazily built
 * WebView. Each click handler first puts the dialog into the in-progress layout and then starts
 * loading. Remote pages are fetched as HTML on a background thread, carrier regulations go through
 * the web service task manager, and the licence is loaded by URL directly. When a page finishes
 * loading, the layout switches back to regulations mode, and the first drawn picture removes the
 * progress view. Links clicked inside the page are sent to a background interceptor, which either
 * opens PDFs in an external viewer or loads the link back into the same WebView.
 */
package com.sylelix.epodroznik.android.ui.components.reservationsummary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.WebUtils;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.task.CarrierRegulationsTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Controller for product regulations formatting and dispatching.
 */
public class RegulationsController implements IRegulationsViewController, OnDialogResultListener, IWebServiceListener {
    /**
     * Created once in the constructor and reused for every kind of document, so only one document
     * is shown at a time.
     */
    private TwoButtonDialog dialog;
    /**
     * Lazily built container whose children are the WebView and, while loading, an in-progress
     * view inserted at index 0.
     */
    private RelativeLayout composite;
    private WebView regulationsView;
    private Context context;
    /**
     * Set by onCarrierRegulationsInfoClicked and read only when the regulations task runs, so the
     * task always uses the most recently clicked carrier.
     */
    private long carrierId;
    // -----------dialog helper
    private PendingGUIHelper dialogHelper;
    /**
     * Must be set through setWsActivity before carrier regulations are requested, otherwise
     * executeTask throws.
     */
    private IWebServiceActivity wsActivity;
    /**
     * Holds the latest HTML download; a new request interrupts a download that is still running
     * before it starts its own.
     */
    private Thread downloadingThread;
    /**
     * Built once by createGUITasks and reused; it reads carrierId when it runs rather than
     * capturing it.
     */
    private Runnable regulationsGUITask;
    /**
     * Used both as the task id for carrier regulations and as the id reported for HTML download
     * failures.
     */
    private static final int TASK_ID_REGULATIONS = -1;
    /* Layout modes */
    /** Layout mode showing regulations. */
    protected static final int REGULATIONS = 1;
    /** Layout mode showing ongoing task. */
    protected static final int INPROGESS = 2;
    /**
     * Latest link-interception thread; a newly clicked link interrupts it if it is still alive.
     */
    private Thread webviewInterceptor;

    /** Constructor */
    public RegulationsController(Context ctx) {
        this.context = ctx;
        // The dialog and dialogHelper exist as soon as construction finishes, so every click
        // handler can use them.
        createDialog();
    }

    protected RelativeLayout getComposite() {
        if (composite == null) {
            composite = new RelativeLayout(context);
            // The WebView is added first, at index 0; in-progress mode later pushes it to index 1.
            composite.addView(getRegulationView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return composite;
    }

    /**
     * Builds the WebView on first call and returns the same instance afterwards; getComposite and
     * the listeners below both go through it.
     */
    protected WebView getRegulationView() {
        if (regulationsView == null) {
            regulationsView = new WebView(context);
            WebView.PictureListener pl = new WebView.PictureListener() {

                @Deprecated
                @Override
                public void onNewPicture(WebView arg0, Picture arg1) {
                    // Any child at index 0 other than the WebView is the in-progress view added by
                    // setDialogContent(INPROGESS), and it is removed once real content has been
                    // drawn.
                    if (getComposite().getChildAt(0) != getRegulationView()) {
                        getComposite().removeViewAt(0);
                    }
                    getRegulationView().setVisibility(View.VISIBLE);
                    // Undoes the zero height and INVISIBLE state set in in-progress mode.
                    getRegulationView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The listener removes itself so it only handles the first picture after each
                    // page load; onPageFinished registers it again.
                    regulationsView.setPictureListener(null);
                }

            };

            WebViewClient wc = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checking the MIME type needs a network connection, so each clicked link is
                    // handled on its own thread instead of the UI thread.
                    if (webviewInterceptor != null && webviewInterceptor.isAlive()) {
                        try {
                            webviewInterceptor.interrupt();
                        } catch (Exception e) {
                            // II dont't care
                        }
                    }

                    WebViewRequestInterceptor runnable = new WebViewRequestInterceptor((Activity) context, view, url);
                    webviewInterceptor = new Thread(runnable);
                    webviewInterceptor.start();
                    // Returning true stops the WebView from following the link itself; the
                    // interceptor decides between an external PDF viewer and loadUrl.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    setDialogContent(REGULATIONS);
                    // Registered only after the page finishes, so the progress view is removed
                    // when the new content is actually drawn.
                    regulationsView.setPictureListener(pl);
                }

            };
            regulationsView.setWebViewClient(wc);
            regulationsView.getSettings().setDefaultTextEncodingName("utf-8");
        }
        return regulationsView;
    }

    private void createDialog() {
        // The save/cancel labels given here are replaced by a single OK label in every layout mode
        // of setDialogContent.
        dialog = DialogUtils.createTwoButtonDialog(context, context.getString(R.string.ep_str_button_save), context.getString(R.string.ep_str_button_cancel));
        dialog.setFullscreen(true);
        dialog.setOnButtonClickListener(this);
        // The helper gets this controller as its listener and is used to show the network problem
        // component when a download fails offline.
        dialogHelper = new PendingGUIHelper(context, this);
    }

    /**
     * Set content according to layout code.
     */
    protected void setDialogContent(int layout) {
        switch (layout) {
        case REGULATIONS:
            dialog.setContent(getComposite(), REGULATIONS);
            dialog.setButtonsLabels(context.getString(R.string.ep_str_button_ok), null);
            break;
        // Hides the WebView by collapsing its height to 0 and places a full-size progress view at
        // index 0 of the composite; the WebView's picture listener removes that view later.
        case INPROGESS:
            dialog.setContent(getComposite(), INPROGESS);
            getRegulationView().setVisibility(View.INVISIBLE);
            getRegulationView().getLayoutParams().height = 0;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            getComposite().addView(new EmbededInProgress(context), 0, lp);
            dialog.setButtonsLabels(context.getString(R.string.ep_str_button_ok), null);
            break;
        default:
            break;
        }
    }

    /**
     * Downloads HTML off the UI thread and hands it to the WebView on the UI thread; the resulting
     * page-finished callback then switches the dialog to regulations mode.
     */
    private void setWebContentUrl(final String url) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final Activity act = (Activity) context;
                try {
                    final String content = WebUtils.getHtml(url);
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null base URL means relative links inside the downloaded HTML are
                            // not resolved against the original address.
                            getRegulationView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        }
                    });
                } catch (final Exception e) {
                    // When there is no connection, a network problem component is shown, and its
                    // listener retries by calling setWebContentUrl again with the same URL; any
                    // other failure shows the error page.
                    if (!EPApplication.getApplicationInstance().isInternetConnected()) {
                        IWebServiceListener networkListener = new IWebServiceListener() {
                            @Override
                            public boolean executeTask(int taskId) {
                                setWebContentUrl(url);
                                return true;
                            }

                            @Override
                            public void onWebServiceException(Exception e, int taskId) {
                                RegulationsController.this.onWebServiceException(e, taskId);
                            }
                        };
                        dialogHelper.showNetworkProblemComponent(TASK_ID_REGULATIONS, 2, networkListener, null);
                    } else {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onWebServiceException(e, TASK_ID_REGULATIONS);
                            }
                        });
                    }

                }
            }

        };
        // Stops a previous download so that a slower earlier request is less likely to overwrite
        // the document requested last.
        if (downloadingThread != null && downloadingThread.isAlive()) {
            try {
                downloadingThread.interrupt();
            } catch (Exception e) {
                // I don't care
            }
        }
        downloadingThread = new Thread(r);
        downloadingThread.start();
    }

    /**
     * Loads the URL straight into the WebView with no background download, and reports failures
     * with task id 0.
     */
    private void setLocalContentUrl(final String url) {
        try {
            getRegulationView().loadUrl(url);
        } catch (Exception e) {
            onWebServiceException(e, 0);
        }
    }

    @Override
    public void onTicketRegulationsClicked(List<Long> carrierIds) {
        setDialogContent(INPROGESS);
        // Builds the query suffix, for example ids [3, 7] give "&carrierIdsList=3|7"; a null or
        // empty list leaves the suffix empty and the base URL is used as is.
        String carrierIdsString = "";
        if (carrierIds != null && !carrierIds.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("&").append("carrierIdsList").append("=");
            for (Long id : carrierIds) {
                builder.append(id).append('|');
            }
            // Removes the trailing '|' appended after the last id.
            builder.deleteCharAt(builder.length() - 1);
            carrierIdsString = builder.toString();
        }
        setWebContentUrl(DI.INSTANCE.getAppProperties().getSellingRegulationsUrl() + carrierIdsString);
        dialog.setTitle(R.string.ep_str_reservation_summary_ticket_regulations);
        dialog.show();
    }

    @Override
    public void onPersonalDataUsageClicked() {
        setDialogContent(INPROGESS);
        setWebContentUrl(DI.INSTANCE.getAppProperties().getPersonalDataUsageUrl());
        dialog.setTitle(R.string.ep_str_reservation_summary_personal_data_usage_regulations);
        dialog.show();
    }

    @Override
    public void onDialogResult(DialogBase dialog, int buttonId, int viewID) {
        // Hides whichever dialog reported the result, whatever button was pressed.
        dialog.hide();
    }

    @Override
    public void onFeeInfoClicked() {
        setDialogContent(INPROGESS);
        setWebContentUrl(DI.INSTANCE.getAppProperties().getReservationFeeInfoUrl());
        dialog.setTitle(R.string.ep_str_reservation_summary_reservation_fee_info);
        dialog.show();
    }

    @Override
    public void onCarrierRegulationsInfoClicked(long carrierId) {
        this.carrierId = carrierId;
        setDialogContent(INPROGESS);
        dialog.setTitle(R.string.ep_str_dialog_title_carrier_regulations);
        // Unlike the other handlers, this one does not show the dialog here; the GUI task shows it
        // only after the carrier HTML has loaded.
        executeTask(TASK_ID_REGULATIONS);
    }

    @Override
    public void onAppLicenceClicked() {
        setDialogContent(INPROGESS);
        setLocalContentUrl(DI.INSTANCE.getAppProperties().getAppLicenceUrl());
        dialog.setTitle(R.string.ep_str_about_license);
        dialog.show();
    }

    @Override
    public void onPrivacyPolicyClicked() {
        setDialogContent(INPROGESS);
        setWebContentUrl(DI.INSTANCE.getAppProperties().getPrivacyPolicyUrl());
        dialog.setTitle(R.string.ep_str_reservation_summary_privacy_policy_usage_regulations);
        dialog.show();
    }

    public void setWsActivity(IWebServiceActivity wsActivity) {
        this.wsActivity = wsActivity;
    }

    /**
     * Create task for single view.
     * 
     * @param taskId
     */
    private void createGUITasks(int taskId) {
        // regulations task
        if (regulationsGUITask == null && taskId == TASK_ID_REGULATIONS) {
            // Runs as a GUI task: it submits the carrier regulations request, blocks on its
            // Future, and then passes either the HTML or the error to the UI thread.
            regulationsGUITask = new Runnable() {
                @Override
                public void run() {
                    CarrierRegulationsTask task = new CarrierRegulationsTask(carrierId, EPApplication.getDataStore().getUser());
                    final Future<String> regulationsInHtml = wsActivity.getWSTaskManager().executeCallable(task);
                    String html = null;
                    Exception error = null;
                    try {
                        html = regulationsInHtml.get();
                    } catch (Exception e) {
                        error = e;
                    }
                    final String content = html;
                    final Exception failure = error;
                    wsActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (failure != null) {
                                    // On error the dialog is not shown, so the error page is
                                    // loaded into the WebView while the dialog stays hidden.
                                    onWebServiceException(failure, -1);
                                    return;
                                }
                                getRegulationView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                dialog.show();
                            } catch (Exception e) {
                                onWebServiceException(e, -1);
                            }
                        }
                    });
                }
            };
        }
    }

    @Override
    public boolean executeTask(int taskId) {
        // Precondition: wsActivity must be set, because both the task manager and the UI thread
        // come from it.
        if (wsActivity == null) {
            throw new IllegalStateException("WS context Activity must be set");
        }
        createGUITasks(taskId);
        switch (taskId) {
        case TASK_ID_REGULATIONS:
            wsActivity.getWSTaskManager().executeGUITask(regulationsGUITask);
            break;
        default:
            // Any id other than TASK_ID_REGULATIONS is left unhandled and reported by returning
            // false.
            return false;
        }
        return true;
    }

    @Override
    public void onWebServiceException(Exception e, int taskId) {
        // Every failure, whatever its task id or exception, shows the same centered
        // downloading-problem message in the WebView.
        getRegulationView().loadData(WebUtils.center(context.getString(R.string.ep_str_html_downloading_problem)), "text/html; charset=UTF-8", null);
    }

    /**
     * Runs on a background thread for one clicked link and sends the resulting action back to the
     * UI thread of the given activity.
     */
    private class WebViewRequestInterceptor implements Runnable {

        private static final String PDF_MIMETYPE = "application/pdf";
        private Activity ctx;
        private String url;
        private WebView view;

        public WebViewRequestInterceptor(Activity context, WebView view, String url) {
            this.ctx = context;
            this.url = url;
            this.view = view;
        }

        @Override
        public void run() {
            if (isPdfUrl(url)) {
                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        openPDF(url);
                    }
                });
            } else {
                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });

            }
        }

        private void openPDF(String url) {
            Uri path = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, PDF_MIMETYPE);
            Intent chooser = Intent.createChooser(intent, "PDF");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started from the application context instead of the activity, which is why the
            // chooser needs FLAG_ACTIVITY_NEW_TASK.
            EPApplication.getApplicationInstance().getApplicationContext().startActivity(chooser);
        }

        private boolean isPdfUrl(String url) {
            // A ".pdf" suffix is enough to treat the link as a PDF without opening a connection.
            if (url.endsWith(".pdf"))
                return true;
            String mimeType = getContentType(url);
            return mimeType != null && mimeType.contains(PDF_MIMETYPE);
        }

        private String getContentType(String url) {
            try {
                URL wsAddress = new URL(url);
                URLConnection connection = wsAddress.openConnection();
                // Calling getContentLength makes the connection go out, so the response headers
                // can be read.
                connection.getContentLength();
                return connection.getHeaderField("Content-Type");
            } catch (IOException e1) {
                // If the connection fails, the link is treated as not being a PDF and is loaded in
                // the WebView.
                return null;
            }
        }
    }

}
