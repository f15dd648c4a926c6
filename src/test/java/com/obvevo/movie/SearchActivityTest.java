package com.obvevo.movie;

import android.content.Intent;
import android.view.KeyEvent;

import app.iot.qrlogin.QrLoginHttpMethod;

import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.subpage.search.phonesearch.presenter.PhoneSearchPresenter;
import com.obvevo.movie.subpage.search.presenter.SearchPresenter;
import com.obvevo.movie.subpage.search.view.keyboard.SearchBoardItem;
import com.obvevo.movie.subpage.search.view.keyboard.SearchKeyBoardLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SearchActivityTest {

    /** Keys typed on the on-screen keyboard search the server: its first suggestion and that word's videos. */
    @Test
    public void keyboardInputShowsTheServerResults() {
        Intent intent = new Intent("selsarix.intent.cheese.search").setPackage("com.obvevo.tv.yst");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchPresenter presenter = page.mPresenter;
        for (String key : new String[]{"Z", "C"}) {
            for (SearchBoardItem item : presenter.searchLayout.mKeyBoadLayout.mBoardItems) {
                if (key.equals(item.getValue())) item.performClick();
            }
        }

        assertTrue(StandInApp.waitFor(() -> presenter.searchLayout.mResultLayout.mVideoAdapter != null));
        assertEquals("ZC", presenter.inputKeyword);
        assertEquals("早餐", presenter.searchKeyword);
        List<String> titles = new ArrayList<>();
        for (SearchResultBean.VideoInfo v : presenter.searchLayout.mResultLayout.mVideoAdapter.getData()) titles.add(v.title);
        assertTrue(titles.toString(), titles.contains("燕麦杯早餐三种搭配"));
    }

    /** A hot word reply with no entries still searches, as a failed reply does: its suggestions are shown. */
    @Test
    public void emptyHotWordsStillSearch() {
        Intent intent = new Intent("selsarix.intent.cheese.search").setPackage("com.obvevo.tv.yst");
        SearchPresenter presenter = Robolectric.buildActivity(SearchActivity.class, intent).setup().get().mPresenter;
        assertTrue(StandInApp.waitFor(() -> presenter.searchLayout.mResultLayout.mVideoAdapter != null && !presenter.isDataLoading));
        HotSearchBean none = new HotSearchBean();
        none.entries_list = new ArrayList<>();

        presenter.onHotWordsLoaded(none);
        assertTrue(StandInApp.waitFor(() -> presenter.searchLayout.mWordsLayout.mResultWordItems != null));
    }

    /** 手机搜索: the phone scans the shown QR token and sends a keyword; it reaches the search box over the event stream and is searched. */
    @Test
    public void phoneKeywordIsSearched() {
        Intent intent = new Intent("selsarix.intent.cheese.search").setPackage("com.obvevo.tv.yst");
        SearchPresenter presenter = Robolectric.buildActivity(SearchActivity.class, intent).setup().get().mPresenter;
        // The page's own first search (the first hot word) ends first, so it can't replace the phone's results.
        assertTrue(StandInApp.waitFor(() -> presenter.searchLayout.mResultLayout.mVideoAdapter != null && !presenter.isDataLoading));
        presenter.searchLayout.mKeyBoadLayout.mQrBtn.performClick();
        PhoneSearchPresenter phone = presenter.phoneSearchPresenter;
        assertTrue(StandInApp.waitFor(() -> phone.qrDialog.qrCodeMainView.mQrCodeView.qrCodeView.getDrawable() != null
                && phone.sseMsgPresenter.isSseConnected()));
        String token = QrLoginHttpMethod.getInstance().token;
        assertTrue(StandInApp.server.scanQrToken(token, "phone"));
        assertTrue(StandInApp.server.sendPhoneMessage(token, "phone", null, "数学"));

        // Not the first hot word (早餐), whose results the page shows as it opens.
        boolean found = StandInApp.waitFor(() -> titles(presenter).contains("勾股定理的拼图证明"));
        assertTrue(titles(presenter).toString(), found);
        assertEquals("数学", presenter.searchKeyword);
        assertEquals("数学", presenter.searchLayout.mKeyBoadLayout.mInputView.mInputView.getText().toString());
    }

    /** The 手机搜索 button sits below the keys: UP goes to the bottom row above it, LEFT keeps the focus on the board. */
    @Test
    public void upAndLeftOnPhoneSearchStayOnTheKeyboard() {
        Intent intent = new Intent("selsarix.intent.cheese.search").setPackage("com.obvevo.tv.yst");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchKeyBoardLayout board = page.mPresenter.searchLayout.mKeyBoadLayout;
        assertTrue(StandInApp.waitFor(() -> page.mPresenter.searchLayout.mResultLayout.mVideoAdapter != null && !page.mPresenter.isDataLoading));
        board.setQrBtnFocus();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(board.mQrBtn.hasFocus());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("7", board.findFocus() instanceof SearchBoardItem ? ((SearchBoardItem) board.findFocus()).getValue() : null);
    }

    private static List<String> titles(SearchPresenter presenter) {
        List<String> titles = new ArrayList<>();
        if (presenter.searchLayout.mResultLayout.mVideoAdapter == null) return titles;
        List<SearchResultBean.VideoInfo> videos = presenter.searchLayout.mResultLayout.mVideoAdapter.getData();
        for (SearchResultBean.VideoInfo v : videos == null ? new ArrayList<SearchResultBean.VideoInfo>() : videos) titles.add(v.title);
        return titles;
    }
}
