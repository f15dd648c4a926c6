package app.settings2.replace;

import com.rentator.replaceable.data.RecommendData;
import com.rentator.replaceable.data.ReplaceContentData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement contents of blocks that carry a rec stream. Each block shows one content of its
 * stream; after the stream's exposure limit is reached the next content is handed out. Streams are
 * kept in memory by rec stream id; nothing in the app fills them yet, so blocks keep their own
 * content.
 */
public class ReplaceableManager {

    public static ReplaceableManager instance;

    public final Map<String, RecommendData> streams = new HashMap<String, RecommendData>();
    public final Map<String, Integer> positions = new HashMap<String, Integer>();
    public final Map<String, Integer> exposures = new HashMap<String, Integer>();
    public final Map<String, Integer> limits = new HashMap<String, Integer>();

    public static synchronized ReplaceableManager getInstance() {
        if (instance == null) {
            instance = new ReplaceableManager();
        }
        return instance;
    }

    public static String key(String blockId, String recStreamId) {
        return blockId + "|" + recStreamId;
    }

    public synchronized ReplaceContentData getCurrentBlockData(String blockId, String recStreamId) {
        Integer position = positions.get(key(blockId, recStreamId));
        return contentAt(recStreamId, position == null ? 0 : position);
    }

    public synchronized void onReplaceableItemExposure(String blockId, String recStreamId, int limit) {
        String key = key(blockId, recStreamId);
        Integer count = exposures.get(key);
        exposures.put(key, count == null ? 1 : count + 1);
        limits.put(key, limit);
    }

    /**
     * The next content once the block was shown limit times, else null (keep the current one).
     */
    public synchronized ReplaceContentData getNextBlockData(String blockId, String recStreamId, int width, int height) {
        String key = key(blockId, recStreamId);
        Integer count = exposures.get(key);
        Integer limit = limits.get(key);
        if (count == null || limit == null || count < limit) {
            return null;
        }
        RecommendData stream = streams.get(recStreamId);
        if (stream == null || stream.content == null || stream.content.isEmpty()) {
            return null;
        }
        Integer position = positions.get(key);
        int next = ((position == null ? 0 : position) + 1) % stream.content.size();
        positions.put(key, next);
        exposures.put(key, 0);
        return stream.content.get(next);
    }

    public final ReplaceContentData contentAt(String recStreamId, int position) {
        RecommendData stream = streams.get(recStreamId);
        if (stream == null) {
            return null;
        }
        List<ReplaceContentData> content = stream.content;
        if (content == null || position < 0 || position >= content.size()) {
            return null;
        }
        return content.get(position);
    }
}
