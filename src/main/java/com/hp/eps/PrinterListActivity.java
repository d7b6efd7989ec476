/*
 * Shows the printers a user can pick for a print job or manage, merging a server-supplied list of
 * remote printers with printers found on the local Wi-Fi by mDNS. onCreate reads the flow type and
 * job data from the intent. setUpViews then builds the list, and loadPrinters shows a loading
 * dialog while a background task starts JmDNS discovery and a request fetches remote printers.
 * Resolved local services collect in mLocalPrintesList until a handler timeout stops discovery,
 * rebuilds the adapter with remote printers first, and marks local discovery complete, after which
 * each remote response rebuilds the list at once. Each remote printer then gets its own status
 * task, and a tap routes by printer type and flow to print options, the friendly-name screen or
 * the add-this-printer screen.
 */
package com.hp.eps;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.ProxyWebClient;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.PrinterListResponse;
import com.hp.eps.model.responsemodel.PrinterStatusResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;
import com.hp.eps.utils.PrinterListAdapter;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

/**
 * Registered both as the JmDNS service listener and as the list's click listener, so discovery
 * callbacks and taps both arrive in this class.
 */
public class PrinterListActivity extends BaseActivity implements ServiceListener,AdapterView.OnItemClickListener {

    private static final String TAG = "PrinterListActivity";
    /**
     * Delay between arming the timeout and stopping discovery, in milliseconds; it bounds how long
     * the loading dialog waits for local printers.
     */
    private static final int PRINTER_DISCOVERY_TIMEOUT = 15*1000;//15sec
    private static final int REQ_CODE_PRINTEROPTION = 100;
    private static final int REQ_CODE_ADDPRINTER = 101;
    private static final int REQ_CODE_FRIENDLY_NAME = 102;
    /**
     * Used as the loading dialog id, not as a handler message.
     */
    private static final int GET_PRINTER_LIST = 103 ;
    /**
     * A handler message sent from the discovery thread, so that the delayed STOP_DISCOVERY is
     * scheduled by the handler itself.
     */
    private static final int DISCOVERY_STOP_DELAY = 104 ;


    private String mLocalFileUri;
    private String mOrientation;
    private PrinterListAdapter mPrinterListAdapter; 
    private JmDNS mJmdns = null;
    private ServiceListener mServiceListener = null;
    private WifiManager.MulticastLock mWifiLock = null;
    private PrinterInfo mSelectedPrinter;
    private String mServiceType;
    private String mJobId;
    /**
     * Remote printers from the latest successful response; the whole list is replaced on each
     * success.
     */
    private ArrayList<PrinterInfo> mRemotePrinterList = new ArrayList<PrinterInfo>();
    /**
     * Filled by serviceResolved, which JmDNS can call off the UI thread, so each access locks on
     * this list.
     */
    private ArrayList<PrinterInfo> mLocalPrintesList = new ArrayList<PrinterInfo>();
    private String mFlowType;
    /**
     * Set by the first list rebuild. After that, a remote response rebuilds the list itself
     * instead of waiting for the timeout.
     */
    private boolean mIsLocalDiscoveryComplete = false;
    private ListView mPrinterListView;
    /**
     * Discovery timing runs through this handler. DISCOVERY_STOP_DELAY schedules STOP_DISCOVERY to
     * fire PRINTER_DISCOVERY_TIMEOUT later, which is 15000 ms. STOP_DISCOVERY stops mDNS discovery
     * and builds the list from whatever has been found by then.
     */
    private Handler mHandler  = new  Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == Constants.STOP_DISCOVERY){
                        // Discovery is stopped even when the activity is already finishing; only
                        // the rebuild is skipped then.
                        stopPrinterDiscovery();
                        if(!isFinishing()){
                            updateListView();
                        }
                    }else if(msg.what == DISCOVERY_STOP_DELAY){
                        // Handled on the thread that created the handler, the activity's main
                        // thread, so the timeout is posted from there even though the request came
                        // from the background task.
                        sendEmptyMessageDelayed(Constants.STOP_DISCOVERY, PRINTER_DISCOVERY_TIMEOUT);
                    }
                };

    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Three flows carry a job id and orientation, and they need both extras. Open-in gets a
        // local file uri and a fixed landscape orientation. Any other combination leaves these
        // fields null, and launchPrintOptions passes them on as they are.
        if(intent!=null){
            if(intent.hasExtra(Constants.EXTRA_FLOWTYPE)){
                mFlowType = intent.getStringExtra(Constants.EXTRA_FLOWTYPE);
                if((mFlowType.equals(Constants.HISTORY_FLOW)||
                        mFlowType.equals(Constants.FTP_FLOW)||
                        mFlowType.equals(Constants.FAVORITE_FLOW))
                        && intent.hasExtra(Constants.EXTRA_JOBID)
                        && intent.hasExtra(Constants.EXTRA_OREINTATION)){
                    mJobId = intent.getStringExtra(Constants.EXTRA_JOBID);
                    mOrientation = intent.getStringExtra(Constants.EXTRA_OREINTATION);
                }else if(mFlowType.equals(Constants.OPENIN_FLOW)&&intent.hasExtra(Constants.EXTRA_LOCALFILEURI)){
                    mLocalFileUri = intent.getStringExtra(Constants.EXTRA_LOCALFILEURI);
                    mOrientation = Constants.LANDSCAPE;
                }
            }
        }

        setUpViews();
    }

    private void setUpViews() {
        // Only the management flow gets a different title; the add button and list layout are the
        // same for every flow.
        if(mFlowType.equals(Constants.PRINTER_MANAGEMENT_FLOW)){
            setHeader(getString(R.string.printers));
        }else{
            setHeader(getString(R.string.printerlist));
        }
        setTopRightImageButton(R.drawable.header_add_printer_selector);

        setBody(R.layout.printer_list_layout);
        mPrinterListView = ((ListView)findViewById(R.id.printerlist_listview));
        mPrinterListView.setOnItemClickListener(this);
        mPrinterListAdapter = new PrinterListAdapter(this,R.layout.printer_list_item, mFlowType);
        mPrinterListView.setAdapter(mPrinterListAdapter);
        // Loading starts only after the adapter exists, since both the timeout rebuild and remote
        // responses fill it.
        loadPrinters();
    }

    private void loadPrinters() {
        // The dialog is shown before both loads, so whichever load ends the wait can dismiss it.
        DialogManager.getInstance(this).showLoadingDialog(GET_PRINTER_LIST, 
                getString(R.string.default_loading), true, false);
        // The two loads run concurrently and can finish in either order. The timeout builds the
        // list, and a remote response arriving after it builds the list again.
        loadLocalPrinters();
        loadRemotePrinters();

    }

    private void launchPrintOptions() {
        Intent printOptionsIntent = new Intent(this, PrintOptionsActivity.class);
        printOptionsIntent.putExtra(Constants.EXTRA_FLOWTYPE, mFlowType);
        printOptionsIntent.putExtra(Constants.EXTRA_PRINTERINFO, mSelectedPrinter);
        printOptionsIntent.putExtra(Constants.EXTRA_OREINTATION, mOrientation);
        // Open-in sends the local file uri; every other flow sends the job id instead.
        if(mFlowType.equals(Constants.OPENIN_FLOW)){
            printOptionsIntent.putExtra(Constants.EXTRA_LOCALFILEURI, mLocalFileUri);
        }else{
            printOptionsIntent.putExtra(Constants.EXTRA_JOBID, mJobId);
        }

        startActivityForResult(printOptionsIntent, REQ_CODE_PRINTEROPTION);
    }


    private void launchAddThisPrinterScreen() {
        Intent addMyPrinterIntent = new Intent(this,AddThisPrinterActivity.class);
        addMyPrinterIntent.putExtra(Constants.EXTRA_FLOWTYPE, mFlowType);
        addMyPrinterIntent.putExtra(Constants.EXTRA_PRINTERIP,
                mSelectedPrinter.mPrinterIPAddress.toString());
        addMyPrinterIntent.putExtra(Constants.EXTRA_PRINTERNAME,
                mSelectedPrinter.mPrinterName);
        startActivityForResult(addMyPrinterIntent, REQ_CODE_ADDPRINTER);
    }

    private void launchAddPrinterScreen() {
        Intent addPrinterIntent = new Intent(this,AddEPrinterActivity.class);
        addPrinterIntent.putExtra(Constants.EXTRA_FLOWTYPE, mFlowType);
        startActivityForResult(addPrinterIntent, REQ_CODE_ADDPRINTER);
    }

    private void launchFriendlyNameScreen(PrinterInfo selectedPrinter) {

        Intent intent = new Intent(this, FriendlyNameActivity.class);
        intent.putExtra(Constants.EXTRA_PRINTERINFO, selectedPrinter);
        startActivityForResult(intent, REQ_CODE_FRIENDLY_NAME);
    }


    private void loadRemotePrinters(){

        // The result comes back through onResponseSuccess or onResponseFailure.
        Request request  = RequestProvider.getRemotePrintersRequest(PrinterListActivity.this);
        RequestHandler.processRequest(request, isOpenInActivity());

    }
    private void reloadRemotePrinters() {
        // Only the remote list is fetched again. Local discovery is not restarted, so the next
        // rebuild reuses the local printers already found.
        DialogManager.getInstance(PrinterListActivity.this).showLoadingDialog(GET_PRINTER_LIST, 
                getString(R.string.default_loading), false, false);
        loadRemotePrinters();

    }

    private void loadLocalPrinters(){
        new LocalPrinterDiscoveryTask().execute();
    }


    private void addLocalPrinters(){
        synchronized (mLocalPrintesList) {
            if(!mLocalPrintesList.isEmpty()){
                for(PrinterInfo printer  : mLocalPrintesList){
                    // Locals go in after remotes, so a local printer whose name matches, ignoring
                    // case, a remote one or an earlier local one is dropped.
                    if(isNewPrinter(printer.mPrinterName)){
                        mPrinterListAdapter.add(printer);
                    }
                }
            }

            // Set even when no local printer was found, so a later remote response still rebuilds
            // the list.
            mIsLocalDiscoveryComplete = true;
        }
    }
    private void addRemotePrinters(){
        synchronized (mRemotePrinterList) {
            if(!mRemotePrinterList.isEmpty()){
                for(PrinterInfo printer  : mRemotePrinterList){
                    // Remote printers are added without the duplicate-name check.
                    mPrinterListAdapter.add(printer);
                }
            }
        }
    }




    private void updateListView() {  
        // The adapter is rebuilt from scratch on each call, so repeated rebuilds do not duplicate
        // entries.
        mPrinterListAdapter.clear();
        addRemotePrinters();
        addLocalPrinters();

        DialogManager.getInstance(PrinterListActivity.this).dismissLoadingDialog();

        // The empty view appears only when neither source added a printer.
        mPrinterListView.setEmptyView(getEmptyView( getString(R.string.no_printers)+"\n \n"+getString(R.string.add_printer_message)));
        
    }

    /**
     * Linear scan of the adapter. Example: if it holds "Office", isNewPrinter("OFFICE") returns
     * false.
     */
    private boolean isNewPrinter(String printerName) {
        boolean result = true;
        for(int itr =0 ; itr<mPrinterListAdapter.getCount(); itr++){
            PrinterInfo printerInfo = mPrinterListAdapter.getItem(itr);
            if(printerInfo.mPrinterName.equalsIgnoreCase(printerName)){
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void onRightHeaderButtonClicked(View view) {
        super.onRightHeaderButtonClicked(view);
        launchAddPrinterScreen();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long rowID) {
        mSelectedPrinter  = mPrinterListAdapter.getItem(position);
        Log.d(TAG, "remote printer info in adapter"+mSelectedPrinter.toString());
        // Printers of any other type do nothing on tap.
        if(mSelectedPrinter.mPrinterType == Constants.PRINTER_TYPE_REMOTE){
            if(mFlowType.equals(Constants.PRINTER_MANAGEMENT_FLOW)){
                launchFriendlyNameScreen(mSelectedPrinter);
            }else{
                launchPrintOptions();
            }
        }else if(mSelectedPrinter.mPrinterType == Constants.PRINTER_TYPE_LOCAL){
            launchAddThisPrinterScreen();
        }

    }



    @Override
    public void onDialogCancel(int dialogType, int dialogId, boolean isActivityCancelable) {
        super.onDialogCancel(dialogType, dialogId, isActivityCancelable);
        Log.d(TAG, "onDialogCancel");
        stopPrinterDiscovery();
        // The open-in caller gets RESULT_CODE_FOR_EXIT when the user leaves without printing.
        if(mFlowType.equals(Constants.OPENIN_FLOW)){
            setResult(Constants.RESULT_CODE_FOR_EXIT);
        }
        finish();
    }


    @Override
    public void onResponseSuccess(int requestType, BaseResponse response) {
        super.onResponseSuccess(requestType, response);
        mRemotePrinterList = ((PrinterListResponse)response).mPrintersList;
        // Before local discovery finishes, the list is left alone. The STOP_DISCOVERY timeout later shows
        // remote and local printers together and dismisses the dialog.
        if(mIsLocalDiscoveryComplete){
            updateListView();
            DialogManager.getInstance(PrinterListActivity.this).dismissLoadingDialog();
        }
        // Status is polled for every remote printer on every successful response, reloads
        // included; each task updates its own printer when it completes.
        for(PrinterInfo printerInfo : mRemotePrinterList){
            new PrinterStatusLodingTask().execute(printerInfo);
        }
    }

    @Override
    public void onResponseFailure(int requestType, BaseResponse response, boolean isActivityCancelable) {

        // While local discovery is still running, the dialog stays up until the timeout's rebuild
        // dismisses it.
        if(mIsLocalDiscoveryComplete){
            DialogManager.getInstance(PrinterListActivity.this).dismissLoadingDialog();
        }
    }

    private class LocalPrinterDiscoveryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "LocalPrinterDiscoveryTask: onPostExecute");
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "LocalPrinterDiscoveryTask: onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.d(TAG, "LocalPrinterDiscoveryTask: doInBackground");

            try {

                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifi.getConnectionInfo();
                int intAddrs = wifiinfo.getIpAddress();
                Log.d(TAG, "intAddrs: "+intAddrs);

                // A zero address means there is no Wi-Fi connection. Discovery is skipped and the
                // list is built at once, and a remote response arriving later rebuilds it again.
                if (intAddrs == 0) {
                    mHandler.sendEmptyMessage(Constants.STOP_DISCOVERY);
                }else {
                    // The timeout is armed before JmDNS is created, so even a slow or failing
                    // discovery ends in a list update. Any exception below also sends STOP_DISCOVERY at once.
                    mHandler.sendEmptyMessage(DISCOVERY_STOP_DELAY);
                    // The int holds the address low byte first, so 0x04030201 becomes the bytes 1,
                    // 2, 3, 4; each & 0xff keeps one byte after the shift.
                    byte[] byteAddrs = new byte[]{(byte) (intAddrs & 0xff),
                            (byte) (intAddrs >> 8 & 0xff), (byte) (intAddrs >> 16 & 0xff),
                            (byte) (intAddrs >> 24 & 0xff)};
                    InetAddress inetAddrs = InetAddress.getByAddress(byteAddrs);

                    // Multicast lock lets the device receive mDNS packets
                    mWifiLock = wifi.createMulticastLock("wifiLock");
                    // Acquired once here and released once in stopPrinterDiscovery, which clears
                    // the field afterwards.
                    mWifiLock.setReferenceCounted(true);
                    mWifiLock.acquire();

                    Log.d(TAG, "intAddrs: "+inetAddrs.getHostAddress());
                    // Service Discovery
                    mJmdns = JmDNS.create(inetAddrs);
                    // Printer related services
                    mServiceType = "_printer._tcp.local.";

                    mServiceListener = PrinterListActivity.this;
                    // From here on, JmDNS reports services through serviceAdded and
                    // serviceResolved until stopPrinterDiscovery removes the listener.
                    mJmdns.addServiceListener(mServiceType, mServiceListener);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including one after the timeout was armed, builds the list right
                // away; the later timeout then finds mJmdns unset and only rebuilds the list
                // again.
                mHandler.sendEmptyMessage(Constants.STOP_DISCOVERY);
            }

            return null;
        }
    }

    @Override
    public void serviceAdded(ServiceEvent event) {

        Log.d(TAG, "serviceAdded: "+ event.getName());
        // A found service carries only its name. Requesting its info is what leads to
        // serviceResolved, where the address is read; the third argument is the timeout passed to
        // JmDNS.
        mJmdns.requestServiceInfo(event.getType(),event.getName(),1);
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        Log.d(TAG, "serviceRemoved: "+ event.getName());
    }

    @Override
    public void serviceResolved(ServiceEvent event) {

        Log.d(TAG, "serviceResolved: "+ event.getName());

        // Lower-cased only for the model match; the displayed name keeps its original case.
        String printerName = event.getName().toLowerCase(Locale.ENGLISH);
        if (isSupportedPrinter(printerName)) {
            PrinterInfo printerInfo = new PrinterInfo();
            // Only the first address of the resolved service is kept.
            printerInfo.mPrinterIPAddress = event.getInfo().getInetAddresses()[0];
            // A local printer routes to the add-this-printer screen in onItemClick, while a remote one to
            // print options or the friendly-name screen.
            printerInfo.mPrinterType = Constants.PRINTER_TYPE_LOCAL;
            printerInfo.mPrinterName = event.getName();
            synchronized (mLocalPrintesList) {
                mLocalPrintesList.add(printerInfo);
            }
        }
    }


    private boolean isSupportedPrinter(String name) {
        boolean isValid = true;

        // Matching is by substring of the lower-cased name, so any name containing one of these
        // entries passes; a name containing t1200, for example, matches t120.
        String supportedVendors[] = {"t120", "t520", "t790", "t1300", "t2300", "t920", "t1500", "t2500"};
        boolean isSupported = false;
        for (int i = 0; i < supportedVendors.length; i++) {
            String str = supportedVendors[i];
            isSupported = name.contains(str);
            if (isSupported) {
                break;
            }
        }

        if (!isSupported) {
            isValid = false;
        }
        return isValid;
    }


    private void stopPrinterDiscovery() {

        Log.d(TAG, "stopPrinterDiscovery");
        // Each resource is cleared after release, so a second call, such as a back press after the
        // timeout, does nothing.
        if (mJmdns != null) {

            if (mServiceListener != null) {
                // The listener is removed first so no more printers are added to the local list
                // while JmDNS shuts down.
                mJmdns.removeServiceListener(mServiceType, mServiceListener);
                mServiceListener = null;
            }
            mJmdns.unregisterAllServices();
            try {
                mJmdns.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mJmdns = null;
        }

        if (mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }
    }
    private class PrinterStatusLodingTask extends AsyncTask<PrinterInfo, Void, BaseResponse> {
        private PrinterInfo mPrinterInfo;
        @Override
        protected BaseResponse doInBackground(PrinterInfo... printerInfo) {
            // Kept so onPostExecute knows which printer the response belongs to.
            mPrinterInfo =  printerInfo[0];
            return ProxyWebClient.execute(RequestProvider.getPrinterStatusRequest(
                    PrinterListActivity.this, mPrinterInfo));
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            // A null result becomes an empty response; the network error code is set only when the
            // device is offline.
            if(response==null){
                response = new BaseResponse();
                if(!NetworkHandler.isNetworkAvailable(PrinterListActivity.this)){
                    response.mStatusCode = Constants.STATUS_CODE_FOR_NETWORK_ERROR;
                }
            }
            if(response.mStatus.equals(Constants.STATUS_SUCCESS)){
                // The status is written onto the same PrinterInfo object that was handed to the
                // task, which came from mRemotePrinterList.
                mPrinterInfo.mConnectionState=((PrinterStatusResponse)response).mPrinterStatus.mConnectionState;
                mPrinterInfo.mPrinterState=((PrinterStatusResponse)response).mPrinterStatus.mPrinterState;
            }
            // The list redraws whether or not the status request succeeded.
            mPrinterListAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CODE_FOR_HISTORY from print options is passed to the caller and closes this screen as well.
        if(requestCode == REQ_CODE_PRINTEROPTION && resultCode == Constants.RESULT_CODE_FOR_HISTORY){
            setResult(Constants.RESULT_CODE_FOR_HISTORY);
            finish();
        }else if(requestCode == REQ_CODE_ADDPRINTER && resultCode == RESULT_OK){
            reloadRemotePrinters();
        }
        else if(requestCode  == REQ_CODE_FRIENDLY_NAME && resultCode == RESULT_OK){
            reloadRemotePrinters();
        }
        // The base class still sees every result after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "inside backpressed");
        stopPrinterDiscovery();
        // As on dialog cancel, the open-in caller learns the user left without printing.
        if(mFlowType.equals(Constants.OPENIN_FLOW)){
            setResult(Constants.RESULT_CODE_FOR_EXIT);
        }
        finish();
    }

}
