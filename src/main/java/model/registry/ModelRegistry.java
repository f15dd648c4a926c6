/*
 * A static registry that maps container type names to SupportConfig entries holding the model
 * class, the name and a view type. A reverse SparseArray maps each view type back to its name for
 * presenter creation. Types are numbered from 1 in registration order, so the static block gives
 * Expander 1, Panel 2, Block 3 and so on to CircleBlock 9. parseContainer walks a container tree,
 * scaling child geometry by the callback's scale, passing panel focus shape and append data down,
 * and dropping children that cannot be parsed.
 */
package model.registry;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rentator.model.AdReference;
import com.rentator.model.AppendData;
import com.rentator.model.Block;
import com.rentator.model.CircleReference;
import com.rentator.model.Container;
import com.rentator.model.Expander;
import com.rentator.model.LoadNext;
import com.rentator.model.MainData;
import com.rentator.model.Panel;
import com.rentator.model.Reference;
import com.rentator.model.SeckillReference;
import com.rentator.model.ShoppingData;
import com.rentator.model.SupportConfig;

import model.callback.ContainerCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 注册view的map key为类型名称 value为SupportConfig
 */
public class ModelRegistry {
    public static Map<String, SupportConfig> configs =
            new HashMap<String, SupportConfig>();

    public static SparseArray<String> typeNames = new SparseArray<String>();
    public static Context context = null;

    /**
     * Starts at 1, so a view type of 0 from getViewType means the name is unregistered.
     */
    public static int nextViewType = 1;

    public static void setContext(Context contxt2) {
        context = contxt2;
    }

    public static int getViewType(String type) {
        SupportConfig config = configs.get(type);

        return config != null ? config.viewType : 0;
    }

    public static boolean hasConfig(String type) {
        return configs.get(type) != null;
    }

    /**
     * 注册page中的元素信息
     */
    public static void register(String name, Class clazz) {
        // A repeated name is ignored, keeping its first view type and leaving the counter
        // unchanged.
        if (clazz == null) {
            throw new RuntimeException("the class is null,please check out!");
        }
        if (!configs.containsKey(name)) {
            configs.put(name, new SupportConfig(clazz, name, nextViewType));
            typeNames.put(nextViewType, name);
            ++nextViewType;
        }
    }

    public static Class getModelClass(String type) {
        SupportConfig config = configs.get(type);


        return config != null ? config.modelClazz : null;

    }


    public static final String BLOCK = "Block";
    public static final String LOADNEXT = "LOADNEXT";
    public static final String EXPANDER = "Expander";
    public static final String REFERENCE = "Reference";
    public static final String SECKILLREFERENCE = "REFERENCE_MALL_SECKILL";
    public static final String SHOPPING = "Mall";
    public static final String AD_REFERENCE = "Ad";
    public static final String PANEL = "Panel";
    public static final String CIRCLE_BLOCK = "CircleBlock";

    static {
        register(EXPANDER, Expander.class);
        register(PANEL, Panel.class);
        register(BLOCK, Block.class);
        register(LOADNEXT, LoadNext.class);
        register(REFERENCE, Reference.class);
        register(SECKILLREFERENCE, SeckillReference.class);
        register(SHOPPING, ShoppingData.class);
        register(AD_REFERENCE, AdReference.class);
        register(CIRCLE_BLOCK, CircleReference.class);
    }

    public static String getTypeName(int viewType) {
        // Returns null for a view type that was never assigned.
        return typeNames.get(viewType);
    }

    /**
     * Returns null when there is no main data; otherwise only the panel title is carried over.
     */
    public static AppendData buildAppendData(MainData maindata) {
        AppendData appendData = null;
        if (maindata != null) {
            appendData = new AppendData();
            appendData.mPanelTitle = maindata.panel_title;
        }
        return appendData;
    }


    /**
     * Entry point for a root container: it has no parent, so no focus shape is inherited.
     */
    public static void prepareContainer(Container container, int formId, AppendData appendData, ContainerCallback config) {
        parseContainer(null, container, formId, appendData, config, container.id);
    }


    public static void prepareChild(Container parent, Container container, int formId, AppendData appendData, ContainerCallback config) {
        parseContainer(parent, container, formId, appendData, config, container.id);
    }



    /**
     * When the parent holds a Panel, a child Block gets focus_shape 1 only for the panel value "1"
     * and 0 for any other value, including null; this runs before the null check on container.
     */
    public static void parseContainer(final Container parent, final Container container, int formId, final AppendData appendData, ContainerCallback config, String srcId) {
        if (null != parent && parent.contentObject != null && parent.contentObject instanceof Panel) {
            if ("1".equals(((Panel) parent.contentObject).focus_shape)) {
                if (null != container && container.contentObject != null && container.contentObject instanceof Block) {
                    ((Block) container.contentObject).focus_shape = 1;
                }
            } else {
                if (null != container && container.contentObject != null && container.contentObject instanceof Block) {
                    ((Block) container.contentObject).focus_shape = 0;
                }
            }
        }
        if (null == container) {
            return;
        }

        container.parentContainer = parent;
        // Only an Expander with an empty id receives the form id as its id.
        if (TextUtils.isEmpty(container.id)) {
            if (container.contentObject instanceof Expander) {
                container.id = String.valueOf(formId);
            }
        }
        int realOffestY = 0;
        if (null != container.contents && container.contents.size() > 0) {
            Iterator<Container> iter = container.contents.iterator();
            // Without a callback every size is scaled by 1.
            float resumX = config != null? config.scale : 1;
            while (iter.hasNext()) {
                Container c = iter.next();
                // Unscaled width and height are kept before the fields are overwritten with scaled
                // values.
                c.rawWidth = c.width;

                c.rawHeight = c.height;
                c.height = DeviceUtil.scale(c.height, resumX);
                c.width = DeviceUtil.scale(c.width, resumX);
                c.x = DeviceUtil.scale(c.x, resumX);
                c.y = DeviceUtil.scale(c.y + realOffestY, resumX);
                c.formId = formId;
                c.config = config;
               // Children of an Expander are placed at the origin, overriding the scaled x and y.
               if (EXPANDER.equals(container.getConfirmType())) {
                   c.x = 0;
                   c.y = 0;
                }

                // The content type checks below read contentObject only after parseContent has
                // run.
                c.parseContent();
                if (c.contentObject instanceof Block) {
                    if (((Block) c.contentObject).block_resize != null) {
                        Block.BlockResize block_resize = ((Block) c.contentObject).block_resize;
                        ((Block) c.contentObject).block_resize.resize_width = DeviceUtil.scale(block_resize.resize_width, resumX);
                        ((Block) c.contentObject).block_resize.resize_height = DeviceUtil.scale(block_resize.resize_height, resumX);
                        ((Block) c.contentObject).block_resize.resize_x = DeviceUtil.scale(block_resize.resize_x, resumX);
                        ((Block) c.contentObject).block_resize.resize_y = DeviceUtil.scale(block_resize.resize_y, resumX);
                    }
                    if (((Block) c.contentObject).block_title_info != null) {
                        Block.BlockTitleInfo titleInfo = ((Block) c.contentObject).block_title_info;
                        ((Block) c.contentObject).block_title_info.size = DeviceUtil.scaleTextSize(titleInfo.size, resumX);
                        ((Block) c.contentObject).block_title_info.t_height = DeviceUtil.scale(titleInfo.t_height, resumX);
                        ((Block) c.contentObject).block_title_info.t_width = DeviceUtil.scale(titleInfo.t_width, resumX);
                    }
                } else if (c.contentObject instanceof Panel) {
                    // The panel title from append data overwrites the panel's own title whenever
                    // it is non-null.
                    if (null != appendData && null != appendData.mPanelTitle) {
                        ((Panel) c.contentObject).panel_title = appendData.mPanelTitle;
                    }
                   if ( null != config && ((Panel) c.contentObject).title != null ) {
                        ((Panel) c.contentObject).title.size = config.titleSize;
                    }

                } else if (c.contentObject instanceof LoadNext) {
                    if (null != appendData) {
                        ((LoadNext) c.contentObject).appendData = appendData;
                    }
                }

                // Parseable children recurse with this container as parent, so the focus-shape
                // rule applies to them; others are removed through the iterator so the loop can
                // continue.
                if (c.canParse()) {
                    prepareChild(container, c, formId, appendData, config);
                } else {
                    iter.remove();
                }
            }
        }
    }
}
