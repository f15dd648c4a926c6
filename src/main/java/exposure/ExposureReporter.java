/*
 * Turns a panel exposure into report events. panelExposureListener hands the containers to an
 * ExposureTask on the IO thread; that task later calls buildParams to report album_show (and
 * forum_show for position 0) and fillBlockParams to report one recommend_block_show per
 * recommended block. Only the first container and the first position are read, and the same
 * ReportParams object is reused and overwritten along the way.
 */
package exposure;

import android.content.Context;
import android.text.TextUtils;

import app.cheese.base.AppContext;
import home.helper.BackgroundRunner;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import model.registry.AlbumUtil;

import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.v2.DataFrom;
import com.obvevo.home.navigate.v2.RecLogHelper;
import com.obvevo.home.navigate.v2.RecPanelData;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Panel;

import java.util.List;
import java.util.Map;

public class ExposureReporter implements IExposurePresenter{



    @Override
    public void panelExposureListener(Context context, final List<Container> containers, final List<Integer> positions, final String type) {
        // Same as the five-argument form with no extras.
        panelExposureListener(context,containers,positions,type,null);
    }

    @Override
    public void panelExposureListener(Context context, final List<Container> containers, final List<Integer> positions, final String type, final Map<String,String> extras) {
        // A null list reports nothing.
        if(containers == null){
            return;
        }
        final Context appContext = context;
        BackgroundRunner.runOnIo(new ExposureTask(this,containers,extras,appContext,type,positions));

    }

    /**
     * Fills the album show params; for the first position the forum show is reported too.
     */
    public final ReportParams buildParams(ReportParams params,int fromid,String type,List<Container> containers, List<Integer> positions,Context context) {

        // Clears any entries already in params, such as those copied in by ExposureTask, so only
        // the keys set below remain.
        if (params.getParams() != null) {
            params.getParams().clear();
        }


        int forumId = fromid;
        // A zero or negative id falls back to the currently selected tag id kept by RecLogHelper.
        if (forumId <= 0) {
            forumId = RecLogHelper.INSTANCE.curTagId;
        }
        String forum_id = String.valueOf(forumId);
        params.put("forum_id", forum_id);
        params.put("album_id", AlbumUtil.getAlbumId(containers.get(0)));
        params.put("album_version", AlbumUtil.getAlbumVersion(containers.get(0)));
        params.put("type", type);
        params.put("album_pos", String.valueOf(positions.get(0)));

        params.remove("forum_name");

        if (positions.get(0) == 0) {
            // the first album of a forum also reports the forum show
            ReportParams forumParams = new ReportParams(params);
            String tabIndex = getTabIndex(forumId);
            forumParams.put("forum_pos", tabIndex);
            forumParams.put("forum_version", AlbumUtil.getAlbumVersion(containers.get(0)));
            forumParams.remove("album_version");
            forumParams.remove("album_id");
            forumParams.remove("album_pos");
            EventReporter.getInstance().report(context, "forum_show", forumParams);
        }

        String str;

        // The type is manual only when there is no rec stream id and the panel has no recommended
        // block; either signal makes it recommend.
        if (TextUtils.isEmpty(Container.getRecStreamId(containers.get(0))) && !isRecContainer(containers.get(0))) {
            str = "manual";
        } else {
            str = "recommend";
        }
        params.put("album_type", str);
        return  params;
    }

    /**
     * Whether the panel container holds recommended content.
     */
    public final boolean isRecContainer(Container container) {
        // A null container or contentObject, or a non-Panel object, gives false.
        if (container != null && container.contentObject != null) {
            if (container.contentObject instanceof Panel) {
                if (container.contents != null && container.contents.size() > 0) {
                    for (Container temp : container.contents) {
                        // The first Block whose data_from type is rec decides true; later items
                        // are not checked.
                        if (temp.contentObject instanceof Block) {
                            DataFrom dataFrom = temp.data_from;
                            if (dataFrom != null && TextUtils.equals("rec", dataFrom.type)) {
                                return true;
                            }
                        }
                    }
                }else if(container.contentObject instanceof RecPanelData){
                    return true;
                }

            }
        }
        return false;
    }

    public final String getTabIndex(int forumId) {
        List<TabItemData> list = NavigateDataManager.getInstance().getNavigateDataArray();
        String tabIndex = "";
        if (list != null && list.size() > 0) {
            // There is no break: if several tabs share forumId, the last one's tab_index wins, and
            // with none an empty string is returned. A tab with tab_id 12 at tab_index 3 gives 3.
            for (TabItemData tab : list) {
                if (tab.tab_id == forumId) {
                    tabIndex = String.valueOf(tab.tab_index);
                }
            }
        }
        return tabIndex;
    }

    public final void sendPanelShow(Context context, ReportParams reportParams) {
    }

    /**
     * Reports a block show for every recommended block of the first panel.
     */
    public final void fillBlockParams(List<Container> containers,ReportParams params) {
        // i counts every item in the first panel's contents, not only reported blocks, so
        // block_pos is the item's place in the panel: a rec block third in line gets 02.
        int i = 0;
        if (containers.get(0).contentObject instanceof Panel && containers.get(0).contents != null) {
            String recId = containers.get(0).id;
            for (Container temp : containers.get(0).contents) {
                if (temp.contentObject instanceof Block) {
                    Block block = (Block) temp.contentObject;
                    DataFrom dataFrom = temp.data_from;
                    if (dataFrom != null && dataFrom.type.equals("rec")) {
                        String algoId = RecLogHelper.INSTANCE.getAlgoId(recId);
                        // A category item is reported with content_type knowledge; other types
                        // pass through unchanged.
                        String type = "category".equals(temp.type) ? "knowledge" : temp.type;
                        // These keys are written into the shared params and overwritten on each
                        // match, so each event takes its own copy; the copy then drops display
                        // names and panel fields.
                        params.put("block_pos", formatPosition(i));
                        params.put("block_name", block.block_content_info == null ? "" : block.block_content_info.title);
                        params.put("content_type", type);
                        params.put("algo_id", algoId);
                        params.put("content_id", block.getRecId());
                        ReportParams blockParams = new ReportParams(params);
                        blockParams.remove("forum_name");
                        blockParams.remove("block_name");
                        blockParams.remove("album_type");
                        blockParams.remove("pannel_id");
                        blockParams.remove("album_nickname");
                        blockParams.remove("album_name");
                        EventReporter.getInstance().report(AppContext.appContext, "recommend_block_show", blockParams);

                    }
                }
                i++;
            }

        }
    }
    /**
     * Pads single digits to two characters: 7 gives 07, and 12 gives 12.
     */
    public final String formatPosition(Integer index) {
        String position;
        if (index < 10) {
            position = "0" + index;
        } else {
            position = String.valueOf(index);
        }
        return position;
    }


}
