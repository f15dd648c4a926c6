package model.registry;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Panel;

import java.util.List;

/**
 * The album of a container is the panel that holds it (or the container itself when it is one).
 */
public class AlbumUtil {
    private static Container album(Container c) {
        while (c != null && !(c.contentObject instanceof Panel)) {
            c = c.parentContainer;
        }
        return c;
    }

    public static String getAlbumId(Container c) {
        Container album = album(c);
        if (album == null) {
            return "";
        }
        String id = ((Panel) album.contentObject).panel_id;
        return id != null && id.length() > 0 ? id : album.id;
    }

    public static String getAlbumVersion(Container c) {
        Container album = album(c);
        return album == null ? "" : ((Panel) album.contentObject).panel_version;
    }

    public static String getVersion(Container c) {
        return getAlbumVersion(c);
    }

    /** containers.get(0) is the clicked block. */
    public static String getAlbumId(List<Container> containers) {
        return containers == null || containers.isEmpty() ? "" : getAlbumId(containers.get(0));
    }

    public static String getAlbumVersion(List<Container> containers) {
        return containers == null || containers.isEmpty() ? "" : getAlbumVersion(containers.get(0));
    }

    public static String getBlockName(Container c) {
        if (c != null && c.contentObject instanceof Block) {
            Block block = (Block) c.contentObject;
            if (block.block_content_info != null && block.block_content_info.title != null) {
                return block.block_content_info.title;
            }
        }
        return "";
    }
}
