package app.home.page.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;
import com.obvevo.movie.StandInApp;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.personal.util.SecondPageCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeItemClickPresenterTest {

    @Test
    public void blockClickStartsTheBlockAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Container cell = blockCell("block1", "视频",
                "{\"packagename\":\"" + activity.getPackageName() + "\","
                + "\"bywhat\":\"action\",\"byvalue\":\"selsarix.intent.u14.detailinfo\","
                + "\"dowhat\":\"startActivity\",\"params\":{\"videoId\":\"v1\"}}");

        new HomeItemClickPresenter().click(activity, new View(activity), Collections.singletonList(cell),
                Collections.singletonList(0), "homepage", "block_clicked");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("selsarix.intent.u14.detailinfo", started.getAction());
        assertEquals("v1", started.getStringExtra("videoId"));
        assertEquals("true", started.getStringExtra("fromMainPage"));
        assertFalse(started.getBooleanExtra("needApprove", true));
    }

    @Test
    public void clickDataWithoutTargetStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeItemClickPresenter presenter = new HomeItemClickPresenter();
        presenter.extraParams = new HashMap<>();
        presenter.extraParams.put("from", "home");
        OnClickData noTarget = OnClickData.create("").setDowhat("startActivity");

        assertFalse(presenter.handleClick(activity, noTarget, "", "0", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clickOnBlockWithoutActionStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Container cell = blockCell("block2", "视频", null);

        new HomeItemClickPresenter().click(activity, new View(activity), Collections.singletonList(cell),
                Collections.singletonList(0), "homepage", "block_clicked");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An action of a kind the app doesn't know, naming no package, opens no app's launcher and doesn't crash the click. */
    @Test
    public void actionOfUnknownKindWithoutPackageOpensNoApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Container cell = blockCell("block3", "网页",
                "{\"bywhat\":\"web\",\"byvalue\":\"index.html\",\"dowhat\":\"startActivity\"}");

        new HomeItemClickPresenter().click(activity, new View(activity), Collections.singletonList(cell),
                Collections.singletonList(0), "homepage", "block_clicked");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started == null || started.getComponent() == null);
    }

    /** A list page dropped while its preload runs is preloaded again on the next click of its block. */
    @Test
    public void listPageDroppedWhileLoadingPreloadsOnTheNextClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Container cell = blockCell("block4", "我的收藏",
                "{\"packagename\":\"" + activity.getPackageName() + "\","
                + "\"bywhat\":\"action\",\"byvalue\":\"selsarix.intent.u14.COMMON_LIST\","
                + "\"dowhat\":\"startActivity\",\"params\":{\"id\":\"1\"}}");
        HomeItemClickPresenter presenter = new HomeItemClickPresenter();

        presenter.click(activity, new View(activity), Collections.singletonList(cell),
                Collections.singletonList(0), "homepage", "block_clicked");
        SecondPageCache.removeIds.add("second_page_1");
        assertTrue(StandInApp.waitFor(() -> !SecondPageCache.loadingIds.contains("second_page_1")));
        presenter.click(activity, new View(activity), Collections.singletonList(cell),
                Collections.singletonList(0), "homepage", "block_clicked");
        assertTrue(StandInApp.waitFor(() -> SecondPageCache.dataCache.containsKey("second_page_1")));
    }

    /** A block cell with the given title and click action. */
    private static Container blockCell(String id, String title, String action) {
        Block block = new Block();
        block.block_content_info = new Block.BlockInfo();
        block.block_content_info.title = title;
        block.block_content_info.action = action;
        Container cell = new Container();
        cell.id = id;
        cell.contentObject = block;
        return cell;
    }
}
