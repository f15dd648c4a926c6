/*
 * Fetches the knowledge page's category lists and video pages and turns loader callbacks into
 * calls on a single OnKnowledgeLoadLitener. Category requests go through the shared
 * ClassifyClassDataLoader, with this object set as its callback at construction. An empty category
 * id means the first-level list and a non-empty one means a second-level list, and
 * getDataSuc/getDataFail route on that. Videos come from RecListManager for the "suixinkan"
 * category and from TagVideoLoader otherwise, in windows of 30. First pages report through
 * firstLoadListener and later pages through moreLoadListener; the last non-empty first "suixinkan"
 * page stays in cacheData until reset().
 */
package com.obvevo.movie.subpage.knowledge.modle;

import android.text.TextUtils;

import app.movie.authorclassify.ClassifyClassList;
import app.movie.videolist.TagVideoLoader;
import app.recommend.RecListManager;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.ClassifyClassDataLoader;

public class KnowledgeModle implements ClassifyClassDataLoader.IClassifyClassDataCallback {

	/**
	 * Type codes passed to requestKnowledgeClass: first level for the left list, second level for
	 * the top row of a chosen category.
	 */
	public static final int CLASSIFY_FIRST_TYPE = 0;
	public static final int CLASSIFY_SECOND_TYPE = 1;
	/**
	 * Last non-empty first page of the "suixinkan" category, replayed by loadVideos instead of a
	 * new request; cleared only by reset().
	 */
	private NResultData<ItemData> cacheData;
	public interface OnKnowledgeLoadLitener {
		void onKnowledgeVideosLoadError();

		void onKnowledgeVideosLoaded(NResultData<ItemData> resultData);

		void onKnowledgeVideosMoreLoaded(int startCnt, int endCnt,
				NResultData<ItemData> resultData);

		void onClassifyLoadError();

		void onClassifyLoaded(ClassifyClassList dataList);

		void onTopClassifyLoaded(String cCategoryId, ClassifyClassList dataList);

		void onTopClassifyLoadedErro(String cCategoryId);

	}

	private OnKnowledgeLoadLitener listener;

	public KnowledgeModle() {
		ClassifyClassDataLoader.getInstance().setCallback(this);
	}

	public void setListener(OnKnowledgeLoadLitener listener) {
		this.listener = listener;
	}

	public void loadClassify(boolean needCache) {
		// The empty category id marks this as the first-level request, and getDataSuc/getDataFail
		// rely on that to pick the first-level listener methods.
		ClassifyClassDataLoader.getInstance().requestKnowledgeClass(
				CLASSIFY_FIRST_TYPE, "", needCache);
	}

	public void loadTopClassify(String categoryId) {
		// Second-level lists are always requested without cache, and the non-empty id routes the
		// reply to the top-row callbacks.
		ClassifyClassDataLoader.getInstance().requestKnowledgeClass(
				CLASSIFY_SECOND_TYPE, categoryId, false);
	}

	public void loadVideos(ItemData parmsData) {
		// the "suixinkan" category comes from the recommendation list and is cached after the first load
		if (TextUtils.equals("suixinkan", parmsData.getCategory_id())) {
			// The recommendation list is initialised on every call, even when the cached page is
			// replayed below.
			RecListManager.getInstance().initRecList("", parmsData.getRec_id());
			if (cacheData != null && cacheData.getDatas() != null && cacheData.getDatas().size() > 0) {
				if (listener != null) {
					listener.onKnowledgeVideosLoaded(cacheData);
				}
			} else {
				// First window covers offsets 0 to 30; a result lands in cacheData only when it
				// comes back non-empty.
				RecListManager.getInstance().loadRecData(parmsData, 0, 30,
						firstLoadListener);
			}
		} else {
			TagVideoLoader.getInstance().load(parmsData, 0, 30, firstLoadListener);
		}
	
	}

	/**
	 * Handles first pages: an empty or missing list counts as an error just like a failed load, so
	 * the listener sees either a non-empty page or onKnowledgeVideosLoadError.
	 */
	private AbsMovieDataLoader.DataLoaderListener<NResultData<ItemData>, ItemData> firstLoadListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<ItemData>, ItemData>() {

		@Override
		public void onReceiveData(ItemData params, int startCnt, int endCnt,
				NResultData<ItemData> resultData) {
			if (null == listener) {
				return;
			}
			if (resultData == null || resultData.getDatas() == null
					|| resultData.getDatas().size() <= 0) {
				listener.onKnowledgeVideosLoadError();
			} else {
				if(TextUtils.equals("suixinkan", params.getCategory_id())){
					cacheData = resultData;
				}
				listener.onKnowledgeVideosLoaded(resultData);
			}
		}

		@Override
		public void onLoadFailed(ItemData params, int startCnt, int endCnt,
				int reason, String msg) {
			if (listener != null) {
				listener.onKnowledgeVideosLoadError();
			}
		}
	};

	/**
	 * The window starts at offset and spans 30 items, e.g. offset 30 asks for 30 to 60.
	 */
	public void loadMoreVideos(ItemData parmsData, int offset) {
		if (TextUtils.equals("suixinkan", parmsData.getCategory_id())) {
			RecListManager.getInstance().loadRecData(parmsData, offset, offset + 30,
					moreLoadListener);
		} else {
			TagVideoLoader.getInstance().load(parmsData, offset, offset + 30, moreLoadListener);
		}

	}

	/**
	 * Later pages are forwarded only when non-empty; empty results and failures produce no
	 * listener call, so the current list simply stays as it is.
	 */
	private AbsMovieDataLoader.DataLoaderListener<NResultData<ItemData>, ItemData> moreLoadListener = new AbsMovieDataLoader.DataLoaderListener<NResultData<ItemData>, ItemData>() {

		@Override
		public void onReceiveData(ItemData params, int startCnt, int endCnt,
				final NResultData<ItemData> resultData) {
			if (listener != null && resultData != null
					&& resultData.getDatas() != null
					&& resultData.getDatas().size() > 0) {
				listener.onKnowledgeVideosMoreLoaded(startCnt, endCnt,
						resultData);
			}
		}

		@Override
		public void onLoadFailed(ItemData params, int startCnt, int endCnt,
				int reason, String msg) {
		}
	};

	/**
	 * Drops the cached "suixinkan" page and clears the shared category and tag loaders, so the
	 * next load fetches fresh data.
	 */
	public void reset() {
		cacheData = null;
		ClassifyClassDataLoader.getInstance().release();
		TagVideoLoader.getInstance().clearCache();
	}

	@Override
	public void getDataFail(int typeCnt, String cCategoryId) {
		if (listener != null) {
			if (TextUtils.isEmpty(cCategoryId)) {
				listener.onClassifyLoadError();
			} else {
				listener.onTopClassifyLoadedErro(cCategoryId);
			}
		}

	}

	@Override
	public void getDataSuc(String categoryId, ClassifyClassList classifyList) {
		if (null != listener) {
			if(TextUtils.isEmpty(categoryId)) {
				if (null == classifyList
						|| null == classifyList.classifyList
						|| classifyList.classifyList.size() <= 0) {
					listener.onClassifyLoadError();
				} else {
					listener.onClassifyLoaded(classifyList);
				}
			} else {
				if (null == classifyList
						|| null == classifyList.classifyList
						|| classifyList.classifyList.size() <= 0) {
					listener.onTopClassifyLoadedErro(categoryId);
				} else {
					listener.onTopClassifyLoaded(categoryId,classifyList);
				}
			}

		}

	}
}
