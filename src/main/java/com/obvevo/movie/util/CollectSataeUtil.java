/*
 * Process-wide singleton that caches the current user's flags for one video (collected, liked,
 * interested, learned, bore) and whether its author is followed. Each toggle method sends the
 * opposite of the cached flag to PersonalHttp, and on a success code of "0" flips the flag and
 * reports it to the caller's listener. Failures are ignored and leave the cache unchanged.
 * fetchCollectState loads all the flags with independent async requests, so the flags describe
 * whichever video was fetched last. Bore is kept exclusive of interested and learned.
 */
package com.obvevo.movie.util;

import android.text.TextUtils;
import android.util.Log;

import app.core.main.account.AccountManager;
import app.personal.callback.PersonalHttp;
import localdata.LocalDataDbManager;

import com.obvevo.movie.data.EvaluateData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.data.LikeData;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.galbera.http.core.HttpCallback;

public class CollectSataeUtil {
	/**
	 * These flags are written from the HTTP callbacks and read when the next request is built;
	 * there is no per-video key, so they belong to the last video loaded.
	 */
	public boolean collected;
	public boolean liked;
	public boolean interested;
	public boolean cared;
	public boolean learned;
	public boolean bore;
	/**
	 * Changed only by setLikeCount and by toggleLike, which adds or subtracts one per accepted
	 * request.
	 */
	public long likeCount;
	public static CollectSataeUtil instance;
	public boolean isBore() {
		return bore;
	}
	public boolean isCollected() {
		return collected;
	}
	public boolean isCared() {
		return cared;
	}
	public boolean isInterested() {
		return interested;
	}
	public boolean isLearned() {
		return learned;
	}
	public boolean isLiked() {
		return liked;
	}
	public void setLikeCount(long count) {
		this.likeCount = count;
	}

	/**
	 * Lazy creation with no locking; every caller shares the one instance and therefore the same
	 * cached flags.
	 */
	public static CollectSataeUtil getInstance(){
		if(instance == null){
			instance = new CollectSataeUtil();
		}
		return instance;
	}

	/**
	 * Only reports the play status to the server and logs the result; no cached flag changes.
	 */
	public void submitHistory(String vid,final int like){
		PersonalHttp.getInstance().updatePlayStatus(AccountManager.getAccessToken(), vid, like, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId, LikeData resultData) {
					Log.i("ccapi", "submit history onSuccess state >" + like + ">" + requestId + ">" + resultData.code);
			}

			@Override
			public void onFailed(String requestId, int errorCode, String msg) {
					Log.i("ccapi", "submit history onFailed state >" + like + ">" + requestId + ">" + errorCode);
			}
		});
	}
	
	public void toggleCollect(final String vid,final ICollectStateListener listener){
		// Sends 0 (remove) when currently collected, else 1 (add); the flag is read when the
		// request is built, and flipped again in the callback, so two quick calls both send the
		// same value.
		PersonalHttp.getInstance().updateCollect(AccountManager.getAccessToken(), vid, collected?0:1, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId,LikeData resultData ) {
				String code = resultData.code;
				if(code.equals("0")){
					if(isCollected()){
						collected = false;
					}else{
						collected = true;
					}
					listener.collectState(isCollected());
				}
			}

			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {
			}
		});
	}

	/**
	 * Starts four requests with no ordering between them; the listener gets each *State callback
	 * separately as its response arrives, and a failed request produces no callback at all.
	 */
	public void fetchCollectState(ItemData data,final IGetCollectStateListener listener){

		PersonalHttp.getInstance().getIsCollectAsync(AccountManager.getAccessToken(), data.getId(), new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId, LikeData resultData) {
				String code = resultData.code;
				// A non-"0" code is treated as "not collected" rather than keeping the old value.
				if(code.equals("0")){
					collected = resultData.data;
				}else{
					collected = false;
				}
				listener.collectState(isCollected());
			}

			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {

			}
		});


		PersonalHttp.getInstance().getIsLikeAsync(AccountManager.getAccessToken(), data.getId(), new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId, LikeData resultData) {
				String code = resultData.code;
				if(code.equals("0")){
					liked = resultData.data;
				}else{
					liked = false;
				}
				listener.likeState(isLiked());
			}

			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {
			}
		});

		PersonalHttp.getInstance().getEvaluateStatusAsync(AccountManager.getAccessToken(), data.getId(), new MediaHttpCallBack<EvaluateData>() {
			@Override
			public void onSuccess(String requestId, EvaluateData resultData ) {
				// Evaluate flags are "1" for set; any other value, including null, clears the
				// flag. A null response or payload leaves all three flags unchanged and the
				// listener uncalled.
				if (resultData != null && resultData.data != null) {
					learned = TextUtils.equals(resultData.data.learned, "1");
					interested = TextUtils.equals(resultData.data.interest, "1");

					bore = TextUtils.equals(resultData.data.bore, "1");
					if (listener != null) {
						listener.learnedState(isLearned());
						listener.interestState(isInterested());
						listener.boreState(isBore());
					}
				}
			}

			@Override
			public void onFailed(String requestId, int errorCode,
								 String msg) {

			}
		});

		// Unlike the other requests, the follow check takes the author id, not the video id, and
		// needs no access token argument here.
		PersonalHttp.getInstance().isFollowAuthor(new HttpCallback<Boolean>() {
			@Override
			public void callback(Boolean status) {
				cared = status;
				listener.careState(isCared());

			}

			@Override
			public void error(Throwable error) {}
		},data.getAuthor_id());
	}


	public void toggleInterest(final String vid,final IEvaluateStateListener listener) {
		// The local count changes only after the server accepts the request.
		PersonalHttp.getInstance().updateInterest(AccountManager.getAccessToken(), vid, isInterested()?0:1, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId, LikeData resultData) {
				String code = resultData.code;
				if(code.equals("0")){						
					// The count comes from the local database: undo when interested before the
					// flip, add otherwise, and it is reported with the new state.
					final long num = isInterested()?LocalDataDbManager.getInstance().undoVideoInterest(vid):LocalDataDbManager.getInstance().addVideoInterest(vid);
					interested = !isInterested();
					listener.onUtilInterestState(isInterested(), num);
					/**修改了想看状态之后，判断是否无聊*/
					if (isBore() && isInterested()) {
						bore = false;
						listener.onUtilBoreState(isBore());
					}
				}
			}
			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {}
		});
	}

	public void toggleCare(String cid,final  ICareStateListener listener) {
		// Sends "0" to unfollow when cared, "1" otherwise; the callback's Boolean is not read, so
		// any callback is taken as success and flips the flag.
		PersonalHttp.getInstance().changeFollowStatus(new HttpCallback<Boolean>() {
			@Override
			public void callback(Boolean pair) {
				if(isCared()){
					cared = false;
				}else{
					cared = true;
				}
				listener.careState(isCared());
			}

			@Override
			public void error(Throwable error) {}
		}, cid,String.valueOf(isCared()?0:1));
	}

	public void toggleLearned(final String vid,final IEvaluateStateListener listener) {
		// The local knowledge count is updated before the request is sent, so the number passed to
		// the listener reflects that local change whatever the server answers.
		final long num = isLearned()?LocalDataDbManager.getInstance().undoVideoKnowledge(vid):LocalDataDbManager.getInstance().addVideoKnowledge(vid);
		PersonalHttp.getInstance().updateLike(AccountManager.getAccessToken(), vid, isLearned()?0:1, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId,LikeData resultData ) {
				String code = resultData.code;
				if(code.equals("0")){						
					learned = !isLearned();
					listener.onUtilLearnedState(isLearned(), num);
					/**修改了学到状态之后，判断无聊状态是否需要更新*/
					if (isBore() && isLearned()) {
						bore = false;
						listener.onUtilBoreState(isBore());
					}
				}
			}

			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {
			}
		});
	}
	/**
	 * Becoming bored clears interested and learned, undoing their local counts and sending one
	 * listener callback per flag cleared; becoming un-bored leaves them as they are.
	 */
	public void toggleBore(final String vid, final IEvaluateStateListener listener) {
		PersonalHttp.getInstance().updateBore(AccountManager.getAccessToken(), vid, isBore() ? 0 : 1, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId, LikeData resultData) {
				String code = resultData.code;
				if(code.equals("0")){
					bore = !isBore();
					listener.onUtilBoreState(isBore());
					/**修改无聊状态，需要更新其他替他状态*/
					if (isBore()) {
						if (isInterested()) {
							interested = false;
							listener.onUtilInterestState(isInterested(), LocalDataDbManager.getInstance().undoVideoInterest(vid));
						}
						if (isLearned()) {
							learned = false;
							listener.onUtilLearnedState(isLearned(), LocalDataDbManager.getInstance().undoVideoKnowledge(vid));
						}
					}
					
				}

			}

			@Override
			public void onFailed(String requestId, int errorCode, String msg) {
			}
		});

	}
	public void toggleLike(final String vid,final ILikeStateListener listener) {
		// The local like count is changed before the request, based on the pre-toggle state, and
		// is the number reported to the listener.
		final long num = isLiked() ? LocalDataDbManager.getInstance().undoVideoLike(vid) : LocalDataDbManager.getInstance().addVideoLike(vid);
		PersonalHttp.getInstance().updateLike(AccountManager.getAccessToken(), vid, isLiked()?0:1, new MediaHttpCallBack<LikeData>() {
			@Override
			public void onSuccess(String requestId,LikeData resultData ) {
				String code = resultData.code;
				if(code.equals("0")){
					// likeCount moves before liked flips, so it uses the old state. Example:
					// liked=false and likeCount=10 sends 1, and on success likeCount becomes 11
					// and liked becomes true.
					if(isLiked()){
						likeCount -- ;
					}else{
						likeCount ++;
					}

					if(isLiked()){
						liked = false;
					}else{
						liked = true;
					}
					listener.likeState(isLiked(), num);
				}
			}

			@Override
			public void onFailed(String requestId, int errorCode,
					String msg) {
			}
		});
	}
	public interface ICollectStateListener{
		void collectState(boolean status);
	}
	public interface ICareStateListener{
		void careState(boolean status);
	}
	public interface ILikeStateListener{
		void likeState(boolean status, long number);
	}

	/**
	 * Used only by fetchCollectState: one callback per fetched flag, each called at most once per
	 * fetch.
	 */
	public interface IGetCollectStateListener{
		void collectState(boolean status);
		void likeState(boolean status);
		void interestState(boolean status);
		void learnedState(boolean status);
		void boreState(boolean status);
		void careState(boolean status);

	}
	
	/**
	 * Shared by the interest, learned and bore toggles; number is the local database count
	 * returned by the add or undo call.
	 */
	public interface IEvaluateStateListener {
		void onUtilInterestState(boolean status, long number);
		void onUtilLearnedState(boolean status, long number);
		void onUtilBoreState(boolean status);
	}
	
	
}
