/*
 * Runs the search screen. It builds the main layout once and registers itself as the layout's
 * keyboard, keyword, tab and result listener, and as the phone-search listener. Typed text,
 * keyword-column selections and tab switches are queued on PresenterHandler with a delay, so only
 * the last request in a quick burst reaches SearchModle. Model callbacks are posted to the main
 * thread before they touch the layout. The shared flags isDataLoading and loadingPending stop
 * D-pad moves into the results while a search is in flight. release() detaches everything and
 * leaves searchModle, searchLayout and handler null.
 */
package com.obvevo.movie.subpage.search.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.analytics.EventTracker;
import app.cheese.base.CheeseLog;

import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.subpage.search.modle.SearchModle;
import com.obvevo.movie.subpage.search.phonesearch.presenter.PhoneSearchPresenter;
import com.obvevo.movie.subpage.search.view.OnKeyboardEventListener;
import com.obvevo.movie.subpage.search.view.OnSearchEventListener;
import com.obvevo.movie.subpage.search.view.SearchMainLayout;
import com.obvevo.movie.subpage.search.view.result.video.SearchResultLayout;

import home.helper.AppLauncher;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements SearchModle.OnSearchModleListener, OnSearchEventListener, OnKeyboardEventListener,
		OnBaseTabEventListener, SearchResultLayout.OnSearchResultEventListener, PhoneSearchPresenter.OnPhoneSearchListener {
	/**
	 * Message codes for PresenterHandler. Each new request removes any pending message of the same
	 * code, so a burst of input produces one search.
	 */
	private static final int MSG_KEY_SEARCH = 0;
	private static final int MSG_KEY_WORD_SEARCH = 1;
	private static final int MSG_CATEGORY_KEY_SEARCH = 3;
	private static final int MSG_CHANGE_LOADING_STATE = 4;

	public SearchModle searchModle;
	public SearchMainLayout searchLayout;
	public Context context;
	/**
	 * Last text typed or received from the phone; the shown code passes it only to EventTracker
	 * calls.
	 */
	public String inputKeyword;
	/**
	 * Source tag reported with click events: "key_panel", "hotlist", or the source passed to
	 * onKeyWordsSelect.
	 */
	public String mSearchSource = "key_panel";
	/**
	 * Hot word whose author is merged into the author row by updateAuthorData; cleared as soon as
	 * the user types.
	 */
	public HotSearchBean.HotWordsInfo selectedHotWord;
	public PhoneSearchPresenter phoneSearchPresenter;
	/**
	 * Keyword of the last search sent to the model. Queued requests compare against it to skip
	 * repeats, and a status-0 result overwrites it with the result's first keyword.
	 */
	public String searchKeyword;
	/**
	 * Views remembered so focus can return to the same keyword or result item when moving between
	 * columns; null means the layout picks its default.
	 */
	public View hotWordView;
	public View resultView;
	public PresenterHandler handler;
	/**
	 * Last loaded hot-word list, used as the fallback when the input is emptied or a status-0
	 * load-more search fails.
	 */
	public HotSearchBean hotSearchBean;

	/**
	 * The Handler is created here with the current thread's Looper, so the presenter must be
	 * constructed on a Looper thread, normally the main thread.
	 */
	public SearchPresenter(Context context) {
		this.context = context;
		handler = new PresenterHandler(this);
		searchModle = new SearchModle();
		searchModle.setListener(this);
	}

	/**
	 * Creates and wires the layout on the first call only, but every call shows loading and
	 * reloads hot words and history after 200 ms in the background. Results come back through
	 * onHotWordsLoaded or onHotWordsFail, and onSearchHistoryLoad.
	 */
	public View getView() {
		CheeseLog.info2("search", "getView--mSearchLayout-->" + searchLayout);
		if (searchLayout == null) {
			searchLayout = new SearchMainLayout(context);
			searchLayout.setOnKeyboardBoundListener(this);
			searchLayout.setOnSearchEventListener(this);
			searchLayout.setOnBaseTabEventListener(this);
			searchLayout.setOnSearchResultEventListener(this);
		}
		searchLayout.showLoading();
		BackgroundRunner.runDelayedInBackground(200, new Runnable() {
			@Override
			public void run() {
				searchModle.loadHotWords();
				searchModle.loadSearchHistory();
			}
		});
		return searchLayout;
	}

	/**
	 * Set when a search is scheduled or started. It is cleared by MSG_CHANGE_LOADING_STATE after a
	 * result or failure, or when a queued keyword equals searchKeyword. While true, moves into the
	 * result area are blocked.
	 */
	public boolean isDataLoading = false;

	@Override
	public void onTabItemClick(int position) {

	}

	/**
	 * True from the moment a typed or selected keyword is queued until its message runs. Result
	 * and failure callbacks skip clearing isDataLoading while it is set, so a stale result cannot
	 * unblock navigation for a newer request.
	 */
	public boolean loadingPending = false;

	@Override
	public boolean onTabItemOnKeyEvent(View view, int keyCode, int pos) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (isDataLoading) {
				return true;
			} else {
				if (searchLayout != null) {
					searchLayout.setResultFocus(resultView);
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (searchLayout != null && pos == 0) {
				// Moving focus programmatically fires a keyword selection; the flag makes
				// onKeyWordsSelect ignore that one event instead of starting a new search.
				ignoreHotWordSelect = true;
				searchLayout.setHotWordFocus(hotWordView);
				return false;
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchLayout != null) {
				ignoreHotWordSelect = true;
				searchLayout.setHotWordFocus(hotWordView);
				return true;
			}
		}
		return false;
	}

	/**
	 * One-shot flag, consumed by the next onKeyWordsSelect call that has a non-empty keyword.
	 */
	public boolean ignoreHotWordSelect = false;

	@Override
	public boolean onBoardRightBoundary(View view) {
		if (searchLayout.isAnimStart()) {
			return true;
		}
		if (isDataLoading) {
			return true;
		} else {
			if (searchLayout != null) {
				ignoreHotWordSelect = true;
				boolean isReceiveFoucs = searchLayout.setHotWordFocus(hotWordView);
				if (isReceiveFoucs) {
					searchLayout.hideKeyBoard();
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyWordsBoundEvent(int keyCode, String keyValue, View view) {
		this.hotWordView = view;
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			CheeseLog.info2("lgx", "onKeyWordsBoundEvent--isDataLoading-->" + isDataLoading);
			if (isDataLoading) {
				return false;
			} else {
				if (searchLayout != null) {
					searchLayout.setResultFocus(resultView);
					// The view's tag is sent as a string, so a null tag is logged as "null".
					EventTracker.getInstance().searchKeywordSelect(keyValue, inputKeyword, searchKeyword, view.getTag() + "");
				}
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// LEFT from the keyword column reopens the keyboard with setBoardFocus(false); the
			// back key below uses true.
			if (searchLayout.isAnimStart()) {
				return false;
			}
			if (searchLayout != null) {
				searchLayout.setBoardFocus(false);
				searchLayout.showKeyBoard();
			}
		}
		return false;
	}

	@Override
	public void onKeyWordsKeyBackEvent(View view) {
		this.hotWordView = view;
		if (searchLayout.isAnimStart()) {
			return;
		}
		if (searchLayout != null) {
			searchLayout.setBoardFocus(true);
			searchLayout.showKeyBoard();
		}
	}

	@Override
	public void onTabSelectEvent(int position) {
		if (searchLayout != null) {
			if (handler.hasMessages(MSG_CATEGORY_KEY_SEARCH)) {
				handler.removeMessages(MSG_CATEGORY_KEY_SEARCH);
			}
			List<SearchResultBean.CategoryList> categoryList = searchLayout.getTabDatas();
			if (categoryList != null && categoryList.size() > position) {
				isDataLoading = true;
				if (handler.hasMessages(MSG_CHANGE_LOADING_STATE)) {
					handler.removeMessages(MSG_CHANGE_LOADING_STATE);
				}
				Message msg = handler.obtainMessage(MSG_CATEGORY_KEY_SEARCH);
				msg.obj = categoryList.get(position);
				handler.sendMessageDelayed(msg, 300);
			}
		}
	}


	@Override
	public void onPhoneMessage(final String keyWords) {
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(keyWords)) {
					if (searchLayout != null) {
						searchLayout.setQrBtnFocus();
						searchLayout.showKeyBoard();
						searchLayout.setInputView(keyWords);
					}
					onSearcheWordsChanged(keyWords);
				}
			}
		});
	}

	@Override
	public void onQRBtnClick() {
		if (phoneSearchPresenter == null) {
			phoneSearchPresenter = new PhoneSearchPresenter(context);
			phoneSearchPresenter.setListener(this);
		}
		phoneSearchPresenter.show();
	}

	@Override
	public boolean onResultBoundEvent(int keyCode, View view) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (searchLayout != null) {
				ignoreHotWordSelect = true;
				resultView = view;
				searchLayout.setHotWordFocus(hotWordView);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			resultView = null;
			return false;
		}
		return false;
	}

	@Override
	public void onVideoItemClick(List<SearchResultBean.VideoInfo> data, int postion, int clickType) {
		if (searchModle != null)
			searchModle.saveSearchHistory(searchKeyword);
		if (data != null && data.size() > postion) {
			ArrayList<String> videoinfoArray = new ArrayList<String>();
			for (SearchResultBean.VideoInfo info : data) {
				videoinfoArray.add(info.toJSONString());
			}
			AppLauncher.openSearchResult(context, videoinfoArray, postion);
			EventTracker.getInstance().searchEventClick(searchKeyword, mSearchSource,
					searchLayout.getCurSelectTabCategory().category_name, "", "", "", data.get(postion).id, data.get(postion).title, String.valueOf(clickType));
		}
	}

	@Override
	public void onAuthorItemClick(SearchResultBean.Author authorInfo, int postion, int clickType) {
		// "001" marks the "more authors" entry: move focus to the author tab
		if (TextUtils.equals(authorInfo.userId, "001")) {
			int position = -1;
			if (searchLayout != null) {
				if(searchLayout.getCurCategorys() != null) {
					for (int i = 0; i < searchLayout.getCurCategorys().size(); i++) {
						if (searchLayout.getCurCategorys().get(i).category_id.equals("1")) {
							position = i;
							break;
						}
					}
					searchLayout.setTabItemFocus(position);
				}
			}
		} else {
			// userId must be a decimal integer; any other text makes Integer.parseInt throw
			// NumberFormatException before the event is logged.
			AppLauncher.openAuthor(context, Integer.parseInt(authorInfo.userId));
			EventTracker.getInstance().searchEventClick(searchKeyword, mSearchSource,
					searchLayout.getCurSelectTabCategory().category_name, authorInfo.userId, authorInfo.userName, String.valueOf(clickType), "", "", "");
		}
		if (searchModle != null)
			searchModle.saveSearchHistory(searchKeyword);
	}

	@Override
	public void onKeyWordsSelect(String keyWords, String source, HotSearchBean.HotWordsInfo hotWordsInfo) {
		selectedHotWord = hotWordsInfo;
		if (searchModle != null && !TextUtils.isEmpty(keyWords)) {
			if(handler.hasMessages(MSG_KEY_WORD_SEARCH)){
				handler.removeMessages(MSG_KEY_WORD_SEARCH);
			}
			if (ignoreHotWordSelect) {
				ignoreHotWordSelect = false;
			} else {
				loadingPending = true;
				isDataLoading = true;
				if (handler.hasMessages(MSG_CHANGE_LOADING_STATE)) {
					handler.removeMessages(MSG_CHANGE_LOADING_STATE);
				}
				Message msg = handler.obtainMessage(MSG_KEY_WORD_SEARCH);
				// The source is stored only when a search is actually queued.
				mSearchSource = source;
				msg.obj = keyWords;
				handler.sendMessageDelayed(msg, 500);
				CheeseLog.info2("lgx", "onKeyWordsSelect--isDataLoading-->" + isDataLoading);
			}
		}
	}

	/**
	 * Builds the author row from the result's authors plus the selected hot word's author; matches
	 * compare userId. With fewer than 4 authors, all are shown and a missing hot author is
	 * appended. With 4 or more, the row holds the first 4 and a "more" entry, and a missing hot
	 * author replaces the first slot. With no authors, the row shows only the hot author, or
	 * nothing.
	 */
	public final void updateAuthorData(List<SearchResultBean.Author> authors) {
		if (searchLayout != null) {
			if (authors != null && authors.size() != 0) {
				int authorCount = authors.size();
				if (authorCount < 4) {// 个数不足4个时，直接显示即可
					List<SearchResultBean.Author> authorList = new ArrayList<>(authors);
					if (selectedHotWord != null && !TextUtils.isEmpty(selectedHotWord.author_id)) {
						// Example: 2 authors, neither with the hot word's author_id, gives a row
						// of 3 with the hot author last.
						boolean isHaveHotAuthor = true;
						for (SearchResultBean.Author author : authors) {
							if (TextUtils.equals(selectedHotWord.author_id, author.userId)) {
								isHaveHotAuthor = false;
								break;
							}
						}
						if (isHaveHotAuthor) {
							SearchResultBean.Author hotAuthor = new SearchResultBean.Author();
							hotAuthor.userId = selectedHotWord.author_id;
							hotAuthor.userName = selectedHotWord.author_name;
							hotAuthor.userThumb = selectedHotWord.author_icon_url;
							authorList.add(hotAuthor);
						}
					}
					searchLayout.setAuthorData(authorList);
				} else {
					// Example: 7 authors give entries 0 to 3 plus the "more" entry, 5 in all.
					List<SearchResultBean.Author> authorList = new ArrayList<>(authors.subList(0, 4));
					SearchResultBean.Author lastAuthor = new SearchResultBean.Author();
					lastAuthor.userName = "更多作者";
					lastAuthor.userId = "001";
					authorList.add(lastAuthor);
					if (selectedHotWord != null && !TextUtils.isEmpty(selectedHotWord.author_id)) {
						boolean isHaveHotAuthor = true;
						for (int i = 0; i < authorList.size(); i++) {
							if (TextUtils.equals(selectedHotWord.author_id, authorList.get(i).userId)) {
								isHaveHotAuthor = false;
								break;
							}
						}
						if (isHaveHotAuthor) {
							SearchResultBean.Author hotAuthor = new SearchResultBean.Author();
							hotAuthor.userId = selectedHotWord.author_id;
							hotAuthor.userName = selectedHotWord.author_name;
							hotAuthor.userThumb = selectedHotWord.author_icon_url;
							// The hot author replaces index 0 instead of being added, so the row
							// stays at 5 entries.
							authorList.set(0, hotAuthor);
						}
					}
					searchLayout.setAuthorData(authorList);
				}
			} else {
				if (selectedHotWord != null && !TextUtils.isEmpty(selectedHotWord.author_id)) {
					List<SearchResultBean.Author> authorList = new ArrayList<>();
					SearchResultBean.Author hotAuthor = new SearchResultBean.Author();
					hotAuthor.userId = selectedHotWord.author_id;
					hotAuthor.userName = selectedHotWord.author_name;
					hotAuthor.userThumb = selectedHotWord.author_icon_url;
					authorList.add(hotAuthor);
					searchLayout.setAuthorData(authorList);
				} else {
					searchLayout.setAuthorData(null);
				}

			}
		}
	}

	@Override
	public void onSearcheWordsChanged(final String s) {
		selectedHotWord = null;
		inputKeyword = s;
		if (searchModle != null) {
			if (handler.hasMessages(MSG_KEY_SEARCH)) {
				handler.removeMessages(MSG_KEY_SEARCH);
			}
			isDataLoading = true;
			if (handler.hasMessages(MSG_CHANGE_LOADING_STATE)) {
				handler.removeMessages(MSG_CHANGE_LOADING_STATE);
			}
			loadingPending = true;
			Message msg = handler.obtainMessage(MSG_KEY_SEARCH);
			msg.obj = s;
			handler.sendMessageDelayed(msg, 300);
		}
	}

	@Override
	public void onSearchHistoryLoad(final List<String> historyValues) {
		if (historyValues != null && historyValues.size() >= 1) {
			MainThreadRunner.runOnMain(new Runnable() {
				@Override
				public void run() {
					if (searchLayout != null) {
						searchLayout.setHistoryValue(historyValues);
					}
				}
			});
		}
	}

	@Override
	public void onHotWordsLoaded(final HotSearchBean result) {
		hotSearchBean = result;
		// Layout changes are posted to the main thread, while the first hot word search below
		// starts on the calling thread. An empty entries_list starts the same search as
		// onHotWordsFail.
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				if (searchLayout != null) {
					searchLayout.setHotWordsValue(result);
					searchLayout.setHotWordItemSelect(0, true);
					searchLayout.showLoading();
				}
			}
		});
		// The first entry becomes selected, and searchKeyword is set before searching, so a later
		// queued request for the same word is skipped. A non-empty list whose first entry is null
		// starts no search.
		if (searchModle != null && result.entries_list.size() > 0 && result.entries_list.get(0) != null) {
			selectedHotWord = result.entries_list.get(0);
			searchKeyword = selectedHotWord.hot_title;
			isDataLoading = true;
			if (handler.hasMessages(MSG_CHANGE_LOADING_STATE)) {
				handler.removeMessages(MSG_CHANGE_LOADING_STATE);
			}
			searchModle.search(result.entries_list.get(0).hot_title, 1, "0",true);
		} else if (result.entries_list.size() == 0) {
			onHotWordsFail();
		}
	}

	@Override
	public void onHotWordsFail() {
		if (searchModle != null) {
			searchModle.search("", 0, "0", true);
		}
	}

	@Override
	public void onClearSearchHistory(List<String> list) {
		if (searchModle != null) {
			searchModle.clearSearchHistory();
		}
		if (searchLayout != null) {
			searchLayout.hideHistory();
		}
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s).append("_");
		}
		EventTracker.getInstance().searchClearButtonClick(sb.toString());
	}

	@Override
	public void onSearchLoaded(final SearchResultBean result, final int status, final String category_id, final boolean isRefresh) {
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				if (isRefresh) {
					if (result.category_list != null && result.category_list.size() > 0) {
						if(searchLayout != null){
							searchLayout.setTabValues(result.category_list);
						}
					}
				}
				resultView = null;
				switch (status) {
					case 0:
						if (searchLayout != null) {
							hotWordView = null;
							// A null or empty keyword list throws here; the exception is caught
							// and searchKeyword keeps its previous value.
							try {
								searchKeyword = result.keywords.get(0).word;
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isRefresh) {
								searchLayout.setSearchkeyWords(result.keywords);
								if (result.keywords != null && result.keywords.size() > 0) {
									searchLayout.setSearchkeyWordsSelect(0, true);
									searchLayout.setHotWordItemSelect(0, false);
									searchLayout.setHistoryItemSelect(0, false);
									StringBuilder sb = new StringBuilder();
									int showCount = 0;
									for (SearchResultBean.Keywords s : result.keywords) {
										// At most 10 keywords are logged: showCount runs 0 to 9
										// before the break, so 12 keywords log the first 10.
										if (showCount > 9) {
											break;
										}
										sb.append(s.word).append("_");
										showCount++;
									}
									EventTracker.getInstance().searchKeboardClick(inputKeyword, sb.toString());
								}
								// When the only category has id "1", the author row is cleared.
								if (result.category_list != null && result.category_list.size() == 1 && result.category_list.get(0).category_id.equals("1")) {
									updateAuthorData(null);
								} else {
									updateAuthorData(result.authors);
								}
							}
							// Videos take priority for the main list; authors are shown there only
							// when there are no videos.
							if (result.videos != null && result.videos.size() != 0) {
								searchLayout.showEmptyData(false);
								searchLayout.setVideoListData(result.videos);
							} else if (result.authors != null && result.authors.size() > 0) {
								searchLayout.showEmptyData(false);
								searchLayout.setAuthorListData(result.authors);
							} else {
								searchLayout.showEmptyData(true);
							}
						}
						break;
					case 1:
						if (result.category_list != null) {
							if (searchLayout != null) {
								// With one category, id "1" puts authors in the main list and
								// clears the row, id "0" shows the author row with videos, and any
								// other id shows videos without the row.
								if (result.category_list.size() == 1) {
									if (result.category_list.get(0).category_id.equals("1")) {
										searchLayout.setAuthorData(null);
										if (result.authors != null && result.authors.size() != 0) {
											searchLayout.showEmptyData(false);
											searchLayout.setAuthorListData(result.authors);
										} else {
											searchLayout.showEmptyData(true);
										}
									} else if (result.category_list.get(0).category_id.equals("0")) {
										updateAuthorData(result.authors);
										if (result.videos != null && result.videos.size() != 0) {
											searchLayout.showEmptyData(false);
											searchLayout.setVideoListData(result.videos);
										} else {
											searchLayout.showEmptyData(true);
										}
									} else {
										searchLayout.setAuthorData(null);
										if (result.videos != null && result.videos.size() != 0) {
											searchLayout.showEmptyData(false);
											searchLayout.setVideoListData(result.videos);
										} else {
											searchLayout.showEmptyData(true);
										}
									}
								} else if (result.category_list.size() > 1) {
									// With several categories, the author row is kept on a refresh
									// or for category "0", and cleared for other tabs.
									if(isRefresh){
										updateAuthorData(result.authors);
									}else{
										if(category_id.equals("0")){
											updateAuthorData(result.authors);
										}else{
											searchLayout.setAuthorData(null);
										}
									}
									if (result.videos != null && result.videos.size() != 0) {
										searchLayout.showEmptyData(false);
										searchLayout.setVideoListData(result.videos);
									} else {
										searchLayout.showEmptyData(true);
									}
								}

							}
						}
						break;
				}
				if (searchLayout != null) {
					searchLayout.hideLoading();
					// isDataLoading is cleared 300 ms after the result, unless a newer queued
					// request is waiting.
					if (handler != null && !loadingPending) {
						handler.sendEmptyMessageDelayed(MSG_CHANGE_LOADING_STATE, 300);
						CheeseLog.info2("lgx", "onSearchLoaded--MSG_CHANGE_LOADING_STATE--");
					}
				}
			}
		});

	}

	@Override
	public void onSearchFail(final int status, final boolean isLoadMore) {
		CheeseLog.info2("lgx", "---onSearchFail---");
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				if (status == 0 && isLoadMore) {
					searchLayout.setSearchkeyWords(null);
					if (hotSearchBean != null && hotSearchBean.entries_list != null && hotSearchBean.entries_list.size() > 0
							&& searchModle != null) {
						isDataLoading = true;
						if (handler.hasMessages(MSG_CHANGE_LOADING_STATE)) {
							handler.removeMessages(MSG_CHANGE_LOADING_STATE);
						}
						searchModle.search(hotSearchBean.entries_list.get(0).hot_title, 1, "0",true);
						searchLayout.setHotWordItemSelect(0, true);
					}
				}
				if (searchLayout != null) {
					hotWordView = null;
					searchLayout.hideLoading();
					searchLayout.showEmptyData(true);
					if (handler != null && !loadingPending) {
						// The reset here waits 200 ms rather than the 300 ms used after a
						// successful result.
						handler.sendEmptyMessageDelayed(MSG_CHANGE_LOADING_STATE, 200);
						CheeseLog.info2("lgx", "onSearchFail--MSG_CHANGE_LOADING_STATE--");
					}
				}
			}
		});
		// Logged on the calling thread, so it can run before the posted UI update.
		EventTracker.getInstance().searchResultEmpty(inputKeyword, searchKeyword);
	}

	/**
	 * Static, with only a weak reference to the presenter, so queued messages do not keep it
	 * alive; messages that arrive after it is collected are dropped.
	 */
	public static class PresenterHandler extends Handler {
		public WeakReference<SearchPresenter> presenterRef;

		public PresenterHandler(SearchPresenter presenter) {
			presenterRef = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			final SearchPresenter presenter = presenterRef != null ? presenterRef.get() : null;
			if (presenter == null) {
				return;
			}
			switch (msg.what) {
				// An empty input falls back to the first hot word unless that word is already
				// searchKeyword; with no hot words it searches an empty keyword. A non-empty input
				// is searched only when it differs from searchKeyword; otherwise the loading flag
				// is simply cleared.
				case MSG_KEY_SEARCH:
					String searchWords = (String) msg.obj;
					if (presenter.searchModle != null) {
						if (TextUtils.isEmpty(searchWords)) {
							if (presenter.hotSearchBean != null && presenter.hotSearchBean.entries_list != null
									&& presenter.hotSearchBean.entries_list.size() > 0) {
								presenter.selectedHotWord = presenter.hotSearchBean.entries_list.get(0);
								String hotSearchWords = presenter.selectedHotWord.hot_title;
								if (!TextUtils.equals(presenter.searchKeyword, hotSearchWords)) {
									if (presenter.searchLayout != null) {
										presenter.searchLayout.hideSearchKeyWords();
										presenter.searchLayout.setHistoryItemSelect(0, false);
										presenter.searchLayout.setHotWordItemSelect(0, true);
										presenter.searchLayout.showLoading();
									}
									// History is reloaded because returning to the hot-word state
									// shows the history column again.
									presenter.searchModle.loadSearchHistory();
									presenter.mSearchSource = "hotlist";
									presenter.isDataLoading = true;
									presenter.loadingPending = false;
									presenter.hotWordView = null;
									presenter.searchModle.search(hotSearchWords, 1, "0",false);
									presenter.searchKeyword = hotSearchWords;
								} else {
									presenter.isDataLoading = false;
								}
							} else {
								if (presenter.searchModle != null) {
									presenter.loadingPending = false;
									presenter.searchModle.search("", 0, "0",true);
								}
							}
						} else {
							if (!TextUtils.equals(presenter.searchKeyword, searchWords)) {
								if (presenter.searchLayout != null) {
									presenter.searchLayout.hideSearchKeyWords();
									presenter.searchLayout.setSearchkeyWordsSelect(0, false);
									presenter.searchLayout.setHotWordItemSelect(0, false);
									presenter.searchLayout.setHistoryItemSelect(0, false);
									presenter.searchLayout.showLoading();
								}
								presenter.mSearchSource = "key_panel";
								presenter.isDataLoading = true;
								presenter.loadingPending = false;
								presenter.searchModle.search(searchWords, 0, "0",true);
								presenter.searchKeyword = searchWords;
							} else {
								presenter.isDataLoading = false;
							}
						}
					}
					break;
				// Searches the current keyword in the chosen tab's category. isRefresh is false so
				// the tab row is not rebuilt. Nothing happens before any keyword has been
				// searched.
				case MSG_CATEGORY_KEY_SEARCH:
					if (presenter.searchModle != null && presenter.searchKeyword != null) {
						if (presenter.searchLayout != null) {
							presenter.searchLayout.showLoading();
						}
						SearchResultBean.CategoryList categoryInfo = (SearchResultBean.CategoryList) msg.obj;
						presenter.isDataLoading = true;
						presenter.searchModle.search(presenter.searchKeyword, 1, categoryInfo.category_id, false);
					}
					break;
				// Same duplicate check as typing, but with isRefresh true, so the keyword column,
				// tabs and author row are rebuilt.
				case MSG_KEY_WORD_SEARCH:
					String keywords = (String) msg.obj;
					if (presenter.searchModle != null) {
						if (!TextUtils.equals(presenter.searchKeyword, keywords)) {
							if (presenter.searchLayout != null) {
								presenter.searchLayout.showLoading();
							}
							presenter.isDataLoading = true;
							presenter.searchModle.search(keywords, 1, "0", true);
							presenter.loadingPending = false;
							presenter.searchKeyword = keywords;
						} else {
							presenter.isDataLoading = false;
							CheeseLog.info2("lgx", "MSG_KEY_WORD_SEARCH--isDataLoading-->" + presenter.isDataLoading);
						}
					}
					break;
				case MSG_CHANGE_LOADING_STATE:
					presenter.isDataLoading = false;
					CheeseLog.info2("lgx", "MSG_CHANGE_LOADING_STATE--isDataLoading-->" + presenter.isDataLoading);
					break;
			}
		}
	}

	/**
	 * The model listener is removed first so late callbacks do not reach this presenter. Pending
	 * messages are then dropped. Afterwards the presenter cannot be reused, since its model,
	 * layout and handler are null.
	 */
	public void release() {
		if (searchModle != null) {
			searchModle.clearCache();
			searchModle.setListener(null);
			searchModle = null;
		}
		if (searchLayout != null) {
			searchLayout.setOnKeyboardBoundListener(null);
			searchLayout.setOnSearchEventListener(null);
			searchLayout.setOnBaseTabEventListener(null);
			searchLayout.setOnSearchResultEventListener(null);
			searchLayout = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (phoneSearchPresenter != null) {
			phoneSearchPresenter.setListener(null);
			phoneSearchPresenter.release();
			phoneSearchPresenter = null;
		}
	}
}
