/*
 * Fetches pages of a request on a prioritized executor and stores them in per-request
 * PagedDataBuffers keyed by request id. request skips negative or already loaded pages and queues
 * a LoadTask. The task calls fetchPage and reports to loadListener, which forwards to receiveData
 * or receiveDataFailed. Those synchronized methods update the buffer and only then notify the
 * RequestListener given at construction. Subclasses supply createLoadTask and the fetchPage of
 * their task.
 */
package com.obvevo.movie.dataloader.base;

import android.util.Log;

import app.loader.PagedDataBuffer;
import app.loader.PrioritizedTaskExecutor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsMovieDataProvider<T, RequestData extends AbsNRequestData> {
	public String logTag = "Sea-loader";
	/**请求线程池*/
	public PrioritizedTaskExecutor scheduler;
	/**优先级*/
	public int preloadPriority = 1;
	public int loadPriority = 2;

	public interface RequestListener<Data, Request extends AbsNRequestData> {
		// 处理数据
		void onDataLoaded(Request request, int pageIndex, List<Data> result);
		// 处理错误
		void onLoadFailed(Request request, int pageIndex, int msgCode, String error);
	}

	/**请求任务*/
	public abstract LoadTask createLoadTask(long priority, RequestData req, int pageSize, int pageIndex,
												  RunnableLoadListener listener);

	/**任务回调*/
	public interface RunnableLoadListener<Data, Request extends AbsNRequestData> {
		// 处理数据
		void onSuccess(List<Data> result, Request request,int pageIndex, int pageSize,
					   int total, int totalPlayCount, int totalLikesCount, int totalFansCount);
		// 处理错误
		void onFailed(int errCode, String errMsg, Request request,int pageIndex, int pageSize);
	}

	/**请求任务回调*/
	public RunnableLoadListener loadListener =  new RunnableLoadListener<T, RequestData>() {
		// 处理数据
		@Override
		public void onSuccess(List<T> result, RequestData request, int pageIndex, int pageSize,
							  int total, int totalPlayCount, int totalLikesCount, int totalFansCount){
			receiveData(request, pageSize, pageIndex, result, total, totalPlayCount, totalLikesCount, totalFansCount);
		}
		// 处理错误
		@Override
		public void onFailed(int errCode, String errMsg, RequestData request, int pageIndex, int pageSize){
			receiveDataFailed(errCode, errMsg, request, pageIndex, pageSize);
		}
	};

	/**加载任务*/
	public abstract class LoadTask<ResultData extends NResultData, RequestData extends AbsNRequestData> extends NPrioritizedRunnable {
		public RequestData request;
		public int pageSize;
		public int pageIndex;
		/**
		 * Weak, so a task whose listener is gone skips the fetch entirely.
		 */
		public WeakReference<RunnableLoadListener> listenerRef;

		public LoadTask(long priority, RequestData request, int pageSize, int pageIndex, RunnableLoadListener listener) {
			super(priority, request.getRequestId() + "index." + pageIndex + "size." + pageSize);
			this.request = request;
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			listenerRef = new WeakReference<RunnableLoadListener>(listener);
		}

		@Override
		public void execute() {
			if (null != listenerRef && null != listenerRef.get()) {

				ResultData resultData = null;
				// An exception from fetchPage is printed and treated as no result, which is
				// reported as error -1 with message "no result".
				try {
					resultData = fetchPage(request, pageIndex, pageSize);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.i(logTag, "user load end : "+request.getRequestId()+"  pageindex = "+pageIndex+"  pagesize = "+pageSize+"  datasize = "
						+((resultData!=null && resultData.getDatas()!=null)?resultData.getDatas().size():0));

				// A result with an empty list counts as a failure and carries the result's own
				// errCode and errMsg.
				if (null != resultData && null != resultData.getDatas() && resultData.getDatas().size() > 0) {
					// The reference is read again because the listener can be collected while the
					// fetch runs.
					if (null != listenerRef.get()) {
						listenerRef.get().onSuccess(resultData.getDatas(), request,
								pageIndex, pageSize, resultData.getTotal(),
								resultData.getTotalPlayCount(),resultData.getTotalLikesCount(),
								resultData.getTotalFansCount());
					}
				} else {
					if (null != listenerRef.get()) {
						listenerRef.get().onFailed(null != resultData ? resultData.getErrCode() : -1,
								null != resultData ? resultData.getErrMsg() : "no result", request, pageIndex, pageSize);
					}
				}
			}
		}
		public abstract ResultData fetchPage(RequestData request, int pageIndex, int pageSize);
	}

	public ConcurrentHashMap<String, PagedDataBuffer<T>> cache;
	public RequestListener requestListener;
	public AbsMovieDataProvider(RequestListener<T, RequestData> requestListener) {
		this.cache = new ConcurrentHashMap<>();
		this.requestListener = requestListener;
		scheduler = new PrioritizedTaskExecutor();
	}

	/**
	 * 移除指定数据
	 */
	public void removeCache(String requestId) {
		if(cache == null){
			return;
		}
		if(cache.containsKey(requestId)){
			cache.get(requestId).clear();
			cache.remove(requestId);
		}
	}

	/**
	 * 移除所有缓存
	 */
	public void clearCache() {
		if(cache == null){
			return;
		}
		for (Map.Entry<String, PagedDataBuffer<T>> entry : cache.entrySet()){
			if(entry.getValue() == null){
				continue;
			}
			entry.getValue().clear();
		}
		cache.clear();
	}

	/**
	 * 添加请求任务
	 */
	public void request(final RequestData req, int pageIndex, int pageSize, boolean preLoadContext) {
		Log.i(logTag, "request : "+req.getRequestId()+"  pageindex = "+pageIndex+"  pagesize = "+pageSize+"  preLoad : "+preLoadContext);
		if (pageIndex < 0) {
			return;
		}

		// Only pages the buffer reports as loaded are skipped here.
		if (cache.containsKey(req.getRequestId()) && cache.get(req.getRequestId()).isLoaded(pageIndex)) {
			return;
		}

		int priority = preLoadContext ? preloadPriority : loadPriority;
		scheduler.addTask(createLoadTask(priority, req, pageSize, pageIndex, loadListener));
	}

	/**
	 * 收到请求任务数据 接收输入参数（任务结果，tag，页码，总大小，当前页总大小）
	 */
	public final synchronized void receiveData(final RequestData req, final int pageSize,
			final int pageIndex, final List<T> result, int total, int totalPlayCount, int totalLikesCount, int totalFansCount) {
		Log.i(logTag, "receiveData : "+req.getRequestId()+"  pageindex = "+pageIndex+"  pagesize = "+pageSize+"  result.size = "+result.size()
				+"  total : "+total);
		// The buffer is created before the page check, so an id gets a buffer even when its page
		// is discarded.
		if (!cache.containsKey(req.getRequestId())) {
			cache.put(req.getRequestId(), new PagedDataBuffer<T>(pageSize));
		}

		// Index of the last page that total allows. Total 45 with pageSize 20 gives 2 + 1 - 1 = 2,
		// and total 0 gives -1, so every page is dropped.
		int indexCount = (total/pageSize)+((total%pageSize)>0 ? 1 : 0 )-1 ;//total数量页码至多有多少
		if(pageIndex > indexCount){
			return;
		}

		// On the last page the list is cut to the remainder; total 45 leaves 5 items. The cut is
		// made in place, so the listener receives the same shortened list.
		if(pageIndex == indexCount && total%pageSize > 0 ){
			//去除超出总长度的部分
			while (result.size() > total%pageSize){
				result.remove(result.size()-1);
			}
		}

		cache.get(req.getRequestId()).loadPage(pageIndex, result, total, totalPlayCount, totalLikesCount, totalFansCount);
		// The tag is replaced by this request on every stored page, and the loader reads it as the
		// parent of cached results.
		cache.get(req.getRequestId()).setTag(req);
		if (requestListener != null) {
			requestListener.onDataLoaded(req, pageIndex, result);
		}
	}

	/**
	 * 收到请求任务失败 接收输入参数（错误标志，错误信息，tag，页码，总大小，当前页总大小）
	 */
	public final synchronized void receiveDataFailed(int errCode, String errMsg, final RequestData req, final int pageIndex, int pageSize) {
		Log.i(logTag, "receiveDataFailed : "+req.getRequestId()+"  pageindex = "+pageIndex+"  pagesize = "+pageSize);
		if (!cache.containsKey(req.getRequestId())) {
			cache.put(req.getRequestId(), new PagedDataBuffer<T>(pageSize));
		}
		// The failed page is marked pending, and the loader counts pending pages as settled when
		// it decides whether a range has failed.
		cache.get(req.getRequestId()).markPending(pageIndex);

		if (requestListener != null) {
			requestListener.onLoadFailed(req, pageIndex, errCode, errMsg);
		}
	}
}
