/*
 * Runs a first-run screen where the user picks knowledge categories before going home. On create
 * it shows either a no-network view, whose refresh retries the load, or a MiteZaView, and it loads
 * categories from MiteZaRepository. A non-empty result is handed to the view on the main thread.
 * When the view reports the chosen ids through complete, the activity sets a preference flag,
 * submits the ids and reports an event. Home then opens once the submit succeeds or fails, and a
 * load error or no network at confirm time also leads straight to home.
 */
package com.obvevo.home.ui.miteza;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.miteza.data.MiteZaRepository;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;
import app.storage.SharedPrefsUtil;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.ScreenAdapter;

import com.obvevo.home.ui.miteza.model.MiteZaData;
import com.obvevo.home.ui.miteza.model.MiteZaDataCallback;
import com.obvevo.home.ui.miteza.model.MiteZaSubmitCallback;
import com.obvevo.home.ui.nonet.NoNetRefreshListener;
import com.obvevo.home.ui.nonet.NoNetView;
import com.galbera.Android;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MiteZaActivity extends Activity implements MiteZaListener {
	private static final String TAG = "MiteZa";

	public FrameLayout container;
	public MiteZaView  choiceView;
	/**
	 * True while a load is in flight. loadKnowledgeData checks it so that repeated refresh presses
	 * start at most one request, and both dataCallback paths clear it.
	 */
	public boolean isGettingData = false;
	public boolean netConnected;
	/**
	 * Set by the first complete call and never cleared, so later confirms are ignored for the rest
	 * of this activity's life.
	 */
	public boolean submitData = false;
    /**
     * Null until the first non-empty load arrives.
     */
    public List<MiteZaData> knowledgeList;
    public List<String> selectInterestId = new ArrayList<String>();

    public MiteZaRepository dataRepository;
    /**
     * Uptime in milliseconds of the last back press that was swallowed to show the exit hint.
     */
    public long lastBackKeyTime = 0;

    public MiteZaDataCallback dataCallback = new MiteZaDataCallback() {
		@Override
		public void dataLoaded(List<MiteZaData> dataList) {
			isGettingData = false;
			// A null or empty list only clears the flag and leaves whatever view is already
			// showing.
			if (dataList != null && dataList.size() > 0) {
        		knowledgeList = dataList;
        		updateViews();
        	}
		}

		@Override
		public void error(Throwable t) {
			isGettingData = false;
			CheeseLog.debug(TAG, "get data error, launch HomePage");
			AppLauncher.openHome();
			MiteZaActivity.this.finish();
		}

    };
    public NoNetRefreshListener noNetRefreshListener = new NoNetRefreshListener() {

		@Override
		public void NoNetRefresh() {
			CheeseLog.debug(TAG, "noNetRefresh ");
			loadKnowledgeData();
		}
    	
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheeseLog.debug(TAG, "onCreate");
		container = new FrameLayout(this);
		container.setLayoutParams(new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setFocusable(false);
        container.setFocusableInTouchMode(false);
		setContentView(container);
		netConnected = Android.isNetConnected(this);
		if(!netConnected){
			CheeseLog.debug(TAG, "show no net");
			NoNetView noNetView = new NoNetView(this);
			noNetView.setRefreshListener(noNetRefreshListener);
			container.addView(noNetView);
		}else{
            choiceView = new MiteZaView(this);
            choiceView.setCompleteListener(this);
            container.addView(choiceView);
            loadKnowledgeData();
        }
	}
	
	public final void loadKnowledgeData(){
		CheeseLog.debug(TAG, "getKnowledgeData ");
		CheeseLog.debug(TAG, "isGettingData:" + isGettingData);
		if (!isGettingData) {
			isGettingData = true;
            if (dataRepository == null) {
                dataRepository = MiteZaRepository.getInstance();
            }
            dataRepository.loadMiteZaData(dataCallback);
        }
	}
	
	public final void updateViews() {

        // View changes must happen on the main thread, so the work is posted there.
        MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				// In the no-network path choiceView is still null, so it is built here.
				// removeAllViews then drops the NoNetView before the choice view is attached.
				if (choiceView == null) {
					choiceView = new MiteZaView(MiteZaActivity.this);
					choiceView.setCompleteListener(MiteZaActivity.this);
				}
				container.removeAllViews();
		        container.addView(choiceView);
				choiceView.refreshView(knowledgeList);
			}
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Reported on every resume, not only the first.
        EventReporter.getInstance().report(AppContext.appContext, "knowledge_choice_show", ReportParams.create());
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		if (null != choiceView) {
			// After this the view has no listener to call, so a confirm still queued on the IO
			// runner does nothing.
			choiceView.onDestory();
		}
	}

	@Override
	public void complete(Set<Integer> selectedCategories) {
    	CheeseLog.debug(TAG,"__complete __ , submitData " + submitData);
    	if (submitData) {
			return;
		}
    	submitData = true;
    	// Each id is stored as a string. The incoming set is a HashSet, so the order of the ids is
    	// unspecified.
    	selectInterestId.clear();    	
    	for (Integer categoryId : selectedCategories) {
    		CheeseLog.debug(TAG, categoryId + " " + selectedCategories);
			selectInterestId.add(String.valueOf(categoryId));
		}
    	// Written before the network check, so the flag is set whether or not the ids are
    	// submitted.
    	SharedPrefsUtil.putHomeBoolean("MiteZa", true);
        if(Android.isNetConnected(this)) {
			if (dataRepository == null) {
				dataRepository = MiteZaRepository.getInstance();
			}
			dataRepository.submitMiteZa(selectInterestId, submitCallback);
			EventReporter reporter = EventReporter.getInstance();
			ReportParams params = ReportParams.create();
			params.put("knowledgeList", joinSelectedIds());
			reporter.report(AppContext.appContext, "knowledge_choice_finish", params);
		} else {
			AppLauncher.openHome();
			finish();
		}
	}

    /**
     * Joins the ids with hyphens, with none after the last one: [3, 7, 12] gives "3-7-12", and an
     * empty list gives an empty string.
     */
    public final String joinSelectedIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectInterestId.size(); i++) {
            sb.append(selectInterestId.get(i));
            if (i < selectInterestId.size() - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * Success and failure end the same way: home opens and this screen closes.
     */
    public MiteZaSubmitCallback submitCallback = new MiteZaSubmitCallback() {
		@Override
		public void failed() {
			CheeseLog.debug(TAG, "submit failed");
			AppLauncher.openHome();
			MiteZaActivity.this.finish();
		}

		@Override
		public void success() {
			CheeseLog.debug(TAG, "submit success");
			AppLauncher.openHome();
			MiteZaActivity.this.finish();
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A second back press within two seconds is needed to leave
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: a press at uptime 5000 is swallowed with a toast. A second press at 6500 is
			// 1500 ms later, so it gets default handling. A second press at 7200 is 2200 ms later,
			// so it is swallowed again and restarts the window.
			if (SystemClock.uptimeMillis() - lastBackKeyTime < 2000) {
				return super.dispatchKeyEvent(event);
			}
			lastBackKeyTime = SystemClock.uptimeMillis();
			SkyToastHelper.showShortToast(this, "再按一次返回键退出");
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
