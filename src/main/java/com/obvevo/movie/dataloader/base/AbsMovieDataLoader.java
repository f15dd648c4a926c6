/*
 * Serves item ranges of a paged request to listeners. It answers from the provider's per-request
 * buffer when it can; otherwise it queues the range and asks the provider for each page the range
 * spans. The provider reports each stored or failed page through requestListener, which rescans
 * waitQueue for entries with the same request id, delivers a range once all its items are loaded,
 * and may then ask for neighbouring pages at preload priority. Entries leave the queue on
 * delivery, on failure or through cancelRequest. Subclasses supply the provider and the
 * deliverData step.
 */
package com.obvevo.movie.dataloader.base;

import android.text.TextUtils;
import android.util.Log;

import app.loader.PagedDataBuffer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsMovieDataLoader<ResultItemData, RequestData extends AbsNRequestData> {
	public String logTag = "Sea-loader";
	/**
	 * 数据提供者
	 */
	public AbsMovieDataProvider<ResultItemData, RequestData> provider;

	/**
	 * 等待队列
	 */
	public List<WaitingRequest> waitQueue;

	/**
	 * 数据加载完毕监听
	 */
	public interface DataLoaderListener<ResultData extends NResultData, Request extends AbsNRequestData> {
		void onReceiveData(Request request, int start, int end,
				ResultData result);

		void onLoadFailed(Request request, int start, int end,
				int errCode, String errMsg);
	}

	/**
	 * 提供者回调
	 */
	public AbsMovieDataProvider.RequestListener<ResultItemData, RequestData> requestListener = new AbsMovieDataProvider.RequestListener<ResultItemData, RequestData>() {
		// Runs inside the provider's synchronized receiveData after the page has been stored, so
		// the buffer already holds it when ranges are checked.
		@Override
		public void onDataLoaded(RequestData request, int page, List<ResultItemData> result) {
			Log.i(logTag, "onDataLoaded : "+request.getRequestId()+" pageIndex = "+page+"  wait queue = "+waitQueue.size());
			if (waitQueue.size() <= 0) {
				return;
			}
			synchronized (AbsMovieDataLoader.this) {

			PagedDataBuffer<ResultItemData> cacheList = provider.cache
					.get(request.getRequestId());
			if (cacheList == null) {
				return;
			}

			Iterator<WaitingRequest> iterator = waitQueue.iterator();
			while (iterator.hasNext()) {
				WaitingRequest req = iterator.next();
				if (req != null && req.request.getRequestId().equals(request.getRequestId())) {
					PageRange range = req.range;
					boolean rangeIsCompleted = true;
					// A page resolves only the ranges it completes; the others stay queued for
					// later pages. For example, a range spanning pages 0 to 2 waits until all
					// three are loaded.
					if (!cacheList.isRangeLoaded(range.start, range.end)) {
						rangeIsCompleted = false;
					}
					if (rangeIsCompleted) {
						iterator.remove();

						// The entry is dropped even when its listener has been garbage collected,
						// and in that case nothing is delivered.
						if (req.listenerRef != null && req.listenerRef.get() != null) {
							NResultData callData = new NResultData<>();
							callData.setParent(request);
							callData.setDatas(cacheList.getRange(range.start, range.end));
							callData.setTotal(provider.cache.get(request.getRequestId()).getItemCount());
							callData.setTotalPlayCount(provider.cache.get(request.getRequestId()).getSourceCount());
							callData.setTotalLikesCount(provider.cache.get(request.getRequestId()).getPageLimit());
							callData.setTotalFansCount(provider.cache.get(request.getRequestId()).getPageOffset());
							callData.setStart(req.range.start);
							callData.setEnd(req.range.end);

							if (callData.getDatas()!= null) {
								// The end passed on is inclusive and comes from the data actually
								// returned: start 15 with 30 items gives 44.
								deliverData(request,req.range.start,(req.range.start+callData.getDatas().size()-1),callData,req.listenerRef.get());
							}

							if (req.preload) {
								// Preload covers two pages either side of the delivered range,
								// capped by the buffer's page count. For pages 0 to 2 it asks for
								// pages -2 to 4, and the provider ignores negative indices and
								// pages already loaded.
								int preLoadRangeStart = req.range.start / pageSize;
								int preLoadRangeEnd = (req.range.end - 1) / pageSize;
								for (int i = preLoadRangeStart - 2;
									 i <= preLoadRangeEnd + 2 && i < cacheList.getPageCount();
									 i++) {
									provider.request(request, i, pageSize, true);
								}
							}
						}
					}
				}
			}
			}
			Log.i(logTag, "onDataLoaded wait queue : "+waitQueue.size());
		}

		@Override
		public void onLoadFailed(RequestData request, int page, int msgCode, String error) {
			Log.i(logTag, "onLoadFailed : "+request.getRequestId()+" pageIndex = "+page+" errCode = "+msgCode+"  error = "+error+"  wait queue = "+waitQueue.size());
			synchronized (AbsMovieDataLoader.this) {
			PagedDataBuffer<ResultItemData> cacheList = provider.cache
					.get(request.getRequestId());
			if (cacheList == null) {
				return;
			}

			Iterator<WaitingRequest> iterator = waitQueue.iterator();
			while (iterator.hasNext()) {
				WaitingRequest req = iterator.next();
				if (req != null && req.request.getRequestId().equals(request.getRequestId())) {
					// receiveDataFailed marks the failed page pending before this call. A range is
					// therefore settled once each of its pages is pending or loaded, and its
					// listener then gets the error with the original start and end.
					boolean rangeComplete = true;
					int rangeStart = req.range.start / pageSize;
					int rangeEnd = (req.range.end - 1) / pageSize;
					for (int i = rangeStart; i <= rangeEnd; i++) {
						if (!(cacheList.isPending(i) || cacheList.isLoaded(i))) {
							rangeComplete = false;
						}
					}
					if (rangeComplete) {
						iterator.remove();
						if (req.listenerRef != null && req.listenerRef.get() != null) {
							DataLoaderListener listener = req.listenerRef.get();
							listener.onLoadFailed(request, req.range.start, req.range.end, msgCode, error);
						}
					}
				}
			}
			}
			Log.i(logTag, "onLoadFailed wait queue : "+waitQueue.size());
		}
	};

	/**
	 * 请求队列
	 *
	 */
	public class WaitingRequest {
		public RequestData request;
		/**
		 * Weak, so a queued range does not keep its listener alive.
		 */
		public WeakReference<DataLoaderListener> listenerRef;
		public PageRange range;
		public boolean preload;

		public WaitingRequest(RequestData request, DataLoaderListener listener, PageRange range, boolean preload) {
			this.request = request;
			this.listenerRef = new WeakReference<>(listener);
			this.range = range;
			this.preload = preload;
		}
	}

	/**
	 * 请求范围
	 *
	 */
	public static class PageRange {
		/**
		 * start is the first item index; the page span is taken from end - 1, so end is treated as
		 * exclusive.
		 */
		public int start;
		public int end;

		public PageRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * 每一页加载的数量
	 */
	public int pageSize;

	/**
	 * pageSize must be positive because every page index is found by dividing by it. The provider
	 * is built with requestListener before waitQueue exists, so it must not call back during
	 * construction.
	 */
	public AbsMovieDataLoader(int pageSize) {
		this.pageSize = pageSize;
		provider = createProvider(requestListener);
		this.waitQueue = new ArrayList<>();
	}

	/**
	 * 移除request 对应的缓存
	 */
	public void clearRequest(String requestId){
		// Only the stored pages go; ranges already queued for this id stay in waitQueue.
		provider.removeCache(requestId);
	}

	/**
	 * 移除所有缓存
	 */
	public void clearCache(){
		provider.clearCache();
	}

	/**
	 * Drops the ranges still waiting for this request id, so their listeners are not called.
	 * Pages already asked of the provider still land in its cache.
	 */
	public synchronized void cancelRequest(String requestId) {
		Iterator<WaitingRequest> iterator = waitQueue.iterator();
		while (iterator.hasNext()) {
			if (TextUtils.equals(iterator.next().request.getRequestId(), requestId)) {
				iterator.remove();
			}
		}
	}

	/**
	 * 加载数据
	 * @param request 请求数据
	 * @param start 起始点
	 * @param end 结束点
	 * @param listener 回调
	 */
	public void load(final RequestData request, int start, int end,
			DataLoaderListener listener) {
		// Ranges that go through the queue get their neighbouring pages preloaded once delivered.
		loadRange(request, start, end, listener,true);
	}

	/**
	 * 加载数据
	 * @param request 请求数据
	 * @param start 起始点
	 * @param end 结束点
	 * @param listener 回调
	 * @param preLoadContext 是否预加载
	 */
	public synchronized void loadRange(final RequestData request, final int start,
			final int end, final DataLoaderListener listener, boolean preLoadContext) {

		// A cache hit needs a buffer for the id and a non-null getRange result. It is answered
		// synchronously and is never queued or preloaded.
		if (provider.cache != null && provider.cache.containsKey(request
				.getRequestId())) {
			NResultData result = new NResultData<>();
			result.setDatas(provider.cache
					.get(request.getRequestId())
					.getRange(start, end));
			result.setTotal(provider.cache.get(request.getRequestId()).getItemCount());
			result.setTotalPlayCount(provider.cache.get(request.getRequestId()).getSourceCount());
			result.setTotalLikesCount(provider.cache.get(request.getRequestId()).getPageLimit());
			result.setTotalFansCount(provider.cache.get(request.getRequestId()).getPageOffset());
			result.setStart(start);
			result.setEnd(end);

			if (result.getDatas() != null) {
				Log.i(logTag, "cache hit data size = "+result.getDatas().size());
				if (listener != null) {
					// The parent is the buffer's tag, which receiveData sets to the request that
					// stored the latest page for this id.
					result.setParent(provider.cache.get(request.getRequestId()).getTag());
					deliverData(request,start,start+result.getDatas().size()-1,result,listener);
				}
				// Returns even without a listener, so a hit with a null listener has no effect.
				return;
			}
		}

		// The entry is queued before any page is asked for, and both callbacks lock the loader, so
		// a page answered quickly still finds it.
		waitQueue.add(new WaitingRequest(request, listener, new PageRange(start, end), preLoadContext));
		// Page span with end exclusive: with pageSize 20, start 15 and end 45 give pages 0 to 2.
		int firstPage = start / pageSize;
		int lastPage = (end - 1) / pageSize;
		int startPage = firstPage;
		while (startPage <= lastPage) {
			provider.request(request, startPage, pageSize, false);
			startPage++;
		}
	}

	/**
	 * Receives a listener already taken from its weak reference and an inclusive end index.
	 */
	public abstract void deliverData(RequestData request,int start,int end,
										NResultData<ResultItemData> result, DataLoaderListener listener);
	public abstract AbsMovieDataProvider createProvider(
			AbsMovieDataProvider.RequestListener<ResultItemData, RequestData> requestListener);
}
